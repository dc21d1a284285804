/*
 * Shows the six installation guide pages as swipeable fragments. onCreate sets the shared guide
 * template layout and toolbar, then populatePages creates one fragment per page class and gives
 * the list to a FragmentListPagerAdapter on the view pager.
 */
package com.bellarex.droidjoy_demo;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bellarex.droidjoy_demo.guide.installation.InstallationGuideFrag1;
import com.bellarex.droidjoy_demo.guide.installation.InstallationGuideFrag2;
import com.bellarex.droidjoy_demo.guide.installation.InstallationGuideFrag3;
import com.bellarex.droidjoy_demo.guide.installation.InstallationGuideFrag4;
import com.bellarex.droidjoy_demo.guide.installation.InstallationGuideFrag5;
import com.bellarex.droidjoy_demo.guide.installation.InstallationGuideFrag6;
import com.bellarex.droidjoy_demo.gui.FragmentListPagerAdapter;
import com.markrein.tools.R;

import java.util.List;
import java.util.Vector;

public class InstallationGuideActivity extends AppCompatActivity {

	private PagerAdapter pagerAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The template must contain the toolbar and viewpager ids that are read below.
		super.setContentView(R.layout.activity_help_guide_template);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		populatePages();
	}

	private void populatePages() {
		// Pages appear in insertion order; Fragment.instantiate builds each page with no
		// arguments.
		List<Fragment> fragments = new Vector<Fragment>();
		fragments.add(Fragment.instantiate(this, InstallationGuideFrag1.class.getName()));
		fragments.add(Fragment.instantiate(this, InstallationGuideFrag2.class.getName()));
		fragments.add(Fragment.instantiate(this, InstallationGuideFrag3.class.getName()));
		fragments.add(Fragment.instantiate(this, InstallationGuideFrag4.class.getName()));
        fragments.add(Fragment.instantiate(this, InstallationGuideFrag5.class.getName()));
		fragments.add(Fragment.instantiate(this, InstallationGuideFrag6.class.getName()));
		// The adapter is kept in a field, and the pager reads every page through it.
		this.pagerAdapter  = new FragmentListPagerAdapter(super.getSupportFragmentManager(), fragments);
		ViewPager pager = super.findViewById(R.id.viewpager);
        pager.setAdapter(this.pagerAdapter);
	}
}
