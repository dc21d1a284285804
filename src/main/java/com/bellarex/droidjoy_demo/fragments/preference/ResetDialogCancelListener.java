/*
 * Negative-button handler for a reset dialog built by DigitalPadResetPreferenceListener: it
 * cancels the dialog and leaves all settings as they were.
 */
package com.bellarex.droidjoy_demo.fragments.preference;

import android.content.DialogInterface;

class ResetDialogCancelListener implements DialogInterface.OnClickListener {

    final DigitalPadResetPreferenceListener owner;

    ResetDialogCancelListener(DigitalPadResetPreferenceListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
