/*
 * Ad callback for ConnectActivity. Each time an ad is closed, it asks the AdManager to prepare a
 * fresh interstitial for the activity.
 */
package com.bellarex.droidjoy_demo;

import com.google.android.gms.ads.AdListener;
import com.bellarex.droidjoy_demo.ads.AdManager;

/**
 * Calls initInterstitialAd before super.onAdClosed().
 */
class ConnectAdListener extends AdListener {
    final ConnectActivity activity;
    final AdManager helper;

    ConnectAdListener(ConnectActivity activity, AdManager helper) {
        this.activity = activity;
        this.helper = helper;
    }

    @Override
    public void onAdClosed() {
        helper.initInterstitialAd(activity);
        super.onAdClosed();
    }
}
