/*
 * Collects the Bluetooth devices found in one discovery run, which
 * BluetoothConnection.searchServers starts after clearing foundDevices and registering this
 * receiver. Each ACTION_FOUND broadcast adds a device not yet listed. ACTION_DISCOVERY_FINISHED
 * reports the list or a not-found message to the handler, sets the state back to NONE and
 * unregisters the receiver.
 */
package com.bellarex.droidjoy_demo.connection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bellarex.droidjoy_demo.enumeration.ConnectionState;
import com.bellarex.droidjoy_demo.enumeration.ConnectionType;
import com.bellarex.droidjoy_demo.enumeration.HandlerMsg;
import com.bellarex.droidjoy_demo.model.ServerEntry;

import java.util.UUID;

/**
 * Receives Bluetooth discovery broadcasts and updates the server list.
 */
class DiscoveryReceiver extends BroadcastReceiver {
    final BluetoothConnection connection;

    /**
     * Creates a discovery receiver bound to the Bluetooth connection.
     */
    DiscoveryReceiver(BluetoothConnection connection) {
        this.connection = connection;
    }

    /**
     * Adds found devices to the list and reports the result when discovery finishes.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Read for every action, but only the ACTION_FOUND branch uses it.
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            if (connection.isNewDevice(connection.foundDevices, device.getAddress())) {
                // Duplicates are matched by address only, so a device reported twice in one run is
                // listed once; each entry gets a fresh random id.
                connection.foundDevices.add(new ServerEntry(UUID.randomUUID().toString(), device.getName(), device.getAddress(), ConnectionType.BLUETOOTH));
            }
        }

        if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            if (connection.foundDevices.isEmpty()) {
                connection.sendMessage(HandlerMsg.SERVER_NOT_FOUND.ordinal());
            } else {
                connection.sendMessage(HandlerMsg.SERVER_FOUND.ordinal(), connection.foundDevices);
            }

            // Ends the DISCOVERING state that searchServers set.
            connection.state = ConnectionState.STATE_NONE;

            // Unregistering a receiver that is not registered throws; that exception is ignored
            // here.
            try {
                context.unregisterReceiver(connection.discoveryReceiver);
            } catch (Exception e) {
            }
        }
    }
}
