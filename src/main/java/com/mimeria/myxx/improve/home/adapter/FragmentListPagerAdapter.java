/*
 * Feeds a ViewPager from a list of fragments supplied by the caller: page i is the fragment at
 * index i, and the page count is the list size.
 */
package com.mimeria.myxx.improve.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();
    public FragmentListPagerAdapter(FragmentManager fm,List<Fragment> fragmentList) {
        super(fm);
        // Keeps the caller's list itself rather than a copy.
        this.fragments = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
