/*
 * Keeps one on/off switch for battery saver under its key prefix. load resets it to off before
 * reading, so a missing key means off, and save writes it back.
 */
package com.bellarex.droidjoy_demo.preference;

import android.content.SharedPreferences;

/**
 * Battery saver: a black gamepad background and a slower accelerometer rate.
 */
public class BatterySaverModel extends PreferenceModel {

    private boolean batterySaverOn;

    BatterySaverModel(String keyPrefix) {
        super(keyPrefix);
    }

    public boolean getBatterySaverOn() {
        return batterySaverOn;
    }

    public void setBatterySaverOn(boolean batterySaverOn) {
        this.batterySaverOn = batterySaverOn;
    }

    @Override
    public void resetToStandardValues() {
        batterySaverOn = false;
    }

    @Override
    void load(SharedPreferences prefs) {
        resetToStandardValues();
        batterySaverOn = prefs.getBoolean(keyPrefix + "battery_saver_on", batterySaverOn);
    }

    @Override
    void save(SharedPreferences.Editor editor) {
        // Writes into the caller's editor only; the value persists once that editor is applied or
        // committed.
        editor.putBoolean(keyPrefix + "battery_saver_on", batterySaverOn);
    }
}
