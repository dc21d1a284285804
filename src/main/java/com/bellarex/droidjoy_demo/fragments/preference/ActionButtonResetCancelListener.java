/*
 * Negative-button handler for the action button reset dialog: it only cancels the dialog and
 * leaves every setting as it was.
 */
package com.bellarex.droidjoy_demo.fragments.preference;

import android.content.DialogInterface;

class ActionButtonResetCancelListener implements DialogInterface.OnClickListener {

    final ActionButtonResetClickListener owner;

    ActionButtonResetCancelListener(ActionButtonResetClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
