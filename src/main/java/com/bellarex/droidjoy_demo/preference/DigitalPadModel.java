/*
 * Adds an eight-direction switch to the shared press and release vibration. It calls the parent
 * first in reset, load and save, so all three values share one key prefix.
 */
package com.bellarex.droidjoy_demo.preference;

import android.content.SharedPreferences;

/**
 * Settings of the digital pad: vibration and whether diagonals count as directions of their own.
 */
public class DigitalPadModel extends ButtonVibrationModel {

    private boolean eightDirections;

    DigitalPadModel(String keyPrefix) {
        super(keyPrefix);
    }

    public boolean getEightDirections() {
        return eightDirections;
    }

    public void setEightDirections(boolean eightDirections) {
        this.eightDirections = eightDirections;
    }

    @Override
    public void resetToStandardValues() {
        super.resetToStandardValues();
        // On by default, so diagonals count as their own directions unless the user turns this
        // off.
        eightDirections = true;
    }

    @Override
    void load(SharedPreferences prefs) {
        super.load(prefs);
        eightDirections = prefs.getBoolean(keyPrefix + "eight_directions", eightDirections);
    }

    @Override
    void save(SharedPreferences.Editor editor) {
        super.save(editor);
        editor.putBoolean(keyPrefix + "eight_directions", eightDirections);
    }
}
