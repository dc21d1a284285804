package com.bellarex.droidjoy_demo;

import com.bellarex.droidjoy_demo.ads.AdManager;

/**
 * Calls initInterstitialAd before super.a().
 */
class ConnectAdListener extends com.google.android.gms.ads.b_2 {
    final ConnectActivity activity;
    final AdManager helper;

    ConnectAdListener(ConnectActivity activity, AdManager helper) {
        this.activity = activity;
        this.helper = helper;
    }

    @Override
    public void a() {
        // The helper gets the ConnectActivity, not a Home activity.
        helper.initInterstitialAd(activity);
        super.a();
    }
}
