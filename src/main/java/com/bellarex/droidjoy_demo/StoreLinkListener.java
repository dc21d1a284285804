/*
 * Opens the app's store page when a view is clicked. It first tries a market URI, and if no app
 * can handle that, it opens the web store page. Any other failure shows a short error toast.
 */
package com.bellarex.droidjoy_demo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.markrein.tools.R;

class StoreLinkListener implements View.OnClickListener {
    final ShopActivity shopActivity;

    StoreLinkListener(ShopActivity shopActivity) {
        this.shopActivity = shopActivity;
    }

    @Override
    public void onClick(View view) {
        try {
            final Uri uri = Uri.parse("market://details?id=com.bellarex.droidjoy");
            final Intent i = new Intent(Intent.ACTION_VIEW, uri);
            // NO_HISTORY removes the store screen from the back stack once the user leaves it.
            // NEW_DOCUMENT together with MULTIPLE_TASK opens it in a separate task.
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                shopActivity.startActivity(i);
            } catch (final ActivityNotFoundException e) {
                // No store app installed: fall back to the browser
                shopActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=com.bellarex.droidjoy")));
            }
        } catch (Exception ex) {
            // This also catches a failure of the browser fallback, because that call sits inside
            // the outer try.
            Toast.makeText(shopActivity, shopActivity.getString(R.string.unexpectedErrorOccurred), Toast.LENGTH_SHORT).show();
        }
    }
}
