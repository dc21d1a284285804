/*
 * On a click, and only when no component is being edited, puts the clicked view into edit: it is
 * brought to the front, becomes the current component, has its overlaps recomputed and listeners
 * are notified. The clicked view must implement EditableComponent for the cast.
 */
package com.bellarex.droidjoy_demo.customization;

import android.view.View;

class DragSurfaceClickListener implements View.OnClickListener {
    final DragSurfaceLayout dragSurface;

    DragSurfaceClickListener(DragSurfaceLayout dragSurfaceLayout) {
        dragSurface = dragSurfaceLayout;
    }

    @Override
    public void onClick(View component) {
        if (dragSurface.noneEditing()) {
            component.bringToFront();
            dragSurface.setEditStatusBehaviour(component);
            dragSurface.setCurrentEditedComponent(((DragSurfaceLayout.EditableComponent)component));
            dragSurface.updateIntersections(component);
            dragSurface.notifyListenersCleared();
        }
    }
}
