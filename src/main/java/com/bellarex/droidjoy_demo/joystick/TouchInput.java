package com.bellarex.droidjoy_demo.joystick;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.bellarex.droidjoy_demo.util.AppUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Multi-touch layout for joystick and button views.
 */
public class TouchInput extends RelativeLayout {
    /**
     * True selects dispatchMoveSingle and clearPointer; false selects dispatchMoveMulti and
     * releasePointer.
     */
    private final boolean legacyMode;
    /**
     * Pointer id to the view that last got onMove through pressView; an entry means that view has
     * not yet been sent onRelease for that pointer.
     */
    private SparseArray<PointerListener> activeViews = new SparseArray<>();
    /**
     * Pointer id to the persistent view the pointer grabbed. While set, the pointer keeps driving
     * that view even outside its bounds and presses no other view.
     */
    private SparseArray<PointerListener> pressedViews = new SparseArray<>();
    /**
     * Legacy mode only: non-persistent views currently switched on. A view stays here after its
     * pointer leaves.
     */
    private Set<PointerListener> touchedViews = new HashSet<>();
    /**
     * Legacy mode only: per pointer id, the views that pointer is currently over.
     */
    private SparseArray<Set<PointerListener>> pointerViewSets = new SparseArray<>();
    /**
     * Matched by view id, so entries must be views given ids by addPointerView.
     */
    private List<PointerListener> persistentViews = new ArrayList<>();

    /**
     * Creates the touch input container.
     *
     * @param context application or activity context
     * @param legacyMode selects the legacy pointer handling
     */
    public TouchInput(Context context, boolean legacyMode) {
        super(context);
        this.legacyMode = legacyMode;

    }

    /**
     * Interface implemented by views that can receive pointer input.
     */
    public interface PointerListener {
        /**
         * Called when the pointer presses or moves across the view.
         */
        void onMove(PointF pointerPos, int pointerID);
        /**
         * Called when the pointer is released.
         */
        void onRelease(int pointerID);
    }

    /**
     * Dispatches a touch event of one pointer in legacy mode.
     */
    private void dispatchMoveSingle(MotionEvent event, int pointerId, int pointerIndex) {
        // Every child is tested for this one pointer; the early return below skips all remaining
        // children for it.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (!(view instanceof PointerListener)) {
                continue;
            }

            Rect buttonRect = AppUtils.getViewBounds(view);
            boolean persistent = isSticky(view);
            boolean pressedByPointer = isPressedBy(view, pointerId);
            boolean isMove = ((event.getActionMasked() == MotionEvent.ACTION_MOVE));


            // Position relative to the view's top-left. A touch at (250, 400) on bounds starting
            // at (200, 300) gives (50, 100).
            float relX = event.getX(pointerIndex) - buttonRect.left;
            float relY = event.getY(pointerIndex) - buttonRect.top;

            // Coordinates are truncated to int, and Rect.contains excludes the right and bottom
            // edges.
            if (buttonRect.contains((int) event.getX(pointerIndex), (int) event.getY(pointerIndex))) {

                if (persistent) {
                    // A pointer already driving another persistent view skips this one, so one
                    // pointer never hands over from one joystick to another.
                    if (isStickyActive(pointerId) && isViewChanged(pointerId, view)) {
                        continue;
                    }

                    releaseIfChanged(view, pointerId);

                    // Sliding onto a joystick does not grab it; only a down event, or the pointer
                    // that already holds it, gets through.
                    if (!pressedByPointer & isMove) {
                        return;
                    }


                    // The joystick goes into activeViews for release and into pressedViews for
                    // ownership.
                    pressView(view, pointerId, new PointF(relX, relY));
                    pressedViews.put(pointerId, (PointerListener) view);
                } else if (!isPressed(pointerId)) {
                    // Toggle rule for views other than ActionButtonView: the first entry presses,
                    // and the next fresh entry by any pointer releases.
                    if (touchedViews.contains(view) && !(view instanceof ActionButtonView)) {
                        // While any pointer is still over the view, moves do nothing, so it does
                        // not flip on every move event.
                        if (!isTouchedByAnyPointer(view)) {
                            Set<PointerListener> pointerView = pointerViewSets.get(pointerId);
                            if (pointerView == null) {
                                pointerView = new HashSet<>();
                                pointerViewSets.put(pointerId, pointerView);
                            }
                            pointerView.add((PointerListener) view);
                            touchedViews.remove(view);
                            ((PointerListener) view).onRelease(pointerId);
                        }
                    } else {
                        Set<PointerListener> pointerView = pointerViewSets.get(pointerId);
                        if (pointerView == null) {
                            pointerView = new HashSet<>();
                            pointerViewSets.put(pointerId, pointerView);
                        }

                        // ActionButtonView gets onMove on every event while a pointer is over it,
                        // even if another pointer is also over it; other views get it only on
                        // first entry.
                        if (!isTouchedByAnyPointer(view) || view instanceof ActionButtonView) {
                            pointerView.add((PointerListener) view);
                            touchedViews.add((PointerListener) view);
                            ((PointerListener) view).onMove(new PointF(relX, relY), pointerId);
                        }
                    }
                }
            } else {
                // The grabbing pointer keeps driving its joystick outside the bounds, so relX and
                // relY can be negative or exceed the view size.
                if (persistent && pressedByPointer) {
                    pressView(view, pointerId, new PointF(relX, relY));
                } else {
                    Set<PointerListener> pointerView = pointerViewSets.get(pointerId);
                    // Leaving a toggle view keeps it switched on; only ActionButtonView is
                    // released on exit.
                    if (pointerView != null) pointerView.remove(view);

                    if (view instanceof ActionButtonView) {
                        ((PointerListener) view).onRelease(pointerId);
                    }
                }
            }
        }
    }

    /**
     * Dispatches a touch event of one pointer in multi-touch mode.
     */
    private void dispatchMoveMulti(MotionEvent event, int pointerID, int pointerIndex) {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (!(view instanceof PointerListener)) continue;

            Rect buttonRect = AppUtils.getViewBounds(view);
            boolean persistent = isSticky(view);
            boolean pressedByPointer = isPressedBy(view, pointerID);
            boolean isMove = ((event.getActionMasked() == MotionEvent.ACTION_MOVE));

            float relX = event.getX(pointerIndex) - buttonRect.left;
            float relY = event.getY(pointerIndex) - buttonRect.top;

            if (buttonRect.contains((int) event.getX(pointerIndex), (int) event.getY(pointerIndex))) {
                if (persistent) {
                    if (isStickyActive(pointerID) && isViewChanged(pointerID, view)) {
                        continue;
                    }

                    releaseIfChanged(view, pointerID);

                    if (!pressedByPointer & isMove) {
                        return;
                    }

                    pressView(view, pointerID, new PointF(relX, relY));
                    pressedViews.put(pointerID, (PointerListener) view);
                } else if (!isPressed(pointerID)) {
                    // Non-persistent views are pressed again on every event; any other view this
                    // pointer drove is released first.
                    releaseIfChanged(view, pointerID);
                    pressView(view, pointerID, new PointF(relX, relY));
                }
            } else {
                if (persistent && pressedByPointer) {
                    pressView(view, pointerID, new PointF(relX, relY));
                } else {
                    // Releases nothing unless this view is the one the pointer is driving.
                    releaseView(view, pointerID);
                }
            }
        }
    }

    /**
     * Releases the pointer from the given view.
     */
    private void releaseView(View view, int pointerId) {
        PointerListener activeView = activeViews.get(pointerId);
        if (activeView == null) return;

        // Views are compared by id; addPointerView gives each one a generated unique id.
        if (((View) activeView).getId() == view.getId()) {
            activeView.onRelease(pointerId);
            activeViews.remove(pointerId);
        }
    }

    /**
     * Checks if the pointer is already active on a joystick.
     */
    private boolean isStickyActive(int pointerId) {
        PointerListener activeView = activeViews.get(pointerId);
        if (activeView == null) return false;
        return isSticky((View) activeView);
    }

    /**
     * Checks if any pointer is currently touching the given view.
     */
    private boolean isTouchedByAnyPointer(View view) {
        boolean found = false;
        for (int i = 0; i < pointerViewSets.size(); i++) {
            Set<PointerListener> pointerView = pointerViewSets.valueAt(i);
            if (pointerView != null && pointerView.contains(view)) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Releases the pointer from the currently active view.
     */
    private void releasePointer(int pointerID) {
        // Null when the pointer drove no view; both calls below return early in that case.
        View view = (View) activeViews.get(pointerID);

        // Dropping ownership here keeps a later touch that reuses this pointer id from inheriting
        // the joystick.
        if (isPressedBy(view, pointerID)) {
            pressedViews.remove(pointerID);
        }

        releaseView(view, pointerID);
    }

    /**
     * Releases the pointer if the touched view changed.
     */
    private void releaseIfChanged(View view, int pointerId) {
        PointerListener activeView = activeViews.get(pointerId);
        if (activeView == null) return;

        if (((View) activeView).getId() != view.getId()) {
            activeView.onRelease(pointerId);
            activeViews.remove(pointerId);
        }
    }

    /**
     * Clears pointer tracking and releases the action buttons touched by the pointer.
     */
    private void clearPointer(int pointerId) {
        PointerListener active = activeViews.get(pointerId);

        // In legacy mode only joysticks reach activeViews, so this releases the joystick the
        // pointer held.
        if (isPressedBy((View) active, pointerId)) {
            pressedViews.remove(pointerId);
            activeViews.remove(pointerId);
            if (active != null) {
                active.onRelease(pointerId);
            }
        }

        // ActionButtonViews under the lifted pointer are released, while toggle views keep their
        // state. The emptied set stays mapped for reuse.
        Set<PointerListener> set = pointerViewSets.get(pointerId);
        if (set != null) {
            for(PointerListener listener : set ){
                if(listener instanceof ActionButtonView){
                    listener.onRelease(pointerId);
                }
            }
            set.clear();
        }
    }


    /**
     * Adds a joystick, pad or button view and marks it as persistent if needed.
     */
    public void addPointerView(PointerListener pointerView, boolean persistent) {

        // Listeners that are not views are ignored.
        if (pointerView instanceof View) {
            View v = (View) pointerView;
            // Replaces any existing id; all view matching in this class is by id.
            v.setId(View.generateViewId());
            addView(v);

            if (persistent) {
                persistentViews.add(pointerView);
            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The method always returns true, so this layout keeps receiving the rest of the gesture.
        super.onTouchEvent(event);
        final int action = event.getActionMasked();
        // For down and up events the action index names the pointer that changed; MOVE ignores it
        // and walks all pointers.
        final int pointerIndex = event.getActionIndex();
        final int pointerID = event.getPointerId(pointerIndex);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                if (legacyMode) {
                    dispatchMoveSingle(event, pointerID, pointerIndex);
                } else {
                    dispatchMoveMulti(event, pointerID, pointerIndex);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // One MOVE event carries every active pointer, so each one is dispatched in turn.
                int pointerCount = event.getPointerCount();
                for (int i = 0; i < pointerCount; i++) {
                    int id = event.getPointerId(i);

                    if (legacyMode) {
                        dispatchMoveSingle(event, id, i);
                    } else {
                        dispatchMoveMulti(event, id, i);
                    }
                }

                break;
            // CANCEL ends the gesture, so every pointer it carries is released.
            case MotionEvent.ACTION_CANCEL:
                for (int i = 0; i < event.getPointerCount(); i++) {
                    if (legacyMode) {
                        clearPointer(event.getPointerId(i));
                    } else {
                        releasePointer(event.getPointerId(i));
                    }
                }
                break;
            // Only the pointer at the action index is released; other pointers keep their views.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                if (legacyMode) {
                    clearPointer(pointerID);
                } else {
                    releasePointer(pointerID);
                }
                break;
        }

        return true;
    }


    /**
     * Assigns a pointer to a view and forwards the pointer position to it.
     */
    private void pressView(View view, int pointerID, PointF pointerPos) {
        PointerListener listener = (PointerListener) view;

        // Overwrites the pointer's previous active view without releasing it. Callers run
        // releaseIfChanged first or press the same view again.
        listener.onMove(pointerPos, pointerID);
        activeViews.put(pointerID, listener);
    }

    /**
     * Checks if a pointer is already assigned.
     */
    private boolean isPressed(int pointerID) {
        return pressedViews.get(pointerID) != null;
    }

    /**
     * Checks if the pointer has moved to a different view.
     */
    private boolean isViewChanged(int pointerId, View view) {
        PointerListener activeView = activeViews.get(pointerId);

        return (activeView == null) ||
                (((View) activeView).getId() != view.getId());
    }

    /**
     * Checks if the given view is a persistent joystick.
     */
    private boolean isSticky(View view) {
        if (view == null) return false;
        for (PointerListener persistent : persistentViews) {
            // Linear scan by id; every entry is cast to View.
            if (view.getId() == ((View) persistent).getId()) return true;
        }
        return false;
    }

    /**
     * Checks if the pointer is currently pressing the given view.
     */
    private boolean isPressedBy(View view, int pointerId) {
        PointerListener pressedView = pressedViews.get(pointerId);
        return (pressedView != null) && (view != null) &&
                (((View) pressedView).getId() == view.getId());
    }

}
