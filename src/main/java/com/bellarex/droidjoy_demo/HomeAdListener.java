/*
 * Ad callback for HomeActivity that asks the AdManager to prepare a new interstitial for the
 * activity every time an ad is closed.
 */
package com.bellarex.droidjoy_demo;

import com.bellarex.droidjoy_demo.ads.AdManager;
import com.google.android.gms.ads.AdListener;

/**
 * Forwards onAdClosed() to super only after helper.initInterstitialAd(activity) has run.
 */
class HomeAdListener extends AdListener {

    final HomeActivity activity;
    final AdManager helper;

    HomeAdListener(HomeActivity activity, AdManager helper) {
        this.activity = activity;
        this.helper = helper;
    }

    @Override
    public void onAdClosed() {
        helper.initInterstitialAd(activity);
        super.onAdClosed();
    }
}
