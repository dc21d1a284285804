package com.bellarex.droidjoy_demo;

import android.content.DialogInterface;

/**
 * Only closes the dialog.
 */
class HomeSubDialogDismissListener implements DialogInterface.OnClickListener {
    final HomeActivity.MessageHandler dialog;

    HomeSubDialogDismissListener(HomeActivity.MessageHandler dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The parameter shadows the field; this cancels the DialogInterface.
        dialog.cancel();
    }
}
