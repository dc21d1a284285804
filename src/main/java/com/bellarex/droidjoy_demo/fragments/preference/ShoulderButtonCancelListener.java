/*
 * Handles the No button of the shoulder-button reset dialog built by
 * ShoulderButtonResetClickListener by cancelling the dialog; no setting is changed.
 */
package com.bellarex.droidjoy_demo.fragments.preference;

import android.content.DialogInterface;

class ShoulderButtonCancelListener implements DialogInterface.OnClickListener {
    final ShoulderButtonResetClickListener parent;

    ShoulderButtonCancelListener(final ShoulderButtonResetClickListener owner) {
        parent = owner;
    }

    public void onClick(final DialogInterface dialog, final int id) {
        dialog.cancel();
    }
}
