/*
 * Shows the seller's special auctions in SpecialAuctionManagerRecyclerView, fed by an
 * AuctionFilterLoader, and opens auction creation from the publish button. The list is refreshed
 * and loaded in initViews and loaded again in every onResume. On first launch onCreate runs before
 * onResume, so onLoadMore runs twice.
 */
package com.mimeria.myxx.auction.activity;

import android.os.Bundle;
import android.view.View;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.auction.data.AuctionFilterLoader;
import com.mimeria.myxx.auction.view.SpecialAuctionManagerRecyclerView;
import com.mimeria.myxx.util.ActivityNavigator;

public class SpecialAuctionManagerActivity extends ForegroundTrackingActivity {

    private SpecialAuctionManagerRecyclerView recyclerView;
    private AuctionFilterLoader dataManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_auction_manager_layout);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns to the foreground, for example after coming back from
        // the create screen.
        recyclerView.onLoadMore();
    }

    private void initViews() {
        recyclerView = (SpecialAuctionManagerRecyclerView) findViewById(R.id.recycler_view);
        dataManager = new AuctionFilterLoader();
        recyclerView.setDataManager(dataManager);
        recyclerView.refresh();
        recyclerView.onLoadMore();
    }

    public void onPublishClick(View v) {
        // Creation opens only while isHasMore reports true; otherwise the disable-publish tip is
        // shown as a toast.
        if (recyclerView.isHasMore()) {
            ActivityNavigator.openSpecialAuctionCreate(this);
        } else {
            ToastUtil.showToastRes(this, R.string.disable_publish_special_auction_tips);
        }
    }
}
