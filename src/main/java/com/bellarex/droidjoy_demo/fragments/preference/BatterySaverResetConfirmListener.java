/*
 * Positive-button handler for the battery saver reset dialog: it closes the dialog, asks the
 * owning fragment to restore its defaults, then shows a short success toast.
 */
package com.bellarex.droidjoy_demo.fragments.preference;

import android.content.DialogInterface;
import android.widget.Toast;

import com.markrein.tools.R;

class BatterySaverResetConfirmListener implements DialogInterface.OnClickListener {

    final BatterySaverResetClickListener owner;

    BatterySaverResetConfirmListener(BatterySaverResetClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();

        owner.fragment.resetToDefaults();
        Toast.makeText(owner.fragment.context, R.string.successfullyReset, Toast.LENGTH_SHORT).show();
    }

}
