package com.bellarex.droidjoy_demo.gui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.y;

import java.util.List;

/**
 * Pages come from the list given at construction: a() returns its size and b() the fragment at
 * that index.
 */
public class FragmentListPagerAdapter extends y {

    private List<Fragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int a() {
        return fragments.size();
    }

    @Override
    public Fragment b(int position) {
        return fragments.get(position);
    }
}
