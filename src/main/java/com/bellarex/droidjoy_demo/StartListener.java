/*
 * Dialog button handler that closes the dialog and ends the connect activity's active connection
 * through its connection object.
 */
package com.bellarex.droidjoy_demo;

import android.content.DialogInterface;

class StartListener implements DialogInterface.OnClickListener {
    final ConnectActivity.MessageHandler messageHandler;
    final ConnectActivity activity;

    StartListener(ConnectActivity.MessageHandler messageHandler, ConnectActivity activity) {
        this.messageHandler = messageHandler;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Cancels the dialog, then disconnects. The stored MessageHandler is not used
        // here.
        dialogInterface.cancel();
        // Cancelling comes first, so the dialog is gone even if disconnect throws.
        activity.connection.disconnect();
    }
}
