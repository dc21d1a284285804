/*
 * Handles the No button of the orientation reset dialog: it only cancels the dialog and leaves the
 * OrientationFragment's settings unchanged.
 */
package com.bellarex.droidjoy_demo.fragments.preference;

import android.content.DialogInterface;

class OrientationResetCancelListener implements DialogInterface.OnClickListener {

    final OrientationResetPreferenceListener owner;

    OrientationResetCancelListener(OrientationResetPreferenceListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
