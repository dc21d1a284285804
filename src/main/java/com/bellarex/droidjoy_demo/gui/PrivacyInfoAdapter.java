/*
 * Shows each string of the list in one privacy_info_row, reusing recycled rows through a holder
 * stored in the row's tag.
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

public class PrivacyInfoAdapter extends ArrayAdapter<String> {

    private final Context context;
    /**
     * The list given to ArrayAdapter; getView reads entries from it by position.
     */
    private final List<String> infos;

    public PrivacyInfoAdapter(Context context, int resource, List<String> infos) {
        super(context, resource, infos);
        this.context = context;
        this.infos = infos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 1. Create inflater
        PrivacyInfoViewHolder holder;
        // Only a new row is inflated and searched for its text view; recycled rows already carry
        // their holder.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // 2. Inflate privacy_info_row.xml to view
            convertView = inflater.inflate(R.layout.privacy_info_row, parent, false);
            holder = new PrivacyInfoViewHolder();
            holder.text = convertView.findViewById(R.id.privacyInfo);
            convertView.setTag(holder);
        } else {
            holder = (PrivacyInfoViewHolder)convertView.getTag();
        }

        String info = this.infos.get(position);

        // Set on every call, since a recycled row still holds the text of the item it showed
        // before.
        holder.text.setText(info);

        return convertView;
    }

    private static class PrivacyInfoViewHolder {
        TextView text;
    }
}
