// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no registry
// here serves: an ad service that always fills and shows nothing. Loads answer afterwards on the
// main thread, and only the members the app calls exist.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen ad that always loads; showing it closes it at once. It is shown once per load.
 */
public final class InterstitialAd {

    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        mainThread.post(() -> {
            loaded = true;
            if (listener != null) {
                listener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Opens no screen and never calls onAdOpened, unlike the library; the listener gets only
     * onAdClosed, on a later main-loop turn.
     */
    public void show() {
        if (loaded) {
            loaded = false;
            mainThread.post(() -> {
                if (listener != null) {
                    listener.onAdClosed();
                }
            });
        }
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }
}
