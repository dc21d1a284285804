package com.bellarex.droidjoy_demo;

import com.google.android.gms.ads.h;
import com.bellarex.droidjoy_demo.ads.AdManager;

/**
 * Same pattern as HomeAdListener, plus a handle to the interstitial for d().
 */
class HomeInterstitialListener extends com.google.android.gms.ads.b_2 {
    final HomeActivity activity;
    final h interstitial;
    final AdManager helper;

    HomeInterstitialListener(HomeActivity activity, h interstitial, AdManager helper) {
        this.activity = activity;
        this.interstitial = interstitial;
        this.helper = helper;
    }

    @Override
    public void a() {
        // initInterstitialAd runs before super.a(), so the helper sees the event first.
        helper.initInterstitialAd(activity);
        super.a();
    }

    @Override
    public void d() {
        // super.d() runs before interstitial.c(); keep this order.
        super.d();
        interstitial.c();
    }
}
