/*
 * Negative-button handler of HomeNotConnectedClickListener's dialog; it only cancels the dialog,
 * so no server search starts.
 */
package com.bellarex.droidjoy_demo;

import android.content.DialogInterface;

class ServerSearchCancelListener implements DialogInterface.OnClickListener {
    final HomeNotConnectedClickListener owner;

    ServerSearchCancelListener(HomeNotConnectedClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.cancel();
    }
}
