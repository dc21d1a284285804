/*
 * Shows a Yes/No confirmation dialog when the touch reset preference is clicked; Yes goes to
 * TouchResetListener, No to TouchCancelListener.
 */
package com.bellarex.droidjoy_demo.fragments.preference;

import android.app.AlertDialog;
import android.preference.Preference;

import com.markrein.tools.R;

class TouchResetClickListener implements Preference.OnPreferenceClickListener {
    final TouchFragment fragment;

    TouchResetClickListener(final TouchFragment owner) {
        fragment = owner;
    }

    /*
     * Asks the user to confirm resetting the settings.
     */
    public boolean onPreferenceClick(final Preference preference) {
        // Without the fragment's context no dialog can be built, so the click does nothing.
        if (fragment.context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    fragment.context);
            builder.setTitle(fragment.context.getString(R.string.resetSettings));
            // Cancelable, so Back also dismisses it without resetting.
            builder.setMessage(fragment.context.getString(R.string.resetSettingsHint)).setCancelable(true)
                    .setPositiveButton(fragment.context.getString(R.string.yes), new TouchResetListener(this))
                    .setNegativeButton(fragment.context.getString(R.string.no), new TouchCancelListener(this));
            builder.create().show();
        }
        // Returning true marks the click as handled even when no dialog was shown.
        return true;
    }
}
