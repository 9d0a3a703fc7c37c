/*
 * Shows the user's auctions in tabs: AuctionTabAdapter supplies the pages of a ViewPager,
 * TabPageIndicator draws the tab strip, and each tab's list loads through onLoadMore when its page
 * is selected.
 */
package com.mimeria.myxx.auction.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.auction.adapter.AuctionTabAdapter;
import com.mimeria.myxx.view.viewpagerindicator.TabPageIndicator;

public class UserAuctionListActivity extends ForegroundTrackingActivity {

    private ViewPager viewPager;
    private AuctionTabAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_auction_list);
        initViews();
    }

    private void initViews() {
        adapter = new AuctionTabAdapter(this);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);
        // Loads the list of the page that becomes visible.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Runs on every selection, so returning to a tab calls onLoadMore on it again.
                adapter.getTabView(position).onLoadMore();
            }
        });
        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
        indicator.setViewPager(viewPager);
        // ViewPager does not call onPageSelected for its initial page, so tab 0 is loaded here.
        adapter.getTabView(0).onLoadMore();
    }
}
