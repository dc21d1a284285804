/*
 * Closes a HomeActivity dialog by cancelling it on any button click, without calling into the
 * activity.
 */
package com.bellarex.droidjoy_demo;

import android.content.DialogInterface;

class HomeDialogDismissListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;

    HomeDialogDismissListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
