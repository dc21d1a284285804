/*
 * Button handler that switches the create pane to a blank profile and shows the new-profile hint.
 */
package com.bellarex.droidjoy_demo;

import android.view.View;

import com.markrein.tools.R;

/**
 * Opens the create pane for a new, empty profile.
 */
class NewProfileClickListener implements View.OnClickListener {
    final CreateProfileActivity activity;

    NewProfileClickListener(CreateProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Drops a template picked earlier, so the profile starts empty.
        activity.resetProfileType();
        // The hint is set before the pane is shown, so the pane appears with the matching text.
        activity.setHintText(activity.getString(R.string.newProfileHint));
        activity.showCreateNewLayout();
    }
}
