/*
 * Positive-button handler for the analog stick reset dialog: it closes the dialog, resets the
 * fragment to its defaults and shows a success toast.
 */
package com.bellarex.droidjoy_demo.fragments.preference;

import android.content.DialogInterface;
import android.widget.Toast;

import com.markrein.tools.R;

class AnalogStickResetConfirmListener implements DialogInterface.OnClickListener {

    final AnalogStickResetClickListener owner;

    AnalogStickResetConfirmListener(AnalogStickResetClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();

        owner.owner.resetToDefaults();
        Toast.makeText(owner.owner.context, R.string.successfullyReset, Toast.LENGTH_SHORT).show();
    }

}
