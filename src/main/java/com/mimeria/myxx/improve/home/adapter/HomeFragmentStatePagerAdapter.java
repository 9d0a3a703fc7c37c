/*
 * Feeds the home tabs to a ViewPager like HomeFragmentPagerAdapter, but on
 * FragmentStatePagerAdapter, which removes fragments that leave the page window and keeps only
 * their saved state.
 */
package com.mimeria.myxx.improve.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.mimeria.myxx.improve.home.bean.TabItem;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private List<TabItem> items = new ArrayList<>();

    public HomeFragmentStatePagerAdapter(FragmentManager fm, List<TabItem> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public Fragment getItem(int position) {
        // Called again whenever a removed page comes back into range.
        return items.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).getTitle();
    }

}
