/*
 * Shows the help guides as cards in a vertical list. buildGuideList makes one HelpItem per guide,
 * pairing a heading, a body text, an image and the activity that opens the guide. onCreate passes
 * that list to a HelpCardAdapter and sends card taps to a HelpLauncher that is given this
 * activity. The toolbar's up arrow closes the screen.
 */
package com.bellarex.droidjoy_demo;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellarex.droidjoy_demo.gui.HelpCardAdapter;
import com.bellarex.droidjoy_demo.model.HelpItem;
import com.markrein.tools.R;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends AppCompatActivity {

    private RecyclerView recyclerView;

    /**
     * The order of the adds is the order of the cards on screen. A new guide needs a heading
     * string, a text string, a drawable and a target activity class.
     */
    private List<HelpItem> buildGuideList() {
        List<HelpItem> helpItemList = new ArrayList<>();
        helpItemList.add(new HelpItem(getResources().getString(R.string.help_introduction_heading), getResources().getString(R.string.help_introduction_text), R.drawable.introduction_help, IntroductionGuideActivity.class));
        helpItemList.add(new HelpItem(getResources().getString(R.string.connection_guide_heading), getResources().getString(R.string.connection_guide_text), R.drawable.connection_help, ConnectionGuideActivity.class));
        helpItemList.add(new HelpItem(getResources().getString(R.string.installation_guide_heading), getResources().getString(R.string.installation_guide_text), R.drawable.installation_help, InstallationGuideActivity.class));
        helpItemList.add(new HelpItem(getResources().getString(R.string.customize_guide_heading), getResources().getString(R.string.customize_guide_text), R.drawable.customize_help, CustomizeGuideActivity.class));
        helpItemList.add(new HelpItem(getResources().getString(R.string.faq_guide_heading), getResources().getString(R.string.faq_guide_text), R.drawable.faq_help, FaqActivity.class));
        helpItemList.add(new HelpItem(getResources().getString(R.string.troubleshooting_guide_heading), getResources().getString(R.string.troubleshooting_guide_text), R.drawable.troubleshooting_help, TroubleshootingActivity.class));
        return helpItemList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar can return null when no action bar is installed, so the up arrow is
        // enabled only when one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        List<HelpItem> helpItemList = buildGuideList();
        HelpCardAdapter adapter = new HelpCardAdapter(helpItemList);

        // A LinearLayoutManager with default settings lays the six cards out in one vertical
        // column.
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The HelpLauncher receives this activity, so card taps are handled with this screen as
        // the context.
        adapter.setOnCardClickListener(new HelpLauncher(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow reports the android.R.id.home id. Finishing returns to whatever
        // screen is below this one instead of starting a new parent screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Every item, home included, still goes through the superclass, and its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }
}
