/*
 * Manages a seller's auction pages in a ViewPager with a tab indicator. A shared SearchBar filters
 * the pages. Each load asks the page's view to search with a keyword and a refresh flag. onResume
 * reloads the current page with refresh true; page switches and searches pass false. The publish
 * button opens a product selector, and a successful result is forwarded to the auction edit form.
 */
package com.mimeria.myxx.auction.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.auction.adapter.AuctionStatusPagerAdapter;
import com.mimeria.myxx.search.view.SearchBar;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.view.viewpagerindicator.TabPageIndicator;

/**
 * Auction management pages that can be searched by keyword, plus a publish flow that picks a
 * product and then opens the auction edit form for it.
 */
public class SellerAuctionManagerActivity extends ForegroundTrackingActivity {

    private SearchBar searchBar;
    private ViewPager viewPager;
    private AuctionStatusPagerAdapter pagerAdapter;

    /**
     * Only onSearch acts; the other callbacks are left empty.
     */
    private SearchBar.SearchListener searchListener = new SearchBar.SearchListener() {
        @Override
        public void onSearch(String keywords) {
            // The keyword is applied to the current page only. Other pages pick up the search bar
            // text when they are selected.
            loadPage(viewPager.getCurrentItem(), keywords, false);
        }

        @Override
        public void onTextChanged(String input) {
        }

        @Override
        public void onBackClick() {
        }

        @Override
        public void onMenuClick() {
        }

        @Override
        public void onRightButtonClick(TextView rightButton) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_auction_manager_layout);

        initViews();
    }

    private void initViews() {
        searchBar = (SearchBar) findViewById(R.id.search_bar);
        searchBar.setBackButtonVisibility(View.GONE);
        searchBar.setSearchBarLayoutBackground(R.drawable.search_product_bar_background);
        searchBar.setInputHint(R.string.search_auction_hint);
        searchBar.setInputHintTextColor(R.color.gray_c6);
        searchBar.setSearchListener(searchListener);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        pagerAdapter = new AuctionStatusPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                loadPage(position, searchBar.getInputText(), false);
            }
        });
        TabPageIndicator tabIndicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
        tabIndicator.setViewPager(viewPager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on every return to this screen, including the return from the
        // selector or the edit form. This makes it the place where the first load happens.
        loadPage(viewPager.getCurrentItem(), searchBar.getInputText(), true);
    }

    /**
     * The adapter must return a page view for every position the pager can select.
     */
    private void loadPage(int position, String searchKeyword, boolean refresh) {
        pagerAdapter.getPageView(position).search(searchKeyword, refresh);
    }

    public void onPublishClick(View v) {
        ActivityNavigator.openProductSelector(this, "auction", 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored before data is read, since data may be missing then.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        // Only request code 1008 is handled; any other code is dropped.
        switch (requestCode) {
            case 1008:
                // The chosen product's id, title, price and cover are passed on to the auction edit
                // form.
                ActivityNavigator.openAuctionEdit(this, data);
                break;
        }
    }
}
