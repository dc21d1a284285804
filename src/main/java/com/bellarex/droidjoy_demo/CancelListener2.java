package com.bellarex.droidjoy_demo;

import android.content.DialogInterface;

class CancelListener2 implements DialogInterface.OnClickListener {
    final ConnectActivity.MessageHandler dialog;

    CancelListener2(ConnectActivity.MessageHandler dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Only cancels the dialog; the stored MessageHandler is not used here.
        dialogInterface.cancel();
    }
}
