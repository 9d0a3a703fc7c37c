/*
 * Confirmation screen opened after a special auction saves successfully; it shows a fixed layout,
 * and its button handler simply finishes the activity.
 */
package com.mimeria.myxx.auction.activity;

import android.os.Bundle;
import android.view.View;

import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;

public class SpecialAuctionEditResultActivity extends ForegroundTrackingActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_auction_edit_result);
    }

    public void onGetItClick(View button) {
        finish();
    }
}
