/*
 * Shows seven connection guide pages as swipeable fragments under a toolbar. onCreate sets the
 * shared help guide layout and the toolbar, then setupPages builds the page list and binds it to
 * the ViewPager.
 */
package com.bellarex.droidjoy_demo;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bellarex.droidjoy_demo.guide.connection.ConnectionGuideFrag1;
import com.bellarex.droidjoy_demo.guide.connection.ConnectionGuideFrag2;
import com.bellarex.droidjoy_demo.guide.connection.ConnectionGuideFrag3;
import com.bellarex.droidjoy_demo.guide.connection.ConnectionGuideFrag4;
import com.bellarex.droidjoy_demo.guide.connection.ConnectionGuideFrag5;
import com.bellarex.droidjoy_demo.guide.connection.ConnectionGuideFrag6;
import com.bellarex.droidjoy_demo.guide.connection.ConnectionGuideFrag7;
import com.bellarex.droidjoy_demo.gui.FragmentListPagerAdapter;
import com.markrein.tools.R;

import java.util.List;
import java.util.Vector;

public class ConnectionGuideActivity extends AppCompatActivity {

  private PagerAdapter guidePager;

  /**
   * Pages are created by class name in guide order, Frag1 to Frag7. The list order is the order
   * the pages are handed to FragmentListPagerAdapter along with the support fragment manager.
   */
  private void setupPages() {
    List<Fragment> guidePages = new Vector<>();
    guidePages.add(Fragment.instantiate(this, ConnectionGuideFrag1.class.getName()));
    guidePages.add(Fragment.instantiate(this, ConnectionGuideFrag2.class.getName()));
    guidePages.add(Fragment.instantiate(this, ConnectionGuideFrag3.class.getName()));
    guidePages.add(Fragment.instantiate(this, ConnectionGuideFrag4.class.getName()));
    guidePages.add(Fragment.instantiate(this, ConnectionGuideFrag5.class.getName()));
    guidePages.add(Fragment.instantiate(this, ConnectionGuideFrag6.class.getName()));
    guidePages.add(Fragment.instantiate(this, ConnectionGuideFrag7.class.getName()));
    // The ViewPager is looked up in the layout set in onCreate, so setupPages must run after
    // setContentView.
    this.guidePager = new FragmentListPagerAdapter(super.getSupportFragmentManager(), guidePages);
    ViewPager vp = super.findViewById(R.id.viewpager);
    vp.setAdapter(this.guidePager);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    super.setContentView(R.layout.activity_help_guide_template);
    //load Toolbar
    Toolbar toolbar = findViewById(R.id.toolbar);
    super.setSupportActionBar(toolbar);
    //init pages
    setupPages();
  }
}
