package com.bellarex.droidjoy_demo;

import android.content.Intent;
import android.view.View;

import com.bellarex.droidjoy_demo.enumeration.ActivityResult;
import com.bellarex.droidjoy_demo.enumeration.IntentMsg;

/**
 * Opens ConnectActivity and passes it the connection type stored in preferences.
 */
class HomeConnectClickListener implements View.OnClickListener {
    final HomeActivity activity;

    HomeConnectClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        //Make sure that the user can open only one launcher at once
        if (activity.canOpenScreen) {
            // Cleared before launching, so repeated taps do nothing until canOpenScreen is set back
            // to true.
            activity.canOpenScreen = false;

            //Get current connection type from preferences and pass it to the new activity
            String connectType = activity.preferenceManager.connectModel.getConnectionType().toString();

            Intent intent = new Intent(view.getContext(), ConnectActivity.class);
            intent.putExtra(IntentMsg.CONNECTION_TYPE.toString(), connectType);
            // The ordinal is the request code; onActivityResult reads it back as an ActivityResult.
            activity.startActivityForResult(intent, ActivityResult.CONNECT_TO_SERVER.ordinal());
        }
    }
}
