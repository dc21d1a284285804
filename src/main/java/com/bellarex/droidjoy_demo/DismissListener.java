/*
 * Dialog button handler whose only effect is to cancel the dialog it belongs to, leaving the
 * customize screen unchanged.
 */
package com.bellarex.droidjoy_demo;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
	
	final CustomizeActivity activity;
	
	DismissListener(CustomizeActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
    public void onClick(DialogInterface dialog,int id) {
        dialog.cancel();
    }
}
