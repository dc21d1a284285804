/*
 * Dialog button handler that cancels the dialog first and then finishes the owning
 * CustomizeActivity, so the screen closes together with the dialog.
 */
package com.bellarex.droidjoy_demo;

import android.content.DialogInterface;

class CustomizeFinishListener implements DialogInterface.OnClickListener {

    final CustomizeActivity activity;

    CustomizeFinishListener(CustomizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, int i) {
        dialog.cancel();
        activity.finish();
    }
}
