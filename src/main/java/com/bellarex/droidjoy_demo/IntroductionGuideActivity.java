/*
 * Shows the four introduction guide pages, which HomeActivity opens on the first start, as
 * swipeable fragments. onCreate sets the shared guide template and toolbar, then populatePages
 * builds the fragment list for the view pager's adapter.
 */
package com.bellarex.droidjoy_demo;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bellarex.droidjoy_demo.guide.introduction.IntroductionGuideFrag1;
import com.bellarex.droidjoy_demo.guide.introduction.IntroductionGuideFrag2;
import com.bellarex.droidjoy_demo.guide.introduction.IntroductionGuideFrag3;
import com.bellarex.droidjoy_demo.guide.introduction.IntroductionGuideFrag4;
import com.bellarex.droidjoy_demo.gui.FragmentListPagerAdapter;
import com.markrein.tools.R;

import java.util.List;
import java.util.Vector;

public class IntroductionGuideActivity extends AppCompatActivity {

	private PagerAdapter pagerAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the same template as the installation guide, which must contain the toolbar and
		// viewpager ids.
		super.setContentView(R.layout.activity_help_guide_template);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		populatePages();
	}

	private void populatePages() {
		// Pages appear in insertion order; each is instantiated from its class name with no
		// arguments.
		List<Fragment> fragments = new Vector<Fragment>();
		fragments.add(Fragment.instantiate(this, IntroductionGuideFrag1.class.getName()));
		fragments.add(Fragment.instantiate(this, IntroductionGuideFrag2.class.getName()));
		fragments.add(Fragment.instantiate(this, IntroductionGuideFrag3.class.getName()));
		fragments.add(Fragment.instantiate(this, IntroductionGuideFrag4.class.getName()));
		this.pagerAdapter  = new FragmentListPagerAdapter(super.getSupportFragmentManager(), fragments);
		ViewPager pager = super.findViewById(R.id.viewpager);
        pager.setAdapter(this.pagerAdapter);
	}
}
