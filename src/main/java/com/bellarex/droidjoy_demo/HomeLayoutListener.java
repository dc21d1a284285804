/*
 * Runs HomeActivity's startup work on the first global layout pass, in this order: auto-connect if
 * needed, startup dialogs, then the server update dialog.
 */
package com.bellarex.droidjoy_demo;

import android.view.ViewTreeObserver;

class HomeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final HomeActivity activity;

    HomeLayoutListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first, so later layout passes do not repeat this work.
        activity.rootView.getViewTreeObserver().
                removeOnGlobalLayoutListener(this);

        activity.autoConnectIfNeeded();
        activity.showStartupDialogs();
        activity.showServerUpdateDialog();
    }
}
