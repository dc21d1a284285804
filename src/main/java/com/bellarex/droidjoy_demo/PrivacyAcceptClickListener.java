/*
 * Handles the privacy screen's accept button. With the understand box ticked it records acceptance
 * and opens home, or shows a no-connection dialog when offline. Unticked, it highlights the
 * checkbox area and shows a reminder toast. State is shared through MainActivity fields: the
 * checkbox, its wrapper and the one current toast.
 */
package com.bellarex.droidjoy_demo;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bellarex.droidjoy_demo.preference.PreferenceManager;
import com.bellarex.droidjoy_demo.util.AppUtils;
import com.markrein.tools.R;

class PrivacyAcceptClickListener implements View.OnClickListener {
    final MainActivity activity;

    PrivacyAcceptClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.understandCheckBox.isChecked()) {
            try {
                // Any exception thrown in this try, such as from the connectivity check, falls to
                // the catch below, which takes the same accept-and-open-home path as being online.
                if (AppUtils.isNetworkConnected(activity.getApplicationContext())) {
                    try {
                        // A failure to store acceptance is ignored, so home still opens.
                        PreferenceManager.getInstance(activity.getApplicationContext()).acceptPrivacyPolicy();
                    } catch (Exception ignored) {
                    }

                    // Open Home Intent
                    activity.openHome();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(activity.getString(R.string.noInternetConnection));
                    builder.setMessage(activity.getString(R.string.noInternetConnectionText));
                    builder.setCancelable(true);
                    builder.setPositiveButton(activity.getString(R.string.ok),
                            new NoInternetDismissListener(this));
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            } catch (Exception ignored) {
                try {
                    PreferenceManager.getInstance(activity.getApplicationContext()).acceptPrivacyPolicy();
                } catch (Exception ignored2) {
                }

                // Open Home Intent
                activity.openHome();
            }
        } else {
            activity.understandWrapper.setBackground(activity.getDrawable(R.drawable.highlight_border_background));

            // Cancelling the previous toast first means repeated taps replace the message rather
            // than queueing one toast after another.
            if (activity.toast != null) {
                activity.toast.cancel();
            }

            activity.toast = Toast.makeText(activity, activity.getString(R.string.acceptRequirement), Toast.LENGTH_SHORT);
            activity.toast.show();
        }
    }
}
