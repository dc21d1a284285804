/*
 * Dialog button handler that closes the dialog it belongs to, whichever button was pressed.
 */
package com.bellarex.droidjoy_demo;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final CustomizeActivity activity;

    CancelDialogListener(CustomizeActivity customizeActivity) {
        activity = customizeActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel() rather than dismiss(), so any cancel listener set on the dialog also runs.
        dialog.cancel();
    }
}
