/*
 * Binds the generic analog stick screen to the second stick's model, and saves that model after
 * each user change or reset.
 */
package com.bellarex.droidjoy_demo.fragments.preference;

import android.content.SharedPreferences;

public class SecondAnalogStickFragment extends AnalogStickFragment {

    @Override
    protected void bindModel() {
        model = preferenceManager.secondAnalogStickModel;
    }

    @Override
    protected void resetToDefaults() {
        // The flag stays set through updateViews so widget writes do not echo back through
        // onSharedPreferenceChanged into applyValues.
        resetting = true;

        model.resetToStandardValues();
        updateViews();
        refreshSeekBars();
        preferenceManager.saveSecondAnalogStickPreferences();

        resetting = false;
    }


    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ((preferenceManager != null) && (!resetting)) {
            applyValues();
            preferenceManager.saveSecondAnalogStickPreferences();
        }
    }

}
