/*
 * Positive-button handler of HomeNotConnectedClickListener's dialog. It cancels the dialog, then
 * starts a connection through the owner's HomeActivity.
 */
package com.bellarex.droidjoy_demo;

import android.content.DialogInterface;

class ServerSearchPositiveListener implements DialogInterface.OnClickListener {

    final HomeNotConnectedClickListener owner;

    ServerSearchPositiveListener(HomeNotConnectedClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        owner.activity.connectToServer();
    }
}
