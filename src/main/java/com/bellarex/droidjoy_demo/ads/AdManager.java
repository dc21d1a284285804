/*
 * Keeps one shared holder for a Google Mobile Ads interstitial and a rewarded video ad. The first
 * getInstance call builds it, which creates the interstitial and starts loading it, and fetches
 * the rewarded ad object. The rewarded ad loads only when loadRewardedAd is called. Setup and load
 * errors are swallowed, so either getter can return null when setup failed.
 */
package com.bellarex.droidjoy_demo.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.markrein.tools.R;

public class AdManager {
    /**
     * Created by the first getInstance call and reused after that; the context passed to later
     * calls is ignored.
     */
    private static AdManager instance;
    private InterstitialAd interstitialAd;
    private RewardedVideoAd rewardedAd;

    private AdManager(Context context) {
        initInterstitialAd(context);
        initRewardedAd(context);
    }

    public static AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager(context);
        }
        return instance;
    }

    /**
     * Every load gets a new default request with nothing set on the builder.
     */
    public AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    public void initInterstitialAd(Context context) {
        try {
            Context applicationContext = context.getApplicationContext();
            // Built on the application context rather than on the passed one, so the ad is not
            // bound to the caller's lifetime.
            interstitialAd = new InterstitialAd(applicationContext);
            interstitialAd.setAdUnitId(applicationContext.getString(R.string.loading_interstitial_ad));
            interstitialAd.loadAd(createAdRequest());
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds a fresh interstitial, e.g. after a rotation.
     */
    public void updateAds(Context context) {
        // The held interstitial is replaced, so a caller still holding the object returned earlier
        // by getInterstitialAd keeps the old one.
        initInterstitialAd(context);
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public void initRewardedAd(Context context) {
        try {
            this.rewardedAd = MobileAds.getRewardedVideoAdInstance(context);
        } catch (Exception ignored) {
        }
    }

    public RewardedVideoAd getRewardedAd() {
        return rewardedAd;
    }

    public void loadRewardedAd(Context context) {
        // Does nothing if initRewardedAd failed and left the field null; the ad unit id is read
        // from the passed context's resources.
        if (rewardedAd != null) {
            try {
                rewardedAd.loadAd(context.getString(R.string.rewarded_ad), createAdRequest());
            } catch (Exception ignored) {
            }
        }
    }

}
