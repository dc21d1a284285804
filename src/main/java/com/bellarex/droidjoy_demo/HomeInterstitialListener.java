package com.bellarex.droidjoy_demo;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.bellarex.droidjoy_demo.ads.AdManager;

/**
 * Same pattern as HomeAdListener, plus a handle to the interstitial for onAdLoaded().
 */
class HomeInterstitialListener extends AdListener {
    final HomeActivity activity;
    final InterstitialAd interstitial;
    final AdManager helper;

    HomeInterstitialListener(HomeActivity activity, InterstitialAd interstitial, AdManager helper) {
        this.activity = activity;
        this.interstitial = interstitial;
        this.helper = helper;
    }

    @Override
    public void onAdClosed() {
        // initInterstitialAd runs before super.onAdClosed(), so the helper sees the event first.
        helper.initInterstitialAd(activity);
        super.onAdClosed();
    }

    @Override
    public void onAdLoaded() {
        // super.onAdLoaded() runs before interstitial.show(); keep this order.
        super.onAdLoaded();
        interstitial.show();
    }
}
