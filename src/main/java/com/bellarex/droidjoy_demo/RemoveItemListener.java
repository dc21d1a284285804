/*
 * Dialog button handler that removes the component being dragged: it finds the dock entry for its
 * type, presses that entry, removes the item from the surface and returns the screen to idle.
 */
package com.bellarex.droidjoy_demo;

import android.content.DialogInterface;

import com.bellarex.droidjoy_demo.customization.DragSurfaceLayout;
import com.bellarex.droidjoy_demo.enumeration.CustomizeAction;
import com.bellarex.droidjoy_demo.model.GamepadComponentState;

class RemoveItemListener implements DialogInterface.OnClickListener {
	final CustomizeActivity activity;
	
	RemoveItemListener(CustomizeActivity activity)
	{
		this.activity = activity;
	}
	
	 @Override
     public void onClick(DialogInterface dialog,int id) {
         DragSurfaceLayout.EditableComponent draggedItem = activity.dragSurface.getCurrentDraggedItem();
         GamepadComponentState comp = activity.dockPanel.findComponent(draggedItem.getComponentType());
         // If the dock has no entry for the dragged type, nothing is removed and the action stays
         // unchanged.
         if (comp != null)
         {
        	 activity.dockPanel.pressComponent(comp);
        	 activity.dragSurface.removeCurrent();
        	 activity.applyAction(CustomizeAction.IDLE);
         }
     }
	
}
