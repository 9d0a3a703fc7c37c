/*
 * Backs a fragment ViewPager with a list of tab items, where each item supplies both a page's
 * fragment and its title, and the page count, titles and pages all read that one list by position.
 */
package com.mimeria.myxx.channel.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mimeria.myxx.improve.home.bean.TabItem;

import java.util.ArrayList;
import java.util.List;

public class ChannelPagerAdapter extends FragmentPagerAdapter {

	/**
	 * The empty list here is replaced by the list passed to the constructor, so a null argument
	 * makes getCount throw.
	 */
	private List<TabItem> items = new ArrayList<TabItem>();

	public ChannelPagerAdapter(FragmentManager supportFragmentManager, List<TabItem> tabItems) {
		super(supportFragmentManager);
		this.items = tabItems;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return items.get(position).getTitle();
	}

	@Override
	public Fragment getItem(int position) {
		return items.get(position).getFragment();
	}
}
