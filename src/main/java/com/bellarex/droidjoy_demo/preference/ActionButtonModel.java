/*
 * Adds touch optimization to the press and release vibration of ButtonVibrationModel. Each
 * override calls the parent first, so the shared values are reset, read and written before this
 * one, under the same key prefix.
 */
package com.bellarex.droidjoy_demo.preference;

import android.content.SharedPreferences;

/**
 * Settings of the action button pads: vibration and touch optimization.
 */
public class ActionButtonModel extends ButtonVibrationModel {

    private boolean touchOptimization;

    ActionButtonModel(String keyPrefix) {
        super(keyPrefix);
    }

    public boolean getTouchOptimization() {
        return touchOptimization;
    }

    public void setTouchOptimization(boolean touchOptimization) {
        this.touchOptimization = touchOptimization;
    }

    @Override
    public void resetToStandardValues() {
        super.resetToStandardValues();
        touchOptimization = true;
    }

    @Override
    void load(SharedPreferences prefs) {
        super.load(prefs);
        // The parent's load has already reset to standard values, so a missing key leaves touch
        // optimization on.
        touchOptimization = prefs.getBoolean(keyPrefix + "touch_optimization", touchOptimization);
    }

    @Override
    void save(SharedPreferences.Editor editor) {
        super.save(editor);
        editor.putBoolean(keyPrefix + "touch_optimization", touchOptimization);
    }
}
