/*
 * Drags the component currently being edited: on each move event on that component it converts the
 * touch to screen coordinates, moves the view there, recomputes overlaps and marks the surface
 * modified. Events of other types, or on any other component, are not consumed.
 */
package com.bellarex.droidjoy_demo.customization;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

class DragSurfaceTouchListener implements View.OnTouchListener {
    final DragSurfaceLayout dragSurface;

    DragSurfaceTouchListener(DragSurfaceLayout dragSurfaceLayout) {
        dragSurface = dragSurfaceLayout;
    }

    @Override
    public boolean onTouch(View component, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE && dragSurface.currentComponent == component) {
            // Convert the event to screen coordinates before dragging.
            int[] location = new int[2];
            component.getLocationOnScreen(location);
            // Event coordinates are relative to the view, so adding its screen origin converts
            // them; e.g. a touch at (10,20) in a view at (300,400) becomes (310,420).
            motionEvent.offsetLocation(location[0], location[1]);
            dragSurface.dragViewTo(component, new Point((int) motionEvent.getX(), (int) motionEvent.getY()));
            dragSurface.updateIntersections(component);
            dragSurface.modified = true;
            // Consuming the move keeps the view's own touch handling from also acting on it.
            return true;
        }

        return false;
    }
}
