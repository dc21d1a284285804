/*
 * On a click while the connection controller reports STATE_NONE, asks in a cancellable dialog
 * whether to search for a server. The positive button leads to connectToServer through
 * ServerSearchPositiveListener, and the negative button only cancels. In any other state the click
 * does nothing.
 */
package com.bellarex.droidjoy_demo;

import android.app.AlertDialog;
import android.view.View;

import com.bellarex.droidjoy_demo.enumeration.ConnectionState;
import com.markrein.tools.R;

class HomeNotConnectedClickListener implements View.OnClickListener {
    final HomeActivity activity;

    HomeNotConnectedClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        //Offer a server search only while not connected
        if(activity.connectionController.getState() == ConnectionState.STATE_NONE) {

            // Both button listeners receive this object and reach the activity through its
            // activity field.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getString(R.string.currentlyNotConnectedHeading));
            builder.setMessage(activity.getString(R.string.currentlyNotConnected))
                    .setCancelable(true)
                    .setPositiveButton(activity.getString(R.string.searchServer),
                            new ServerSearchPositiveListener(this))
                    .setNegativeButton(activity.getString(R.string.cancel),
                            new ServerSearchCancelListener(this));
            AlertDialog alert = builder.create();
            alert.show();

        }
    }
}
