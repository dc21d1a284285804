/*
 * Confirms deletion of the server picked by long click. It deletes the stored entry by id, removes
 * the entry from the list adapter, refreshes the empty state, shows a toast and then closes the
 * dialog.
 */
package com.bellarex.droidjoy_demo;

import android.content.DialogInterface;
import android.widget.Toast;

import com.bellarex.droidjoy_demo.model.ServerEntry;
import com.markrein.tools.R;

class ServerDeleteConfirmListener implements DialogInterface.OnClickListener {
    final ServerLongClickListener parent;
    final ServerEntry server;

    ServerDeleteConfirmListener(ServerLongClickListener parent, ServerEntry server) {
        this.parent = parent;
        this.server = server;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //Remove the stored server
        parent.activity.serverRepository.delete(server.getId());
        //Remove viewable object
        parent.activity.serverAdapter.remove(server);
        // Called after the adapter removal, so the check sees the list without this server.
        parent.activity.updateEmptyState();
        //Display a message that the server was deleted
        Toast.makeText(parent.activity,
                parent.activity.getString(R.string.deletedSuccessfully),
                Toast.LENGTH_SHORT).show();
        dialog.cancel();
    }
}
