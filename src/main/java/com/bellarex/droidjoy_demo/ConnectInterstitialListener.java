/*
 * Ad callback tied to one InterstitialAd in ConnectActivity. When that ad finishes loading it is
 * shown at once, and when it is closed the AdManager prepares the next interstitial for the
 * activity.
 */
package com.bellarex.droidjoy_demo;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.bellarex.droidjoy_demo.ads.AdManager;

class ConnectInterstitialListener extends AdListener {
    final ConnectActivity activity;
    final InterstitialAd interstitial;
    final AdManager helper;

    ConnectInterstitialListener(ConnectActivity activity, InterstitialAd interstitial, AdManager helper) {
        this.activity = activity;
        this.interstitial = interstitial;
        this.helper = helper;
    }

    @Override
    public void onAdClosed() {
        // initInterstitialAd runs before super.onAdClosed().
        helper.initInterstitialAd(activity);
        super.onAdClosed();
    }

    @Override
    public void onAdLoaded() {
        // super.onAdLoaded() runs before interstitial.show().
        super.onAdLoaded();
        // Shown inside the load callback, so the ad appears as soon as loading completes.
        interstitial.show();
    }
}
