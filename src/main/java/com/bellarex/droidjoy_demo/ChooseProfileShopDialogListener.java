/*
 * Dialog button handler that starts ShopActivity with ChooseProfileActivity as the context and
 * then cancels the dialog, for any button index.
 */
package com.bellarex.droidjoy_demo;

import android.content.DialogInterface;
import android.content.Intent;

class ChooseProfileShopDialogListener implements DialogInterface.OnClickListener {
    final ChooseProfileActivity activity;

    ChooseProfileShopDialogListener(ChooseProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        Intent intent = new Intent(activity, ShopActivity.class);
        activity.startActivity(intent);
        dialog.cancel();
    }
}
