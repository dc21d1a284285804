/*
 * Mirrors the drag and toggle touch checkboxes to and from the shared TouchPreferenceModel.
 * onCreate inflates the screen, finds both boxes and the reset entry, binds the model and copies
 * its values in. Later shared-preference changes copy the boxes back and save, and resetToDefaults
 * writes standard values the other way.
 */
package com.bellarex.droidjoy_demo.fragments.preference;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.bellarex.droidjoy_demo.preference.TouchPreferenceModel;
import com.markrein.tools.R;

/**
 * Fragment for showing touch behaviour preferences like drag touch.
 */
public class TouchFragment extends BasePreferenceFragment {

    private TouchPreferenceModel touchModel;

    private CheckBoxPreference dragTouchPreference;
    private CheckBoxPreference toggleTouchPreference;
    private Preference resetPreference;


    private void initialize() {
        bindModel();
        updateViews();
    }

    private void bindModel() {
        touchModel = preferenceManager.touchModel;
    }

    private void updateViews() {
        dragTouchPreference.setChecked(touchModel.getDragTouchMode());
        toggleTouchPreference.setChecked(touchModel.getToggleTouchMode());
    }


    final void resetToDefaults() {
        // Set before updateViews because setChecked writes shared preferences. Without the flag,
        // that write would trigger onSharedPreferenceChanged and apply the boxes back into the
        // model mid-reset.
        resetting = true;

        touchModel.resetToStandardValues();
        updateViews();
        preferenceManager.saveTouchPreferences();

        resetting = false;
    }

    private void applyValues() {
        touchModel.setDragTouchMode(dragTouchPreference.isChecked());
        touchModel.setToggleTouchMode(toggleTouchPreference.isChecked());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come first so that preferenceManager exists when initialize calls bindModel.
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.touch_preferences);

        dragTouchPreference = (CheckBoxPreference) findPreference("touch_behaviour_preference");
        toggleTouchPreference = (CheckBoxPreference) findPreference("toggle_touch_behaviour_preference");

        resetPreference = findPreference("touch_preferences_reset");
        resetPreference.setOnPreferenceClickListener(new TouchResetClickListener(this));

        // Runs after the lookups because updateViews writes into both boxes.
        initialize();
    }


    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Any key triggers a full reapply of both boxes followed by a save.
        if ((preferenceManager != null) && (!resetting)) {
            applyValues();
            preferenceManager.saveTouchPreferences();
        }
    }

}
