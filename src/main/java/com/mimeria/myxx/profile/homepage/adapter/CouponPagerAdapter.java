/*
 * Backs a ViewPager with three coupon lists in a fixed order: not used, used and expired. The
 * constructor builds all three CouponListRecyclerView pages at once, each with refresh on and its
 * own UserFeedLoader, and keeps them for the adapter's lifetime. instantiateItem and destroyItem
 * only attach and detach those same views, so a page keeps its state while off screen.
 */
package com.mimeria.myxx.profile.homepage.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.mimeria.myxx.R;
import com.mimeria.myxx.adapter.LabeledView;
import com.mimeria.myxx.profile.homepage.loader.UserFeedLoader;
import com.mimeria.myxx.profile.homepage.view.CouponListRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CouponPagerAdapter extends PagerAdapter {

    private final List<LabeledView> tabs = new ArrayList<>();

    public CouponPagerAdapter(Context context) {
        createTabs(context);
    }

    private void createTabs(Context context) {
        CouponListRecyclerView notUsedRecyclerView = new CouponListRecyclerView(context);
        notUsedRecyclerView.setRefreshEnabled(true);
        // The strings wait, used and expired select each list's feed; wait is also the status that
        // CouponAdapter draws with a red background.
        notUsedRecyclerView.setDataManager(new UserFeedLoader("wait"));
        tabs.add(new LabeledView(context.getString(R.string.not_used), notUsedRecyclerView));

        CouponListRecyclerView usedRecyclerView = new CouponListRecyclerView(context);
        usedRecyclerView.setRefreshEnabled(true);
        usedRecyclerView.setDataManager(new UserFeedLoader("used"));
        tabs.add(new LabeledView(context.getString(R.string.used), usedRecyclerView));

        CouponListRecyclerView expiredRecyclerView = new CouponListRecyclerView(context);
        expiredRecyclerView.setRefreshEnabled(true);
        expiredRecyclerView.setDataManager(new UserFeedLoader("expired"));
        tabs.add(new LabeledView(context.getString(R.string.expired), expiredRecyclerView));
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged treat every page as changed, so the ViewPager
        // destroys and re-instantiates all of them.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = tabs.get(position).view;
        // A View can have only one parent, so destroyItem must have removed this view before its
        // position is instantiated again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key that instantiateItem returns is the view itself, so an identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).label;
    }

    public void refreshPage(int position) {
        CouponListRecyclerView view = (CouponListRecyclerView) tabs.get(position).view;
        // Calls onLoadMore on that tab's list; a position outside 0 to 2 throws
        // IndexOutOfBoundsException from the list.
        view.onLoadMore();
    }
}
