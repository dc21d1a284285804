/*
 * Negative-button handler for the connection reset dialog: it only cancels the dialog and leaves
 * every setting as it was.
 */
package com.bellarex.droidjoy_demo.fragments.preference;

import android.content.DialogInterface;

class ConnectionResetCancelListener implements DialogInterface.OnClickListener {

    final ConnectionResetClickListener owner;

    ConnectionResetCancelListener(ConnectionResetClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
