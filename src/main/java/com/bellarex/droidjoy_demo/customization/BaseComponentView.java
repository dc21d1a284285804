/*
 * Abstract base for gamepad components placed on the drag surface: it keeps the component's
 * definition, its initial size and the screen size, which the constructor reads once. It exposes
 * these through the EditableComponent and DragSurface contracts. The surface pushes dragMode and
 * gridCellSize in through the setters, and subclasses report resize progress to the
 * ComponentListener list. getBounds reads either the layout margins the parent positions it by or
 * the measured on-screen rectangle. setResizeLayoutParams is the single hook through which new
 * sizes are applied, so subclasses can react before the params reach the view.
 */
package com.bellarex.droidjoy_demo.customization;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.widget.RelativeLayout;

import com.bellarex.droidjoy_demo.enumeration.DragMode;
import com.bellarex.droidjoy_demo.enumeration.GamepadComponentType;
import com.bellarex.droidjoy_demo.model.GamepadComponentState;
import com.bellarex.droidjoy_demo.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseComponentView extends RelativeLayout implements DragSurfaceLayout.EditableComponent, DragSurfaceLayout.DragSurface {
    protected int initialWidth;
    protected int initialHeight;
    /**
     * Screen size in pixels, captured once by readScreenSize in the constructor and not read again
     * afterwards.
     */
    protected int screenWidth;
    protected int screenHeight;
    protected boolean selected;
    protected List<ComponentListener> listeners = new ArrayList<>();
    /**
     * Free mode applies until the surface calls setDragMode.
     */
    protected DragMode dragMode = DragMode.FREE_MODE;
    /**
     * Used until setGridCellSize replaces it.
     */
    protected int gridCellSize = 120;
    protected LayoutBounds bounds;
    protected GamepadComponentState definition;

    protected enum Anchor {
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT,
        CENTER_LEFT,
        CENTER_RIGHT
    }

    /**
     * Plain mutable holder for a position, size and offset; the constructor stores the values as
     * given, with no checks.
     */
    protected class LayoutBounds {
        public int left;
        public int top;
        public int width;
        public int height;
        public int offsetX;
        public int offsetY;

        public LayoutBounds(int left, int top, int width, int height, int offsetX, int offsetY) {
            this.left = left;
            this.top = top;
            this.width = width;
            this.height = height;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
        }
    }

    /**
     * Callbacks around a resize, delivered to listeners registered through addListener.
     */
    public interface ComponentListener {
        void onResizeStarted(BaseComponentView component);
        void onResized(BaseComponentView component);
        void onResizeEnded(BaseComponentView component);
    }

    /**
     * ComponentWrapper overrides this to resize its inner layers first and then calls this base
     * version, so resizes should go through here rather than straight to setLayoutParams.
     */
    protected void setResizeLayoutParams(RelativeLayout.LayoutParams layoutParams) {
        setLayoutParams(layoutParams);
    }

    public BaseComponentView(Context context, GamepadComponentState definition, int initialWidth, int initialHeight) {
        super(context);
        // readScreenSize needs only the context, which super(context) has already set, so it can
        // run before the other fields are assigned.
        readScreenSize();
        this.initialWidth = initialWidth;
        this.initialHeight = initialHeight;
        this.definition = definition;
    }

    public void addListener(ComponentListener listener) {
        // The contains check uses equals, so a listener equal to one already registered is ignored
        // and receives each callback once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    // Returns the bounds either from the layout margins or from the on-screen location.
    @Override
    public Rect getBounds(boolean adjustedForParent) {
        Rect bounds;
        if (adjustedForParent) {
            // The rectangle is built from the margins and the requested width and height, so the
            // parent must give RelativeLayout.LayoutParams; e.g. margins 40,60 with 200x100 give
            // Rect(40,60,240,160).
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.getLayoutParams();
            bounds = new Rect(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.leftMargin + layoutParams.width, layoutParams.topMargin + layoutParams.height);
        } else {
            int[] viewLocation = new int[2];
            // Screen position plus measured size, so this branch gives meaningful values only
            // after the view has been laid out.
            this.getLocationOnScreen(viewLocation);
            bounds = new Rect(viewLocation[0], viewLocation[1], viewLocation[0] + getWidth(), viewLocation[1] + getHeight());
        }
        return bounds;
    }

    @Override
    public GamepadComponentType getComponentType() {
        // Reads through definition, so a component built with a null definition cannot answer
        // this.
        return definition.getType();
    }

    @Override
    public Point getInitialSize() {
        return new Point(initialWidth, initialHeight);
    }

    @Override
    public void setDragMode(DragMode dragMode) {
        this.dragMode = dragMode;
    }

    @Override
    public void setGridCellSize(int gridCellSize) {
        this.gridCellSize = gridCellSize;
    }

    private void readScreenSize() {
        Point screen = AppUtils.getScreenSize(getContext());
        screenWidth = screen.x;
        screenHeight = screen.y;
    }

    protected int getMaxComponentHeight() {
        return (int) (initialHeight * definition.getWidthFactor());
    }

    protected int getMaxComponentWidth() {
        return (int) (initialWidth * definition.getWidthFactor());
    }

    protected int getMinComponentHeight() {
        return (int) (initialHeight * definition.getHeightFactor());
    }

    protected int getMinComponentWidth() {
        return (int) (initialWidth * definition.getHeightFactor());
    }
}
