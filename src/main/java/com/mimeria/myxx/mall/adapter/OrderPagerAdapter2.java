/*
 * Builds four seller order-list pages once, each paired with a label, and serves them to a
 * ViewPager as its pages and tab titles. The constructor fills `pages`, and the pager callbacks
 * hand out and remove those same view objects, so each page keeps its own view and loader across
 * swipes. Tab views are built lazily from the page titles and cached in `titleViews`. Callers can
 * reload a single page through `refreshPage`.
 */
package com.mimeria.myxx.mall.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.mimeria.myxx.R;
import com.mimeria.myxx.adapter.LabeledView;
import com.mimeria.myxx.mall.listing.OrderTimelineLoader;
import com.mimeria.myxx.mall.view.OrderOngoingView;
import com.mimeria.myxx.mall.view.RedDotTabView;
import com.mimeria.myxx.mall.view.UserOrderPageRecyclerView;
import com.mimeria.myxx.improve.home.view.IndicatorTabView;
import com.mimeria.myxx.view.viewpagerindicator.TitleProvider;

import java.util.ArrayList;
import java.util.List;

public class OrderPagerAdapter2 extends PagerAdapter implements TitleProvider {
    /**
     * Tab views cached by list index; the index matches the position only when positions are first
     * requested in order from 0.
     */
    private final List<RedDotTabView> titleViews = new ArrayList<>();
    /**
     * Built once in the constructor and never changed afterwards, so `getCount` is always four.
     */
    private final List<LabeledView> pages = new ArrayList<>();
    private Context context;

    public OrderPagerAdapter2(Context context) {
        this.context = context;
        addPages(context);
    }

    private void addPages(Context context) {
        //全部
        UserOrderPageRecyclerView orderPage = new UserOrderPageRecyclerView(context);
        orderPage.setIsSeller(true);
        // The first page's loader gets an empty state string, while the done and closed pages
        // below each pass a list of state codes; every loader here gets `true` as its second
        // argument.
        orderPage.setDataManager(new OrderTimelineLoader("", true));
        pages.add(new LabeledView(context.getString(R.string.all), orderPage));

        //进行中
        pages.add(new LabeledView(context.getString(R.string.trade_ongoing), new OrderOngoingView(context)));

        //已完成
        UserOrderPageRecyclerView doneOrderPage = new UserOrderPageRecyclerView(context);
        doneOrderPage.setIsSeller(true);
        List<String> doneState = new ArrayList<>();
        doneState.add("ss");
        doneState.add("rt_fa");
        doneOrderPage.setDataManager(new OrderTimelineLoader(doneState, true));
        pages.add(new LabeledView(context.getString(R.string.trade_done), doneOrderPage));

        //已关闭
        UserOrderPageRecyclerView faildOrderPage = new UserOrderPageRecyclerView(context);
        faildOrderPage.setIsSeller(true);
        List<String> faildState = new ArrayList<>();
        faildState.add("up_cc");
        faildState.add("up_to");
        faildState.add("rf_cm");
        faildState.add("rt_cm");
        faildOrderPage.setDataManager(new OrderTimelineLoader(faildState, true));
        pages.add(new LabeledView(context.getString(R.string.trade_closed), faildOrderPage));
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // With POSITION_NONE, `notifyDataSetChanged` makes the pager destroy and re-create every
        // page, which re-adds the same cached views from `pages`.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View pageView = getPageView(position);
        // The view must have no parent when it is added here; `destroyItem` removes it again, so
        // each view is attached to the container at most once at a time.
        container.addView(pageView);
        return pageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).label;
    }

    public View getPageView(int position) {
        return pages.get(position).view;
    }

    public void refreshPage(int position) {
        View pageView = getPageView(position);
        // The ongoing page is refreshed through its status filter and the list pages reload; any
        // other view type is left unchanged.
        if (pageView instanceof OrderOngoingView) {
            ((OrderOngoingView) pageView).filterByStatus(""); //进行中
        } else if (pageView instanceof UserOrderPageRecyclerView) {
            ((UserOrderPageRecyclerView) pageView).reload();
        }
    }

    @Override
    public IndicatorTabView getTabTitleView(final int position) {
        // If no view is cached for this index yet, one is created, labelled with the page title
        // and appended; otherwise the cached view is returned.
        if (titleViews.size() <= position) {
            RedDotTabView titleView = new RedDotTabView(context, position);
            titleView.setText(getPageTitle(position));
            titleViews.add(titleView);
            return titleView;
        }

        return titleViews.get(position);
    }
}
