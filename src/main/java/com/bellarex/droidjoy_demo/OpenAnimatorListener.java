/*
 * Attached to the animation that opens the FAB menu. Only its start does anything: the search and
 * manual containers are made visible there.
 */
package com.bellarex.droidjoy_demo;

import android.animation.Animator;
import android.view.View;

/**
 * Counterpart of HideViewsAnimatorListener for the open set of the FAB menu.
 */
class OpenAnimatorListener implements Animator.AnimatorListener {

    final ConnectActivity activity;

    OpenAnimatorListener(ConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // Shown as the animation starts, so the containers are seen while they move in.
        activity.fabSearchContainer.setVisibility(View.VISIBLE);
        activity.fabManuallyContainer.setVisibility(View.VISIBLE);
    }

    /**
     * End, cancel and repeat do nothing, so the containers stay visible even when the animation is
     * cancelled.
     */
    @Override
    public void onAnimationEnd(Animator animator) {
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
