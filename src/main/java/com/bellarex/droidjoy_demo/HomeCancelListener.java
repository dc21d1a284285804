/*
 * Dialog button handler for the home screen that only cancels the clicked dialog and changes
 * nothing else.
 */
package com.bellarex.droidjoy_demo;

import android.content.DialogInterface;

class HomeCancelListener implements DialogInterface.OnClickListener {

    final HomeActivity activity;

    HomeCancelListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
