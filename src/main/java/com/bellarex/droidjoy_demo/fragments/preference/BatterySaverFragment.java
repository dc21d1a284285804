/*
 * Keeps the battery-saver checkbox in step with the shared BatterySaverModel: onCreate fills it
 * from the model, each preference change writes it back and saves, and a reset restores standard
 * values, updates the checkbox and saves once.
 */
package com.bellarex.droidjoy_demo.fragments.preference;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.bellarex.droidjoy_demo.preference.BatterySaverModel;
import com.markrein.tools.R;

public class BatterySaverFragment extends BasePreferenceFragment {
    private CheckBoxPreference batterySaverPreference;

    private BatterySaverModel model;

    private Preference resetPreference;

    /**
     * Order matters: loadPreferences reads the model that loadModel assigns.
     */
    private void initialize() {
        this.loadModel();
        this.loadPreferences();
    }

    private void loadModel() {
        model = preferenceManager.batterySaverModel;
    }

    private void loadPreferences() {
        batterySaverPreference.setChecked(model.getBatterySaverOn());
    }

    final void resetToDefaults() {
        // Suppresses the change callback while the checkbox is set to the default, so the save
        // happens only once, below.
        resetting = true;

        model.resetToStandardValues();
        this.loadPreferences();
        preferenceManager.saveBatterySaverPreferences();

        resetting = false;
    }

    /**
     * Saves current setting states to the model.
     *
     * @see BatterySaverModel
     */
    private void saveToModel() {
        model.setBatterySaverOn(batterySaverPreference.isChecked());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.battery_saver_preferences);

        batterySaverPreference = (CheckBoxPreference) findPreference("battery_saver_on_preference");
        resetPreference = findPreference("battery_saver_preferences_reset");
        resetPreference.setOnPreferenceClickListener(new BatterySaverResetClickListener(this));

        // Runs last because it needs both the looked-up checkbox and preferenceManager.
        this.initialize();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {

        // Skipped with no manager or mid-reset, so only user edits reach the model and storage.
        if (preferenceManager != null && this.resetting == false) {
            saveToModel();
            preferenceManager.saveBatterySaverPreferences();
        }
    }
}
