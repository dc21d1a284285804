/*
 * Analog stick settings screen that keeps its widgets and an AnalogStickPreferenceModel in step in
 * both directions. A subclass chooses the model in bindModel and supplies resetToDefaults and the
 * change callback. onCreate inflates the screen, finds each widget by key, wires the reset dialog
 * and copies the model into the widgets. updateViews pushes model values into the widgets, and
 * applyValues pulls them back into the model.
 */
package com.bellarex.droidjoy_demo.fragments.preference;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;

import com.bellarex.droidjoy_demo.enumeration.InputMode;
import com.bellarex.droidjoy_demo.preference.AnalogStickPreferenceModel;
import com.markrein.tools.R;
import com.pavelsikun.seekbarpreference.SeekBarPreference;

/**
 * Generic preference fragment for analog stick preferences.
 * Can be used for different analog sticks, too.
 */
public abstract class AnalogStickFragment extends BasePreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Assigned by the subclass's bindModel; read by updateViews and written by applyValues.
     */
    AnalogStickPreferenceModel model;

    // input mode
    private ListPreference inputModePreference;

    private CheckBoxPreference autoReturnPreference;
    private CheckBoxPreference highAccuracyPreference;
    private CheckBoxPreference vibrationPreference;

    private CheckBoxPreference processTouchXPreference;
    private CheckBoxPreference processTouchYPreference;
    private CheckBoxPreference slowlyReturnPreference;
    private CheckBoxPreference processAccelXPreference;
    private CheckBoxPreference processAccelYPreference;
    private SeekBarPreference accelSensitivityPreference;
    private SeekBarPreference accelThresholdPreference;
    private SeekBarPreference accelLowPassPreference;

    // reset
    private Preference analogResetPreference;


    /**
     * Maps the list's stored text to an InputMode by constant name. Text that names no constant
     * falls back to TOUCH, so "TOUCH" and an unknown string both yield InputMode.TOUCH.
     */
    private InputMode readInputMode() {
        try {
            return InputMode.valueOf(inputModePreference.getValue());
        }
        catch (IllegalArgumentException e) {
            return InputMode.TOUCH;
        }
    }


    /**
     * bindModel has to run first so updateViews has a model to read; both need the widget fields
     * already looked up.
     */
    private void initialize() {
        bindModel();
        updateViews();
    }

    /**
     * Subclasses assign model here from preferenceManager, which the base onCreate has set by the
     * time this runs.
     */
    protected abstract void bindModel();

    protected void updateViews() {
        // readInputMode parses this text back with valueOf, so it only round-trips when it equals
        // the constant's name.
        inputModePreference.setValue(model.getInputMode().toString());

        autoReturnPreference.setChecked(model.getAutoReturnToCenter());
        highAccuracyPreference.setChecked(model.getHighAccuracy());
        vibrationPreference.setChecked(model.getVibration());

        processTouchXPreference.setChecked(model.isProcessTouchX());
        processTouchYPreference.setChecked(model.isProcessTouchY());
        slowlyReturnPreference.setChecked(model.getSlowlyReturnToCenter());
        processAccelXPreference.setChecked(model.isProcessAccelX());
        processAccelYPreference.setChecked(model.isProcessAccelY());
        accelSensitivityPreference.setCurrentValue(model.getAccelSensitivity());
        // The int cast narrows the threshold for the seek bar and drops any fractional part.
        accelThresholdPreference.setCurrentValue((int)model.getAccelThresholdValue());
        accelLowPassPreference.setCurrentValue(model.getAccelLowPassValue());
    }


    /**
     * Subclasses restore the model's standard values and refresh the widgets;
     * SecondAnalogStickFragment shows the order used.
     */
    protected abstract void resetToDefaults();

    // toggles the seek bars so that they redraw their current values
    protected void refreshSeekBars() {
        accelSensitivityPreference.setEnabled(false);
        accelSensitivityPreference.setEnabled(true);
        accelThresholdPreference.setEnabled(false);
        accelThresholdPreference.setEnabled(true);
        accelLowPassPreference.setEnabled(false);
        accelLowPassPreference.setEnabled(true);
    }


    /**
     * Copies every widget into the model, so a single edit rewrites all of these fields.
     */
    protected void applyValues() {
        model.setInputMode(readInputMode());

        model.setAutoReturnToCenter(autoReturnPreference.isChecked());
        model.setHighAccuracy(highAccuracyPreference.isChecked());
        model.setVibration(vibrationPreference.isChecked());
        // Axis inversion is set to false on every apply, whatever the model held before.
        model.setXAxisInverted(false);
        model.setYAxisInverted(false);

        model.setProcessTouchX(processTouchXPreference.isChecked());
        model.setProcessTouchY(processTouchYPreference.isChecked());
        model.setSlowlyReturnToCenter(slowlyReturnPreference.isChecked());
        model.setProcessAccelX(processAccelXPreference.isChecked());
        model.setProcessAccelY(processAccelYPreference.isChecked());
        model.setAccelSensitivity(accelSensitivityPreference.getCurrentValue());
        model.setAccelThresholdValue(accelThresholdPreference.getCurrentValue());
        model.setAccelLowPassValue(accelLowPassPreference.getCurrentValue());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come first: it sets preferenceManager, which bindModel reads.
        super.onCreate(savedInstanceState);

        // The screen must be inflated before the findPreference lookups below can return its
        // widgets.
        addPreferencesFromResource(R.xml.analog_stick_preferences);

        // input mode
        inputModePreference = (ListPreference) findPreference("input_mode_preference");

        autoReturnPreference = (CheckBoxPreference) findPreference("auto_return_preference");
        highAccuracyPreference = (CheckBoxPreference) findPreference("high_accuracy");
        vibrationPreference = (CheckBoxPreference) findPreference("vibration");

        processTouchXPreference = (CheckBoxPreference) findPreference("process_touch_x");
        processTouchYPreference = (CheckBoxPreference) findPreference("process_touch_y");
        slowlyReturnPreference = (CheckBoxPreference) findPreference("slowly_return_to_center");
        processAccelXPreference = (CheckBoxPreference) findPreference("process_accel_x");
        processAccelYPreference = (CheckBoxPreference) findPreference("process_accel_y");
        accelSensitivityPreference = (SeekBarPreference) findPreference("accel_sensitivity");
        accelThresholdPreference = (SeekBarPreference) findPreference("accel_threshold");
        accelLowPassPreference = (SeekBarPreference) findPreference("accel_low_pass");

        // reset
        analogResetPreference = findPreference("analog_preferences_reset");
        // The reset listener keeps this fragment so its confirm dialog can call resetToDefaults
        // later.
        analogResetPreference.setOnPreferenceClickListener(new AnalogStickResetClickListener(this));

        // Runs after all lookups because updateViews writes into each widget. No change callback
        // fires here, since the listener is only registered in onResume.
        initialize();
    }

}
