/*
 * Keeps two vibration checkboxes (on down, on up) in sync with the shared MenuButtonModel.
 * onCreate inflates the XML and finds the widgets before reading the model into them. Each change
 * copies both back and saves, and a reset restores standard values, refreshes the checkboxes and
 * saves once.
 */
package com.bellarex.droidjoy_demo.fragments.preference;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.bellarex.droidjoy_demo.preference.MenuButtonModel;
import com.markrein.tools.R;

public class MenuButtonFragment extends BasePreferenceFragment {
    private CheckBoxPreference vibrateOnDownPreference;
    private CheckBoxPreference vibrateOnUpPreference;

    private MenuButtonModel model;

    private Preference resetPreference;

    /**
     * Must run after findPreference, with loadModel before loadPreferences, or a null widget or
     * model is dereferenced.
     */
    private void initialize() {
        this.loadModel();
        this.loadPreferences();
    }

    private void loadModel() {
        model = preferenceManager.menuButtonModel;
    }

    private void loadPreferences() {
        vibrateOnDownPreference.setChecked(model.getVibrateOnDown());
        vibrateOnUpPreference.setChecked(model.getVibrateOnUp());
    }

    final void resetToDefaults() {
        // Keeps the callback from saving the second checkbox's old state while the first is
        // already reset.
        resetting = true;

        model.resetToStandardValues();
        this.loadPreferences();
        preferenceManager.saveMenuButtonPreferences();

        resetting = false;
    }

    /**
     * Saves current setting states to the model.
     */
    private void saveToModel() {
        model.setVibrateOnDown(vibrateOnDownPreference.isChecked());
        model.setVibrateOnUp(vibrateOnUpPreference.isChecked());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.menu_button_preferences);

        vibrateOnDownPreference = (CheckBoxPreference) findPreference("vibrate_on_down_preference");
        vibrateOnUpPreference = (CheckBoxPreference) findPreference("vibrate_on_up_preference");
        resetPreference = findPreference("menu_preferences_reset");
        resetPreference.setOnPreferenceClickListener(new MenuButtonResetPreferenceListener(this));

        this.initialize();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {

        // Skipped with no manager or during a reset; otherwise both model fields are rewritten
        // regardless of the changed key.
        if (preferenceManager != null && this.resetting == false) {

            saveToModel();
            preferenceManager.saveMenuButtonPreferences();
        }
    }
}
