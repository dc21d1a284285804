/*
 * Runs once after the drag surface's first global layout: it unregisters itself, then has the
 * surface attach its listeners to the children present at that point.
 */
package com.bellarex.droidjoy_demo.customization;

import android.view.ViewTreeObserver;

class DragSurfaceInitListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final DragSurfaceLayout dragSurface;

    DragSurfaceInitListener(DragSurfaceLayout dragSurfaceLayout) {
        dragSurface = dragSurfaceLayout;
    }

    @Override
    public void onGlobalLayout() {
        dragSurface.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        dragSurface.attachListenersToChildren();
    }
}
