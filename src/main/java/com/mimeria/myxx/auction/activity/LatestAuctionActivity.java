/*
 * Shows auction pages in a ViewPager with a tab indicator and one shared search tab view. A single
 * MallSearchCondition drives the page that is showing. Selecting another page clears the condition
 * and reloads that page. A condition change reloads only the page recorded in currentPage, which
 * the page-change listener keeps up to date.
 */
package com.mimeria.myxx.auction.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.auction.adapter.AuctionPagerAdapter;
import com.mimeria.myxx.auction.view.AuctionGridRecyclerView;
import com.mimeria.myxx.mall.model.MallSearchCondition;
import com.mimeria.myxx.mall.view.MallSearchTabView;
import com.mimeria.myxx.view.viewpagerindicator.TabPageIndicator;

public class LatestAuctionActivity extends ForegroundTrackingActivity implements MallSearchTabView.OnConditionChangeListener {

    @BindView(R.id.search_tab_view) MallSearchTabView mSearchTabView;

    private AuctionPagerAdapter adapter;
    private ViewPager viewPager;
    private MallSearchCondition searchCondition;
    /**
     * The selected page index, which onConditionChanged uses to decide which page to reload.
     */
    private int currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latest_auction);
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        // Page 0 is loaded directly below, not through the page-change listener, which reacts only
        // to later selections.
        int defaultIndex = 0;

        adapter = new AuctionPagerAdapter(this);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The condition is reset before the load, so the new page starts without filters
                // and the tab view shows the cleared state.
                currentPage = position;
                resetSearchCondition();
                loadPage(position);
            }
        });
        TabPageIndicator tabIndicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
        tabIndicator.setViewPager(viewPager);

        searchCondition = new MallSearchCondition();
        searchCondition.setShowCircle(false);
        searchCondition.setShowWeight(false);
        searchCondition.setShowAttr(false);
        mSearchTabView.setSearchCondition(searchCondition, this);

        // This load must come after the condition is created above; loadPage hands searchCondition
        // to the page, and before that point it is still null.
        loadPage(defaultIndex);
        currentPage = defaultIndex;
    }

    /**
     * Clears the filters, sets the three hidden filters off again, then pushes the emptied
     * condition to the tab view and its popup so both match what the page will load.
     */
    private void resetSearchCondition() {
        searchCondition.clear();
        searchCondition.setShowCircle(false);
        searchCondition.setShowWeight(false);
        searchCondition.setShowAttr(false);
        mSearchTabView.syncFilterCondition(searchCondition);
        mSearchTabView.refreshFilterPopup();
    }

    private void loadPage(int position) {
        // The current condition is set here, so the page reloads with the condition the tab view shows.
        AuctionGridRecyclerView recycleView = adapter.getPage(position);
        recycleView.setSearchCondition(searchCondition);
        recycleView.resetList();
        recycleView.onLoadMore();
    }

    @Override
    public void onConditionChanged(MallSearchCondition condition, boolean isKeyChange) {
        // Accepts only valid indexes; with three pages only 0 to 2 pass.
        if (currentPage < 0 || currentPage > adapter.getCount() - 1) {
            return;
        }

        // The new object becomes the shared condition, so the next page switch clears this one
        // through resetSearchCondition.
        searchCondition = condition;
        AuctionGridRecyclerView recycleView = adapter.getPage(currentPage);
        recycleView.setSearchCondition(searchCondition);
        recycleView.resetList();
        recycleView.onLoadMore();
        if (isKeyChange) {
            recycleView.scrollToTop();
        }
    }
}
