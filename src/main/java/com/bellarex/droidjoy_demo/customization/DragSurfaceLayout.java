/*
 * A RelativeLayout on which gamepad component views are placed, dragged and checked for overlap
 * while a layout is being edited. Its addView override only accepts BaseComponentView children,
 * hands each one the current drag mode and grid size, and attaches click and touch listeners.
 * dragViewTo moves a view by its top-left margins, keeping it inside the surface and snapping it
 * to the grid in grid mode. updateIntersections and hasIntersections compare child bounds and
 * report overlap to DragSurfaceListener instances. The modified flag records additions and
 * removals until resetModified clears it.
 */
package com.bellarex.droidjoy_demo.customization;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.bellarex.droidjoy_demo.enumeration.DragMode;
import com.bellarex.droidjoy_demo.enumeration.GamepadComponentType;
import com.bellarex.droidjoy_demo.model.ComponentLayout;
import com.bellarex.droidjoy_demo.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class DragSurfaceLayout extends RelativeLayout {
    private int gridCellWidth = 120;
    private int gridCellHeight = 120;
    /**
     * Snapping uses only gridSize, the smaller of the cell width and height, so the grid is
     * square; for example, a 120x80 cell gives 80.
     */
    private int gridSize = 120;
    private DragMode dragMode = DragMode.FREE_MODE;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Set through setCurrentEditedComponent and cleared by removeCurrent and clearEdit.
     */
    EditableComponent currentComponent = null;
    private List<DragSurfaceListener> dragListeners = new ArrayList<>();
    boolean modified = false;

    public interface DragSurfaceListener {
        void onReleased();
        void onIntersectionChanged(boolean status);
    }

    public interface EditableComponent {
        void setDragMode(DragMode mode);
        void setEditStatus(boolean status);
        void setGridCellSize(int cellSize);
        GamepadComponentType getComponentType();
        Rect getBounds(boolean absolute);
        boolean isEditing();
        Point getInitialSize();
    }

    public interface DragSurface {
        void setIntersecting(boolean status);
        int getLeftOfView();
        int getTopOfView();
        int getRightOfView();
        int getBottomOfView();
    }

    public DragSurfaceLayout(Context context) {
        super(context);
        layoutListener = new DragSurfaceInitListener(this);
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public DragSurfaceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutListener = new DragSurfaceInitListener(this);
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public DragSurfaceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        layoutListener = new DragSurfaceInitListener(this);
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private Rect getSurfaceRect(DragSurface surface) {
        return AppUtils.getDragViewBounds(surface);
    }

    /**
     * Sets the intersecting flag on every drag-surface child other than currentView. EditBar
     * children get the flag too, but do not count toward the result reported to listeners.
     */
    void updateIntersections(View currentView) {
        boolean intersection = false;
        List<DragSurface> views = getAllDragSurfaceChildrenViews();

        for(DragSurface dragSurface : views) {
            if(currentView != dragSurface && dragSurface instanceof View) {
                // Taken fresh on each pass because Rect.intersect shrinks viewRect to the overlap
                // when it returns true.
                Rect viewRect = getViewRect(currentView);
                Rect otherRect = getSurfaceRect(dragSurface);
                boolean intersecting = viewRect.intersect(otherRect);
                dragSurface.setIntersecting(intersecting);

                if(!(dragSurface instanceof EditBar)) {
                    // Once true it stays true. The loop does not stop early because every surface
                    // still needs its flag updated.
                    if (intersection || intersecting) {
                        intersection = true;
                    }
                }
            }
        }

        // Listeners are told on every call, even when the result has not changed.
        notifyIntersection(intersection);
    }

    /**
     * pos is where the view's centre should go. Example: on a 600x400 surface with a 100x60 view,
     * pos (70,300) gives halfWidth 50, halfHeight 30, maxX 500, maxY 340 and a top-left corner of
     * (20,270). In grid mode with gridSize 120 this snaps to (0,240).
     */
    final void dragViewTo(View v, Point pos) {
        int halfHeight = (int)(v.getHeight()/2f);
        int halfWidth = (int)(v.getWidth()/2f);

        // Uses the rounded half, so a 101 px wide view gets maxX = width - 100.
        int maxX = getWidth() - (halfWidth*2);
        int maxY = getHeight() - (halfHeight*2);

        // A view that has not been measured, or is under 2 px on either side, has a half of 0 and
        // is left where it is.
        if(halfHeight == 0 || halfWidth == 0) {
            return;
        }

        int x = pos.x - halfWidth;
        int y = pos.y - halfHeight;

        x = Math.min(Math.max(x,0), maxX);
        y = Math.min(Math.max(y ,0), maxY);

        if(dragMode == DragMode.GRID_MODE) {
            // A view pushed against the right or bottom edge stays flush with it instead of
            // snapping back to a grid line.
            if (x < maxX) {
                x = (x / gridSize) * gridSize;
            }

            if (y < maxY) {
                y = (y / gridSize) * gridSize;
            }
        }

        // Replacing the layout params drops any RelativeLayout rules the view had, so only the
        // margins place it.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(v.getWidth(), v.getHeight());
        layoutParams.setMargins(x, y, 0, 0);

        v.setLayoutParams(layoutParams);
    }

    private void notifyIntersection(boolean intersectionFound) {
        for(int i = 0; i < dragListeners.size(); i++) {
            dragListeners.get(i).onIntersectionChanged(intersectionFound);
        }
    }

    /**
     * Compares only editable components. It marks both views of each overlapping pair as
     * intersecting but never clears a flag.
     */
    private boolean intersectsOthers(View currentView) {
        boolean intersection = false;
        List<EditableComponent> views = getAllEditableComponentViews();

        for(EditableComponent editableComponent : views) {
            if(currentView != editableComponent && editableComponent instanceof View) {
                Rect viewRect = getViewRect(currentView);
                Rect otherRect = getViewRect((View) editableComponent);
                boolean intersecting = viewRect.intersect(otherRect);

                if(intersecting) {
                    if(currentView instanceof DragSurface) {
                        ((DragSurface)currentView).setIntersecting(true);
                    }
                    if(editableComponent instanceof DragSurface) {
                        ((DragSurface)editableComponent).setIntersecting(true);
                    }
                }

                if (intersection || intersecting) {
                    intersection = true;
                }
            }
        }

        return intersection;
    }

    private Rect getViewRect(View view) {
        // DragSurface views are measured through getDragViewBounds and all others through
        // getViewBounds.
        return view instanceof DragSurface ? AppUtils.getDragViewBounds((DragSurface)view) : AppUtils.getViewBounds(view);
    }

    private void attachListeners(View view) {
        if(view instanceof EditableComponent) {
            view.setOnClickListener(new DragSurfaceClickListener(this));
            view.setOnTouchListener(new DragSurfaceTouchListener(this));
        }
    }

    /**
     * Children added through other addView overloads skip the override below; this gives each
     * editable child its listeners.
     */
    final void attachListenersToChildren() {
        for(int i = 0; i < this.getChildCount(); i++) {
            View child = this.getChildAt(i);
            if(child instanceof EditableComponent) {
                attachListeners(child);
            }
        }
    }

    private List<DragSurface> getAllDragSurfaceChildrenViews() {
        List<DragSurface> dragSurfaceViews = new ArrayList<>();

        for(int i = 0; i < this.getChildCount(); i++) {
            View child = this.getChildAt(i);
            if(child instanceof DragSurface) {
                dragSurfaceViews.add((DragSurface)child);
            }
        }

        return dragSurfaceViews;
    }

    private List<EditableComponent> getAllEditableComponentViews() {
        List<EditableComponent> editableComponentViews = new ArrayList<>();

        for(int i = 0; i < this.getChildCount(); i++) {
            View child = this.getChildAt(i);
            if(child instanceof EditableComponent) {
                editableComponentViews.add((EditableComponent)child);
            }
        }

        return editableComponentViews;
    }

    final boolean noneEditing() {
        for(int i = 0; i < this.getChildCount(); i++) {
            View child = this.getChildAt(i);
            if(child instanceof EditableComponent) {
                if(((EditableComponent) child).isEditing()) {
                    return false;
                }
            }
        }
        return true;
    }

    final void notifyListenersCleared() {
        for(int i = 0; i < dragListeners.size(); i++) {
            dragListeners.get(i).onReleased();
        }
    }

    private void clearCurrentComponent() {
        currentComponent = null;
    }

    final void setCurrentEditedComponent(EditableComponent component) {
        this.currentComponent = component;
    }

    /**
     * The parameter hides the field of the same name. Only the matching child is set to editing,
     * so passing null clears every child.
     */
    final void setEditStatusBehaviour(View currentComponent){
        for(int i = 0; i < this.getChildCount(); i++) {
            View child = this.getChildAt(i);
            if(child instanceof EditableComponent) {
                ((EditableComponent)child).setEditStatus(child == currentComponent);
            }
        }
    }

    public void addListener(DragSurfaceListener listener) {
        dragListeners.add(listener);
    }

    /**
     * Each component is checked against all the others, so every overlapping pair is found twice.
     * The loop does not stop early, so every overlapping view gets its flag set.
     */
    public boolean hasIntersections() {
        boolean intersection = false;
        List<EditableComponent> views = getAllEditableComponentViews();

        for(EditableComponent child : views) {
            if (child instanceof View) {
                boolean intersecting = intersectsOthers((View)child);

                if(intersection || intersecting) {
                    intersection = true;
                }
            }
        }

        return intersection;
    }

    @Override
    public void addView(View child) {
        // Children that are not BaseComponentView are dropped without being added.
        if(child instanceof BaseComponentView) {
            ((BaseComponentView)child).addListener(new DragSurfaceComponentListener(this));
            ((EditableComponent)child).setDragMode(dragMode);
            ((EditableComponent)child).setGridCellSize(gridSize);
            attachListeners(child);
            modified = true;
            super.addView(child);
        }
    }

    public boolean isModified() {
        return modified;
    }

    public void removeEditableComponents() {
        List<EditableComponent> editableComponentViews = getAllEditableComponentViews();

        // modified is set only if something was actually removed.
        if(editableComponentViews.size() > 0) {
            for (EditableComponent component : editableComponentViews) {
                removeView((View) component);
            }
            modified = true;
        }
    }

    public void removeCurrent() {
        if(currentComponent != null) {
            modified = true;
            removeView((View) currentComponent);
            clearCurrentComponent();
        }
    }

    public void clearEdit() {
        setEditStatusBehaviour(null);
        clearCurrentComponent();
    }

    public void resetModified() {
        modified = false;
    }

    public List<ComponentLayout> getAllGamepadComponentsForProfile() {
        List<EditableComponent> editableComponentViews = getAllEditableComponentViews();
        List<ComponentLayout> componentLayouts = new ArrayList<>();

        for(EditableComponent editableComponent : editableComponentViews) {
            // Passing true asks for absolute bounds; these, the initial size and the type make up
            // each saved ComponentLayout.
            Rect bounds = editableComponent.getBounds(true);
            Point initialSize = editableComponent.getInitialSize();
            GamepadComponentType componentType = editableComponent.getComponentType();

            componentLayouts.add(new ComponentLayout(bounds.left, bounds.top,bounds.width(), bounds.height(), initialSize.x, initialSize.y, componentType));
        }

        return componentLayouts;
    }

    public EditableComponent getCurrentDraggedItem() {
        return currentComponent;
    }

    public void setDragMode(DragMode mode) {
        // Stored so that children added later get the same mode in addView.
        dragMode = mode;

        for(int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if(child instanceof EditableComponent) {
                ((EditableComponent)child).setDragMode(mode);
            }
        }
    }

    public void setGridCellSize(Point size) {
        gridCellWidth = size.x;
        gridCellHeight = size.y;
        // Example: a 120x80 size gives gridSize 80, which is passed to every editable child and
        // used for snapping in dragViewTo.
        gridSize = Math.min(gridCellWidth, gridCellHeight);

        for(int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if(child instanceof EditableComponent) {
                ((EditableComponent)child).setGridCellSize(gridSize);
            }
        }
    }
}
