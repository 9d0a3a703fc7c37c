/*
 * Shows orders in tabbed pages supplied by OrderPagerAdapter, with the tab indicator bound to the
 * pager. The current page is refreshed when a tab is selected, when the activity restarts, and
 * after a result with request code 1015. A 1014 result hands the returned address to the current
 * page.
 */
package com.mimeria.myxx.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.mall.adapter.OrderPagerAdapter;
import com.mimeria.myxx.mall.model.AddressListModel;
import com.mimeria.myxx.view.viewpagerindicator.TabPageIndicator;

public class UserOrderListActivity extends ForegroundTrackingActivity {

    private TabPageIndicator tabIndicator;
    private ViewPager viewPager;
    private OrderPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_order_layout);
        initViews();
        setupPager();
    }

    private void initViews() {
        tabIndicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
    }

    private void setupPager() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {
            pagerAdapter = new OrderPagerAdapter(this, false);
            viewPager.setAdapter(pagerAdapter);
            tabIndicator.setViewPager(viewPager);
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Every tab selection reloads the newly shown page.
                    pagerAdapter.refreshPage(position);
                }
            });

            // The starting tab comes from the intent and defaults to the first.
            int index = intent.getIntExtra("mall_order_index", 0);
            viewPager.setCurrentItem(index);
            // ViewPager calls onPageSelected only when the item actually changes, and a new pager
            // already sits at 0. Index 0 is therefore refreshed by hand, while an index such as 2
            // is refreshed through the listener.
            if (index == 0) {
                pagerAdapter.refreshPage(index);
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the visible page when the user comes back to this screen.
        pagerAdapter.refreshPage(viewPager.getCurrentItem());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1014:
                    // 1014 returns an address in the "address_info" extra, which is applied to the
                    // page currently shown.
                    AddressListModel.AddressModel address = data.getParcelableExtra("address_info");
                    pagerAdapter.updateAddress(this, viewPager.getCurrentItem(), address);
                    break;
                case 1015:
                    // 1015 only asks the current page to reload.
                    pagerAdapter.refreshPage(viewPager.getCurrentItem());
                    break;
            }
        }
    }

    public void onGoAddressListClick(View view) {
        // Opens address management without waiting for a result.
        startActivity(new Intent(this, AddressManagerActivity.class));
    }
}
