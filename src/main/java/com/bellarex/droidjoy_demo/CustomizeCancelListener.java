/*
 * Dialog button handler for the customize screen that only cancels the clicked dialog, leaving the
 * activity and its state as they were.
 */
package com.bellarex.droidjoy_demo;

import android.content.DialogInterface;

class CustomizeCancelListener implements DialogInterface.OnClickListener {

    final CustomizeActivity activity;

    CustomizeCancelListener(CustomizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, int i) {
        dialog.cancel();
    }
}
