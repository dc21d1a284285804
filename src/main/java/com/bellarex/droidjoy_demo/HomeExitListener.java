/*
 * Dialog button handler that calls HomeActivity.autoConnectIfNeeded and only then cancels the
 * dialog.
 */
package com.bellarex.droidjoy_demo;

import android.content.DialogInterface;

class HomeExitListener implements DialogInterface.OnClickListener {

    final HomeActivity activity;

    HomeExitListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, int i) {
        activity.autoConnectIfNeeded();
        dialog.cancel();
    }
}
