/*
 * Long-click handler on ConnectActivity's server list. It asks in a cancellable dialog whether to
 * delete the pressed server. Yes goes to ServerDeleteConfirmListener with that server, and No goes
 * to ServerDeleteCancelListener.
 */
package com.bellarex.droidjoy_demo;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.bellarex.droidjoy_demo.model.ServerEntry;
import com.markrein.tools.R;

class ServerLongClickListener implements AdapterView.OnItemLongClickListener {

    final ConnectActivity activity;

    ServerLongClickListener(ConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final ServerEntry server = activity.serverAdapter.getItem(position);

        // A null item shows no dialog but still returns true, so the long press is consumed just
        // as on the normal path.
        if(server == null) {
            return true;
        }

        //Ask the user (with a dialog) whether he really wants to delete server
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.deleteServerHeading));
        // The server's name fills the format placeholder in the deleteServer string.
        builder.setMessage(String.format(activity.getString(R.string.deleteServer), server.getName()))
                .setCancelable(true)
                .setPositiveButton(activity.getString(R.string.yes),
                        new ServerDeleteConfirmListener(this, server))
                .setNegativeButton(activity.getString(R.string.no),
                        new ServerDeleteCancelListener(this));
        AlertDialog alert = builder.create();
        alert.show();

        return true;
    }
}
