// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no registry
// here serves. Plain on purpose: nothing ever loads, no callback fires by itself, and only the
// members the app calls exist.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad that never loads.
 */
public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    public void setAdListener(AdListener listener) {
    }
}
