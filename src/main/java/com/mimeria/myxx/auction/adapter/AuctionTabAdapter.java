/*
 * Builds the four pages of a ViewPager. Each page is an AuctionListView2 paired with a localized
 * label and a MyBidLoader created with one of going, remind, success or fail. The views are
 * created once in the constructor and kept in the list for the adapter's lifetime, so
 * instantiateItem attaches the same instance each time and destroyItem only detaches it.
 * getPageTitle and getTabView read the same list by position, so index, title and view stay
 * aligned in the order the tabs are added.
 */
package com.mimeria.myxx.auction.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.mimeria.myxx.R;
import com.mimeria.myxx.adapter.LabeledView;
import com.mimeria.myxx.auction.data.MyBidLoader;
import com.mimeria.myxx.auction.view.AuctionListView2;

import java.util.ArrayList;
import java.util.List;

public class AuctionTabAdapter extends PagerAdapter{
    private final List<LabeledView> tabs = new ArrayList<>();

    public AuctionTabAdapter(Context context){
        initTabs(context);
    }

    private void initTabs(Context context){
        AuctionListView2 biddingView = new AuctionListView2(context);
        biddingView.setDataManager(new MyBidLoader("going"));
        tabs.add(new LabeledView(context.getString(R.string.bidding), biddingView));

        AuctionListView2 remindView = new AuctionListView2(context);
        // Only the remind page calls setTab; the other three views never do.
        remindView.setTab("remind");
        remindView.setDataManager(new MyBidLoader("remind"));
        tabs.add(new LabeledView(context.getString(R.string.remind_compete), remindView));

        AuctionListView2 successView = new AuctionListView2(context);
        successView.setDataManager(new MyBidLoader("success"));
        tabs.add(new LabeledView(context.getString(R.string.bid_success), successView));

        AuctionListView2 failView = new AuctionListView2(context);
        failView.setDataManager(new MyBidLoader("fail"));
        tabs.add(new LabeledView(context.getString(R.string.bid_fail), failView));
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = tabs.get(position).view;
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view stays in tabs after removal, so a later instantiateItem for this position
        // re-adds the same instance.
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key object.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).label;
    }

    public AuctionListView2 getTabView(int position){
        return (AuctionListView2) tabs.get(position).view;
    }
}
