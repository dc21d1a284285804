package com.bellarex.droidjoy_demo;

import android.view.ViewTreeObserver;

/**
 * Defers ad setup until the root view has been laid out.
 */
class ChooseProfileLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ChooseProfileActivity activity;

    ChooseProfileLayoutListener(ChooseProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so ads are not set up again on later layout passes.
        activity.rootView.getViewTreeObserver().
                removeOnGlobalLayoutListener(this);

        activity.adManager.initRewardedAd(activity);

        activity.ad = activity.adManager.getRewardedAd();

        // getRewardedAd may return null. Then no listener is attached, but loadRewardedAd still runs.
        if(activity.ad != null) {
            //The activity itself listens to the ad
            activity.ad.setRewardedVideoAdListener(activity);
        }

        // The listener is attached before loading starts.
        activity.adManager.loadRewardedAd(activity);
    }
}
