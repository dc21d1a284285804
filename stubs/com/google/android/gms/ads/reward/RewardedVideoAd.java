// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no registry
// here serves: an ad service that always fills and shows nothing. Loads answer afterwards on the
// main thread, and only the members the app calls exist.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

/**
 * A rewarded video that always loads and, once shown, plays to its end and rewards: opened,
 * started, completed, rewarded, closed. It is shown once per load.
 */
public class RewardedVideoAd {

    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void loadAd(String adUnitId, AdRequest request) {
        mainThread.post(() -> {
            loaded = true;
            if (listener != null) {
                listener.onRewardedVideoAdLoaded();
            }
        });
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            mainThread.post(() -> {
                if (listener != null) {
                    listener.onRewardedVideoAdOpened();
                    listener.onRewardedVideoStarted();
                    listener.onRewardedVideoCompleted();
                    listener.onRewarded(new Reward());
                    listener.onRewardedVideoAdClosed();
                }
            });
        }
    }

    /**
     * Always type "reward" and amount 1, whereas the library reports what the ad unit is set to
     * give.
     */
    private static final class Reward implements RewardItem {

        @Override
        public String getType() {
            return "reward";
        }

        @Override
        public int getAmount() {
            return 1;
        }
    }
}
