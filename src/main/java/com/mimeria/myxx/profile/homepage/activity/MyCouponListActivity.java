/*
 * Shows the user's coupons in tabbed pages: a CouponPagerAdapter supplies the pages, a
 * TabPageIndicator is tied to the ViewPager, and each page change asks the adapter to refresh the
 * page now shown. A rules button opens a help page through ActivityNavigator.openWeb.
 */
package com.mimeria.myxx.profile.homepage.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.profile.homepage.adapter.CouponPagerAdapter;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ServerUrls;
import com.mimeria.myxx.view.viewpagerindicator.TabPageIndicator;

public class MyCouponListActivity extends ForegroundTrackingActivity{
    private TabPageIndicator tabIndicator;
    private ViewPager viewPager;

    private CouponPagerAdapter couponAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon_list);

        initViews();
    }


    private void initViews(){
        tabIndicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        couponAdapter = new CouponPagerAdapter(this);
        viewPager.setAdapter(couponAdapter);
        tabIndicator.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                // Each time a page becomes current, the adapter is given its index to refresh.
                couponAdapter.refreshPage(position);
            }
        });
    }


    /**
     * 使用规则
     */
    public void onUsingRulesClick(View view){
        // String.format gets no arguments here and the path holds no format specifiers, so the
        // path passes through unchanged.
        ActivityNavigator.openWeb(MyCouponListActivity.this, ServerUrls.resolveBase(String.format("/help/desc/use_coupon")));
    }

}
