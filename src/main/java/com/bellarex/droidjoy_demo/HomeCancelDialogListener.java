/*
 * Dialog button handler for HomeActivity; every click cancels the dialog it belongs to and nothing
 * more.
 */
package com.bellarex.droidjoy_demo;

import android.content.DialogInterface;

class HomeCancelDialogListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;

    HomeCancelDialogListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.cancel();
    }
}
