package com.bellarex.droidjoy_demo.customization;

import android.view.MotionEvent;
import android.view.View;

import com.bellarex.droidjoy_demo.enumeration.DragMode;

/**
 * Touch handler for one resize handle. Only the handle that got the first ACTION_DOWN drives the
 * resize, and it keeps doing so until its own up event.
 */
class ResizeTouchListener implements View.OnTouchListener {
    final ResizableView owner;
    final BaseComponentView.Anchor handle;

    ResizeTouchListener(ResizableView owner, BaseComponentView.Anchor handle) {
        this.owner = owner;
        this.handle = handle;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        //When we first press a handle, we will need to establish the size, layout, etc. of the View
        if (event.getAction() == MotionEvent.ACTION_DOWN && owner.currentActiveResizeHandleView == null) { //If there is already an active resize handle, don't enable a new one
            owner.beginResize(event);
            owner.setCurrentActiveResizeHandle(view);
            owner.notifyResizeStarted();
            return true;
        }

        boolean didHandleAction = false;

        //Try to resize the component
        if (event.getAction() == MotionEvent.ACTION_MOVE && owner.bounds != null && owner.currentActiveResizeHandleView == view) {
            // Measured from the press position stored by beginResize, not from the previous move,
            // so each move event gives the full offset since the press.
            int xDelta = (int) (event.getRawX() - owner.bounds.left); //let's assume roughly square

            if (owner.dragMode == DragMode.GRID_MODE) {
                // Snaps the offset to a multiple of the cell size, e.g. cell 40 and offset 55 give
                // 40.
                float deltaGridCells = Math.round(xDelta / owner.gridCellSize);
                xDelta = (int)(deltaGridCells * owner.gridCellSize);
            }
            owner.resizeHandle(handle, xDelta);
            owner.notifyResized();
            didHandleAction = true;
        }

        //Reset the resize view
        if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_POINTER_UP) && owner.currentActiveResizeHandleView == view) {
            owner.clearBounds();
            owner.clearActiveHandle();
            owner.notifyResizeEnded();
            didHandleAction = true;
        }

        // Returning false for events not handled here lets them pass to other listeners.
        return didHandleAction;
    }
}
