/*
 * Handles the Yes button of the reset dialog opened by OrientationResetPreferenceListener: it
 * closes the dialog, resets the owner's OrientationFragment to its defaults, then shows the
 * successfullyReset message as a short toast.
 */
package com.bellarex.droidjoy_demo.fragments.preference;

import android.content.DialogInterface;
import android.widget.Toast;

import com.markrein.tools.R;

class OrientationResetConfirmListener implements DialogInterface.OnClickListener {

    final OrientationResetPreferenceListener owner;

    OrientationResetConfirmListener(OrientationResetPreferenceListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        this.owner.fragment.resetToDefaults();
        // Settings was reset -> show a toast to inform the user
        Toast.makeText(this.owner.fragment.context, R.string.successfullyReset, Toast.LENGTH_SHORT).show();
    }
}
