/*
 * Common base for the settings fragments. It captures a context on attach, gets the app-wide
 * PreferenceManager in onCreate, and listens for shared-preference changes only between onResume
 * and onPause. Subclasses set resetting while writing defaults so that their change callback can
 * skip those writes.
 */
package com.bellarex.droidjoy_demo.fragments.preference;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.bellarex.droidjoy_demo.preference.PreferenceManager;

public abstract class BasePreferenceFragment extends PreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    protected Context context;
    protected PreferenceManager preferenceManager;
    protected boolean resetting = false;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Only the first attach callback to run keeps its context; a later one does not replace
        // it.
        if (context == null) {
            context = activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (this.context == null) {
            this.context = context;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on context, which onAttach sets before onCreate runs.
        preferenceManager = PreferenceManager.getInstance(context.getApplicationContext());
    }

    @Override
    public void onDestroy() {
        // Subclass callbacks test this for null, so a change after destruction saves nothing.
        preferenceManager = null;
        super.onDestroy();
    }


    @Override
    public void onPause() {
        // This is the framework's PreferenceManager, not the app field of the same name.
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

}
