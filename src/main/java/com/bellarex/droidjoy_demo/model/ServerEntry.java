/*
 * Carries one server's id, optional name, address and connection type as an immutable value that
 * can cross screens inside a Parcel. writeToParcel writes the four fields as strings, the enum by
 * its name, and the Parcel constructor reads them back in that same order, so the two must change
 * together.
 */
package com.bellarex.droidjoy_demo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bellarex.droidjoy_demo.enumeration.ConnectionType;

/**
 * A server the phone can connect to: an IP address for WiFi or a MAC address for Bluetooth.
 * Passed between screens as a Parcelable and kept in the ServerStore.
 */
public class ServerEntry implements Parcelable {

    /**
     * Android finds this field by the name CREATOR to rebuild entries from a Parcel, so it must
     * stay public, static and so named.
     */
    public static final Parcelable.Creator<ServerEntry> CREATOR = new ServerInfoCreator();

    private final String id;
    private final String name;
    private final String address;
    private final ConnectionType connectionType;

    /**
     * The id is the ServerStore key; callers pass a fresh random UUID. The name may be null
     * (a Bluetooth device without a name).
     */
    public ServerEntry(String id, String name, String address, ConnectionType connectionType) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.connectionType = connectionType;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    ServerEntry(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.address = in.readString();
        this.connectionType = ConnectionType.valueOf(in.readString());
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public ConnectionType getConnectionType() {
        return connectionType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(address);
        // The type is written as its constant's name, which the Parcel constructor turns back with
        // valueOf; a null type fails here with a NullPointerException.
        dest.writeString(connectionType.name());
    }
}
