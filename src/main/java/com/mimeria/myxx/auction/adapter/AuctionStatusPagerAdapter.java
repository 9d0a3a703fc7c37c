/*
 * Backs a view pager with four fixed tabs of auction lists: all, ongoing, not started and
 * finished. Each tab is an AuctionListView whose loader is given a status keyword. The page views
 * are built once in the constructor and kept in a list; the pager only attaches and detaches them,
 * so each tab keeps its own view object for the adapter's lifetime.
 */
package com.mimeria.myxx.auction.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.mimeria.myxx.R;
import com.mimeria.myxx.adapter.LabeledView;
import com.mimeria.myxx.auction.data.AuctionKeywordLoader;
import com.mimeria.myxx.auction.view.AuctionListView;

import java.util.ArrayList;
import java.util.List;

public class AuctionStatusPagerAdapter extends PagerAdapter{
    private final List<LabeledView> pages = new ArrayList<>();

    public AuctionStatusPagerAdapter(Context context) {
        populateTabs(context);
    }

    /**
     * The list order gives the tab order, and the keyword handed to each AuctionKeywordLoader
     * selects that tab's status: "all", "going", "preview" and "end".
     */
    private void populateTabs(Context context) {
        AuctionListView all = new AuctionListView(context);
        all.setDataManager(new AuctionKeywordLoader("all"));
        pages.add(new LabeledView(context.getString(R.string.all), all));
        AuctionListView ongoing = new AuctionListView(context);
        ongoing.setDataManager(new AuctionKeywordLoader("going"));
        pages.add(new LabeledView(context.getString(R.string.auction_status_ongoing), ongoing));
        AuctionListView notStart = new AuctionListView(context);
        notStart.setDataManager(new AuctionKeywordLoader("preview"));
        pages.add(new LabeledView(context.getString(R.string.not_start_yet), notStart));
        AuctionListView finished = new AuctionListView(context);
        finished.setDataManager(new AuctionKeywordLoader("end"));
        pages.add(new LabeledView(context.getString(R.string.auction_status_finish), finished));
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The prebuilt view is added to the container and returned as the page key, so no new view
        // is created when a page comes back.
        View view = pages.get(position).view;
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is only detached, not discarded, so it can be added again later from the pages
        // list.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This identity check works because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).label;
    }

    /**
     * The cast holds because populateTabs adds only AuctionListView pages.
     */
    public AuctionListView getPageView(int position) {
        return (AuctionListView) pages.get(position).view;
    }
}
