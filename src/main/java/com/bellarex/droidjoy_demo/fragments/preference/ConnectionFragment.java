/*
 * Binds the connection settings (connection type, auto-connect and two port pickers) to the shared
 * ConnectionPreferenceModel. onCreate finds the widgets and attaches listeners, then
 * loadPreferences copies the model into them and hides the Wi-Fi category when the type is
 * Bluetooth. Each preference change is saved only when the two ports differ; otherwise a toast is
 * shown and the picker that no longer matches the model gets commitValue(true). A reset pushes the
 * model's standard values into the widgets, saves, and puts the Wi-Fi category back.
 */
package com.bellarex.droidjoy_demo.fragments.preference;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.widget.Toast;

import com.bellarex.droidjoy_demo.enumeration.ConnectionType;
import com.bellarex.droidjoy_demo.patch.NumberPickerPreference;
import com.bellarex.droidjoy_demo.preference.ConnectionPreferenceModel;
import com.markrein.tools.R;

public class ConnectionFragment extends BasePreferenceFragment {
    private ListPreference connectionTypePreference;
    private CheckBoxPreference autoConnectPreference;
    PreferenceCategory wifiPreferences;
    NumberPickerPreference connectionPortPreference;
    NumberPickerPreference broadcastPortPreference;

    private Preference resetPreference;

    private ConnectionPreferenceModel model;

    /**
     * Maps an enum constant name to a ConnectionType, falling back to WiFi for any unknown name.
     * Matching is case-sensitive, so "BLUETOOTH" gives BLUETOOTH but "Bluetooth" gives WiFi. A
     * null string makes valueOf throw NullPointerException, which is not caught here.
     */
    final ConnectionType parseConnectionType(final String connectionString) {
        ConnectionType connectionType = ConnectionType.WiFi;

        try {
            connectionType = ConnectionType.valueOf(connectionString);
        } catch (IllegalArgumentException e) {
        }
        return connectionType;
    }

    private boolean arePortsDifferent() {
        // Evaluated on every preference change, not just port edits, so equal ports block saving
        // any setting.
        return connectionPortPreference.getValue() != broadcastPortPreference.getValue();
    }

    /**
     * Same fallback to WiFi as parseConnectionType, applied to the list's current value.
     */
    private ConnectionType readConnectionType() {
        ConnectionType connectionType = ConnectionType.WiFi;

        try {
            connectionType = ConnectionType.valueOf(connectionTypePreference
                    .getValue());
        } catch (IllegalArgumentException e) {
        }
        return connectionType;
    }

    private void loadPreferences() {
        loadModel();
        showModelValues();
        removeWifiCategoryIfBluetooth();
    }

    private void loadModel() {
        model = preferenceManager.connectModel;
    }

    private void showModelValues() {
        connectionTypePreference.setValue(model.getConnectionType().toString());
        autoConnectPreference.setChecked(model.getAutoConnect());

        connectionPortPreference.setValue(model.getConnectionPort());
        broadcastPortPreference.setValue(model.getBroadcastPort());
    }

    private void removeWifiCategoryIfBluetooth() {
        if (model.getConnectionType() == ConnectionType.BLUETOOTH) {

            // The category object stays in wifiPreferences, so resetToDefaults can add it back.
            getPreferenceScreen().removePreference(wifiPreferences);
        }
    }

    final void resetToDefaults() {
        resetting = true;

        model.resetToStandardValues();

        showModelValues();
        preferenceManager.saveConnectionPreferences();
        // Reverses the removal done by removeWifiCategoryIfBluetooth.
        getPreferenceScreen().addPreference(wifiPreferences);

        resetting = false;
    }

    /**
     * Calls commitValue(true) on the first port preference whose value
     * differs from the model; does nothing if both match.
     */
    private void fixConflictingPort() {
        NumberPickerPreference preference = null;

        // In this fragment the model is only updated from a pair of different ports, so the picker
        // that now differs from it is normally the one just edited. Example: with the model at
        // 5000/5001 and the broadcast port set to 5000, the connection port still matches the
        // model, so the broadcast picker is committed.
        if (connectionPortPreference.getValue() != model.getConnectionPort()) {
            preference = connectionPortPreference;
        } else if (broadcastPortPreference.getValue() != model.getBroadcastPort()) {
            preference = broadcastPortPreference;
        } else {
            return;
        }
        preference.commitValue(true);
    }

    /**
     * Saves current setting states to the model.
     */
    private void saveToModel() {
        model.setConnectionType(readConnectionType());
        model.setAutoConnect(autoConnectPreference.isChecked());
        model.setConnectionPort(connectionPortPreference.getValue());
        model.setBroadcastPort(broadcastPortPreference.getValue());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.connection_preferences);

        // Kept in a field because it may be detached from the screen and re-added later.
        wifiPreferences = (PreferenceCategory) findPreference("wifi_preferences");
        connectionTypePreference = (ListPreference) findPreference("connection_type_preference");
        connectionTypePreference.setOnPreferenceChangeListener(new ConnectionTypeChangeListener(this));

        autoConnectPreference = (CheckBoxPreference) findPreference("auto_connect_preference");

        connectionPortPreference = (NumberPickerPreference) findPreference("connection_port");
        connectionPortPreference.setOnPreferenceChangeListener(new ConnectionPortSummaryListener(this));

        broadcastPortPreference = (NumberPickerPreference) findPreference("broadcast_port");
        broadcastPortPreference.setOnPreferenceChangeListener(new BroadcastPortSummaryListener(this));

        resetPreference = findPreference("connection_preferences_reset");
        resetPreference.setOnPreferenceClickListener(new ConnectionResetClickListener(this));

        // Must be executed after finding view components
        loadPreferences();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {

        if (preferenceManager != null && resetting == false) {

            // Only a distinct pair is saved; with equal ports nothing is written and, if a context
            // exists, the user is warned.
            if (arePortsDifferent() == true) {
                saveToModel();
                preferenceManager.saveConnectionPreferences();
            } else if (context != null) {
                Toast.makeText(context, R.string.portsMustBeDifferent, Toast.LENGTH_SHORT).show();
                fixConflictingPort();
            }
        }
    }
}
