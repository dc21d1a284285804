/*
 * Negative-button handler for the battery saver reset dialog: it only cancels the dialog and
 * leaves every setting as it was.
 */
package com.bellarex.droidjoy_demo.fragments.preference;

import android.content.DialogInterface;

class BatterySaverResetCancelListener implements DialogInterface.OnClickListener {

    final BatterySaverResetClickListener owner;

    BatterySaverResetCancelListener(BatterySaverResetClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
