/*
 * Handles the No button of the trigger reset dialog from TriggerResetClickListener by cancelling
 * the dialog, leaving settings unchanged.
 */
package com.bellarex.droidjoy_demo.fragments.preference;

import android.content.DialogInterface;

class TriggerCancelListener implements DialogInterface.OnClickListener {
    final TriggerResetClickListener parent;

    TriggerCancelListener(final TriggerResetClickListener owner) {
        parent = owner;
    }

    public void onClick(final DialogInterface dialog, final int id) {
        dialog.cancel();
    }
}
