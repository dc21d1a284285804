/*
 * Sends the user from a ChooseProfileActivity dialog to ShopActivity. The shop is started first
 * and the dialog is cancelled after, whichever button was pressed.
 */
package com.bellarex.droidjoy_demo;

import android.content.DialogInterface;
import android.content.Intent;

class ChooseProfileShopListener implements DialogInterface.OnClickListener {
    final ChooseProfileActivity activity;

    ChooseProfileShopListener(ChooseProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, ShopActivity.class);
        activity.startActivity(intent);
        dialog.cancel();
    }
}
