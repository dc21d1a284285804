/*
 * Mirrors the action-button settings between three checkbox preferences and the shared
 * ActionButtonModel held by preferenceManager. onCreate inflates the XML, looks up the widgets,
 * then copies model values into them. Later preference changes copy the checkboxes back into the
 * model and persist it. A reset restores the model's standard values, pushes them to the
 * checkboxes and saves once.
 */
package com.bellarex.droidjoy_demo.fragments.preference;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.bellarex.droidjoy_demo.preference.ActionButtonModel;
import com.markrein.tools.R;

public class ActionButtonFragment extends BasePreferenceFragment {
    private CheckBoxPreference vibrateOnDownPreference;
    private CheckBoxPreference vibrateOnUpPreference;
    private CheckBoxPreference touchOptimizationPreference;

    private ActionButtonModel model;

    private Preference resetPreference;

    /**
     * The model must be fetched before the checkboxes are filled, or loadPreferences would
     * dereference a null model.
     */
    private void initialize() {
        this.loadModel();
        this.loadPreferences();
    }

    private void loadModel() {
        model = preferenceManager.actionButtonModel;
    }

    private void loadPreferences() {
        vibrateOnDownPreference.setChecked(model.getVibrateOnDown());
        vibrateOnUpPreference.setChecked(model.getVibrateOnUp());
        touchOptimizationPreference.setChecked(model.getTouchOptimization());
    }

    final void resetToDefaults() {
        // While set, onSharedPreferenceChanged skips saving. This keeps the checkbox updates made
        // by loadPreferences below from copying half-updated checkbox states back over the fresh
        // defaults.
        resetting = true;

        model.resetToStandardValues();
        loadPreferences();
        preferenceManager.saveActionButtonPreferences();

        resetting = false;
    }

    /**
     * Saves current setting states to the model.
     *
     * @see ActionButtonModel
     */
    private void saveToModel() {
        model.setVibrateOnDown(vibrateOnDownPreference.isChecked());
        model.setVibrateOnUp(vibrateOnUpPreference.isChecked());
        model.setTouchOptimization(touchOptimizationPreference.isChecked());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.action_button_preferences);

        vibrateOnDownPreference = (CheckBoxPreference) findPreference("vibrate_on_down_preference");
        vibrateOnUpPreference = (CheckBoxPreference) findPreference("vibrate_on_up_preference");
        touchOptimizationPreference = (CheckBoxPreference) findPreference("touch_optimization_preference");
        resetPreference = findPreference("action_preferences_reset");
        resetPreference.setOnPreferenceClickListener(new ActionButtonResetClickListener(this));

        // Runs last because it needs the checkboxes found above as well as preferenceManager.
        this.initialize();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {

        // Ignored before the manager exists and during a reset; otherwise any key change rewrites
        // all three model fields from the checkboxes and saves them.
        if (preferenceManager != null && this.resetting == false) {
            saveToModel();
            preferenceManager.saveActionButtonPreferences();
        }
    }
}
