/*
 * Lists closing auctions in a grid that a search tab view filters. The circle, weight and
 * attribute filters are hidden. Every condition change replaces the stored condition and reloads
 * the list from its first page.
 */
package com.mimeria.myxx.auction.activity;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.auction.data.AuctionSearchLoader;
import com.mimeria.myxx.auction.view.AuctionGridRecyclerView;
import com.mimeria.myxx.mall.model.MallSearchCondition;
import com.mimeria.myxx.mall.view.MallSearchTabView;

public class ClosingAuctionActivity extends ForegroundTrackingActivity implements MallSearchTabView.OnConditionChangeListener {

    @BindView(R.id.search_tab_view) MallSearchTabView mSearchTabView;
    @BindView(R.id.auction_recycler_view) AuctionGridRecyclerView mRecyclerView;

    private MallSearchCondition searchCondition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_closing_auction);
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        searchCondition = new MallSearchCondition();
        searchCondition.setShowCircle(false);
        searchCondition.setShowWeight(false);
        searchCondition.setShowAttr(false);
        mSearchTabView.setSearchCondition(searchCondition, this);

        // The loader must be attached before refreshAuctionList runs, because that method's
        // onLoadMore fetches through it.
        mRecyclerView.setDataManager(new AuctionSearchLoader("closing"));
        refreshAuctionList();
        mRecyclerView.setLayoutPage(61);
    }

    /**
     * The order matters: set the condition, clear the old items, then fetch. Fetching before the
     * reset would mix results from the old filter with results from the new one.
     */
    private void refreshAuctionList() {
        mRecyclerView.setSearchCondition(searchCondition);
        mRecyclerView.resetList();
        mRecyclerView.onLoadMore();
    }

    @Override
    public void onConditionChanged(MallSearchCondition condition, boolean isKeyChange) {
        searchCondition = condition;
        refreshAuctionList();
        // The list returns to the top only when the keyword changed; other filter changes keep the
        // scroll position.
        if (isKeyChange) {
            mRecyclerView.scrollToTop();
        }
    }
}
