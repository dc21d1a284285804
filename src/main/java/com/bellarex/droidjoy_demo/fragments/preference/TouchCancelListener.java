/*
 * Handles the No button of the touch reset dialog from TouchResetClickListener by cancelling the
 * dialog, leaving settings unchanged.
 */
package com.bellarex.droidjoy_demo.fragments.preference;

import android.content.DialogInterface;

class TouchCancelListener implements DialogInterface.OnClickListener {
    final TouchResetClickListener parent;

    TouchCancelListener(final TouchResetClickListener owner) {
        parent = owner;
    }

    public void onClick(final DialogInterface dialog, final int id) {
        dialog.cancel();
    }
}
