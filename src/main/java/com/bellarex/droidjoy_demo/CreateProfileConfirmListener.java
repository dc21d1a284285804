/*
 * Confirm button of the create pane. It reads the typed name and checks it with isValidName, then
 * isNameUnique. It either finishes the activity with that name and the current profileType, or
 * shows a red snackbar giving the reason.
 */
package com.bellarex.droidjoy_demo;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.bellarex.droidjoy_demo.util.AppUtils;
import com.markrein.tools.R;

class CreateProfileConfirmListener implements View.OnClickListener {
    final CreateProfileActivity profileActivity;

    CreateProfileConfirmListener(CreateProfileActivity profileActivity) {
        this.profileActivity = profileActivity;
    }

    @Override
    public void onClick(View v) {
        String profileName = profileActivity.profileNameEdit.getText().toString();

        String msg = "";
        // Validity is checked first, so a name that is both invalid and already taken gets the
        // invalid-name message.
        if (profileActivity.isValidName(profileName)) {
            if (profileActivity.isNameUnique(profileName)) {
                // profileType is whatever the last template click or new-profile click set.
                profileActivity.finishWithResult(profileName, profileActivity.profileType);
            } else {
                msg = profileActivity.getString(R.string.profileAlreadyExists);
                AppUtils.showSnackbar(profileActivity, msg, ContextCompat.getColor(profileActivity, R.color.colorRed));
            }
        } else {
            msg = profileActivity.getString(R.string.enterValidProfileName);
            AppUtils.showSnackbar(profileActivity, msg, ContextCompat.getColor(profileActivity, R.color.colorRed));
        }

    }
}
