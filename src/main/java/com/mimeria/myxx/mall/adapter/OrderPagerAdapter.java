/*
 * Builds a fixed set of five order pages once at construction and serves them to a ViewPager. Each
 * page is a UserOrderPageRecyclerView whose OrderTimelineLoader filters orders by status for
 * either the seller or the buyer side. The same view instances are attached and detached as the
 * pager scrolls. Callers reach a page by position to refresh it or pass it a chosen address.
 */
package com.mimeria.myxx.mall.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.mimeria.myxx.R;
import com.mimeria.myxx.adapter.LabeledView;
import com.mimeria.myxx.mall.listing.OrderTimelineLoader;
import com.mimeria.myxx.mall.model.AddressListModel;
import com.mimeria.myxx.mall.view.UserOrderPageRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class OrderPagerAdapter extends PagerAdapter {

    /**
     * The order of additions fixes every position used by getPageTitle, refreshPage and
     * updateAddress, from 0 for all orders to 4 for after-sale.
     */
    private final List<LabeledView> pages = new ArrayList<>();

    public OrderPagerAdapter(Context context, boolean isSeller) {
        initPages(context, isSeller);
    }

    private void initPages(Context context, boolean isSeller) {
        UserOrderPageRecyclerView pageRecyclerView;

        //全部
        pageRecyclerView = new UserOrderPageRecyclerView(context);
        pageRecyclerView.setIsSeller(isSeller);
        pageRecyclerView.setDataManager(new OrderTimelineLoader("", isSeller));
        pages.add(new LabeledView(context.getString(R.string.all_order_title), pageRecyclerView));

        //待付款
        pageRecyclerView = new UserOrderPageRecyclerView(context);
        pageRecyclerView.setIsSeller(isSeller);
        // This page takes a list so that orders in both "wp" and "np" appear together.
        List<String> status = new ArrayList<>(2);
        status.add("wp");
        status.add("np");
        pageRecyclerView.setDataManager(new OrderTimelineLoader(status, isSeller));
        pages.add(new LabeledView(context.getString(R.string.wait_pay_title), pageRecyclerView));

        //待发货
        pageRecyclerView = new UserOrderPageRecyclerView(context);
        pageRecyclerView.setIsSeller(isSeller);
        pageRecyclerView.setDataManager(new OrderTimelineLoader("ws", isSeller));
        pages.add(new LabeledView(context.getString(R.string.wait_delivery_title), pageRecyclerView));

        //待收货
        pageRecyclerView = new UserOrderPageRecyclerView(context);
        pageRecyclerView.setIsSeller(isSeller);
        pageRecyclerView.setDataManager(new OrderTimelineLoader("wg",
                isSeller));
        pages.add(new LabeledView(context.getString(R.string.goods_delivery_title), pageRecyclerView));

        //售后
        pageRecyclerView = new UserOrderPageRecyclerView(context);
        pageRecyclerView.setIsSeller(isSeller);
        pageRecyclerView.setDataManager(new OrderTimelineLoader("rr", isSeller));//售后
        pages.add(new LabeledView(context.getString(R.string.after_sale), pageRecyclerView));
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager destroy and re-instantiate every page on
        // notifyDataSetChanged. Because the pages are kept in the list, this only re-adds the same
        // views.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pages.get(position).view;
        // The stored view is attached and returned as the page key, which is why isViewFromObject
        // compares by identity.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).label;
    }

    /**
     * position must lie between 0 and 4. The cast holds because initPages stores only
     * UserOrderPageRecyclerView pages.
     */
    public void refreshPage(int position) {
        ((UserOrderPageRecyclerView) pages.get(position).view).refresh();
    }

    public void updateAddress(Activity activity, int position, AddressListModel.AddressModel selectedAddressModel) {
        ((UserOrderPageRecyclerView) pages.get(position).view).selectAddress(activity, selectedAddressModel);
    }
}
