package com.bellarex.droidjoy_demo;

import android.content.Intent;
import android.view.View;

import com.bellarex.droidjoy_demo.enumeration.ActivityResult;

/**
 * Opens SettingsActivity for a result.
 */
class HomeSettingsClickListener implements View.OnClickListener {
    final HomeActivity activity;

    HomeSettingsClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        //Make sure that the user can open only one launcher at once
        if (activity.canOpenScreen) {
            // Shares the canOpenScreen gate with the other Home buttons, so only one of these
            // launches can happen per reset.
            activity.canOpenScreen = false;

            Intent intent = new Intent(view.getContext(), SettingsActivity.class);
            // Returns under SETTINGS_RESULT to onActivityResult.
            activity.startActivityForResult(intent, ActivityResult.SETTINGS_RESULT.ordinal());
        }
    }
}
