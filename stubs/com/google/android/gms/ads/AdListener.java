// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no registry
// here serves: an ad service that always fills and shows nothing. Loads answer afterwards on the
// main thread, and only the members the app calls exist.
package com.google.android.gms.ads;

/**
 * Interstitial events: loaded after loadAd, closed after show.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }
}
