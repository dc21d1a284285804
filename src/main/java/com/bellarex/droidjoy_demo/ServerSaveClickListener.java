/*
 * Save-button handler for the server form. It validates the entered address and shows a red,
 * centred error snackbar if the check fails. Otherwise it builds a new server entry from the form
 * fields and passes it to the activity's save routine.
 */
package com.bellarex.droidjoy_demo;

import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.bellarex.droidjoy_demo.enumeration.ConnectionType;
import com.bellarex.droidjoy_demo.model.ServerEntry;
import com.markrein.tools.R;

import java.util.UUID;

class ServerSaveClickListener implements View.OnClickListener {
    final ServerInfoActivity activity;

    ServerSaveClickListener(ServerInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // An address passes if matchesAddress accepts it, or, for WiFi connections only, if it is
        // a web URL; the empty branches fall through to the save below.
        if (activity.matchesAddress(activity.getAddress())) {
            // Do nothing
        }
        // Check if the host is a web URI
        else if (activity.connectionType == ConnectionType.WiFi && Patterns.WEB_URL.matcher(activity.getAddress()).matches()) {
            // Do nothing
        } else {
            Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content),
                    activity.getString(R.string.enterValidAddress), Snackbar.LENGTH_SHORT);
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(activity, R.color.colorRed));
            TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            snackbar.show();
            return;
        }

        // A new random UUID is made on every click, so saving the same address twice gives two
        // entries with different ids.
        ServerEntry serverEntry = new ServerEntry(
                UUID.randomUUID().toString(),
                activity.getServerName(),
                activity.getAddress(),
                activity.connectionType
        );

        activity.saveServer(serverEntry);
    }
}
