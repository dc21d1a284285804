/*
 * Handles a click on the connection reset entry by asking for confirmation in an alert dialog. The
 * yes button goes to ConnectionResetConfirmListener and the no button to
 * ConnectionResetCancelListener. Both get this listener so they can reach the fragment.
 */
package com.bellarex.droidjoy_demo.fragments.preference;

import android.app.AlertDialog;
import android.preference.Preference;

import com.markrein.tools.R;

class ConnectionResetClickListener implements Preference.OnPreferenceClickListener {

    final ConnectionFragment fragment;

    ConnectionResetClickListener(ConnectionFragment owner) {
        fragment = owner;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // With no attached context, no dialog is built and nothing else happens.
        if (fragment.context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.context);

            builder.setTitle(fragment.context.getString(R.string.resetSettings));
            builder.setMessage(fragment.context.getString(R.string.resetSettingsHint))
                    .setCancelable(true)
                    .setPositiveButton(fragment.context.getString(R.string.yes), new ConnectionResetConfirmListener(this))
                    .setNegativeButton(fragment.context.getString(R.string.no), new ConnectionResetCancelListener(this));
            AlertDialog alert = builder.create();

            alert.show();
        }

        // True marks the click as handled whether or not a dialog was shown.
        return true;
    }

}
