/*
 * Dialog button handler for ChooseProfileActivity; a click with any button index cancels the
 * dialog and does nothing more.
 */
package com.bellarex.droidjoy_demo;

import android.content.DialogInterface;

class ChooseProfileCancelListener implements DialogInterface.OnClickListener {
    final ChooseProfileActivity activity;

    ChooseProfileCancelListener(ChooseProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
