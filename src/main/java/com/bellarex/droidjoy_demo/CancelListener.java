/*
 * Dialog button handler that cancels the dialog whose button was clicked and changes nothing else
 * on the customize screen.
 */
package com.bellarex.droidjoy_demo;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
	
	final CustomizeActivity activity;
	
	CancelListener(CustomizeActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
    public void onClick(DialogInterface dialog,int id) {
        dialog.cancel();
    }
}
