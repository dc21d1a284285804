/*
 * Cancel button of a dialog raised through ConnectActivity's MessageHandler; pressing it closes
 * the dialog and sends nothing back.
 */
package com.bellarex.droidjoy_demo;

import android.content.DialogInterface;

class ConnectMessageCancelListener implements DialogInterface.OnClickListener {
    final ConnectActivity.MessageHandler messageHandler;

    ConnectMessageCancelListener(ConnectActivity.MessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Only cancels the dialog; the stored MessageHandler is not used here.
        dialogInterface.cancel();
    }
}
