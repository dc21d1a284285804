/*
 * Row click handler for CreateProfileActivity's profile list. It reads the tapped name from the
 * adapter. For a template it stores template state on the activity for the confirm step; for any
 * other row it finishes at once with ProfileType.OLD.
 */
package com.bellarex.droidjoy_demo;

import android.view.View;
import android.widget.AdapterView;

import com.bellarex.droidjoy_demo.enumeration.ProfileType;
import com.markrein.tools.R;

/**
 * A template row opens the create pane for a profile based on that template; a saved profile row
 * returns that profile to be opened.
 */
class ProfileItemClickListener implements AdapterView.OnItemClickListener {
    final CreateProfileActivity activity;

    ProfileItemClickListener(CreateProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String name = activity.profileAdapter.getItem(position);

        // Template names are the keys of the template map; every other row is a saved profile.
        if (TemplateActivity.templates.containsKey(name)) {
            // templateName and profileType stay set until another click changes them; the confirm
            // button later passes profileType to finishWithResult.
            activity.templateName = name;
            activity.profileType = ProfileType.TEMPLATE;
            // The tapped name fills the single format argument of templateProfileHint.
            activity.setHintText(String.format(activity.getString(R.string.templateProfileHint), name));
            activity.showCreateNewLayout();
        } else {
            activity.finishWithResult(name, ProfileType.OLD);
        }
    }
}
