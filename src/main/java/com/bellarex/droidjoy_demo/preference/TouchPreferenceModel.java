/*
 * Holds two independent boolean touch modes stored under the prefix plus drag_touch_mode and
 * toggle_touch_mode. Load resets both to false first, so a key that was never saved reads as off.
 */
package com.bellarex.droidjoy_demo.preference;

import android.content.SharedPreferences;

/**
 * How the gamepad reads touches: drag mode (a finger may slide onto a control) and toggle mode
 * (a tap switches a button on or off).
 */
public class TouchPreferenceModel extends PreferenceModel {

    /**
     * The two flags are independent: both may be true at once, and the code sets no rule between
     * them.
     */
    private boolean dragTouchMode;
    private boolean toggleTouchMode;

    TouchPreferenceModel(String keyPrefix) {
        super(keyPrefix);
    }

    public boolean getDragTouchMode() {
        return dragTouchMode;
    }

    public void setDragTouchMode(boolean dragTouchMode) {
        this.dragTouchMode = dragTouchMode;
    }

    public boolean getToggleTouchMode() {
        return toggleTouchMode;
    }

    public void setToggleTouchMode(boolean toggleTouchMode) {
        this.toggleTouchMode = toggleTouchMode;
    }

    /**
     * Direct touch and buttons that act only while held.
     */
    @Override
    public void resetToStandardValues() {
        dragTouchMode = false;
        toggleTouchMode = false;
    }

    @Override
    void load(SharedPreferences prefs) {
        resetToStandardValues();
        // The just-reset field serves as the default, so a missing key leaves it false.
        dragTouchMode = prefs.getBoolean(keyPrefix + "drag_touch_mode", dragTouchMode);
        toggleTouchMode = prefs.getBoolean(keyPrefix + "toggle_touch_mode", toggleTouchMode);
    }

    @Override
    void save(SharedPreferences.Editor editor) {
        // Both keys are always written together, even when only one flag changed.
        editor.putBoolean(keyPrefix + "drag_touch_mode", dragTouchMode);
        editor.putBoolean(keyPrefix + "toggle_touch_mode", toggleTouchMode);
    }
}
