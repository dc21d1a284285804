/*
 * Lists items of any type, one profile_row each, labelled by the item's toString(), and returns
 * items by index through getProfile. Recycled rows are reused with a holder stored in the row's
 * tag.
 */
package com.bellarex.droidjoy_demo.gui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.markrein.tools.R;

import java.util.List;

public class ProfileAdapter<T> extends ArrayAdapter<T> {

    private final List<T> profiles;
    private final Context context;

    public ProfileAdapter(Context context, int resource, List<T> profiles) {
        super(context, resource, profiles);
        this.context = context;
        this.profiles = profiles;
    }

    /**
     * Reads the constructor's list, so an index matches the row position used in getView.
     */
    public T getProfile(int index) {
        return this.profiles.get(index);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 1. Create inflater
        ProfileViewHolder holder;
        // Only a new row is inflated and searched; a recycled row brings its holder along.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // 2. Inflate profile_row.xml to view
            convertView = inflater.inflate(R.layout.profile_row, parent, false);
            holder = new ProfileViewHolder();
            holder.nameView = convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ProfileViewHolder) convertView.getTag();
        }

        T profile = this.profiles.get(position);

        // Set on every call because a recycled row still shows its previous item.
        holder.nameView.setText(profile.toString());

        return convertView;
    }

    private static class ProfileViewHolder {
        TextView nameView;
    }
}
