package com.bellarex.droidjoy_demo;

import com.bellarex.droidjoy_demo.ads.AdManager;

/**
 * Forwards a() to super only after helper.initInterstitialAd(activity) has run.
 */
class HomeAdListener extends com.google.android.gms.ads.b_2 {

    final HomeActivity activity;
    final AdManager helper;

    HomeAdListener(HomeActivity activity, AdManager helper) {
        // Holds references to the activity and helper, so this listener must not outlive the
        // activity.
        this.activity = activity;
        this.helper = helper;
    }

    @Override
    public void a() {
        helper.initInterstitialAd(activity);
        super.a();
    }
}
