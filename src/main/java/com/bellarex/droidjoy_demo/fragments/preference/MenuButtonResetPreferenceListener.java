/*
 * Handles a click on a MenuButtonFragment's reset preference by opening a Yes/No confirmation
 * dialog. Yes is handled by MenuButtonResetConfirmListener, which resets the fragment and shows a
 * toast. No is handled by MenuButtonResetCancelListener, which only closes the dialog.
 */
package com.bellarex.droidjoy_demo.fragments.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.Preference;

import com.markrein.tools.R;

class MenuButtonResetPreferenceListener implements Preference.OnPreferenceClickListener {

    final MenuButtonFragment fragment;

    MenuButtonResetPreferenceListener(MenuButtonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Ask for confirmation before resetting
        Context context = this.fragment.context;
        // When the fragment has no context, no dialog opens, but the click still counts as
        // handled.
        if (context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(this.fragment.context.getString(R.string.resetSettings));
            // Only the positive button resets; the dialog is cancelable, so backing out of it
            // leaves the settings as they are.
            builder.setMessage(this.fragment.context.getString(R.string.resetSettingsHint))
                    .setCancelable(true)
                    .setPositiveButton(this.fragment.context.getString(R.string.yes), new MenuButtonResetConfirmListener(this))
                    .setNegativeButton(this.fragment.context.getString(R.string.no), new MenuButtonResetCancelListener(this));
            AlertDialog alert = builder.create();
            alert.show();
        }
        // Returning true tells the Preference framework the click was consumed, in both branches.
        return true;
    }
}
