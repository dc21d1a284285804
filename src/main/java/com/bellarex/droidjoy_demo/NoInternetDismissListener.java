/*
 * OK-button handler for the no-connection dialog that only cancels the dialog; the owner it stores
 * is never read.
 */
package com.bellarex.droidjoy_demo;

import android.content.DialogInterface;

class NoInternetDismissListener implements DialogInterface.OnClickListener {
    final PrivacyAcceptClickListener owner;

    NoInternetDismissListener(PrivacyAcceptClickListener owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
