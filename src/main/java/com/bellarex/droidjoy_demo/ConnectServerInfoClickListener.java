/*
 * Opens ServerInfoActivity from ConnectActivity and waits for its result. It passes an empty
 * found-server list, a flag asking for the save dialog and the current connection type.
 */
package com.bellarex.droidjoy_demo;

import android.content.Intent;
import android.view.View;

import com.bellarex.droidjoy_demo.enumeration.ActivityResult;
import com.bellarex.droidjoy_demo.enumeration.IntentMsg;

import java.util.ArrayList;

class ConnectServerInfoClickListener implements View.OnClickListener {
    final ConnectActivity activity;

    ConnectServerInfoClickListener(ConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, ServerInfoActivity.class);

        // An empty list is put rather than none, so the FOUND_SERVERS extra is present but holds
        // zero servers.
        intent.putParcelableArrayListExtra(IntentMsg.FOUND_SERVERS.toString(),
                new ArrayList<>());

        //Let the new activity know that it should show the save dialog
        intent.putExtra(IntentMsg.SHOW_SAVE_DIALOG.toString(), true);
        // The connection type is sent as its toString text, not as the enum itself.
        intent.putExtra(IntentMsg.CONNECTION_TYPE.toString(), activity.connectionType.toString());
        // Returns under CHOOSE_SERVER to onActivityResult.
        activity.startActivityForResult(intent, ActivityResult.CHOOSE_SERVER.ordinal());
    }
}
