/*
 * Mirrors the trigger button vibration checkboxes to and from the shared TriggerButtonModel.
 * onCreate inflates the screen, looks up both boxes and the reset entry, binds the model and
 * copies its values in. Later shared-preference changes copy the boxes back and save, while
 * resetToDefaults restores standard values under the resetting flag.
 */
package com.bellarex.droidjoy_demo.fragments.preference;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.bellarex.droidjoy_demo.preference.TriggerButtonModel;
import com.markrein.tools.R;

/**
 * Fragment for showing the trigger button preferences (vibration).
 */
public class TriggerButtonFragment extends BasePreferenceFragment {

    private TriggerButtonModel triggerButtonModel;
    private CheckBoxPreference vibrateOnDownPreference;
    private CheckBoxPreference vibrateOnUpPreference;
    private Preference resetPreference;


    private void initialize() {
        bindModel();
        updateViews();
    }

    private void updateViews() {
        vibrateOnDownPreference.setChecked(triggerButtonModel.getVibrateOnDown());
        vibrateOnUpPreference.setChecked(triggerButtonModel.getVibrateOnUp());
    }

    private void bindModel() {
        triggerButtonModel = preferenceManager.triggerButtonModel;
    }


    final void resetToDefaults() {
        // Suppresses the change callback while setChecked in updateViews writes shared
        // preferences; otherwise the boxes would be reapplied to the model during the reset.
        resetting = true;

        triggerButtonModel.resetToStandardValues();
        updateViews();
        preferenceManager.saveTriggerButtonPreferences();

        resetting = false;
    }

    private void applyVibration() {
        triggerButtonModel.setVibrateOnDown(vibrateOnDownPreference.isChecked());
        triggerButtonModel.setVibrateOnUp(vibrateOnUpPreference.isChecked());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run first so that preferenceManager is set before bindModel reads it.
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.trigger_button_preferences);

        vibrateOnDownPreference = (CheckBoxPreference) findPreference("vibrate_on_down_preference");
        vibrateOnUpPreference = (CheckBoxPreference) findPreference("vibrate_on_up_preference");

        resetPreference = findPreference("trigger_preferences_reset");
        resetPreference.setOnPreferenceClickListener(new TriggerResetClickListener(this));

        // Placed after the lookups because updateViews writes into both boxes.
        initialize();
    }


    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Any changed key reapplies both boxes together and saves the trigger model.
        if ((preferenceManager != null) && (!resetting)) {
            applyVibration();
            preferenceManager.saveTriggerButtonPreferences();
        }
    }

}
