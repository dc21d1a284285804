/*
 * Rebuilds ServerEntry objects from a Parcel through ServerEntry's Parcel constructor and makes
 * null-filled ServerEntry arrays of a requested size.
 */
package com.bellarex.droidjoy_demo.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ServerInfoCreator implements Parcelable.Creator<ServerEntry> {
    @Override
    public ServerEntry createFromParcel(Parcel in) {
        return new ServerEntry(in);
    }

    @Override
    public ServerEntry[] newArray(int size) {
        return new ServerEntry[size];
    }
}
