/*
 * Dialog button handler that holds HomeActivity's message handler; each click cancels the dialog.
 */
package com.bellarex.droidjoy_demo;

import android.content.DialogInterface;

class HomeSubDialogDismissListener implements DialogInterface.OnClickListener {
    final HomeActivity.MessageHandler messageHandler;

    HomeSubDialogDismissListener(HomeActivity.MessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
