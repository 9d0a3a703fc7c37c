/*
 * Feeds the home screen's tabs to a ViewPager, taking each page's fragment and title from the
 * TabItem at the same index.
 */
package com.mimeria.myxx.improve.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mimeria.myxx.improve.home.bean.TabItem;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<TabItem> items = new ArrayList<>();
    public HomeFragmentPagerAdapter(FragmentManager fm, List<TabItem> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public Fragment getItem(int position) {
      // FragmentPagerAdapter calls this only when it has no fragment yet for the position, and
      // keeps created fragments in the manager afterwards.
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
