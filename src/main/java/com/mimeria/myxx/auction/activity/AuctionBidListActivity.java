/*
 * Opens the bid list for one auction. It reads the auction id and status from the launching intent
 * and passes them to the AuctionBidListView in the layout, and it closes at once when no id was
 * passed.
 */
package com.mimeria.myxx.auction.activity;

import android.content.Intent;
import android.os.Bundle;

import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.auction.view.AuctionBidListView;

public class AuctionBidListActivity extends ForegroundTrackingActivity {

    private AuctionBidListView bidListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auction_bid_list);
        initBidList();
    }

    private void initBidList() {
        Intent intent = getIntent();
        int auctionId = intent.getIntExtra("auction_id", 0);
        String auctionStatus = intent.getStringExtra("auction_status");
        // A missing auction_id extra reads as 0. Finishing before findViewById means the list view
        // is never set up in that case.
        if (auctionId == 0) {
            finish();
            return;
        }
        bidListView = (AuctionBidListView) findViewById(R.id.bid_list_view);
        bidListView.setAuction(auctionId, auctionStatus, 0);
    }
}
