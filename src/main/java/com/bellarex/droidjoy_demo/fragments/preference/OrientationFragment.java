/*
 * Orientation settings screen that mirrors one list preference to and from the shared
 * OrientationPreferenceModel. onCreate inflates the screen, finds the list and the reset entry,
 * and fills the list from the model. Later shared-preference changes copy the list back into the
 * model and save it, while resetToDefaults writes defaults the other way.
 */
package com.bellarex.droidjoy_demo.fragments.preference;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;

import com.bellarex.droidjoy_demo.enumeration.OrientationType;
import com.bellarex.droidjoy_demo.preference.OrientationPreferenceModel;
import com.markrein.tools.R;

public class OrientationFragment extends BasePreferenceFragment {

    private OrientationPreferenceModel orientationModel;
    private ListPreference orientationTypePreference;
    private Preference resetPreference;


    /**
     * Text that names no OrientationType constant yields STANDARD_LANDSCAPE.
     */
    private OrientationType readOrientationType() {
        try {
            return OrientationType.valueOf(orientationTypePreference.getValue());
        }
        catch (IllegalArgumentException e) {
            return OrientationType.STANDARD_LANDSCAPE;
        }
    }

    private void initialize() {
        bindModel();
        refreshPreferenceValues();
    }

    private void bindModel() {
        orientationModel = preferenceManager.orientationModel;
    }

    private void refreshPreferenceValues() {
        orientationTypePreference.setValue(orientationModel.getOrientationType().toString());
    }


    final void resetToDefaults() {
        // Set first because setting the list value writes shared preferences. Without the flag,
        // that write would run onSharedPreferenceChanged and copy the list back in the middle of
        // the reset.
        resetting = true;

        orientationModel.resetToStandardValues();
        refreshPreferenceValues();
        preferenceManager.saveOrientationPreferences();

        resetting = false;
    }

    private void applyOrientationType() {
        orientationModel.setOrientationType(readOrientationType());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.orientation_preferences);

        orientationTypePreference = (ListPreference) findPreference("orientation_type_preference");

        resetPreference = findPreference("orientation_preferences_reset");
        resetPreference.setOnPreferenceClickListener(new OrientationResetPreferenceListener(this));

        initialize();
    }


    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Reacts to any key by re-reading the whole orientation setting; it is skipped while
        // resetting or once preferenceManager has been cleared.
        if ((preferenceManager != null) && (!resetting)) {
            applyOrientationType();
            preferenceManager.saveOrientationPreferences();
        }
    }

}
