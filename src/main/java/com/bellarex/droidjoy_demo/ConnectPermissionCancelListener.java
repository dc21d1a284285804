/*
 * Cancel button of a permission dialog in ConnectActivity; pressing it closes the dialog and
 * leaves the activity unchanged.
 */
package com.bellarex.droidjoy_demo;

import android.content.DialogInterface;

class ConnectPermissionCancelListener implements DialogInterface.OnClickListener {
    final ConnectActivity activity;

    ConnectPermissionCancelListener(ConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Only cancels the dialog; the stored activity is not used here.
        dialogInterface.cancel();
    }
}
