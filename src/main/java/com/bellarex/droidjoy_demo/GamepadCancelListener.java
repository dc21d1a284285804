/*
 * Dialog button handler for the gamepad screen that only cancels the clicked dialog and changes
 * nothing in GamepadActivity.
 */
package com.bellarex.droidjoy_demo;

import android.content.DialogInterface;

class GamepadCancelListener implements DialogInterface.OnClickListener {

    final GamepadActivity activity;

    GamepadCancelListener(GamepadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, int i) {
        dialog.cancel();
    }
}
