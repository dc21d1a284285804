/*
 * Waits for the customize screen's first global layout pass, then opens the profile chooser if the
 * activity's chooserEnabled flag is set.
 */
package com.bellarex.droidjoy_demo;

import android.view.ViewTreeObserver;

class CustomizeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CustomizeActivity activity;

    CustomizeLayoutListener(CustomizeActivity customizeActivity) {
        activity = customizeActivity;
    }

    @Override
    public void onGlobalLayout() {
        // Ensure you call it only once :
        activity.rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // The flag is read when layout happens, not when this listener is built.
        if(activity.chooserEnabled) {
            activity.openProfileChooser();
        }
    }
}
