/*
 * Shows ServerEntry items in a list, one found_server_row per entry, with the entry's name and
 * address. getView reuses recycled rows through a view holder kept in the row's tag.
 * getServerCount and getServer read the same list that the adapter binds its rows from.
 */
package com.bellarex.droidjoy_demo.gui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bellarex.droidjoy_demo.model.ServerEntry;
import com.markrein.tools.R;

import java.util.List;

public class FoundServerAdapter extends ArrayAdapter<ServerEntry> {

    private final List<ServerEntry> servers;
    private final Context context;

    public FoundServerAdapter(Context context, int resource, List<ServerEntry> servers) {
        super(context, resource, servers);
        this.context = context;
        this.servers = servers;
    }

    public int getServerCount() {
        return this.servers.size();
    }

    public ServerEntry getServer(int index) {
        return this.servers.get(index);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 1. Create inflater
        FoundServerViewHolder holder;
        // Only a fresh row is inflated and searched for its text views; a recycled row brings its
        // holder along in the tag.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // 2. Inflate found_server_row.xml to view
            convertView = inflater.inflate(R.layout.found_server_row, parent, false);
            holder = new FoundServerViewHolder();
            // Found Server Information
            holder.nameView = convertView.findViewById(R.id.name);
            holder.addressView = convertView.findViewById(R.id.address);
            convertView.setTag(holder);
        } else {
            holder = (FoundServerViewHolder) convertView.getTag();
        }

        // 3. set data
        ServerEntry foundServer = this.servers.get(position);

        // Both texts are set on every call, because a recycled row still shows the entry it was
        // last bound to.
        holder.nameView.setText(foundServer.getName());
        holder.addressView.setText(foundServer.getAddress());

        return convertView;
    }

    private static class FoundServerViewHolder {
        TextView nameView;
        TextView addressView;
    }
}
