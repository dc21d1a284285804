// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no registry
// here serves: an ad service that always fills and shows nothing. Loads answer afterwards on the
// main thread, and only the members the app calls exist.
package com.google.android.gms.ads.reward;

public interface RewardItem {

    String getType();

    int getAmount();
}
