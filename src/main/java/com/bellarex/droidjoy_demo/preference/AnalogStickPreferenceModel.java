/*
 * Holds one stick's settings: input mode, centering, accuracy, vibration, axis inversion, which
 * touch and tilt axes are used, and three tilt tuning values. load first resets everything to
 * standard values and then reads each key as keyPrefix plus a fixed suffix, so a missing key keeps
 * its standard value. save writes the same keys, so load and save must list the same names. The
 * getters and setters only hold values; this class enforces none of the ranges its comments name.
 */
package com.bellarex.droidjoy_demo.preference;

import android.content.SharedPreferences;

import com.bellarex.droidjoy_demo.enumeration.InputMode;

/**
 * Settings of one analog stick; the main and the second stick each have one, under their own key
 * prefix.
 */
public class AnalogStickPreferenceModel extends PreferenceModel {

    /**
     * Stored by its enum name; load turns the name back with valueOf, which throws on a name that
     * is not an InputMode constant.
     */
    private InputMode inputMode;
    private boolean autoReturnToCenter;
    private boolean highAccuracy;
    private boolean vibration;
    /**
     * Kept apart from autoReturnToCenter; the two are separate keys, and nothing in this class
     * ties one to the other.
     */
    private boolean slowlyReturnToCenter;
    /**
     * The inversion flags are separate from the process flags, so an axis can be marked inverted
     * while it is not processed.
     */
    private boolean xAxisInverted;
    private boolean yAxisInverted;
    /**
     * Touch and tilt each have their own switch for each axis; the standard values turn all four
     * on.
     */
    private boolean processTouchX;
    private boolean processTouchY;
    private boolean processAccelX;
    private boolean processAccelY;
    private int accelSensitivity;
    private float accelThresholdValue;
    private int accelLowPassValue;

    AnalogStickPreferenceModel(String keyPrefix) {
        super(keyPrefix);
    }

    public InputMode getInputMode() {
        return inputMode;
    }

    public void setInputMode(InputMode inputMode) {
        this.inputMode = inputMode;
    }

    public boolean getAutoReturnToCenter() {
        return autoReturnToCenter;
    }

    public void setAutoReturnToCenter(boolean autoReturnToCenter) {
        this.autoReturnToCenter = autoReturnToCenter;
    }

    public boolean getHighAccuracy() {
        return highAccuracy;
    }

    public void setHighAccuracy(boolean highAccuracy) {
        this.highAccuracy = highAccuracy;
    }

    public boolean getVibration() {
        return vibration;
    }

    public void setVibration(boolean vibration) {
        this.vibration = vibration;
    }

    public boolean getSlowlyReturnToCenter() {
        return slowlyReturnToCenter;
    }

    public void setSlowlyReturnToCenter(boolean slowlyReturnToCenter) {
        this.slowlyReturnToCenter = slowlyReturnToCenter;
    }

    public boolean isXAxisInverted() {
        return xAxisInverted;
    }

    public void setXAxisInverted(boolean xAxisInverted) {
        this.xAxisInverted = xAxisInverted;
    }

    public boolean isYAxisInverted() {
        return yAxisInverted;
    }

    public void setYAxisInverted(boolean yAxisInverted) {
        this.yAxisInverted = yAxisInverted;
    }

    public boolean isProcessTouchX() {
        return processTouchX;
    }

    public void setProcessTouchX(boolean processTouchX) {
        this.processTouchX = processTouchX;
    }

    public boolean isProcessTouchY() {
        return processTouchY;
    }

    public void setProcessTouchY(boolean processTouchY) {
        this.processTouchY = processTouchY;
    }

    public boolean isProcessAccelX() {
        return processAccelX;
    }

    public void setProcessAccelX(boolean processAccelX) {
        this.processAccelX = processAccelX;
    }

    public boolean isProcessAccelY() {
        return processAccelY;
    }

    public void setProcessAccelY(boolean processAccelY) {
        this.processAccelY = processAccelY;
    }

    /**
     * The tilt that moves the stick fully; the joystick divides by it, so it is at least 1.
     */
    public int getAccelSensitivity() {
        return accelSensitivity;
    }

    public void setAccelSensitivity(int accelSensitivity) {
        // Stored as given, with no clamping to the range the getter names.
        this.accelSensitivity = accelSensitivity;
    }

    /**
     * Percent of the stick size a tilt must move the stick before it is applied.
     */
    public float getAccelThresholdValue() {
        return accelThresholdValue;
    }

    public void setAccelThresholdValue(float accelThresholdValue) {
        // A float, so a fractional percent such as 2.5 can be held; it is written with putFloat
        // and read with getFloat.
        this.accelThresholdValue = accelThresholdValue;
    }

    /**
     * Low-pass filter strength, 1 to 10 (factor 0.1 to 1.0).
     */
    public int getAccelLowPassValue() {
        return accelLowPassValue;
    }

    public void setAccelLowPassValue(int accelLowPassValue) {
        // Stored as given; the standard value of 6 gives a factor of 0.6.
        this.accelLowPassValue = accelLowPassValue;
    }

    /**
     * Touch input, a stick that springs back to the centre, every axis active, nothing inverted.
     */
    @Override
    public void resetToStandardValues() {
        inputMode = InputMode.TOUCH;
        autoReturnToCenter = true;
        highAccuracy = false;
        vibration = false;
        slowlyReturnToCenter = false;
        xAxisInverted = false;
        yAxisInverted = false;
        processTouchX = true;
        processTouchY = true;
        processAccelX = true;
        processAccelY = true;
        // Tilt defaults: sensitivity 5, a threshold of 5 percent of the stick size, and a low-pass
        // value of 6, which is a factor of 0.6.
        accelSensitivity = 5;
        accelThresholdValue = 5;
        accelLowPassValue = 6;
    }

    @Override
    void load(SharedPreferences prefs) {
        // Resetting first gives every get call its standard fallback, so a profile saved before a
        // key existed still loads with that key's standard value.
        resetToStandardValues();
        // The stored name must match an InputMode constant; an unknown name makes valueOf throw,
        // and load stops with the remaining fields at their standard values.
        inputMode = InputMode.valueOf(prefs.getString(keyPrefix + "input_mode", inputMode.name()));
        autoReturnToCenter = prefs.getBoolean(keyPrefix + "auto_return", autoReturnToCenter);
        highAccuracy = prefs.getBoolean(keyPrefix + "high_accuracy", highAccuracy);
        vibration = prefs.getBoolean(keyPrefix + "vibration", vibration);
        slowlyReturnToCenter = prefs.getBoolean(keyPrefix + "slow_return", slowlyReturnToCenter);
        xAxisInverted = prefs.getBoolean(keyPrefix + "invert_x", xAxisInverted);
        yAxisInverted = prefs.getBoolean(keyPrefix + "invert_y", yAxisInverted);
        processTouchX = prefs.getBoolean(keyPrefix + "touch_x", processTouchX);
        processTouchY = prefs.getBoolean(keyPrefix + "touch_y", processTouchY);
        processAccelX = prefs.getBoolean(keyPrefix + "accel_x", processAccelX);
        processAccelY = prefs.getBoolean(keyPrefix + "accel_y", processAccelY);
        accelSensitivity = prefs.getInt(keyPrefix + "accel_sensitivity", accelSensitivity);
        // Read as a float; a value stored under this key with another type makes getFloat throw a
        // ClassCastException.
        accelThresholdValue = prefs.getFloat(keyPrefix + "accel_threshold", accelThresholdValue);
        accelLowPassValue = prefs.getInt(keyPrefix + "accel_low_pass", accelLowPassValue);
    }

    @Override
    void save(SharedPreferences.Editor editor) {
        // save neither resets nor clears anything; it writes every field into the caller's editor,
        // which must still be applied or committed for the values to persist.
        editor.putString(keyPrefix + "input_mode", inputMode.name());
        editor.putBoolean(keyPrefix + "auto_return", autoReturnToCenter);
        editor.putBoolean(keyPrefix + "high_accuracy", highAccuracy);
        editor.putBoolean(keyPrefix + "vibration", vibration);
        editor.putBoolean(keyPrefix + "slow_return", slowlyReturnToCenter);
        editor.putBoolean(keyPrefix + "invert_x", xAxisInverted);
        editor.putBoolean(keyPrefix + "invert_y", yAxisInverted);
        editor.putBoolean(keyPrefix + "touch_x", processTouchX);
        editor.putBoolean(keyPrefix + "touch_y", processTouchY);
        editor.putBoolean(keyPrefix + "accel_x", processAccelX);
        editor.putBoolean(keyPrefix + "accel_y", processAccelY);
        editor.putInt(keyPrefix + "accel_sensitivity", accelSensitivity);
        editor.putFloat(keyPrefix + "accel_threshold", accelThresholdValue);
        editor.putInt(keyPrefix + "accel_low_pass", accelLowPassValue);
    }
}
