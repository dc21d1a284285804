/*
 * Dialog button handler that cancels the dialog and then restarts the connection flow through the
 * activity's request-permissions-or-start step; the stored message handler is not used.
 */
package com.bellarex.droidjoy_demo;

import android.content.DialogInterface;

class ReconnectListener implements DialogInterface.OnClickListener {
    final ConnectActivity.MessageHandler messageHandler;
    final ConnectActivity activity;

    ReconnectListener(ConnectActivity.MessageHandler messageHandler, ConnectActivity activity) {
        this.messageHandler = messageHandler;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        activity.requestPermissionsOrStart();
    }
}
