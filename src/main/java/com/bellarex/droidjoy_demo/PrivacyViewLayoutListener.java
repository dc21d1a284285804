/*
 * One-shot layout callback that picks the splash content once the view tree has been laid out. For
 * a user who has already accepted, the logo fades and home launches after a delay. Otherwise the
 * privacy form is shown and fades in.
 */
package com.bellarex.droidjoy_demo;

import android.view.View;
import android.view.ViewTreeObserver;

import com.markrein.tools.R;

class PrivacyViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MainActivity activity;

    PrivacyViewLayoutListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Removing itself first makes this run only once, because global layout events also fire
        // on every later layout pass.
        activity.logo.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        if (activity.privacyAccepted) {
            // Accepted Privacy Policy already
            activity.findViewById(R.id.standardView).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.privacyView).setVisibility(View.GONE);

            activity.logo.startAnimation(activity.fadeAnimation);

            // Wait and then display next view
            activity.handler.postDelayed(activity.homeLaunchTask, MainActivity.splashDelay);
        } else {
            activity.findViewById(R.id.standardView).setVisibility(View.GONE);
            activity.findViewById(R.id.privacyView).setVisibility(View.VISIBLE);

            activity.privacyWrapper.startAnimation(activity.fadeAnimation);
        }
    }
}
