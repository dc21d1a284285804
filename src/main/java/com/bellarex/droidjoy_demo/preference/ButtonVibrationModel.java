/*
 * Shared base for button models that stores vibrate-on-press and vibrate-on-release under the
 * subclass's key prefix. Subclasses call super in reset, load and save and add their own keys.
 * Because load here calls the overridable resetToStandardValues, a subclass's own fields are also
 * reset before any key is read.
 */
package com.bellarex.droidjoy_demo.preference;

import android.content.SharedPreferences;

/**
 * Vibration on press and on release, the settings every button model has.
 */
abstract class ButtonVibrationModel extends PreferenceModel {

    private boolean vibrateOnDown;
    private boolean vibrateOnUp;

    ButtonVibrationModel(String keyPrefix) {
        super(keyPrefix);
    }

    public boolean getVibrateOnDown() {
        return vibrateOnDown;
    }

    public void setVibrateOnDown(boolean vibrateOnDown) {
        this.vibrateOnDown = vibrateOnDown;
    }

    public boolean getVibrateOnUp() {
        return vibrateOnUp;
    }

    public void setVibrateOnUp(boolean vibrateOnUp) {
        this.vibrateOnUp = vibrateOnUp;
    }

    /**
     * A short vibration on press, none on release. Subclasses extend this with their own values.
     */
    @Override
    public void resetToStandardValues() {
        vibrateOnDown = true;
        vibrateOnUp = false;
    }

    @Override
    void load(SharedPreferences prefs) {
        // This call dispatches to the subclass override, so DigitalPadModel's eightDirections, for
        // example, is reset to true here as well.
        resetToStandardValues();
        vibrateOnDown = prefs.getBoolean(keyPrefix + "vibrate_on_down", vibrateOnDown);
        vibrateOnUp = prefs.getBoolean(keyPrefix + "vibrate_on_up", vibrateOnUp);
    }

    @Override
    void save(SharedPreferences.Editor editor) {
        editor.putBoolean(keyPrefix + "vibrate_on_down", vibrateOnDown);
        editor.putBoolean(keyPrefix + "vibrate_on_up", vibrateOnUp);
    }
}
