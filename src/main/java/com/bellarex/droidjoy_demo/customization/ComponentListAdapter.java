/*
 * Feeds component states into a list, one dock_panel_list_item row each, showing the component
 * image and a count label. getView reuses recycled rows through a holder stored in the row's tag,
 * so findViewById runs only when a row is first inflated. The same list handed to the ArrayAdapter
 * is kept for reading items in getView and is returned by getComponents.
 */
package com.bellarex.droidjoy_demo.customization;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.bellarex.droidjoy_demo.model.GamepadComponentState;
import com.markrein.tools.R;

import java.text.MessageFormat;
import java.util.List;

public class ComponentListAdapter<T> extends ArrayAdapter<T> {
    private final Context context;
    private final List<T> components;

    private static class ComponentViewHolder {
        ImageView componentImage;
        TextView componentInfo;
    }

    public ComponentListAdapter(Context context, int resource, List<T> components) {
        super(context, resource, components);
        this.context = context;
        this.components = components;
    }

    public List<T> getComponents() {
        return components;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ComponentViewHolder viewHolder;
        View listItemView;
        // No row to recycle: inflate one without attaching it, since the list attaches returned
        // rows itself.
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            listItemView = layoutInflater.inflate(R.layout.dock_panel_list_item, parent,false);
            viewHolder = new ComponentViewHolder();
            viewHolder.componentImage = listItemView.findViewById(R.id.componentImage);
            viewHolder.componentInfo = listItemView.findViewById(R.id.componentInfo);
            listItemView.setTag(viewHolder);
        } else {
            listItemView = convertView;
            // A recycled row already carries its holder in its tag from when it was inflated.
            viewHolder = (ComponentViewHolder)convertView.getTag();
        }

        // Items are cast to GamepadComponentState, so T must be that type or a subtype or this
        // cast throws.
        GamepadComponentState componentState = (GamepadComponentState)components.get(position);
        String info = Integer.toString(componentState.getCount());
        // A count of 3 is shown as "3 x".
        viewHolder.componentInfo.setText(MessageFormat.format("{0} x", info));

        Drawable imageResource;

        // Any exception while loading the drawable is swallowed, and a null drawable is skipped;
        // in both cases a recycled row keeps the image it last showed.
        try {
            imageResource = ResourcesCompat.getDrawable(context.getResources(), componentState.getImageId(), null);
            if (imageResource != null) {
                viewHolder.componentImage.setImageDrawable(imageResource);
            }
        } catch (Exception ignored) { }

        return listItemView;
    }
}
