/*
 * Change listener for ConnectionFragment's broadcastPortPreference; it updates that preference's
 * summary and always accepts the value.
 */
package com.bellarex.droidjoy_demo.fragments.preference;

import android.preference.Preference;

class BroadcastPortSummaryListener implements Preference.OnPreferenceChangeListener {

    final ConnectionFragment fragment;

    BroadcastPortSummaryListener(ConnectionFragment owner) {
        fragment = owner;
    }

    /**
     * Appends the new port to the summary as currently shown; for example, "Port " and 9090 give
     * "Port 9090". Other value types leave it unchanged.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (newValue instanceof Integer) {
            // The summary must be non-null here, or toString throws.
            String summary = fragment.broadcastPortPreference.getSummary().toString();
            fragment.broadcastPortPreference.setSummary(summary.concat(Integer.toString((int)newValue)));
        }

        // Returning true lets the preference store the new value whatever its type.
        return true;
    }

}
