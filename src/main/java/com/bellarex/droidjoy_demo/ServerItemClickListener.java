package com.bellarex.droidjoy_demo;

import android.view.View;
import android.widget.AdapterView;

import com.bellarex.droidjoy_demo.model.ServerEntry;

class ServerItemClickListener implements AdapterView.OnItemClickListener {
    final ServerInfoActivity activity;

    ServerItemClickListener(ServerInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter, whose items are ServerEntry. With showSaveDialog set the
        // entry is edited first; otherwise it is saved at once.
        ServerEntry serverEntry = activity.serverAdapter.getItem(position);

        if (activity.showSaveDialog) {
            activity.fillFields(serverEntry);
            activity.showEditForm();
        } else {
            activity.saveServer(serverEntry);
        }
    }
}
