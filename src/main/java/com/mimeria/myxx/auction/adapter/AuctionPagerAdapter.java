package com.mimeria.myxx.auction.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.mimeria.myxx.R;
import com.mimeria.myxx.adapter.LabeledView;
import com.mimeria.myxx.auction.data.AuctionSearchLoader;
import com.mimeria.myxx.auction.view.AuctionGridRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a fixed set of pages built once and reused. Index 0 is running auctions and index 1 is
 * previews, and getPage callers depend on that order.
 */
public class AuctionPagerAdapter extends PagerAdapter {

    private final List<LabeledView> pages = new ArrayList<>();

    public AuctionPagerAdapter(Context context) {
        initPages(context);
    }

    private void initPages(Context context) {
        AuctionGridRecyclerView v1 = new AuctionGridRecyclerView(context);
        v1.setDataManager(new AuctionSearchLoader("latest", "going"));
        // Both pages use the same layout setting.
        v1.setLayoutPage(63);
        pages.add(new LabeledView(context.getString(R.string.latest_auction), v1));

        AuctionGridRecyclerView v2 = new AuctionGridRecyclerView(context);
        v2.setDataManager(new AuctionSearchLoader("latest", "preview"));
        v2.setLayoutPage(63);
        pages.add(new LabeledView(context.getString(R.string.tab_preview), v2));
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same view instance is returned on every call. A view can have only one parent, so
        // destroyItem must remove it before it can be added again.
        View pv = pages.get(position).view;
        container.addView(pv);
        return pv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View pv = (View) object;
        container.removeView(pv);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).label;
    }

    public AuctionGridRecyclerView getPage(int position) {
        // The cast holds because initPages adds only AuctionGridRecyclerView pages.
        return (AuctionGridRecyclerView) pages.get(position).view;
    }
}
