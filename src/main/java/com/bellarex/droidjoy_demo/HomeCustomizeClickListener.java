package com.bellarex.droidjoy_demo;

import android.content.Intent;
import android.view.View;

import com.bellarex.droidjoy_demo.enumeration.ActivityResult;

/**
 * Opens CustomizeActivity for a result.
 */
class HomeCustomizeClickListener implements View.OnClickListener {
    final HomeActivity activity;

    HomeCustomizeClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        //Make sure that the user can open only one launcher at once
        if (activity.canOpenScreen) {
            // Cleared before launching so a double tap starts only one activity.
            activity.canOpenScreen = false;

            Intent intent = new Intent(view.getContext(), CustomizeActivity.class);
            // CUSTOMIZE_JOYSTICK has no case in onActivityResult, so its result is ignored.
            activity.startActivityForResult(intent, ActivityResult.CUSTOMIZE_JOYSTICK.ordinal());
        }
    }
}
