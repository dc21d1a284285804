/*
 * Runs the gamepad layout editor: a dock panel lists the component types, and picking one places a
 * resizable view for it on a drag surface, sized from reference views in the activity layout. A
 * profile is chosen through CreateProfileActivity, started for a result. That result either
 * creates an empty profile, builds one from a template's component list and saves it at once, or
 * rebuilds a saved list of sizes and margins. The dock panel and edit bar report back through
 * listener callbacks that add components, switch drag modes and open confirmation dialogs for
 * removing a component, deleting the profile or discarding unsaved changes. Saving writes the drag
 * surface's component layouts to PreferenceManager under the profile name and clears the surface's
 * modified flag.
 */
package com.bellarex.droidjoy_demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.bellarex.droidjoy_demo.customization.CenterResizableView;
import com.bellarex.droidjoy_demo.customization.ComponentWrapper;
import com.bellarex.droidjoy_demo.customization.DockPanel;
import com.bellarex.droidjoy_demo.customization.DragSurfaceLayout;
import com.bellarex.droidjoy_demo.customization.EditBar;
import com.bellarex.droidjoy_demo.customization.GridOverlayView;
import com.bellarex.droidjoy_demo.customization.ResizableView;
import com.bellarex.droidjoy_demo.enumeration.ActivityResult;
import com.bellarex.droidjoy_demo.enumeration.CustomizeAction;
import com.bellarex.droidjoy_demo.enumeration.DragMode;
import com.bellarex.droidjoy_demo.enumeration.GamepadComponentType;
import com.bellarex.droidjoy_demo.enumeration.IntentMsg;
import com.bellarex.droidjoy_demo.enumeration.ProfileType;
import com.bellarex.droidjoy_demo.model.ComponentLayout;
import com.bellarex.droidjoy_demo.model.GamepadComponentState;
import com.bellarex.droidjoy_demo.preference.PreferenceManager;
import com.bellarex.droidjoy_demo.util.AppUtils;
import com.markrein.tools.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as listener for both the edit bar and the dock panel, but it is registered with them only
 * in attachListeners, after a profile has been chosen.
 */
public class CustomizeActivity extends Activity implements EditBar.EditBarListener, DockPanel.DockPanelListener {

    /**
     * Views looked up in onCreate from activity_customize; they are null until then.
     */
    DockPanel dockPanel;
    RelativeLayout rootLayout;
    DragSurfaceLayout dragSurface;
    EditBar editBar;

    /**
     * Shared instance fetched in onCreate; onDestroy sets it to null, so profile reads and writes
     * only work between those two calls.
     */
    PreferenceManager preferences;

    private Vibrator vibrator;
    private GridOverlayView gridOverlay;
    /**
     * Smallest screen width in dp, passed to AppUtils.getScaleForWidth when sizing shoulder and
     * volume buttons.
     */
    private int screenWidthDp;

    /**
     * Name of the profile being edited, set from the chooser result and used as the key for every
     * save and load.
     */
    String profileName;
    /**
     * Template picked in the chooser; when null, loadTemplateComponents places no components.
     */
    private String templateName;

    /**
     * Profile kind returned by the chooser; it picks the create, template or load branch in
     * onActivityResult.
     */
    private ProfileType profileType;

    private ActivityResult[] activityResults;

    /**
     * Cleared by openProfileChooser before the chooser is started.
     */
    boolean chooserEnabled = true;

    /**
     * Guards attachListeners so the dock panel and edit bar get this activity as listener once,
     * even if the chooser returns OK more than once.
     */
    private boolean listenersAttached = false;

    /**
     * Created in the constructor and registered on the root layout's view tree in onCreate, so it
     * is called on each later global layout pass.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * Haptic pulse lengths in milliseconds: the short one when a component is placed from the
     * dock, the long one after a successful save.
     */
    private final int shortVibrationMs = 70;
    private final int longVibrationMs = 250;

    public CustomizeActivity() {
        layoutListener = new CustomizeLayoutListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customize);

        preferences = PreferenceManager.getInstance(getApplicationContext());

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // maps request codes back to their ActivityResult values
        activityResults = ActivityResult.values();

        // smallestScreenWidthDp is the smaller screen side, so it does not change on rotation and
        // the button scale stays the same in either orientation.
        screenWidthDp = getResources().getConfiguration().smallestScreenWidthDp;

        rootLayout = findViewById(R.id.customizeRootView);
        gridOverlay = findViewById(R.id.gridOverlayView);
        dragSurface = findViewById(R.id.dragSurface);
        // Gives the drag surface the grid overlay's cell width and height, so both work on the
        // same grid.
        dragSurface.setGridCellSize(new Point(gridOverlay.getGridCellWidth(), gridOverlay.getGridCellHeight()));
        dockPanel = findViewById(R.id.dockPanelControl);
        editBar = findViewById(R.id.editBar);

        // The dock is filled before any profile is loaded, because loading looks up the dock's
        // states by type through findComponent.
        populateDock();
        initDragSurface();
        // immersive fullscreen, hides the navigation bar
        getWindow().getDecorView().setSystemUiVisibility(fullscreenFlags);

        // Registered after the dock and drag surface are set up; the listener then runs on every
        // global layout pass of the root view.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDestroy() {
        // Drops the preference reference and removes all component views from the drag surface
        // before the base class finishes teardown.
        preferences = null;
        dragSurface.removeAllViews();

        super.onDestroy();
    }

    /**
     * Immersive sticky fullscreen: hides the status and navigation bars and lays content out as if
     * they were absent. As an instance field initializer, this is set before the constructor body
     * runs, even though it is declared below it.
     */
    private final int fullscreenFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied each time the window regains focus, for example after a dialog closes or the
        // chooser activity returns.
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(fullscreenFlags);
        }
    }

    @Override
    public void onBackPressed() {
        // Unsaved changes prompt a discard confirmation, where yes goes to CustomizeFinishListener
        // and no to CustomizeCancelListener; without changes the activity finishes at once.
        if (dragSurface.isModified()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.discardChanges));
            builder.setMessage(getString(R.string.discardChangesHint)).setCancelable(true)
                    .setPositiveButton(getString(R.string.yes), new CustomizeFinishListener(this))
                    .setNegativeButton(getString(R.string.no), new CustomizeCancelListener(this));
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // invoked when chooser dialog is finished
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is an ActivityResult ordinal, set in openProfileChooser, so it maps
        // straight back through the values array; only CHOOSE_PROFILE has a case.
        switch (activityResults[requestCode]) {
            case CHOOSE_PROFILE:
                if (resultCode == RESULT_OK) {
                    // Listeners are attached only once a profile exists, and the modified flag is
                    // cleared so the work below starts from an unmodified state.
                    attachListeners();
                    dragSurface.resetModified();

                    // get profile info from intent
                    profileType = (ProfileType) data.getSerializableExtra(IntentMsg.PROFILE_TYPE.toString());
                    profileName = data.getStringExtra(IntentMsg.PROFILE_NAME.toString());
                    templateName = data.getStringExtra(IntentMsg.TEMPLATE_NAME.toString());

                    // NEW only creates an empty profile. TEMPLATE creates the profile, places the
                    // template's components and saves right away, so the stored profile matches
                    // the surface. Any other type loads the saved layout.
                    if (profileType == ProfileType.NEW) {
                        preferences.createProfile(profileName);
                    }
                    else if (profileType == ProfileType.TEMPLATE) {
                        preferences.createProfile(profileName);
                        loadTemplateComponents();
                        saveProfile();
                    }
                    else {
                        // existing profile
                        loadProfileComponents();
                        // Cleared again after loading, so the freshly loaded layout counts as
                        // unmodified and pressing back needs no confirmation.
                        dragSurface.resetModified();
                    }

                    // Example: OLD with profileName "Race" fills successfullyLoaded with "Race";
                    // NEW and TEMPLATE use successfullyCreated instead.
                    AppUtils.showSnackbar(this, String.format(
                            getString(profileType == ProfileType.OLD ? R.string.successfullyLoaded : R.string.successfullyCreated),
                            profileName),
                            ContextCompat.getColor(this, R.color.colorGreen));
                }
                else {
                    // profile chooser was canceled
                    finish();   // exit customize activity
                }
                break;
        }
    }

    /**
     * Starts CreateProfileActivity for a result, with the CHOOSE_PROFILE ordinal as request code
     * so onActivityResult can map it back.
     */
    final void openProfileChooser() {
        chooserEnabled = false;

        Intent intent = new Intent(this, CreateProfileActivity.class);

        startActivityForResult(intent, ActivityResult.CHOOSE_PROFILE.ordinal());
    }

    private void attachListeners() {
        if (!listenersAttached) {
            listenersAttached = true;

            dockPanel.addListener(this);
            editBar.addListener(this);
        }
    }

    private void initDragSurface() {
        // Only the drag surface gets its listener at creation; the dock and edit bar follow later
        // in attachListeners.
        dragSurface.addListener(new DragListener(this));
    }

    /**
     * Writes every component layout on the drag surface under profileName, then clears the
     * modified flag so back no longer asks to discard.
     */
    private void saveProfile() {
        List<ComponentLayout> componentList = dragSurface.getAllGamepadComponentsForProfile();

        preferences.saveProfilePreferences(profileName, componentList);
        dragSurface.resetModified();
    }



    /**
     * Rebuilds a saved layout. Each stored ComponentLayout becomes layout params, its matching
     * dock state is taken out of the dock, and a view is added at the stored size and margins. An
     * empty list leaves the dock list visible and adds nothing.
     */
    private void loadProfileComponents() {
        List<ComponentLayout> componentList = preferences.loadProfilePreferences(profileName);

        // a saved layout exists: hide the component list
        if (componentList.size() > 0) {
            dockPanel.hideList();
        }

        // A RuntimeException stops the loop and shows a dialog that can't be cancelled, whose OK
        // goes to DismissListener; views added before the exception stay on the surface.
        try {
            // create new instance and assign corresponding gamepad component
            for (ComponentLayout c : componentList) {
                RelativeLayout.LayoutParams p = toLayoutParams(c);
                GamepadComponentState state = dockPanel.findComponent(c.getType());

                // remove from list as it will be added to drag surface
                dockPanel.releaseComponent(state);
                addComponentView(state, p);
            }
        }
        catch (RuntimeException e) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getResources().getString(R.string.loadProfileProblem))
                    .setCancelable(false)
                    .setPositiveButton("OK", new DismissListener(this));

            AlertDialog alert = builder.create();
            alert.show();
        }

        // Raised last so the dock and edit bar are drawn over the components just added.
        dockPanel.bringToFront();
        editBar.bringToFront();
    }

    /**
     * Places a template's components at default positions read from reference views through
     * computeLayoutParams. With a null template name nothing is placed and the dock list stays
     * visible.
     */
    private void loadTemplateComponents() {
        if (templateName != null) {
            // hide dock panel list
            dockPanel.hideList();

            List<GamepadComponentType> componentList = TemplateActivity.getTemplateComponents(templateName);

            for (GamepadComponentType t : componentList) {
                RelativeLayout.LayoutParams p = computeLayoutParams(t);
                GamepadComponentState state = dockPanel.findComponent(t);

                // remove from list as it will be added to drag surface
                dockPanel.releaseComponent(state);
                addComponentView(state, p);
            }
        }

        dockPanel.bringToFront();
        editBar.bringToFront();
    }

    /**
     * Converts a stored layout to params: width and height as saved, left and top margins as the
     * position, right and bottom margins zero.
     */
    private RelativeLayout.LayoutParams toLayoutParams(ComponentLayout c) {
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                c.getWidth(),
                c.getHeight()
        );
        p.setMargins(
                c.getLeftMargin(),
                c.getTopMargin(),
                0,
                0
        );
        return p;
    }

    /**
     * Builds the on-surface view for a component. The type picks the icon drawable and the default
     * size w and h, which go to the container separately from p. p decides where the container
     * sits and how big it starts, so a saved size and the default size both reach it.
     */
    private void addComponentView(GamepadComponentState componentState, RelativeLayout.LayoutParams p) {
        int drawableId = getComponentDrawable(componentState.getType());
        int w = getComponentWidth(componentState.getType());
        int h = getComponentHeight(componentState.getType());

        ImageView v = createIconView();
        v.setBackgroundResource(drawableId);

        ResizableView resizableContainer = createComponentView(componentState, w, h);
        resizableContainer.setLayoutParams(p);
        resizableContainer.attachView(v);

        dragSurface.addView(resizableContainer);
    }

    /**
     * Returns a new params object holding only a width and height. Directional types copy the
     * directionComponent view, and shoulder and volume buttons scale the reference shoulder
     * drawable. Action buttons copy actionComponent, and all remaining types copy
     * menuButtonComponent. No margins are set, so a view placed with these params starts at the
     * top-left of the surface.
     */
    private RelativeLayout.LayoutParams getComponentSize(GamepadComponentType componentType) {
        int refId;
        RelativeLayout.LayoutParams p;
        if (componentType == GamepadComponentType.JOYSTICK_MAIN || componentType == GamepadComponentType.JOYSTICK_SECOND
                || componentType == GamepadComponentType.POV) {
            refId = R.id.directionComponent;
            p = (RelativeLayout.LayoutParams) findViewById(refId).getLayoutParams();
        }
        else if (componentType == GamepadComponentType.SHOULDER_BUTTON_LEFT || componentType == GamepadComponentType.SHOULDER_BUTTON_RIGHT
                || componentType == GamepadComponentType.SOFTWARE_VOLUME_BUTTON_LEFT || componentType == GamepadComponentType.SOFTWARE_VOLUME_BUTTON_RIGHT) {
            Drawable d = ContextCompat.getDrawable(this, R.drawable.reference_drawable_shoulder);
            float scaleFactor = (float) AppUtils.getScaleForWidth(screenWidthDp);

            // Example: a 100x40 drawable with a scale of 1.5 gives 150x60; the int casts truncate
            // any fraction.
            int w = (int) (d.getIntrinsicWidth() * scaleFactor);
            int h = (int) (d.getIntrinsicHeight() * scaleFactor);

            p = new RelativeLayout.LayoutParams(w, h);
        }
        else {
            if (componentType == GamepadComponentType.ACTION_BUTTONS_ONE || componentType == GamepadComponentType.ACTION_BUTTONS_TWO ||
                    componentType == GamepadComponentType.ACTION_BUTTONS_FOUR || componentType == GamepadComponentType.ACTION_BUTTONS_SIX) {
                refId = R.id.actionComponent;
            }
            else {
                // menu buttons
                refId = R.id.menuButtonComponent;
            }

            p = (RelativeLayout.LayoutParams) findViewById(refId).getLayoutParams();
        }

        // Copying only width and height means later changes to the returned params never reach a
        // reference view's own params.
        return new RelativeLayout.LayoutParams(p.width, p.height);
    }

    private int getComponentWidth(GamepadComponentType componentType) {
        return getComponentSize(componentType).width;
    }

    private int getComponentHeight(GamepadComponentType componentType) {
        return getComponentSize(componentType).height;
    }

    /**
     * Maps each type to its customize drawable; a type without an entry gets -1.
     */
    private int getComponentDrawable(GamepadComponentType componentType) {
        return (
                componentType == GamepadComponentType.JOYSTICK_MAIN ? R.drawable.analog_main :
                        componentType == GamepadComponentType.JOYSTICK_SECOND ? R.drawable.analog_second :
                                componentType == GamepadComponentType.POV ? R.drawable.directional_pad :
                                        componentType == GamepadComponentType.ACTION_BUTTONS_SIX ? R.drawable.action_buttons_six :
                                                componentType == GamepadComponentType.ACTION_BUTTONS_FOUR ? R.drawable.action_buttons_four :
                                                        componentType == GamepadComponentType.ACTION_BUTTONS_TWO ? R.drawable.action_buttons_two :
                                                                componentType == GamepadComponentType.ACTION_BUTTONS_ONE ? R.drawable.action_buttons_one :
                                                                        componentType == GamepadComponentType.START_BUTTON ? R.drawable.button_start :
                                                                                componentType == GamepadComponentType.MENU_BUTTON ? R.drawable.button_menu :
                                                                                        componentType == GamepadComponentType.TRIGGER_BUTTON_LEFT ? R.drawable.button_left_trigger :
                                                                                                componentType == GamepadComponentType.TRIGGER_BUTTON_RIGHT ? R.drawable.button_right_trigger :
                                                                                                        componentType == GamepadComponentType.SHOULDER_BUTTON_LEFT ? R.drawable.shoulder_left_customize_button :
                                                                                                                componentType == GamepadComponentType.SHOULDER_BUTTON_RIGHT ? R.drawable.shoulder_right_customize_button :
                                                                                                                        componentType == GamepadComponentType.SOFTWARE_VOLUME_BUTTON_LEFT ? R.drawable.software_volume_left_customize_button :
                                                                                                                                componentType == GamepadComponentType.SOFTWARE_VOLUME_BUTTON_RIGHT ? R.drawable.software_volume_right_customize_button :
                                                                                                                                        -1
        );
    }

    /**
     * The icon fills its container and scales with FIT_CENTER, so resizing the container scales
     * the whole image without cropping.
     */
    private ImageView createIconView() {
        ImageView v = new ImageView(this.getApplicationContext());
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        v.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // retain aspect when scaling resizable view
        v.setAdjustViewBounds(true);
        v.setLayoutParams(p);

        return v;
    }

    /**
     * Start, menu and trigger buttons get a ComponentWrapper; shoulder and volume buttons get a
     * CenterResizableView; every other type gets a plain ResizableView. All of them receive the
     * same state and default size.
     */
    private ResizableView createComponentView(GamepadComponentState componentState, int w, int h) {
        ResizableView resizableContainer;
        GamepadComponentType componentType = componentState.getType();

        if (componentType == GamepadComponentType.START_BUTTON || componentType == GamepadComponentType.MENU_BUTTON ||
                componentType == GamepadComponentType.TRIGGER_BUTTON_LEFT || componentType == GamepadComponentType.TRIGGER_BUTTON_RIGHT) {
            resizableContainer = new ComponentWrapper(this.getApplicationContext(), componentState, w, h);
        }
        else if (componentType == GamepadComponentType.SHOULDER_BUTTON_LEFT || componentType == GamepadComponentType.SHOULDER_BUTTON_RIGHT
                || componentType == GamepadComponentType.SOFTWARE_VOLUME_BUTTON_LEFT
                || componentType == GamepadComponentType.SOFTWARE_VOLUME_BUTTON_RIGHT) {
            resizableContainer = new CenterResizableView(this.getApplicationContext(), componentState, w, h);
        }
        else {
            // joysticks, buttons
            resizableContainer = new ResizableView(this.getApplicationContext(), componentState, w, h);
        }

        return resizableContainer;
    }

    /**
     * Finds a template component's starting size and position by copying a reference view from the
     * activity layout. The view's width and height become the size, and its current x and y become
     * the left and top margins. Because getX and getY are read at call time, the result reflects
     * the reference views as they are laid out then.
     */
    private RelativeLayout.LayoutParams computeLayoutParams(GamepadComponentType componentType) {
        RelativeLayout.LayoutParams defaultParams;

        int refId;
        View v;

        if (componentType == GamepadComponentType.JOYSTICK_MAIN) {
            refId = R.id.leftAnalogStick;
            v = findViewById(refId);

            defaultParams = (RelativeLayout.LayoutParams) findViewById(refId).getLayoutParams();
        } else if (componentType == GamepadComponentType.JOYSTICK_SECOND) {
            refId = R.id.rightAnalogStick;
            v = findViewById(refId);

            defaultParams = (RelativeLayout.LayoutParams) findViewById(refId).getLayoutParams();
        } else if (componentType == GamepadComponentType.POV) {
            //resolve template
            if (templateName.equals(getResources().getString(R.string.jumpTemplate)) || templateName.equals(getResources().getString(R.string.liteProfile3))) {
                refId = R.id.leftPovStick;
            }
            else {
                refId = R.id.rightPovStick;
            }
            v = findViewById(refId);

            defaultParams = (RelativeLayout.LayoutParams) findViewById(refId).getLayoutParams();
        } else if (componentType == GamepadComponentType.START_BUTTON) {
            refId = R.id.startButton;
            v = findViewById(refId);

            defaultParams = (RelativeLayout.LayoutParams) findViewById(refId).getLayoutParams();
        } else if (componentType == GamepadComponentType.MENU_BUTTON) {
            refId = R.id.menuButton;
            v = findViewById(refId);

            defaultParams = (RelativeLayout.LayoutParams) findViewById(refId).getLayoutParams();
        } else if (componentType == GamepadComponentType.TRIGGER_BUTTON_LEFT) {
            refId = R.id.triggerButtonLeft;
            v = findViewById(refId);

            defaultParams = (RelativeLayout.LayoutParams) findViewById(refId).getLayoutParams();
        } else if (componentType == GamepadComponentType.TRIGGER_BUTTON_RIGHT) {
            refId = R.id.triggerButtonRight;
            v = findViewById(refId);

            defaultParams = (RelativeLayout.LayoutParams) findViewById(refId).getLayoutParams();
        } else if (componentType == GamepadComponentType.ACTION_BUTTONS_SIX || componentType == GamepadComponentType.ACTION_BUTTONS_FOUR
                || componentType == GamepadComponentType.ACTION_BUTTONS_TWO || componentType == GamepadComponentType.ACTION_BUTTONS_ONE) {
            // All four action button variants start from the same reference view's size and
            // position.
            refId = R.id.actionButtons;
            v = findViewById(refId);

            defaultParams = (RelativeLayout.LayoutParams) findViewById(refId).getLayoutParams();
        } else if (componentType == GamepadComponentType.SHOULDER_BUTTON_LEFT || componentType == GamepadComponentType.SHOULDER_BUTTON_RIGHT) {
            // shoulder buttons are sized from the reference drawable scaled to the screen
            Drawable d = ContextCompat.getDrawable(this, R.drawable.reference_drawable_shoulder);

            refId = componentType == GamepadComponentType.SHOULDER_BUTTON_LEFT ? R.id.shoulderButtonLeft : R.id.shoulderButtonRight;

            View originalView = findViewById(refId);

            RelativeLayout.LayoutParams originalParams = (RelativeLayout.LayoutParams) originalView.getLayoutParams();

            // placeholder view holding the target coordinates of the original
            v = new View(this);
            v.setX(originalView.getX());
            v.setY(originalView.getY());

            // change dimensions based on scale factor
            defaultParams = new RelativeLayout.LayoutParams(originalParams);

            float scaleFactor = (float) AppUtils.getScaleForWidth(screenWidthDp);

            defaultParams.width = (int) (d.getIntrinsicWidth() * scaleFactor);
            defaultParams.height = (int) (d.getIntrinsicHeight() * scaleFactor);

            // shift left by the scaled width unless at the left edge
            if (v.getX() > 0) {
                // Example: a right reference at x=1800 with a scaled width of 150 moves to x=1650,
                // so the button's right edge lands where the reference starts; a reference at x=0
                // keeps x=0.
                v.setX(v.getX() - defaultParams.width);
            }
        }
        else {
            // Any other type, including both software volume buttons, takes the left analog
            // stick's size and position.
            refId = R.id.leftAnalogStick;
            v = findViewById(refId);

            defaultParams = (RelativeLayout.LayoutParams) findViewById(refId).getLayoutParams();
        }

        // Only size and x/y carry over; other rules in the reference params are dropped, so the
        // position is held only in the left and top margins, truncated to whole pixels.
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                defaultParams.width,
                defaultParams.height
        );
        p.setMargins(
                (int) v.getX(),
                (int) v.getY(),
                0,
                0
        );

        return p;
    }

    /**
     * Registers one state for every component type in a fixed order; each state has a normal and a
     * gray drawable. The dock must hold these states before findComponent is called during profile
     * or template loading.
     */
    private void populateDock() {
        List<GamepadComponentState> gamepadComponents = new ArrayList<>();

        gamepadComponents.add(new GamepadComponentState(GamepadComponentType.JOYSTICK_MAIN, 1, R.drawable.joystick_symbol_main, R.drawable.joystick_symbol_main_gray, 1.45f, 0.75f));
        gamepadComponents.add(new GamepadComponentState(GamepadComponentType.JOYSTICK_SECOND, 1, R.drawable.joystick_symbol_second, R.drawable.joystick_symbol_second_gray, 1.45f, 0.75f));
        gamepadComponents.add(new GamepadComponentState(GamepadComponentType.POV, 1, R.drawable.digital_symbol, R.drawable.digital_symbol_gray, 1.45f, 0.75f));
        gamepadComponents.add(new GamepadComponentState(GamepadComponentType.ACTION_BUTTONS_SIX, 1, R.drawable.action_buttons_six_symbol, R.drawable.action_buttons_six_symbol_gray, 1.45f, 0.75f));
        gamepadComponents.add(new GamepadComponentState(GamepadComponentType.ACTION_BUTTONS_FOUR, 1, R.drawable.action_buttons_four_symbol, R.drawable.action_buttons_four_symbol_gray, 1.45f, 0.75f));
        gamepadComponents.add(new GamepadComponentState(GamepadComponentType.ACTION_BUTTONS_TWO, 1, R.drawable.action_buttons_two_symbol, R.drawable.action_buttons_two_symbol_gray, 1.45f, 0.75f));
        gamepadComponents.add(new GamepadComponentState(GamepadComponentType.ACTION_BUTTONS_ONE, 1, R.drawable.action_buttons_one_symbol, R.drawable.action_buttons_one_symbol_gray, 1.45f, 0.75f));
        gamepadComponents.add(new GamepadComponentState(GamepadComponentType.START_BUTTON, 1, R.drawable.menu_start_symbol, R.drawable.menu_start_symbol_gray, 1.85f, 1f));
        gamepadComponents.add(new GamepadComponentState(GamepadComponentType.MENU_BUTTON, 1, R.drawable.menu_select_symbol, R.drawable.menu_select_symbol_gray, 1.85f, 1f));
        gamepadComponents.add(new GamepadComponentState(GamepadComponentType.TRIGGER_BUTTON_LEFT, 1, R.drawable.left_trigger_symbol, R.drawable.left_trigger_symbol_gray, 1.85f, 1f));
        gamepadComponents.add(new GamepadComponentState(GamepadComponentType.TRIGGER_BUTTON_RIGHT, 1, R.drawable.right_trigger_symbol, R.drawable.right_trigger_symbol_gray, 1.85f, 1f));
        gamepadComponents.add(new GamepadComponentState(GamepadComponentType.SHOULDER_BUTTON_LEFT, 1, R.drawable.shoulder_button_left_symbol, R.drawable.shoulder_button_left_symbol_gray, 1.5f, 0.75f));
        gamepadComponents.add(new GamepadComponentState(GamepadComponentType.SHOULDER_BUTTON_RIGHT, 1, R.drawable.shoulder_button_right_symbol, R.drawable.shoulder_button_right_symbol_gray, 1.5f, 0.75f));
        gamepadComponents.add(new GamepadComponentState(GamepadComponentType.SOFTWARE_VOLUME_BUTTON_LEFT, 1, R.drawable.volume_button_left_symbol, R.drawable.volume_button_left_symbol_gray, 1.5f, 0.75f));
        gamepadComponents.add(new GamepadComponentState(GamepadComponentType.SOFTWARE_VOLUME_BUTTON_RIGHT, 1, R.drawable.volume_button_right_symbol, R.drawable.volume_button_right_symbol_gray, 1.5f, 0.75f));

        dockPanel.addComponents(gamepadComponents);
    }

    /*
        Listener callbacks from the dock panel and the edit bar
     */
    @Override
    public void onCancel() {
        // Removal asks first: confirming goes to RemoveItemListener and declining goes to
        // CancelDialogListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.removeComponent));
        builder.setMessage(getString(R.string.removeComponentHint)).setCancelable(true)
                .setPositiveButton(getString(R.string.remove), new RemoveItemListener(this))
                .setNegativeButton(getString(R.string.no), new CancelDialogListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onDragModeChanged(DragMode dragMode) {
        dragSurface.setDragMode(dragMode);
    }

    /**
     * Called when a component is picked from the dock. There is a short vibration, the dock list
     * hides, and a view with the type's default size is added with no margins, so it starts at the
     * top-left of the drag surface.
     */
    @Override
    public void onComponentChanged(GamepadComponentState activeComponent) {
        vibrator.vibrate(shortVibrationMs);
        dockPanel.hideList();

        addComponentView(activeComponent, getComponentSize(activeComponent.getType()));
    }

    @Override
    public void onDelete() {
        // Deleting the profile asks first: yes goes to DeleteProfileListener and no goes to
        // CancelListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.deleteProfile));
        builder.setMessage(getString(R.string.deleteProfileHint)).setCancelable(true)
                .setPositiveButton(getString(R.string.yes), new DeleteProfileListener(this))
                .setNegativeButton(getString(R.string.no), new CancelListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onAccept() {
        // Accepting an edit returns the editor to its idle state.
        applyAction(CustomizeAction.IDLE);
    }

    @Override
    public void onSave() {
        // Overlapping components block saving and show a red message. Without overlaps, a save
        // happens only if something changed, and an unchanged layout is left alone without a
        // message.
        if (dragSurface.hasIntersections()) {
            AppUtils.showSnackbar(this, getString(R.string.resolveConflicts), ContextCompat.getColor(this, R.color.colorRed));
        }
        else if (dragSurface.isModified()) {
            saveProfile();
            vibrator.vibrate(longVibrationMs);

            AppUtils.showSnackbar(this, String.format(getString(R.string.successfullySaved),
                    profileName), ContextCompat.getColor(this, R.color.colorGreen));
        }
    }

    /**
     * EDITING swaps the edit bar to its edit controls and hides the dock. IDLE clears the drag
     * surface's edit state, restores the main controls aligned right and shows the dock again. Any
     * other action does nothing.
     */
    void applyAction(CustomizeAction action) {
        switch (action) {
            case EDITING:
                editBar.showEditControls();
                dockPanel.hide();

                break;
            case IDLE:
                dragSurface.clearEdit();
                editBar.showMainControls();
                editBar.alignRight();
                dockPanel.show();

                break;
        }
    }
}
