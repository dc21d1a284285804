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
    final BluetoothConnection service;

    /**
     * Creates a discovery receiver bound to the connection service.
     */
    DiscoveryReceiver(BluetoothConnection service) {
        this.service = service;
    }

    /**
     * Adds found devices to the list and reports the result when discovery finishes.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Read for every action but dereferenced only for ACTION_FOUND.
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            // Repeated reports of the same address within one scan are dropped.
            if (service.isNewDevice(service.foundDevices, device.getAddress())) {
                // Ids are random per scan, so an entry's id differs between discoveries.
                String randomUUID = UUID.randomUUID().toString();
                service.foundDevices.add(new ServerEntry(randomUUID, device.getName(), device.getAddress(), ConnectionType.BLUETOOTH));
            }
        }

        if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            if (service.foundDevices.isEmpty()) {
                service.sendStatus(HandlerMsg.SERVER_NOT_FOUND.ordinal());
            } else {
                // The live list is passed, not a copy; the next startDiscovery clears that same
                // list.
                service.sendMessage(HandlerMsg.SERVER_FOUND.ordinal(), service.foundDevices);
            }

            service.state = ConnectionState.STATE_NONE;

            try {
                // startDiscovery registers the receiver on each call, so it is unregistered after
                // every scan. A failure here is ignored.
                context.unregisterReceiver(service.discoveryReceiver);
            } catch (Exception e) {
            }
        }
    }
}
