/*
 * Click handler that toggles ConnectActivity's floating action menu on each click, whatever view
 * raised it.
 */
package com.bellarex.droidjoy_demo;

import android.view.View;

class ConnectRetryClickListener implements View.OnClickListener {
    final ConnectActivity activity;

    ConnectRetryClickListener(ConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.toggleFabMenu();
    }
}
