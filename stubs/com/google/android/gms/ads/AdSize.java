// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no registry
// here serves: an ad service that always fills and shows nothing. Loads answer afterwards on the
// main thread, and only the members the app calls exist.
package com.google.android.gms.ads;

public final class AdSize {

    /**
     * Holds no dimensions, unlike the library's full-width smart banner, whose height depends on
     * the screen.
     */
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
