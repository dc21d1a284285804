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

        activity.adManager.setUpAds(activity);

        activity.ad = activity.adManager.getAd();

        // getAd may return null. Then no listener is attached, but loadAds still runs.
        if(activity.ad != null) {
            //The activity itself listens to the ad
            activity.ad.a((com.google.android.gms.ads.e.d_2) activity);
        }

        // The listener is attached before loading starts.
        activity.adManager.loadAds(activity);
    }
}
