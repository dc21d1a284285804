/*
 * Positive button of the special-profile dialog, holding the chooser activity so it can reach its
 * ad field.
 */
package com.bellarex.droidjoy_demo;

import android.content.DialogInterface;

/**
 * Plays the rewarded video if one has loaded; onRewarded then chooses the profile. Without a
 * loaded video the dialog just closes.
 */
class ChooseProfileVideoListener implements DialogInterface.OnClickListener {
    final ChooseProfileActivity activity;

    ChooseProfileVideoListener(ChooseProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.ad != null && activity.ad.isLoaded()) {
            activity.ad.show();
        }
        // The dialog is cancelled whether or not a video was shown; choosing happens later in the
        // activity's reward callback.
        dialog.cancel();
    }
}
