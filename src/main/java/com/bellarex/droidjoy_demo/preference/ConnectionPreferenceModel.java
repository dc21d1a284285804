/*
 * Holds how the phone reaches the PC: the connection type, auto-connect, a connection port, a
 * broadcast port and the broadcast address. load resets to standard values and then reads each key
 * under the prefix, and save writes all five. The address alone keeps its own initializer instead
 * of being reset.
 */
package com.bellarex.droidjoy_demo.preference;

import android.content.SharedPreferences;

import com.bellarex.droidjoy_demo.enumeration.ConnectionType;

/**
 * How the app reaches the PC: the connection type, auto-connect on start, the two WiFi ports and
 * the address server searches are sent to.
 */
public class ConnectionPreferenceModel extends PreferenceModel {

    private ConnectionType connectionType;
    private boolean autoConnect;
    private int connectionPort;
    private int broadcastPort;
    /**
     * Starts as the limited broadcast address, so searches go to every host on the local network
     * unless the value is changed.
     */
    private String broadcastAddress = "255.255.255.255";

    ConnectionPreferenceModel(String keyPrefix) {
        super(keyPrefix);
    }

    public ConnectionType getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(ConnectionType connectionType) {
        this.connectionType = connectionType;
    }

    public boolean getAutoConnect() {
        return autoConnect;
    }

    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }

    public int getConnectionPort() {
        return connectionPort;
    }

    public void setConnectionPort(int connectionPort) {
        this.connectionPort = connectionPort;
    }

    public int getBroadcastPort() {
        return broadcastPort;
    }

    public void setBroadcastPort(int broadcastPort) {
        this.broadcastPort = broadcastPort;
    }

    /**
     * Where server searches are sent. No screen shows it; tests and local runs set 127.0.0.1.
     */
    public String getBroadcastAddress() {
        return broadcastAddress;
    }

    public void setBroadcastAddress(String broadcastAddress) {
        this.broadcastAddress = broadcastAddress;
    }

    /**
     * WiFi, no auto-connect, and two different ports above the privileged range (the settings
     * screen refuses equal ports). The broadcast address is no screen setting, so a reset of the
     * screen keeps it.
     */
    @Override
    public void resetToStandardValues() {
        connectionType = ConnectionType.WiFi;
        autoConnect = false;
        // 48590 and 48591 are adjacent, distinct and above 1023, so neither needs a privileged
        // port.
        connectionPort = 48590;
        broadcastPort = 48591;
    }

    @Override
    void load(SharedPreferences prefs) {
        // The reset leaves broadcastAddress alone, so a missing key keeps whatever the field held,
        // which is the initializer's value on a first load.
        resetToStandardValues();
        // A stored name that is not a ConnectionType constant makes valueOf throw; the fallback is
        // the name of WiFi, set by the reset.
        connectionType = ConnectionType.valueOf(
                prefs.getString(keyPrefix + "connection_type", connectionType.name()));
        autoConnect = prefs.getBoolean(keyPrefix + "auto_connect", autoConnect);
        // Ports are stored as the given ints; this class makes no range or distinctness check.
        connectionPort = prefs.getInt(keyPrefix + "connection_port", connectionPort);
        broadcastPort = prefs.getInt(keyPrefix + "broadcast_port", broadcastPort);
        broadcastAddress = prefs.getString(keyPrefix + "broadcast_address", broadcastAddress);
    }

    @Override
    void save(SharedPreferences.Editor editor) {
        editor.putString(keyPrefix + "connection_type", connectionType.name());
        editor.putBoolean(keyPrefix + "auto_connect", autoConnect);
        editor.putInt(keyPrefix + "connection_port", connectionPort);
        editor.putInt(keyPrefix + "broadcast_port", broadcastPort);
        editor.putString(keyPrefix + "broadcast_address", broadcastAddress);
    }
}
