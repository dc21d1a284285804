/*
 * Closes a ChooseProfileActivity dialog by cancelling it on any button click, without calling into
 * the stored activity.
 */
package com.bellarex.droidjoy_demo;

import android.content.DialogInterface;

class ChooseProfileDismissListener implements DialogInterface.OnClickListener {
    final ChooseProfileActivity activity;

    ChooseProfileDismissListener(ChooseProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
