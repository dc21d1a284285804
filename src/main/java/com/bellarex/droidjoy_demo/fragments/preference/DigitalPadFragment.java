/*
 * Syncs the digital-pad settings (vibrate on down, vibrate on up, eight directions) between three
 * checkboxes and the shared DigitalPadModel. onCreate inflates and finds the widgets, then fills
 * them from the model. Each later change writes all three back and saves, while a reset loads
 * standard values into the checkboxes and saves once.
 */
package com.bellarex.droidjoy_demo.fragments.preference;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.bellarex.droidjoy_demo.preference.DigitalPadModel;
import com.markrein.tools.R;

public class DigitalPadFragment extends BasePreferenceFragment {
    private CheckBoxPreference vibrateOnDownPreference;
    private CheckBoxPreference vibrateOnUpPreference;
    private CheckBoxPreference eightAxisPreference;

    private DigitalPadModel model;

    private Preference resetPreference;

    /**
     * loadModel must run first; loadPreferences reads the model it assigns.
     */
    private void initialize() {
        this.loadModel();
        this.loadPreferences();
    }

    private void loadModel() {
        model = preferenceManager.digitalPadModel;
    }

    private void loadPreferences() {
        vibrateOnDownPreference.setChecked(model.getVibrateOnDown());
        vibrateOnUpPreference.setChecked(model.getVibrateOnUp());
        eightAxisPreference.setChecked(model.getEightDirections());
    }

    final void resetToDefaults() {
        // Blocks onSharedPreferenceChanged until the three checkboxes hold the defaults. Otherwise
        // a callback after the first setChecked could save the other two old states over the reset
        // model.
        resetting = true;

        model.resetToStandardValues();
        this.loadPreferences();
        preferenceManager.saveDigitalPadPreferences();

        resetting = false;
    }

    /**
     * Saves current setting states to the model.
     *
     * @see DigitalPadModel
     */
    private void saveToModel() {
        model.setVibrateOnDown(vibrateOnDownPreference.isChecked());
        model.setVibrateOnUp(vibrateOnUpPreference.isChecked());
        model.setEightDirections(eightAxisPreference.isChecked());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.digital_pad_preferences);

        vibrateOnDownPreference = (CheckBoxPreference) findPreference("vibrate_on_down_preference");
        vibrateOnUpPreference = (CheckBoxPreference) findPreference("vibrate_on_up_preference");
        // The eight-directions flag is stored under the key eight_axis_preference.
        eightAxisPreference = (CheckBoxPreference) findPreference("eight_axis_preference");
        resetPreference = findPreference("digital_preferences_reset");
        resetPreference.setOnPreferenceClickListener(new DigitalPadResetPreferenceListener(this));

        this.initialize();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {

        // A null manager or an active reset skips this; otherwise the whole checkbox set is
        // written, whichever key changed.
        if (preferenceManager != null && this.resetting == false) {
            saveToModel();
            preferenceManager.saveDigitalPadPreferences();
        }
    }
}
