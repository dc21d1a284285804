/*
 * Keeps the ordered profile names as one JSON array string under the prefix plus names; load
 * rebuilds the list and each save rewrites it whole.
 */
package com.bellarex.droidjoy_demo.preference;

import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The names of the user's saved profiles, in the order they were created, kept as one JSON
 * array. PreferenceManager adds and removes names.
 */
public class ProfileNameModel extends PreferenceModel {

    /**
     * Final, so the list handed out by the getter stays the same object across load and reset,
     * which only clear and refill it.
     */
    private final List<String> profileNameList = new ArrayList<>();

    ProfileNameModel(String keyPrefix) {
        super(keyPrefix);
    }

    /**
     * The live list; callers copy or read it.
     */
    public List<String> getProfileNameList() {
        return profileNameList;
    }

    @Override
    public void resetToStandardValues() {
        profileNameList.clear();
    }

    @Override
    void load(SharedPreferences prefs) {
        resetToStandardValues();
        try {
            // A key that was never saved reads as [], giving an empty list.
            JSONArray names = new JSONArray(prefs.getString(keyPrefix + "names", "[]"));
            for (int i = 0; i < names.length(); i++) {
                profileNameList.add(names.getString(i));
            }
        } catch (JSONException e) {
            // Only this class writes the array; an unreadable one leaves the list empty.
            profileNameList.clear();
        }
    }

    @Override
    void save(SharedPreferences.Editor editor) {
        // The whole list is written each time; for example, names A then B become the array
        // ["A","B"].
        editor.putString(keyPrefix + "names", new JSONArray(profileNameList).toString());
    }
}
