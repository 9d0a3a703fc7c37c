/*
 * Lists normal auctions, with a dock bar that switches between "going" and "end". Each tab keeps
 * its own cache loader, and a click attaches the matching loader to the list. The first tab is
 * selected at start while the "going" loader is attached.
 */
package com.mimeria.myxx.auction.activity;

import android.os.Bundle;

import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.auction.data.AuctionCacheLoader;
import com.mimeria.myxx.auction.view.AuctionSpecialDockView;
import com.mimeria.myxx.auction.view.SpecialAuctionRecyclerView;

public class SpecialAuctionActivity extends ForegroundTrackingActivity implements AuctionSpecialDockView.OnDockTabClickListener {

    private SpecialAuctionRecyclerView recyclerView;
    private AuctionSpecialDockView dockView;

    /**
     * Created once, so switching tabs back and forth reuses the same two loaders.
     */
    private AuctionCacheLoader goingDataManager;
    private AuctionCacheLoader endDataManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_auction);

        initViews();
    }

    private void initViews() {
        dockView = (AuctionSpecialDockView) findViewById(R.id.dock_view);
        dockView.setOnDockTabClickListener(this);
        // The first tab is selected here, and the "going" loader is attached below. The bar and
        // the list start out matched only if that first tab is "going".
        dockView.setTabSelect(0);

        recyclerView = (SpecialAuctionRecyclerView) findViewById(R.id.auction_recycler_view);
        recyclerView.setLoadMoreEnabled(true);

        goingDataManager = new AuctionCacheLoader("normal", "going");
        endDataManager = new AuctionCacheLoader("normal", "end");

        recyclerView.setDataManager(goingDataManager);
    }

    @Override
    public void onTabClick(int selectedTabId) {
        // An id other than these two leaves the current loader attached.
        switch (selectedTabId) {
            case R.id.auction_going:
                recyclerView.setDataManager(goingDataManager);
                break;
            case R.id.auction_end:
                recyclerView.setDataManager(endDataManager);
                break;
        }
    }
}
