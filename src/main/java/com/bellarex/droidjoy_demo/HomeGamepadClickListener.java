package com.bellarex.droidjoy_demo;

import android.content.Intent;
import android.view.View;

import com.bellarex.droidjoy_demo.enumeration.ActivityResult;

/**
 * Opens GamepadActivity for a result.
 */
class HomeGamepadClickListener implements View.OnClickListener {
    final HomeActivity activity;

    HomeGamepadClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        //Make sure that the user can open only one launcher at once
        if (activity.canOpenScreen) {
            // Cleared before launching, so further taps are ignored until the flag is reset.
            activity.canOpenScreen = false;

            Intent intent = new Intent(view.getContext(), GamepadActivity.class);
            // Returns under GAMEPAD_RESULT to onActivityResult.
            activity.startActivityForResult(intent, ActivityResult.GAMEPAD_RESULT.ordinal());
        }
    }
}
