/*
 * Negative-button handler of the delete-server dialog from ServerLongClickListener; a click
 * cancels the dialog and the server stays stored.
 */
package com.bellarex.droidjoy_demo;

import android.content.DialogInterface;

class ServerDeleteCancelListener implements DialogInterface.OnClickListener {
    final ServerLongClickListener owner;

    ServerDeleteCancelListener(ServerLongClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
