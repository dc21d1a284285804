package com.bellarex.droidjoy_demo;

import android.content.DialogInterface;

class ReconnectListener implements DialogInterface.OnClickListener {
    final ConnectActivity.MessageHandler dialog;
    final ConnectActivity activity;

    ReconnectListener(ConnectActivity.MessageHandler dialog, ConnectActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Closes the dialog before restarting the permission check. The stored MessageHandler is
        // not used here.
        dialogInterface.cancel();
        activity.requestPermissionsOrStart();
    }
}
