/*
 * Animation callback that hides the connect activity's two floating-button containers once an
 * animation finishes; the start, cancel and repeat callbacks do nothing.
 */
package com.bellarex.droidjoy_demo;

import android.animation.Animator;
import android.view.View;

class HideViewsAnimatorListener implements Animator.AnimatorListener {

    final ConnectActivity activity;

    HideViewsAnimatorListener(ConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // INVISIBLE, not GONE, keeps the layout space of both containers, so neighbouring views do
        // not shift when they disappear.
        activity.fabSearchContainer.setVisibility(View.INVISIBLE);
        activity.fabManuallyContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
