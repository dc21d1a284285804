/*
 * Dialog button handler for HomeActivity that cancels the dialog and then calls connectToServer
 * for another attempt.
 */
package com.bellarex.droidjoy_demo;

import android.content.DialogInterface;

class HomeRetryDialogListener implements DialogInterface.OnClickListener{
    final HomeActivity.MessageHandler messageHandler;
    final HomeActivity activity;

    HomeRetryDialogListener(HomeActivity.MessageHandler messageHandler, HomeActivity activity) {
        this.messageHandler = messageHandler;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancelled before connecting, so the dialog is already closing when the new attempt
        // starts.
        dialog.cancel();
        activity.connectToServer();
    }
}
