/*
 * Routes a tapped profile name to one of three activity actions. An available profile is selected,
 * a special one gets its special-profile dialog, and any other goes to the shop dialog.
 */
package com.bellarex.droidjoy_demo;

import android.view.View;
import android.widget.AdapterView;

class ChooseProfileItemClickListener implements AdapterView.OnItemClickListener {

    final ChooseProfileActivity activity;

    ChooseProfileItemClickListener(ChooseProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String item = activity.profileAdapter.getItem(position);

        // Null or empty entries are skipped, so tapping them does nothing.
        if(item != null && !item.isEmpty()) {
            if (activity.isProfileAvailable(item)) {
                activity.chooseProfile(item);
            } else if (activity.isSpecialProfile(item)) {
                activity.showSpecialProfileDialog(item);
            } else {
                activity.showShopDialog(item);
            }
        }
    }
}
