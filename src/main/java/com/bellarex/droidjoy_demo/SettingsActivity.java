/*
 * Settings screen built from preference headers. After the framework has built its layout,
 * onCreate hides the default title view and then inserts a Toolbar above the header list by
 * walking up the list's parent views. Both steps swallow any exception, so if the layout differs
 * the settings still show without the toolbar. The toolbar's home button goes back.
 */
package com.bellarex.droidjoy_demo;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.bellarex.droidjoy_demo.patch.AppCompatPreferenceActivity;
import com.bellarex.droidjoy_demo.util.AppUtils;
import com.markrein.tools.R;

import java.util.List;

public class SettingsActivity extends AppCompatPreferenceActivity {

    /**
     * Looks up the platform title view and hides it only if it exists.
     */
    private void hideTitle() {
        try {
            View childView = findViewById(android.R.id.title);

            if (childView != null) {
                childView.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
    }

    private void setupToolbar() {
        try {

            ListView listView = findViewById(android.R.id.list);
            // The header list gets a 10 dp gap between entries.
            listView.setDividerHeight(AppUtils.dpToPx(this, 10));

            // Assumes the list's great-grandparent is a LinearLayout; any mismatch throws and is
            // caught below, skipping the toolbar.
            LinearLayout root = (LinearLayout) listView.getParent().getParent().getParent();

            AppBarLayout bar = (AppBarLayout) LayoutInflater.from(this).inflate(R.layout.standard_toolbar, root, false);
            // Index 0 puts the inflated app bar above the list.
            root.addView(bar, 0); // insert at top
            // findViewById finds the toolbar only because the bar was just added to the window's
            // hierarchy.
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }

            // Add margins so the card is visible
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();

            // Only the top margin changes, to 5 dp; the other margins keep their current values.
            params.setMargins(params.leftMargin,
                    AppUtils.dpToPx(this, 5),
                    params.rightMargin,
                    params.bottomMargin);

        } catch (Exception ignored) {
        }
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        return true;
    }

    @Override
    public void onBuildHeaders(List<PreferenceActivity.Header> target) {
        // Headers come from the preference_headers XML resource.
        loadHeadersFromResource(R.xml.preference_headers, target);
    }

        @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        hideTitle();

        setupToolbar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // toolbar back
            case android.R.id.home:
                // Returns true so the home tap is consumed after going back.
                super.onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
