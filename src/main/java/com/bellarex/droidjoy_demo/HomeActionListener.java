/*
 * Dialog button handler that cancels the dialog and then has AppUtils request the location
 * permission with HomeActivity as the requesting activity.
 */
package com.bellarex.droidjoy_demo;

import android.content.DialogInterface;

import com.bellarex.droidjoy_demo.util.AppUtils;

class HomeActionListener implements DialogInterface.OnClickListener {

    final HomeActivity activity;

    HomeActionListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        dialog.cancel();
        AppUtils.requestLocationPermission(activity);
    }
}
