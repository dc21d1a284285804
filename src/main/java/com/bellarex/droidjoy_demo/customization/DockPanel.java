/*
 * A collapsible panel docked to one of four edges, holding a list of gamepad component states
 * beside a handle button. Setup reads XML attributes or defaults, orients the LinearLayout and
 * orders its two containers so the handle always sits on the inner side of the list. slideOpen and
 * slideClose play the animations that createAnimations builds, so createAnimations must run before
 * either is called. Press, release and reset calls change the states held by the adapter and then
 * refresh it. Listeners added with addListener hear of changes through notifyListeners.
 */
package com.bellarex.droidjoy_demo.customization;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.bellarex.droidjoy_demo.enumeration.DockPanelPosition;
import com.bellarex.droidjoy_demo.enumeration.GamepadComponentType;
import com.bellarex.droidjoy_demo.model.GamepadComponentState;
import com.bellarex.droidjoy_demo.util.AppUtils;
import com.markrein.tools.R;

import java.util.ArrayList;
import java.util.List;

public class DockPanel extends LinearLayout {
    /**
     * The res-auto namespace lets the custom attributes below be read by their bare names, such as
     * componentPosition.
     */
    private final String namespace = "http://schemas.android.com/apk/res-auto";

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private FrameLayout handleContainer;
    FrameLayout listContainer;
    private DockPanelPosition position;
    /**
     * Set to its new value as soon as a slide starts, not when the animation ends, so it gives the
     * target state during a slide.
     */
    boolean open;
    private int handleResId;
    private int animationDuration;
    private int panelSize;
    private Animation closeAnimation;
    private Animation openAnimation;
    ComponentListAdapter<GamepadComponentState> adapter;
    /**
     * While true, slideOpen, slideClose, showList and hideList do nothing; no method in this class
     * sets it.
     */
    boolean animating = false;
    /**
     * Called in the order they were added.
     */
    List<DockPanelListener> listeners = new ArrayList<>();
    private AdapterView.OnItemLongClickListener longClickListener;

    public interface DockPanelListener {
        void onComponentChanged(GamepadComponentState component);
    }

    public DockPanel(Context context) {
        super(context);

        // Both listeners are created before setup because createListView hands longClickListener
        // to the list view; assigning it after setup would leave the list with a null listener.
        layoutListener = new DockPanelLayoutListener(this);
        this.longClickListener = new DockPanelItemLongClickListener(this);
        setup(null);
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public DockPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        layoutListener = new DockPanelLayoutListener(this);
        this.longClickListener = new DockPanelItemLongClickListener(this);

        setup(attrs);
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public DockPanel(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);

        layoutListener = new DockPanelLayoutListener(this);
        this.longClickListener = new DockPanelItemLongClickListener(this);

        setup(attrs);
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private void setup(AttributeSet attrs) {
        FrameLayout second;

        // Must run first: applyOrientation, createContainers and createListView all read position
        // and panelSize.
        readAttributes(attrs);

        applyOrientation();
        createContainers();
        createHandleButton();
        createListView();

        // Adding the handle first for RIGHT and BOTTOM puts it left of or above the list, and the
        // else branch puts it right of or below the list, so the handle always faces the screen's
        // interior.
        if(position == DockPanelPosition.RIGHT || position == DockPanelPosition.BOTTOM) {
            addView(handleContainer);
            second = listContainer;
        }
        else {
            addView(listContainer);
            second = handleContainer;
        }

        addView(second);

        // The starting state is applied directly, without an animation.
        listContainer.setVisibility(open ? VISIBLE : GONE);
    }

    private void readAttributes(AttributeSet attrs) {
        if(attrs != null) {
            try {
                String positionStr = attrs.getAttributeValue(namespace, "componentPosition");
                // The attribute holds an index into DockPanelPosition.values(); for example "2"
                // picks the third constant. A missing value makes parseInt throw, and so do text
                // and out-of-range indexes, so any of these falls back to LEFT.
                position = DockPanelPosition.values()[Integer.parseInt(positionStr)];
            }
            catch(Exception ex) {
                position = DockPanelPosition.LEFT;
            }

            // Defaults match the no-attributes branch below: open, 150 dp, resource 0 and 500 ms.
            open = attrs.getAttributeBooleanValue(namespace, "isDockPanelOpen", true);
            panelSize = attrs.getAttributeIntValue(namespace, "dockPanelSize", 150);
            handleResId = attrs.getAttributeResourceValue(namespace, "handleButtonResource", 0);
            animationDuration = attrs.getAttributeIntValue(namespace, "animationDuration", 500);
        }
        else {
            position = DockPanelPosition.LEFT;
            open = true;
            panelSize = 150;
            handleResId = 0;
            animationDuration = 500;
        }
    }

    private FrameLayout createContainer() {
        return new FrameLayout(getContext());
    }

    private ViewGroup.LayoutParams getContainerLayoutParams() {
        // Containers wrap their content along the docking axis and fill the other axis.
        if(position == DockPanelPosition.LEFT || position == DockPanelPosition.RIGHT) {
            return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }

        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    private ViewGroup.LayoutParams getListViewLayoutParams() {
        // Only the list has a fixed thickness. For LEFT with panelSize 150, it is dpToPx(150) wide
        // and as tall as its parent.
        if(position == DockPanelPosition.LEFT || position == DockPanelPosition.RIGHT) {
            return new FrameLayout.LayoutParams(AppUtils.dpToPx(getContext(), panelSize), FrameLayout.LayoutParams.MATCH_PARENT);
        }
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(getContext(), panelSize));
    }

    private void attachAnimationListener(Animation animation, int visibilityValue, boolean toggled) {
        animation.setAnimationListener(new VisibilityAnimationListener(this, toggled, visibilityValue));
    }

    /**
     * closeAnimation moves the list off its edge. Example: LEFT with a 300 px list:
     * closeAnimation goes 0 to -300 and openAnimation goes -300 to 0. The
     * distance is the list's fixed size, so a panel that starts closed, whose list was never laid
     * out, slides as far.
     */
    final void createAnimations() {
        int listSize = AppUtils.dpToPx(getContext(), panelSize);
        // readAttributes always assigns a non-null position, so one of the four cases always sets
        // both animations before they are used below.
        switch(position) {
            case LEFT:
                closeAnimation = new TranslateAnimation(0, -listSize, 0, 0);
                openAnimation = new TranslateAnimation(-listSize, 0, 0, 0);
                break;
            case TOP:
                closeAnimation = new TranslateAnimation(0, 0, 0, -listSize);
                openAnimation = new TranslateAnimation(0, 0, -listSize, 0);
                break;
            case RIGHT:
                closeAnimation = new TranslateAnimation(0, listSize, 0, 0);
                openAnimation = new TranslateAnimation(listSize, 0, 0, 0);
                break;
            case BOTTOM:
                closeAnimation = new TranslateAnimation(0, 0, 0, listSize);
                openAnimation = new TranslateAnimation(0, 0, listSize, 0);
                break;
        }

        closeAnimation.setDuration(animationDuration);
        openAnimation.setDuration(animationDuration);

        // AccelerateInterpolator starts slowly and speeds up, so both slides end at full speed.
        closeAnimation.setInterpolator(new AccelerateInterpolator());
        openAnimation.setInterpolator(new AccelerateInterpolator());

        // closeAnimation hides the list only when it ends. openAnimation shows it as soon as it
        // starts, so the list stays visible for the whole slide in either direction.
        attachAnimationListener(closeAnimation,GONE,true);
        attachAnimationListener(openAnimation,VISIBLE,false);
    }

    private void createContainers() {
        handleContainer = createContainer();
        listContainer = createContainer();

        handleContainer.setLayoutParams(getContainerLayoutParams());
        listContainer.setLayoutParams(getContainerLayoutParams());

        // The same background drawable is used for every position.
        listContainer.setBackgroundResource(R.drawable.dock_panel_background_left);
    }

    /**
     * Absolute LEFT/RIGHT gravity keeps the panel on the named physical edge whatever the layout
     * direction is; the annotation stops the lint warning that this causes.
     */
    @SuppressLint("RtlHardcoded")
    private void applyOrientation () {
        switch(position) {
            case LEFT:
                setOrientation(HORIZONTAL);
                setGravity(Gravity.LEFT);
                break;
            case TOP:
                setOrientation(VERTICAL);
                setGravity(Gravity.TOP);
                break;
            case RIGHT:
                setOrientation(HORIZONTAL);
                setGravity(Gravity.RIGHT);
                break;
            case BOTTOM:
                setOrientation(VERTICAL);
                setGravity(Gravity.BOTTOM);
                break;
        }
    }

    private void createHandleButton() {
        ImageButton handle = new ImageButton(getContext());
        handle.setPadding(0, 0, 0, 0);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // These margins are raw pixels, not dp.
        params.setMargins(15, 15, 15, 15);
        handle.setLayoutParams(params);
        handle.setBackgroundColor(Color.TRANSPARENT);
        handle.setImageResource(handleResId);
        handle.setOnClickListener(new DockPanelToggleListener(this));

        handleContainer.addView(handle);
    }

    private void createListView() {
        ListView listView = new ListView(getContext());

        listView.setLayoutParams(getListViewLayoutParams());

        // The list starts empty and is filled by addComponents.
        ArrayList<GamepadComponentState> components = new ArrayList<>();
        adapter = new ComponentListAdapter<>(getContext(), R.layout.dock_panel_list_item, components);

        listView.setAdapter(adapter);
        listView.setDivider(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.colorAccent)));
        listView.setDividerHeight(3);
        listView.setOnItemLongClickListener(longClickListener);

        listContainer.addView(listView);
    }

    /**
     * The four action-button types are treated as one group by pressComponent and
     * releaseComponent.
     */
    private boolean isActionButton(GamepadComponentState component) {
        GamepadComponentType type = component.getType();

        return type == GamepadComponentType.ACTION_BUTTONS_ONE
                || type == GamepadComponentType.ACTION_BUTTONS_TWO
                || type == GamepadComponentType.ACTION_BUTTONS_FOUR
                || type == GamepadComponentType.ACTION_BUTTONS_SIX;
    }

    final void notifyListeners(GamepadComponentState component) {
        for(int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onComponentChanged(component);
        }
    }

    final void slideClose() {
        if(!animating) {
            // Bringing the panel to the front first lets it draw over its siblings while it
            // slides.
            bringToFront();
            setAnimation(closeAnimation);
            startAnimation(closeAnimation);
            open = false;
        }
    }

    /**
     * Only raises the panel when open, so a closed panel keeps its place in the z-order.
     */
    final void raiseIfOpen() {
        if(open) {
            bringToFront();
        }
    }

    final void slideOpen() {
        if(!animating) {
            bringToFront();
            setAnimation(openAnimation);
            startAnimation(openAnimation);
            open = true;
        }
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Linear scan that returns the first state of the given type, or null when none matches.
     */
    public GamepadComponentState findComponent(GamepadComponentType componentType) {
        List<GamepadComponentState> components = adapter.getComponents();
        for(GamepadComponentState component : components) {
            if(component.getType() == componentType) {
                return component;
            }
        }
        return null;
    }

    public void addListener(DockPanelListener listener) {
        listeners.add(listener);
    }

    public void releaseComponent(GamepadComponentState component) {
        // Releasing any action-button type consumes every action-button state in the list. For
        // example, releasing ACTION_BUTTONS_TWO also consumes ACTION_BUTTONS_SIX. Any other type
        // consumes only itself.
        if(isActionButton(component)) {
            List<GamepadComponentState> components = adapter.getComponents();
            for(GamepadComponentState state : components) {
                if(isActionButton(state)) {
                    state.consume();
                }
            }
        }
        else {
            component.consume();
        }
        // Refresh so the list redraws the changed states.
        adapter.notifyDataSetChanged();
    }

    public void addComponents(List<GamepadComponentState> componentStates) {
        // Only fills an empty adapter, so later calls are ignored while items remain. Duplicates
        // within one call are not filtered.
        if(adapter.isEmpty()) {
            for(GamepadComponentState component : componentStates) {
                adapter.add(component);
            }
        }
    }

    /**
     * Instant counterpart of slideClose: no animation and no change to the z-order.
     */
    public void hideList(){
        if(!animating) {
            listContainer.setVisibility(GONE);
            open = false;
        }
    }

    public void pressComponent(GamepadComponentState component) {
        // Mirror of releaseComponent that calls restore instead of consume, with the same group
        // rule for action buttons.
        if(isActionButton(component)) {
            List<GamepadComponentState> components = adapter.getComponents();
            for(GamepadComponentState state : components) {
                if(isActionButton(state)) {
                    state.restore();
                }
            }
        }
        else {
            component.restore();
        }
        adapter.notifyDataSetChanged();
    }

    public void showList(){
        if(!animating) {
            listContainer.setVisibility(VISIBLE);
            open = true;
        }
    }

    /**
     * Resets every state in the list, whatever its type, then redraws.
     */
    public void resetAll() {
        List<GamepadComponentState> components = adapter.getComponents();
        for(GamepadComponentState component : components) {
            component.reset();
        }
        adapter.notifyDataSetChanged();
    }

    public void show() {
        // Raised before it is made visible so it appears above its siblings.
        bringToFront();
        setVisibility(VISIBLE);
    }
}
