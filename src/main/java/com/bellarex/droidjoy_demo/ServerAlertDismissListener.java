/*
 * Dialog button handler owned by an EulaSpan; any click cancels the dialog.
 */
package com.bellarex.droidjoy_demo;

import android.content.DialogInterface;

class ServerAlertDismissListener implements DialogInterface.OnClickListener {
    final EulaSpan owner;

    ServerAlertDismissListener(EulaSpan owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
