/*
 * Specializes AnalogStickFragment for the main stick: binds preferenceManager.mainAnalogStickModel
 * and saves through saveMainAnalogStickPreferences after user edits and after a reset.
 */
package com.bellarex.droidjoy_demo.fragments.preference;

import android.content.SharedPreferences;

public class MainAnalogStickFragment extends AnalogStickFragment {
    @Override
    protected void bindModel() {
        this.model = preferenceManager.mainAnalogStickModel;
    }

    @Override
    protected void resetToDefaults() {
        // Suppresses the change callback while views and seek bars are refreshed, so the save
        // below runs once.
        this.resetting = true;

        this.model.resetToStandardValues();

        this.updateViews();
        this.refreshSeekBars();

        preferenceManager.saveMainAnalogStickPreferences();

        this.resetting = false;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {

        // Ignored while resetting.
        if (this.preferenceManager != null && this.resetting == false) {

            this.applyValues();
            preferenceManager
                    .saveMainAnalogStickPreferences();
        }
    }
}
