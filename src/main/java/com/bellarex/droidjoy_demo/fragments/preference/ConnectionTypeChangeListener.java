/*
 * Shows or hides the Wi-Fi settings group when the connection type list changes. The fragment
 * parses the new string, and the group is added to the screen for WiFi and removed for any other
 * type.
 */
package com.bellarex.droidjoy_demo.fragments.preference;

import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.bellarex.droidjoy_demo.enumeration.ConnectionType;

class ConnectionTypeChangeListener implements Preference.OnPreferenceChangeListener {

    final ConnectionFragment fragment;

    ConnectionTypeChangeListener(ConnectionFragment owner) {
        fragment = owner;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (newValue instanceof String) {
            PreferenceScreen preferenceScreen = fragment.getPreferenceScreen();
            ConnectionType connectionType = fragment.parseConnectionType((String) newValue);

            if (connectionType == ConnectionType.WiFi) {
                preferenceScreen.addPreference(fragment.wifiPreferences);
            }
            else {
                preferenceScreen.removePreference(fragment.wifiPreferences);
            }
        }

        // Returning true lets the new value be stored, even when it was not a string.
        return true;
    }

}
