/*
 * Robolectric tests that drive the customize screen together with the profile chooser it launches.
 * openCustomize builds the editor, idles until its first layout asks for CreateProfileActivity,
 * and then builds that chooser by hand from the captured intent. create, clickRow and newProfile
 * act on the chooser, and deliver passes the chooser's result back through receiveResult. The
 * fields customize and chooserRequest are shared between these helpers, so openCustomize must run
 * before any of the others. Stored profiles are read back through the PreferenceManager singleton
 * of the test application to check what the editor saved.
 */
package com.bellarex.droidjoy_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bellarex.droidjoy_demo.customization.BaseComponentView;
import com.bellarex.droidjoy_demo.customization.DockPanel;
import com.bellarex.droidjoy_demo.enumeration.ActivityResult;
import com.bellarex.droidjoy_demo.enumeration.GamepadComponentType;
import com.bellarex.droidjoy_demo.model.ComponentLayout;
import com.bellarex.droidjoy_demo.model.GamepadComponentState;
import com.bellarex.droidjoy_demo.preference.PreferenceManager;
import com.bellarex.droidjoy_demo.util.AppUtils;
import com.markrein.tools.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The customize screen as Home starts it: the chooser opens on the first layout, its result picks
 * the profile, and the dock, surface and edit bar edit and store it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class CustomizeActivityTest {

    /**
     * The editor under test; set by openCustomize and read by every helper that touches the dock,
     * the surface or the edit bar.
     */
    private CustomizeActivity customize;
    /**
     * The chooser request captured by openCustomize; deliver replays its intent so that
     * receiveResult matches the request code.
     */
    private ShadowActivity.IntentForResult chooserRequest;

    /**
     * The dock raises itself on every layout, which asks for the next layout; with the frame clock
     * paused each idle runs a few frames instead of laying out forever.
     */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /** Lets the last snackbar time out, so Material's shared snackbar queue is empty again. */
    @After
    public void letSnackbarsEnd() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static void idle() {
        // Runs only the tasks due within the next 100 ms of looper time, so the self-renewing
        // layout requests cannot keep the call from returning.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static PreferenceManager preferences() {
        // The same instance the activities write to, so the tests can seed profiles before a
        // screen opens and read back what it stored.
        return PreferenceManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Starts the customize screen and returns the chooser it opens on its first layout. */
    private CreateProfileActivity openCustomize() {
        // setup() takes the activity through create, start, resume and visible, and the idle then
        // lets the first layout run, which is where the chooser is requested.
        customize = Robolectric.buildActivity(CustomizeActivity.class).setup().get();
        idle();
        // This consumes the pending request; if the editor never asked for a chooser it is null
        // and the next assertion throws.
        chooserRequest = shadowOf(customize).getNextStartedActivityForResult();
        assertEquals(CreateProfileActivity.class.getName(), chooserRequest.intent.getComponent().getClassName());
        assertEquals(ActivityResult.CHOOSE_PROFILE.ordinal(), chooserRequest.requestCode);
        // Robolectric does not start the target of startActivityForResult, so the chooser is built
        // here as a second activity from the same intent.
        return Robolectric.buildActivity(CreateProfileActivity.class, chooserRequest.intent).setup().get();
    }

    /** Hands the chooser's result back to the customize screen once the chooser has finished. */
    private void deliver(CreateProfileActivity chooser) {
        idle();
        // A chooser that refused its input is still open, so nothing is delivered and the editor
        // keeps waiting; tests then check the chooser's own snackbar.
        if (chooser.isFinishing()) {
            shadowOf(customize).receiveResult(chooserRequest.intent, shadowOf(chooser).getResultCode(),
                    shadowOf(chooser).getResultIntent());
            idle();
        }
    }

    /** Types a name and presses Create. */
    private void create(CreateProfileActivity chooser, String name) {
        ((EditText) chooser.findViewById(R.id.editTextProfileName)).setText(name);
        chooser.findViewById(R.id.btnNewProfileCreate).performClick();
        deliver(chooser);
    }

    /**
     * Matches adapter items by string equality with name and fails the test with an AssertionError
     * when no row matches.
     */
    private void clickRow(CreateProfileActivity chooser, String name) {
        ListView list = chooser.findViewById(R.id.profileListView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                // The clicked view is null and both position and id are i, which is enough for a
                // listener that reads the item by position.
                list.performItemClick(null, i, i);
                deliver(chooser);
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** A new, empty profile named name, ready for editing. */
    private void newProfile(String name) {
        CreateProfileActivity chooser = openCustomize();
        chooser.findViewById(R.id.btnNewProfile).performClick();
        create(chooser, name);
    }

    /** Waits (bounded) for a shown snackbar to read text, then checks its background colour. */
    private static void assertSnackbar(Activity activity, String text, int colorId) {
        TextView message = null;
        // a snackbar shown while another one is up waits until that one has gone
        for (int i = 0; i < 30 && (message == null || !text.equals(message.getText().toString())); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            message = activity.findViewById(R.id.snackbar_text);
        }
        assertEquals(text, message.getText().toString());
        // The colour is read from the message's grandparent, and the cast requires that view's
        // background to be a plain ColorDrawable.
        View bar = (View) message.getParent().getParent();
        assertEquals(ContextCompat.getColor(activity, colorId), ((ColorDrawable) bar.getBackground()).getColor());
    }

    /**
     * Collects only direct children of the drag surface that are component views, in child order;
     * any other children are skipped.
     */
    private List<BaseComponentView> components() {
        List<BaseComponentView> views = new ArrayList<>();
        for (int i = 0; i < customize.dragSurface.getChildCount(); i++) {
            if (customize.dragSurface.getChildAt(i) instanceof BaseComponentView) {
                views.add((BaseComponentView) customize.dragSurface.getChildAt(i));
            }
        }
        return views;
    }

    /**
     * Depth-first search that checks root itself first and returns the first match in child order,
     * or null when the tree holds none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Long-presses the dock row of the given type and returns that row's state. */
    private GamepadComponentState longPressDock(GamepadComponentType type) {
        // The dock's list is its first ListView found depth-first.
        ListView list = find(customize.dockPanel, ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            GamepadComponentState state = (GamepadComponentState) list.getAdapter().getItem(i);
            if (state.getType() == type) {
                // The long-click listener is called directly rather than through a simulated
                // press; the returned state is the dock's own live object, so later reads of its
                // count see the editor's changes.
                AdapterView.OnItemLongClickListener listener = list.getOnItemLongClickListener();
                listener.onItemLongClick(list, list.getChildAt(i), i, i);
                idle();
                return state;
            }
        }
        throw new AssertionError("no dock row " + type);
    }

    // EditBar panes: main (delete, save) and edit (cancel, drag-mode toggle, accept).
    private View editBarButton(int pane, int index) {
        // Buttons are picked by child position, so the test relies on the fixed child order of
        // each pane.
        return ((ViewGroup) customize.editBar.getChildAt(pane)).getChildAt(index);
    }

    private void clickEditBar(int pane, int index) {
        editBarButton(pane, index).performClick();
        idle();
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both the current uptime, giving a single-pointer event with
        // no meta state.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the pool once dispatch returns, so a view under test must not
        // keep a reference to it.
        event.recycle();
        idle();
    }

    private static void pullBottomRightHandle(View view, float dx) {
        // Child 4 of a component view is used as its bottom-right handle; the touch points are in
        // the handle's own coordinates, so dx is the pull distance.
        View handle = ((ViewGroup) view).getChildAt(4);
        touch(handle, MotionEvent.ACTION_DOWN, 0, 0);
        touch(handle, MotionEvent.ACTION_MOVE, dx, 0);
        touch(handle, MotionEvent.ACTION_UP, dx, 0);
    }

    private static RelativeLayout.LayoutParams params(View view) {
        return (RelativeLayout.LayoutParams) view.getLayoutParams();
    }

    private void confirmLatestDialog(int titleId) {
        // The title check makes the test fail if a different dialog came up last.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(customize.getString(titleId), shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * A profile created from the empty pane has no components, its name is listed in the store,
     * and the green message names it.
     */
    @Test
    public void newProfileStartsEmpty() {
        newProfile("Mine");

        assertTrue(components().isEmpty());
        assertTrue(preferences().profileNameModel.getProfileNameList().contains("Mine"));
        assertSnackbar(customize, customize.getString(R.string.successfullyCreated, "Mine"), R.color.colorGreen);
    }

    /**
     * Picking a template row opens the name pane; creating from it places the template's two
     * components and stores them at once, so the surface is not marked modified and the main
     * stick's dock row is used up.
     */
    @Test
    public void templateProfileIsPlacedAndSavedAtOnce() {
        CreateProfileActivity chooser = openCustomize();
        clickRow(chooser, chooser.getString(R.string.liteProfile1));
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.createNewLayout).getVisibility());
        create(chooser, "Lite");

        List<ComponentLayout> saved = preferences().loadProfilePreferences("Lite");
        assertEquals(2, components().size());
        assertEquals(2, saved.size());
        assertEquals(GamepadComponentType.JOYSTICK_MAIN, saved.get(0).getType());
        View placeholder = customize.findViewById(R.id.leftAnalogStick);
        // The stored margins of the main stick equal the position of the leftAnalogStick
        // placeholder, cut to whole pixels.
        assertEquals((int) placeholder.getX(), saved.get(0).getLeftMargin());
        assertEquals((int) placeholder.getY(), saved.get(0).getTopMargin());
        assertFalse(customize.dragSurface.isModified());
        assertEquals(0, customize.dockPanel.findComponent(GamepadComponentType.JOYSTICK_MAIN).getCount());
    }

    /**
     * The profile is stored before the editor opens; its margins 100 and 50 come from the first
     * two constructor arguments of the layout.
     */
    @Test
    public void savedProfileOpensWithItsLayoutAndLeavesWithoutAsking() {
        preferences().createProfile("Saved");
        preferences().saveProfilePreferences("Saved", Collections.singletonList(
                new ComponentLayout(100, 50, 130, 130, 130, 130, GamepadComponentType.POV)));
        clickRow(openCustomize(), "Saved");

        assertEquals(1, components().size());
        assertEquals(100, params(components().get(0)).leftMargin);
        assertEquals(50, params(components().get(0)).topMargin);
        assertSnackbar(customize, customize.getString(R.string.successfullyLoaded, "Saved"), R.color.colorGreen);

        // Nothing was changed since loading, so back finishes at once without a discard dialog.
        customize.onBackPressed();
        assertTrue(customize.isFinishing());
    }

    /**
     * Each refused name keeps the chooser open, so deliver passes nothing back and each red
     * message shows on the chooser itself.
     */
    @Test
    public void emptyTooLongOrTakenNamesAreRefusedWithTheRedMessage() {
        CreateProfileActivity chooser = openCustomize();
        chooser.findViewById(R.id.btnNewProfile).performClick();

        create(chooser, "");
        assertSnackbar(chooser, chooser.getString(R.string.enterValidProfileName), R.color.colorRed);
        // This name is exactly 16 characters long and is refused like the empty one.
        create(chooser, "sixteen letters!");
        assertSnackbar(chooser, chooser.getString(R.string.enterValidProfileName), R.color.colorRed);
        // The template's name in upper case still counts as taken, so the name check ignores case.
        create(chooser, chooser.getString(R.string.standardTemplate).toUpperCase());
        assertSnackbar(chooser, chooser.getString(R.string.profileAlreadyExists), R.color.colorRed);
        assertFalse(chooser.isFinishing());
    }

    /**
     * After the first long press the POV row's count is already 0, so the second press adds
     * nothing and the surface still holds one component.
     */
    @Test
    public void longPressedDockItemIsAddedDraggedAndResized() {
        newProfile("Edit");
        GamepadComponentState pov = longPressDock(GamepadComponentType.POV);
        assertEquals(0, pov.getCount());
        longPressDock(GamepadComponentType.POV);
        assertEquals(1, components().size());

        BaseComponentView view = components().get(0);
        view.performClick();
        idle();
        // Selecting a component hides the dock.
        assertEquals(View.GONE, customize.dockPanel.getVisibility());
        // the 130 px view's centre moves to (165, 115)
        touch(view, MotionEvent.ACTION_MOVE, 165, 115);
        // With a 130 px view, the centre at 165 gives a left margin of 165 − 65 = 100, and 115 −
        // 65 = 50 for the top.
        assertEquals(100, params(view).leftMargin);
        assertEquals(50, params(view).topMargin);

        pullBottomRightHandle(view, 30);
        // A 30 px pull grows both sides from 130 to 160, so the view stays square.
        assertEquals(160, params(view).width);
        assertEquals(160, params(view).height);
        assertTrue(customize.dragSurface.isModified());
    }

    @Test
    public void gridModeSnapsAndOverlapsBlockSaving() {
        newProfile("Grid");
        longPressDock(GamepadComponentType.POV);
        BaseComponentView view = components().get(0);
        view.performClick();
        idle();
        // The second button of the edit pane switches to grid mode before the move.
        clickEditBar(1, 1);
        // free mode would put the top left at (130, 70); the 40 px grid snaps it down
        touch(view, MotionEvent.ACTION_MOVE, 195, 135);
        assertEquals(120, params(view).leftMargin);
        assertEquals(40, params(view).topMargin);
        // a pull of one and a half cells grows the stick by one cell
        pullBottomRightHandle(view, 60);
        assertEquals(170, params(view).width);
        // The third edit-pane button accepts the change; then a main stick is added near the POV
        // and the main pane's save is pressed, which refuses with the red conflict message and
        // stores nothing.
        clickEditBar(1, 2);

        longPressDock(GamepadComponentType.JOYSTICK_MAIN);
        clickEditBar(0, 1);
        assertSnackbar(customize, customize.getString(R.string.resolveConflicts), R.color.colorRed);
        assertTrue(preferences().loadProfilePreferences("Grid").isEmpty());
    }

    /**
     * The finger lands on the surface 20 px left of the selected view's centre, and the drag does
     * not change the view's size.
     */
    @Test
    public void smallComponentsAreDraggedByTheirBodyOnceSelected() {
        newProfile("Small");
        GamepadComponentType[] types = {GamepadComponentType.START_BUTTON,
                GamepadComponentType.TRIGGER_BUTTON_LEFT, GamepadComponentType.SHOULDER_BUTTON_LEFT};
        for (GamepadComponentType type : types) {
            longPressDock(type);
            BaseComponentView view = components().get(components().size() - 1);
            view.performClick();
            idle();
            int width = view.getWidth();
            int height = view.getHeight();
            // a finger put down a little left of the centre and moved on the surface
            float x = width / 2f - 20;
            float y = height / 2f;
            touch(customize.dragSurface, MotionEvent.ACTION_DOWN, x, y);
            touch(customize.dragSurface, MotionEvent.ACTION_MOVE, x + 250, y + 100);
            touch(customize.dragSurface, MotionEvent.ACTION_UP, x + 250, y + 100);

            assertEquals(type.name(), width, params(view).width);
            assertEquals(type.name(), height, params(view).height);
            // The drag puts the view's centre under the finger and drops the 20 px offset: for a
            // 100 px wide view, x is 30 and the left margin is 280 − 50 = 230.
            assertEquals(type.name(), (int) (x + 250) - width / 2, params(view).leftMargin);
        }
    }

    /**
     * Removing the component gives back one count to each action-button row it took; the dock
     * shows again and the main pane's save button is visible again.
     */
    @Test
    public void removingAComponentRestoresItsDockCount() {
        newProfile("Remove");
        longPressDock(GamepadComponentType.ACTION_BUTTONS_FOUR);
        // one action-button group takes every action-button row
        assertEquals(0, customize.dockPanel.findComponent(GamepadComponentType.ACTION_BUTTONS_SIX).getCount());
        components().get(0).performClick();
        idle();
        clickEditBar(1, 0);
        confirmLatestDialog(R.string.removeComponent);

        assertTrue(components().isEmpty());
        assertEquals(1, customize.dockPanel.findComponent(GamepadComponentType.ACTION_BUTTONS_FOUR).getCount());
        assertEquals(1, customize.dockPanel.findComponent(GamepadComponentType.ACTION_BUTTONS_SIX).getCount());
        assertEquals(View.VISIBLE, customize.dockPanel.getVisibility());
        assertEquals(View.VISIBLE, editBarButton(0, 1).getVisibility());
    }

    @Test
    public void savingStoresTheLayoutWithTheGreenMessage() {
        // Saving stores the one POV, clears the modified flag and shows the green message.
        newProfile("Keep");
        longPressDock(GamepadComponentType.POV);
        clickEditBar(0, 1);

        List<ComponentLayout> saved = preferences().loadProfilePreferences("Keep");
        assertEquals(1, saved.size());
        assertEquals(GamepadComponentType.POV, saved.get(0).getType());
        assertFalse(customize.dragSurface.isModified());
        assertSnackbar(customize, customize.getString(R.string.successfullySaved, "Keep"), R.color.colorGreen);
    }

    @Test
    public void deletingTheProfileClearsStoreAndSurfaceAndReopensTheChooser() {
        // The profile is saved before it is deleted; confirming the delete removes the name,
        // empties the surface, returns the POV count to 1 and starts the chooser again.
        newProfile("Gone");
        GamepadComponentState pov = longPressDock(GamepadComponentType.POV);
        clickEditBar(0, 1);
        clickEditBar(0, 0);
        confirmLatestDialog(R.string.deleteProfile);

        assertFalse(preferences().profileNameModel.getProfileNameList().contains("Gone"));
        assertTrue(components().isEmpty());
        assertEquals(1, pov.getCount());
        Intent chooser = shadowOf(customize).getNextStartedActivity();
        assertEquals(CreateProfileActivity.class.getName(), chooser.getComponent().getClassName());
    }

    @Test
    public void backWithUnsavedChangesAsksBeforeDiscarding() {
        // An unsaved addition makes back show the discard dialog instead of finishing.
        newProfile("Back");
        longPressDock(GamepadComponentType.POV);
        customize.onBackPressed();
        assertFalse(customize.isFinishing());

        confirmLatestDialog(R.string.discardChanges);
        assertTrue(customize.isFinishing());
    }

    @Test
    public void cancelledChooserClosesTheEditor() {
        // A chooser finished without setting a result reports RESULT_CANCELED, and delivering that
        // closes the editor.
        CreateProfileActivity chooser = openCustomize();
        chooser.finish();
        deliver(chooser);
        assertTrue(customize.isFinishing());
    }

    @Test
    public void paneCancelForgetsThePickedTemplate() {
        // Cancel on the name pane returns to the template list and forgets the picked template, so
        // the profile created afterwards is empty and nothing is stored for it.
        CreateProfileActivity chooser = openCustomize();
        clickRow(chooser, chooser.getString(R.string.standardTemplate));
        chooser.findViewById(R.id.btnNewProfileCancel).performClick();
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.chooseTemplateLayout).getVisibility());
        chooser.findViewById(R.id.btnNewProfile).performClick();
        create(chooser, "Plain");

        assertTrue(components().isEmpty());
        assertTrue(preferences().loadProfilePreferences("Plain").isEmpty());
    }

    @Test
    public void aDockDeclaredClosedSlidesOpenFromOffItsEdge() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The dock is built from an attribute set that declares it closed, outside the editor,
        // inside a plain activity.
        DockPanel dock = new DockPanel(host, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.isDockPanelOpen, "false").build());
        host.setContentView(dock);
        idle();

        // Clicking the dock's button starts its slide animation, which the test then reads at its
        // start time.
        find(dock, ImageButton.class).performClick();
        Transformation start = new Transformation();
        // Zero sizes and a start time of 0 let getTransformation at time 0 report the animation's
        // first frame.
        dock.getAnimation().initialize(0, 0, 0, 0);
        dock.getAnimation().setStartTime(0);
        dock.getAnimation().getTransformation(0, start);
        float[] matrix = new float[9];
        start.getMatrix().getValues(matrix);
        // The list, 150 dp wide by default, starts off the left edge.
        assertEquals(-AppUtils.dpToPx(host, 150), matrix[Matrix.MTRANS_X], 0.5f);
    }
}
