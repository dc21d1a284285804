/*
 * Shows the customize guide as eight swipeable pages. onCreate inflates the shared help-guide
 * layout and installs its toolbar as the action bar. It then builds a FragmentListPagerAdapter
 * from the page fragments and sets it on the ViewPager.
 */
package com.bellarex.droidjoy_demo;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bellarex.droidjoy_demo.guide.customize.CustomizeGuideFrag1;
import com.bellarex.droidjoy_demo.guide.customize.CustomizeGuideFrag2;
import com.bellarex.droidjoy_demo.guide.customize.CustomizeGuideFrag3;
import com.bellarex.droidjoy_demo.guide.customize.CustomizeGuideFrag4;
import com.bellarex.droidjoy_demo.guide.customize.CustomizeGuideFrag5;
import com.bellarex.droidjoy_demo.guide.customize.CustomizeGuideFrag6;
import com.bellarex.droidjoy_demo.guide.customize.CustomizeGuideFrag7;
import com.bellarex.droidjoy_demo.guide.customize.CustomizeGuideFrag8;
import com.bellarex.droidjoy_demo.gui.FragmentListPagerAdapter;
import com.markrein.tools.R;

import java.util.List;
import java.util.Vector;

public class CustomizeGuideActivity extends AppCompatActivity {
    private PagerAdapter pagerAdapter;

    /**
     * Pages appear in the order they are added, so the first guide fragment is the first page.
     * Fragment.instantiate builds each one through its no-argument constructor without any
     * arguments bundle, and the adapter uses the support fragment manager.
     */
    private void initPages() {
        List<Fragment> fragments = new Vector<>();

        fragments.add(Fragment.instantiate(this, CustomizeGuideFrag1.class.getName()));
        fragments.add(Fragment.instantiate(this, CustomizeGuideFrag2.class.getName()));
        fragments.add(Fragment.instantiate(this, CustomizeGuideFrag3.class.getName()));
        fragments.add(Fragment.instantiate(this, CustomizeGuideFrag4.class.getName()));
        fragments.add(Fragment.instantiate(this, CustomizeGuideFrag5.class.getName()));
        fragments.add(Fragment.instantiate(this, CustomizeGuideFrag6.class.getName()));
        fragments.add(Fragment.instantiate(this, CustomizeGuideFrag7.class.getName()));
        fragments.add(Fragment.instantiate(this, CustomizeGuideFrag8.class.getName()));

        pagerAdapter = new FragmentListPagerAdapter(this.getSupportFragmentManager(), fragments);

        ViewPager pager = this.findViewById(R.id.viewpager);
        pager.setAdapter(this.pagerAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_guide_template);

        // use the layout's toolbar as the action bar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Called last because it looks up the ViewPager by id, which only works after
        // setContentView has inflated the layout.
        initPages();
    }

}
