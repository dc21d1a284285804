package com.bellarex.droidjoy_demo.customization;

class DragSurfaceComponentListener implements BaseComponentView.ComponentListener {
    final DragSurfaceLayout dragSurface;

    DragSurfaceComponentListener(DragSurfaceLayout dragSurfaceLayout) {
        dragSurface = dragSurfaceLayout;
    }

    @Override
    public void onComponentAdded(BaseComponentView component) {
        // No-op.
    }

    @Override
    public void onComponentRemoved(BaseComponentView component) {
        // A resize can change overlaps, so they are recomputed and the surface is marked changed.
        dragSurface.updateIntersections(component);
        dragSurface.modified = true;
    }

    @Override
    public void onComponentChanged(BaseComponentView component) {
        // No-op.
    }
}
