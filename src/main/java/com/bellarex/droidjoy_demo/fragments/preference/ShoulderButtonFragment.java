/*
 * Mirrors the shoulder button vibration checkboxes to and from the shared ShoulderButtonModel.
 * onCreate inflates the screen, finds both boxes and the reset entry, binds the model and copies
 * its values in. After that, each shared-preference change copies both boxes back and saves, and
 * resetToDefaults goes the other way under the resetting flag.
 */
package com.bellarex.droidjoy_demo.fragments.preference;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.bellarex.droidjoy_demo.preference.ShoulderButtonModel;
import com.markrein.tools.R;

/**
 * Fragment for showing preferences concerning the shoulder buttons.
 */
public class ShoulderButtonFragment extends BasePreferenceFragment {

    private ShoulderButtonModel shoulderButtonModel;
    private CheckBoxPreference vibrateOnDownPreference;
    private CheckBoxPreference vibrateOnUpPreference;
    private Preference resetPreference;


    private void initialize() {
        bindModel();
        updateViews();
    }

    private void updateViews() {
        vibrateOnDownPreference.setChecked(shoulderButtonModel.getVibrateOnDown());
        vibrateOnUpPreference.setChecked(shoulderButtonModel.getVibrateOnUp());
    }

    private void bindModel() {
        shoulderButtonModel = preferenceManager.shoulderButtonModel;
    }


    final void resetToDefaults() {
        // Guards the change callback: setChecked in updateViews writes shared preferences, which
        // would otherwise re-apply the boxes to the model during the reset.
        resetting = true;

        shoulderButtonModel.resetToStandardValues();
        updateViews();
        preferenceManager.saveShoulderButtonPreferences();

        resetting = false;
    }

    private void applyVibration() {
        shoulderButtonModel.setVibrateOnDown(vibrateOnDownPreference.isChecked());
        shoulderButtonModel.setVibrateOnUp(vibrateOnUpPreference.isChecked());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come first so that preferenceManager is set before initialize binds the model.
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.shoulder_button_preferences);

        vibrateOnDownPreference = (CheckBoxPreference) findPreference("vibrate_on_down_preference");
        vibrateOnUpPreference = (CheckBoxPreference) findPreference("vibrate_on_up_preference");

        resetPreference = findPreference("shoulder_preferences_reset");
        // The listener keeps this fragment so its confirm path can call resetToDefaults.
        resetPreference.setOnPreferenceClickListener(new ShoulderButtonResetClickListener(this));

        initialize();
    }


    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Any changed key reapplies both boxes at once and saves the whole shoulder button model.
        if ((preferenceManager != null) && (!resetting)) {
            applyVibration();
            preferenceManager.saveShoulderButtonPreferences();
        }
    }

}
