/*
 * Dialog button handler that uses HomeActivity as the context to start HelpActivity. It then
 * cancels the dialog, for any button index.
 */
package com.bellarex.droidjoy_demo;

import android.content.DialogInterface;
import android.content.Intent;

class HomeHelpDialogListener implements DialogInterface.OnClickListener {
    final HomeActivity.MessageHandler messageHandler;
    final HomeActivity activity;

    HomeHelpDialogListener(HomeActivity.MessageHandler messageHandler, HomeActivity activity) {
        this.messageHandler = messageHandler;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        Intent intent = new Intent(activity, HelpActivity.class);
        activity.startActivity(intent);
        dialog.cancel();
    }
}
