/*
 * Negative-button handler for the analog stick reset dialog: it cancels the dialog and leaves
 * every setting unchanged.
 */
package com.bellarex.droidjoy_demo.fragments.preference;

import android.content.DialogInterface;

class AnalogStickResetCancelListener implements DialogInterface.OnClickListener {

    final AnalogStickResetClickListener owner;

    AnalogStickResetCancelListener(AnalogStickResetClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
