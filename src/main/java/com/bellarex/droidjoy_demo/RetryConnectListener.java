/*
 * Dialog button handler that cancels the dialog and then asks the connect activity for location
 * permission again, through a helper in AppUtils.
 */
package com.bellarex.droidjoy_demo;

import android.content.DialogInterface;

import com.bellarex.droidjoy_demo.util.AppUtils;

class RetryConnectListener implements DialogInterface.OnClickListener {
    final ConnectActivity activity;

    RetryConnectListener(ConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        AppUtils.requestLocationPermission(activity);
    }
}
