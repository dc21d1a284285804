/*
 * Carries out a confirmed touch reset: closes the dialog, asks the fragment to restore its
 * defaults, then shows a success toast.
 */
package com.bellarex.droidjoy_demo.fragments.preference;

import android.content.DialogInterface;
import android.widget.Toast;

import com.markrein.tools.R;

class TouchResetListener
        implements DialogInterface.OnClickListener {
    final TouchResetClickListener parent;

    TouchResetListener(final TouchResetClickListener owner) {
        parent = owner;
    }

    public void onClick(final DialogInterface dialog, final int id) {
        dialog.cancel();
        // Reaches the fragment through the click listener that created this handler.
        parent.fragment.resetToDefaults();
        Toast.makeText(parent.fragment.context, R.string.successfullyReset, Toast.LENGTH_SHORT).show();
    }
}
