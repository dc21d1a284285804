package com.bellarex.droidjoy_demo;

import com.google.android.gms.ads.h;
import com.bellarex.droidjoy_demo.ads.AdManager;

/**
 * ConnectActivity counterpart of HomeInterstitialListener.
 */
class ConnectInterstitialListener extends com.google.android.gms.ads.b_2 {
    final ConnectActivity activity;
    final h interstitial;
    final AdManager helper;

    ConnectInterstitialListener(ConnectActivity activity, h interstitial, AdManager helper) {
        this.activity = activity;
        this.interstitial = interstitial;
        this.helper = helper;
    }

    @Override
    public void a() {
        // initInterstitialAd runs before super.a().
        helper.initInterstitialAd(activity);
        super.a();
    }

    @Override
    public void d() {
        // super.d() runs before interstitial.c().
        super.d();
        interstitial.c();
    }
}
