/*
 * Handles a click on the analog stick reset entry by showing a yes/no confirmation dialog. Yes is
 * routed to AnalogStickResetConfirmListener and no to AnalogStickResetCancelListener. Each
 * receives this listener and reaches the fragment through its owner field.
 */
package com.bellarex.droidjoy_demo.fragments.preference;

import android.app.AlertDialog;
import android.preference.Preference;

import com.markrein.tools.R;

class AnalogStickResetClickListener implements Preference.OnPreferenceClickListener {

    final AnalogStickFragment owner;

    AnalogStickResetClickListener(AnalogStickFragment owner) {
        this.owner = owner;
    }


    @Override
    public boolean onPreferenceClick(Preference preference) {
        // No context means no dialog; the click is still reported as handled.
        if (owner.context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);

            builder.setTitle(owner.context.getString(R.string.resetSettings));
            builder.setMessage(owner.context.getString(R.string.resetSettingsHint))
                    .setCancelable(true)
                    .setPositiveButton(owner.context.getString(R.string.yes), new AnalogStickResetConfirmListener(this))
                    .setNegativeButton(owner.context.getString(R.string.no), new AnalogStickResetCancelListener(this));
            AlertDialog alert = builder.create();

            alert.show();
        }

        return true;
    }

}
