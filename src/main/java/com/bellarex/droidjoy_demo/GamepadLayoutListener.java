/*
 * Global layout callback for the gamepad screen that detaches itself from the root layout's tree
 * observer on its first call, so later layout passes cannot reopen the profile chooser; it opens
 * the chooser only while initialLoadPending is set.
 */
package com.bellarex.droidjoy_demo;

import android.view.ViewTreeObserver;

class GamepadLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final GamepadActivity activity;

    GamepadLayoutListener(GamepadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Only needed for the first layout pass
        activity.rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (activity.initialLoadPending) {
            activity.openProfileChooser();
        }
    }
}
