/*
 * Handles the No button of the menu button reset dialog: it only cancels the dialog and leaves the
 * MenuButtonFragment's settings unchanged.
 */
package com.bellarex.droidjoy_demo.fragments.preference;

import android.content.DialogInterface;

class MenuButtonResetCancelListener implements DialogInterface.OnClickListener {

    final MenuButtonResetPreferenceListener owner;

    MenuButtonResetCancelListener(MenuButtonResetPreferenceListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
