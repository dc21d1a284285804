/*
 * Forwards drag-surface events to the customize screen: a released drag switches it back to
 * editing, and each change in overlap updates the edit bar's acceptable status.
 */
package com.bellarex.droidjoy_demo;

import com.bellarex.droidjoy_demo.customization.DragSurfaceLayout;
import com.bellarex.droidjoy_demo.enumeration.CustomizeAction;

class DragListener implements DragSurfaceLayout.DragSurfaceListener {
	
	final CustomizeActivity activity;
	
    DragListener(CustomizeActivity activity)
    {
    	this.activity = activity;
    }
    
	@Override
	public void onReleased() {
		// Runs when the user lets go of a dragged component.
		activity.applyAction(CustomizeAction.EDITING);
	}

	@Override
	public void onIntersectionChanged(boolean intersectionFound) {
        // A location that overlaps another component is not acceptable.
        activity.editBar.setAcceptableStatus(!intersectionFound);
	}
}
