/*
 * Holds four usage facts under one key prefix, read on start through load and written through
 * save. The fields have package access and no setters, so only code in this package changes them.
 * load resets first, so a fresh install with no stored keys gets the standard values.
 */
package com.bellarex.droidjoy_demo.preference;

import android.content.SharedPreferences;

/**
 * What the app remembers about its own use: the accepted privacy policy, the first start, the
 * server update notice and how often it was opened. PreferenceManager changes these values.
 */
public class ApplicationInfoModel extends PreferenceModel {

    boolean acceptedPrivacyPolicy;
    boolean wasOpenedForTheFirstTime;
    /**
     * The stored key name, server_update_notice, differs from the field name, so load and save
     * must be kept in step on it.
     */
    boolean showServerUpdateNotification;
    int openedCounter;

    ApplicationInfoModel(String keyPrefix) {
        super(keyPrefix);
    }

    public boolean getAcceptedPrivacyPolicy() {
        return acceptedPrivacyPolicy;
    }

    public boolean getWasOpenedForTheFirstTime() {
        return wasOpenedForTheFirstTime;
    }

    public boolean getShowServerUpdateNotification() {
        return showServerUpdateNotification;
    }

    public int getOpenedCounter() {
        return openedCounter;
    }

    /**
     * A new install: policy not accepted, first start ahead, the server notice pending once, and
     * a counter of 1 so that the second start asks for a rating.
     */
    @Override
    public void resetToStandardValues() {
        acceptedPrivacyPolicy = false;
        wasOpenedForTheFirstTime = true;
        showServerUpdateNotification = true;
        openedCounter = 1;
    }

    @Override
    void load(SharedPreferences prefs) {
        resetToStandardValues();
        acceptedPrivacyPolicy = prefs.getBoolean(keyPrefix + "accepted_privacy_policy", acceptedPrivacyPolicy);
        wasOpenedForTheFirstTime = prefs.getBoolean(keyPrefix + "first_start", wasOpenedForTheFirstTime);
        showServerUpdateNotification = prefs.getBoolean(keyPrefix + "server_update_notice", showServerUpdateNotification);
        // A missing counter reads as 1, the value set by the reset just above.
        openedCounter = prefs.getInt(keyPrefix + "opened_counter", openedCounter);
    }

    @Override
    void save(SharedPreferences.Editor editor) {
        // All four values are written on every save, so a save after load also writes keys that
        // were missing, with their standard values.
        editor.putBoolean(keyPrefix + "accepted_privacy_policy", acceptedPrivacyPolicy);
        editor.putBoolean(keyPrefix + "first_start", wasOpenedForTheFirstTime);
        editor.putBoolean(keyPrefix + "server_update_notice", showServerUpdateNotification);
        editor.putInt(keyPrefix + "opened_counter", openedCounter);
    }
}
