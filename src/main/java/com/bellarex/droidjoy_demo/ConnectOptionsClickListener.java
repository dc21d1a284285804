/*
 * Click handler for ConnectActivity that passes every click to requestPermissionsOrStart, whatever
 * view was clicked.
 */
package com.bellarex.droidjoy_demo;

import android.view.View;

class ConnectOptionsClickListener implements View.OnClickListener {
    final ConnectActivity activity;

    ConnectOptionsClickListener(ConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.requestPermissionsOrStart();
    }
}
