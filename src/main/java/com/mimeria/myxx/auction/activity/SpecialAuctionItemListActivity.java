/*
 * Shows a read-only list of special auction items from the special_auction_item_list extra, with
 * one SpecialAuctionItemView per item stacked in a LinearLayout; a missing or empty list closes
 * the screen.
 */
package com.mimeria.myxx.auction.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.auction.model.SpecialAuctionItemModel;
import com.mimeria.myxx.auction.view.SpecialAuctionItemView;

import java.util.ArrayList;

public class SpecialAuctionItemListActivity extends ForegroundTrackingActivity {

    private ArrayList<SpecialAuctionItemModel> items;

    private LinearLayout listContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadItems();
        setContentView(R.layout.activity_special_auction_item_list);
        showItems();
    }

    private void loadItems() {
        items = getIntent().getParcelableArrayListExtra("special_auction_item_list");
        // finish() does not end onCreate, so showItems still runs; it returns early on null and
        // adds nothing for an empty list.
        if (items == null || items.isEmpty()) {
            finish();
        }
    }

    private void showItems() {
        listContainer = (LinearLayout) findViewById(R.id.auction_item_list_view);
        SpecialAuctionItemView itemView;
        if (items == null) {
            return;
        }
        // Each view is created in code, bound and appended, so the container holds one child per
        // item with no recycling.
        for (SpecialAuctionItemModel item : items) {
            itemView = new SpecialAuctionItemView(this);
            itemView.bindData(item);
            listContainer.addView(itemView);
        }
    }
}
