/*
 * Mirrors the volume button vibration checkboxes to and from the shared VolumeButtonModel.
 * onCreate inflates the screen, finds both boxes and the reset entry, binds the model and copies
 * its values in. Later shared-preference changes copy both boxes back and save, and
 * resetToDefaults writes standard values the other way.
 */
package com.bellarex.droidjoy_demo.fragments.preference;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.bellarex.droidjoy_demo.preference.VolumeButtonModel;
import com.markrein.tools.R;

/**
 * Fragment that shows the volume button preferences (vibration).
 */
public class VolumeButtonFragment extends BasePreferenceFragment {

    private VolumeButtonModel volumeButtonModel;
    private CheckBoxPreference vibrateOnDownPreference;
    private CheckBoxPreference vibrateOnUpPreference;
    private Preference resetPreference;


    private void initialize() {
        bindModel();
        updateViews();
    }

    private void updateViews() {
        vibrateOnDownPreference.setChecked(volumeButtonModel.getVibrateOnDown());
        vibrateOnUpPreference.setChecked(volumeButtonModel.getVibrateOnUp());
    }

    private void bindModel() {
        volumeButtonModel = preferenceManager.volumeButtonModel;
    }


    final void resetToDefaults() {
        // Set first because setChecked in updateViews writes shared preferences, which would
        // otherwise call onSharedPreferenceChanged and reapply the boxes mid-reset.
        resetting = true;

        volumeButtonModel.resetToStandardValues();
        updateViews();
        preferenceManager.saveVolumeButtonPreferences();

        resetting = false;
    }

    private void applyVibration() {
        volumeButtonModel.setVibrateOnDown(vibrateOnDownPreference.isChecked());
        volumeButtonModel.setVibrateOnUp(vibrateOnUpPreference.isChecked());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come first so that preferenceManager is available when initialize binds the model.
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.volume_button_preferences);

        vibrateOnDownPreference = (CheckBoxPreference) findPreference("vibrate_on_down_preference");
        vibrateOnUpPreference = (CheckBoxPreference) findPreference("vibrate_on_up_preference");

        resetPreference = findPreference("volume_preferences_reset");
        resetPreference.setOnPreferenceClickListener(new VolumeResetClickListener(this));

        // Comes after the lookups because updateViews needs both boxes.
        initialize();
    }


    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Any key reapplies both boxes and saves the volume model.
        if ((preferenceManager != null) && (!resetting)) {
            applyVibration();
            preferenceManager.saveVolumeButtonPreferences();
        }
    }

}
