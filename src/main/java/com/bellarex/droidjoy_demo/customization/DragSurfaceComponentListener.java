package com.bellarex.droidjoy_demo.customization;

class DragSurfaceComponentListener implements BaseComponentView.ComponentListener {
    final DragSurfaceLayout dragSurface;

    DragSurfaceComponentListener(DragSurfaceLayout dragSurfaceLayout) {
        dragSurface = dragSurfaceLayout;
    }

    @Override
    public void onResizeStarted(BaseComponentView component) {
        // No-op.
    }

    @Override
    public void onResized(BaseComponentView component) {
        // A resize can change overlaps, so they are recomputed and the surface is marked changed.
        dragSurface.updateIntersections(component);
        dragSurface.modified = true;
    }

    @Override
    public void onResizeEnded(BaseComponentView component) {
        // No-op.
    }
}
