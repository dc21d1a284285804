/*
 * Keeps one OrientationType, read and written as its enum constant name under the prefix plus
 * orientation_type, so stored strings follow the constant names. Load starts from
 * STANDARD_LANDSCAPE, so a key that was never saved keeps that default.
 */
package com.bellarex.droidjoy_demo.preference;

import android.content.SharedPreferences;

import com.bellarex.droidjoy_demo.enumeration.OrientationType;

/**
 * The landscape orientation of the gamepad, stored by constant name.
 */
public class OrientationPreferenceModel extends PreferenceModel {

    private OrientationType orientationType;

    OrientationPreferenceModel(String keyPrefix) {
        super(keyPrefix);
    }

    public OrientationType getOrientationType() {
        return orientationType;
    }

    public void setOrientationType(OrientationType orientationType) {
        this.orientationType = orientationType;
    }

    @Override
    public void resetToStandardValues() {
        orientationType = OrientationType.STANDARD_LANDSCAPE;
    }

    @Override
    void load(SharedPreferences prefs) {
        resetToStandardValues();
        // The reset value's name doubles as the getString default, so a fresh install yields
        // STANDARD_LANDSCAPE without a separate missing-key branch.
        orientationType = OrientationType.valueOf(
                prefs.getString(keyPrefix + "orientation_type", orientationType.name()));
    }

    @Override
    void save(SharedPreferences.Editor editor) {
        editor.putString(keyPrefix + "orientation_type", orientationType.name());
    }
}
