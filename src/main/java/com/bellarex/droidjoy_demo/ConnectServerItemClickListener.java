package com.bellarex.droidjoy_demo;

import android.view.View;
import android.widget.AdapterView;

import com.bellarex.droidjoy_demo.model.ServerEntry;

/**
 * Starts a connection to the tapped server entry.
 */
class ConnectServerItemClickListener implements AdapterView.OnItemClickListener {

    final ConnectActivity activity;

    ConnectServerItemClickListener(ConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //Get the server data
        ServerEntry entry = activity.serverAdapter.getItem(position);
        //Show a message stating that we're currently connecting
        activity.showConnectingHeading();
        //Connect to server
        activity.connection.connect(entry);
    }

}
