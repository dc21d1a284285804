/*
 * Handles the No button of the volume reset dialog from VolumeResetClickListener by cancelling the
 * dialog, leaving settings unchanged.
 */
package com.bellarex.droidjoy_demo.fragments.preference;

import android.content.DialogInterface;

class VolumeCancelListener
        implements DialogInterface.OnClickListener {
    final VolumeResetClickListener parent;

    VolumeCancelListener(final VolumeResetClickListener owner) {
        parent = owner;
    }

    public void onClick(final DialogInterface dialog, final int id) {
        dialog.cancel();
    }
}
