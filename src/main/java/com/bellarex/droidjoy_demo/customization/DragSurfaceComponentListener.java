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
        // A removed component breaks any layout built on it, so that layout is cleared and the
        // surface is marked changed.
        dragSurface.removeLayoutUsingChild(component);
        dragSurface.modified = true;
    }

    @Override
    public void onComponentChanged(BaseComponentView component) {
        // No-op.
    }
}
