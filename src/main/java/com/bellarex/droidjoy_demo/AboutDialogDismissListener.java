/*
 * Button handler for the EULA dialog that AboutItemClickListener builds; every click cancels that
 * dialog, whatever button index arrives.
 */
package com.bellarex.droidjoy_demo;

import android.content.DialogInterface;

class AboutDialogDismissListener implements DialogInterface.OnClickListener {
    final AboutItemClickListener aboutListener;

    AboutDialogDismissListener(AboutItemClickListener listener) {
        aboutListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
