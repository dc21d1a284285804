/*
 * Dialog button handler that opens the help screen from the connect activity and then cancels the
 * dialog.
 */
package com.bellarex.droidjoy_demo;

import android.content.DialogInterface;
import android.content.Intent;

class HelpDialogListener implements DialogInterface.OnClickListener {
    final ConnectActivity.MessageHandler messageHandler;
    final ConnectActivity activity;

    HelpDialogListener(ConnectActivity.MessageHandler messageHandler, ConnectActivity activity) {
        this.messageHandler = messageHandler;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The help activity starts before the dialog is cancelled, and the stored message handler
        // plays no part in this click.
        Intent intent = new Intent(activity, HelpActivity.class);
        activity.startActivity(intent);

        dialogInterface.cancel();
    }
}
