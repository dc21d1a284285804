/*
 * Base of every settings group: a subclass keeps its values in fields, resets them to defaults,
 * and reads or writes them under keyPrefix plus a fixed key name.
 */
package com.bellarex.droidjoy_demo.preference;

import android.content.SharedPreferences;

/**
 * A group of settings PreferenceManager loads once and saves on request, under the group's own
 * key prefix in PreferenceManager's file.
 */
abstract class PreferenceModel {

    /**
     * Prepended to every key; PreferenceManager gives each model its own.
     */
    final String keyPrefix;

    PreferenceModel(String keyPrefix) {
        this.keyPrefix = keyPrefix;
    }

    public abstract void resetToStandardValues();

    /**
     * Implementations start from resetToStandardValues(), so a key never saved keeps its default.
     */
    abstract void load(SharedPreferences prefs);

    /**
     * Only puts values; PreferenceManager owns the editor and calls apply.
     */
    abstract void save(SharedPreferences.Editor editor);
}
