/*
 * Handles taps on the About list by comparing the tapped text with the open-source label. A match
 * shows the license information. Any other item shows the EULA in a cancellable dialog and then
 * starts an ACTION_VIEW intent for a privacy policy page.
 */
package com.bellarex.droidjoy_demo;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.markrein.tools.R;

class AboutItemClickListener implements AdapterView.OnItemClickListener {

    final AboutActivity activity;

    AboutItemClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String selectedItem = activity.itemAdapter.getItem(position);
        // Matching is on the localized string, so only an item whose text equals
        // R.string.openSource takes this branch. Every other item, including a null one, goes to
        // the EULA path.
        if (activity.getString(R.string.openSource).equals(selectedItem)) {
            activity.showOpenSourceLicenses();
        } else {
            String eulaTxt = activity.getEulaText();
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.AlertDialogCustom);
            builder.setTitle(activity.getString(R.string.eula));
            builder.setMessage(eulaTxt);
            builder.setCancelable(true);
            builder.setPositiveButton(activity.getString(R.string.ok), new AboutDialogDismissListener(this));
            builder.show();

            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://privacy.example/privacy/policy.txt"));
            activity.startActivity(browserIntent);
        }
    }

}
