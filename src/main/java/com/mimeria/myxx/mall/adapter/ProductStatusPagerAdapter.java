/*
 * Supplies a ViewPager with five fixed tabs of product lists, each one a view paired with a label
 * and given a ProductFilterLoader whose arguments pick the products that tab shows. The views are
 * built once in the constructor, and the same instances are attached and detached as the pager
 * instantiates and destroys pages, so each list keeps its own state. setPageSelected asks the page
 * at a position to load, passing its force flag through.
 */
package com.mimeria.myxx.mall.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.mimeria.myxx.R;
import com.mimeria.myxx.adapter.LabeledView;
import com.mimeria.myxx.mall.listing.ProductFilterLoader;
import com.mimeria.myxx.mall.view.ProductTimelineView;
import com.mimeria.myxx.mall.view.SellerProductListView;

import java.util.ArrayList;
import java.util.List;

public class ProductStatusPagerAdapter extends PagerAdapter {
    private final List<LabeledView> tabs = new ArrayList<>();

    public ProductStatusPagerAdapter(Context context) {
        buildTabs(context);
    }

    private void buildTabs(Context context) {
        // The order in which tabs are added fixes page positions 0 to 4 for getCount, getPageTitle
        // and getPageView.
        ProductTimelineView allView = new ProductTimelineView(context);
        allView.setDataManager(new ProductFilterLoader(null, null, null, null));
        tabs.add(new LabeledView(context.getString(R.string.all), allView));
        SellerProductListView onlineView = new SellerProductListView(context);
        onlineView.setDataManager(new ProductFilterLoader("online", "selling", null, null));
        tabs.add(new LabeledView(context.getString(R.string.product_status_selling), onlineView));
        SellerProductListView soldView = new SellerProductListView(context, false);
        soldView.setDataManager(new ProductFilterLoader("online", "sold", null, null));
        tabs.add(new LabeledView(context.getString(R.string.product_status_sold), soldView));
        SellerProductListView offlineView = new SellerProductListView(context);
        offlineView.setDataManager(new ProductFilterLoader("offline", null, null, null));
        tabs.add(new LabeledView(context.getString(R.string.product_status_offline), offlineView));
        SellerProductListView auditFailedView = new SellerProductListView(context);
        auditFailedView.setDataManager(new ProductFilterLoader(null, null, "failed", null));
        tabs.add(new LabeledView(context.getString(R.string.product_status_audit_failed_title), auditFailedView));
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the ViewPager treat every page as changed on
        // notifyDataSetChanged, so it destroys and re-instantiates all of them.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view itself is the page key, which is what the identity check in isViewFromObject
        // compares against.
        View view = tabs.get(position).view;
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is only detached from the container. It stays in tabs so the same instance can
        // be added again later.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).label;
    }

    /**
     * Whether anything is actually loaded is decided by the page view's loadIfNeeded, and force is
     * passed to it unchanged.
     */
    public void setPageSelected(int position, boolean force) {
        getPageView(position).loadIfNeeded(force);
    }

    public SellerProductListView getPageView(int position) {
        return (SellerProductListView) tabs.get(position).view;
    }
}
