/*
 * Button handler that holds the server-info activity and finishes it on click, without setting any
 * result or extras.
 */
package com.bellarex.droidjoy_demo;

import android.view.View;

/**
 * Cancel button of the server-info screen: closes it without a result.
 */
class ServerCancelClickListener implements View.OnClickListener {
    final ServerInfoActivity activity;

    ServerCancelClickListener(ServerInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The result stays RESULT_CANCELED, which the callers ignore.
        activity.finish();
    }
}
