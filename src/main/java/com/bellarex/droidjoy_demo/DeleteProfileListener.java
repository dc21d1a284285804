/*
 * Dialog button handler that deletes the current profile, clears the drag surface and dock panel,
 * closes the dialog and reopens the profile chooser.
 */
package com.bellarex.droidjoy_demo;

import android.content.DialogInterface;

class DeleteProfileListener implements DialogInterface.OnClickListener {
	final CustomizeActivity activity;
	
	DeleteProfileListener(CustomizeActivity activity)
	{
		this.activity = activity;
	}
	
	 @Override
     public void onClick(DialogInterface dialog,int id) {
         // The profile name is read from the activity at click time.
         activity.preferences.deleteProfile(activity.profileName);
         activity.dragSurface.removeEditableComponents();
         activity.dockPanel.resetAll();
         activity.dockPanel.showList();
         dialog.cancel();
         activity.openProfileChooser();
     }
}
