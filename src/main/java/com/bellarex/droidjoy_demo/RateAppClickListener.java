/*
 * Dialog button handler that opens this app's store page. It tries the market scheme first and
 * falls back to the web store page when no activity can handle that intent.
 */
package com.bellarex.droidjoy_demo;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.markrein.tools.R;

class RateAppClickListener implements DialogInterface.OnClickListener{

    final HomeActivity activity;

    RateAppClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            Uri uri = Uri.parse("market://details?id=" + "com.bellarex.droidjoy_demo");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // These flags open the store in a separate task and document and keep it out of the
            // history stack.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                activity.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
            }
        } catch (Exception e) {
            // Any other failure, including one from the fallback start, shows a short error toast
            // instead of propagating.
            Toast.makeText(activity,
                    activity.getString(R.string.unexpectedErrorOccurred), Toast.LENGTH_SHORT).show();
        }
    }

}
