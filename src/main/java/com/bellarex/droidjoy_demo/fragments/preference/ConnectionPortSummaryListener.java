/*
 * Change listener for ConnectionFragment's connectionPortPreference; it updates that preference's
 * summary and always accepts the value.
 */
package com.bellarex.droidjoy_demo.fragments.preference;

import android.preference.Preference;

class ConnectionPortSummaryListener implements Preference.OnPreferenceChangeListener {

    final ConnectionFragment fragment;

    ConnectionPortSummaryListener(ConnectionFragment owner) {
        fragment = owner;
    }

    /**
     * Appends the new port to the summary as currently shown; for example, "Port " and 8080 give
     * "Port 8080". Other value types leave it unchanged.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (newValue instanceof Integer) {
            // The summary must be non-null here, or toString throws.
            String summary = fragment.connectionPortPreference.getSummary().toString();
            fragment.connectionPortPreference.setSummary(summary.concat(Integer.toString((int)newValue)));
        }

        // Returning true lets the preference store the new value whatever its type.
        return true;
    }

}
