/*
 * Clickable span that opens the privacy policy link from string resources in an external viewer.
 */
package com.bellarex.droidjoy_demo;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import com.markrein.tools.R;

class PrivacyPolicySpan extends ClickableSpan {
    final MainActivity activity;

    PrivacyPolicySpan(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        String url = activity.getString(R.string.privacyPolicyLink);
        // Only open the link if it points to the expected privacy policy page
        if (url.contains("policies.example") && url.contains("droidjoy_lite_privacy_policy.html")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        }
    }
}
