/*
 * Handles a click by resetting the profile type on the given CreateProfileActivity and then
 * showing its template chooser, in that order.
 */
package com.bellarex.droidjoy_demo;

import android.view.View;

class CreateProfileClickListener implements View.OnClickListener {
    final CreateProfileActivity activity;

    CreateProfileClickListener(CreateProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resetProfileType();
        activity.showTemplateChooser();
    }
}
