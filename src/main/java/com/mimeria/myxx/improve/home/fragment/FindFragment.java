/*
 * Builds the find screen, a ViewPager of child fragments driven by a sliding tab strip, with a
 * badge on the live-list tab. initView fills tabItems and hands that same list to the pager
 * adapter. It also registers a page listener that records currentPage and reports one event per
 * tab. The live tab at index 2 shares pendingCount with its badge: setPendingCount raises it, and
 * it is cleared when the user selects that tab or the live list calls onRefreshNeeded.
 */
package com.mimeria.myxx.improve.home.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.channel.fragment.HomeChannelFragment;
import com.mimeria.myxx.home.fragment.LiveListFragment;
import com.mimeria.myxx.home.fragment.ShortVideoTabFragment;
import com.mimeria.myxx.improve.home.adapter.HomeFragmentStatePagerAdapter;
import com.mimeria.myxx.improve.home.base.BaseFragment;
import com.mimeria.myxx.improve.home.bean.TabItem;
import com.mimeria.myxx.improve.home.view.SlidingTabLayout;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.util.EventReporter;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends BaseFragment implements LiveListFragment.Callback {

    @BindView(R.id.tab_indicator_find)
    SlidingTabLayout mTab;
    @BindView(R.id.vp_find)
    ViewPager mVpFind;
    private HomeFragmentStatePagerAdapter pagerAdapter;
    /**
     * Order matters, because each item's index is its page position, which the onPageSelected
     * switch and the badge index 2 rely on.
     */
    private List<TabItem> tabItems = new ArrayList<>();
    /**
     * Only onPageSelected changes this, so it stays 0 until the user switches tabs.
     */
    private int currentPage;
    private long pendingCount;

    public static FindFragment newInstance() {
        return new FindFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_find;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Kept in a local so this fragment can register itself as its callback once the pager is
        // set up.
        final LiveListFragment liveListFragment = new LiveListFragment();

        tabItems.add(new TabItem(RecommendFragment.newInstance(), "推荐"));
        tabItems.add(new TabItem(new ShortVideoTabFragment(), "视频"));
        tabItems.add(new TabItem(liveListFragment, "直播"));
        tabItems.add(new TabItem(JianBaoFragment.newInstance(), "鉴宝"));
        tabItems.add(new TabItem(HomeChannelFragment.newInstance(), "版块"));
        if ("release".equals("daily") || "release".equals("debug")) {
            tabItems.add(new TabItem(LatestFragment.newInstance(), "最新"));
        }
        pagerAdapter = new HomeFragmentStatePagerAdapter(getChildFragmentManager(), tabItems);
        mVpFind.setAdapter(pagerAdapter);
        mTab.setViewPager(mVpFind);

        liveListFragment.setListener(this);

        mVpFind.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentPage = position;

                switch (position) {
                    case 0://推荐
                        EventReporter.reportEventWithType(getContext(), "sy", "sy_find_recommend");
                        break;
                    case 1://视频
                        EventReporter.reportEventWithType(getContext(), "sy", "sy_find_video");
                        break;
                    case 2://直播
                        clearPendingBadge();
                        EventReporter.reportEventWithType(getContext(), "sy", "sy_find_broadcast");
                        break;
                    case 3://鉴宝
                        EventReporter.reportEventWithType(getContext(), "sy", "sy_find_jianbao");
                        break;
                    case 4://版块
                        EventReporter.reportEventWithType(getContext(), "sy", "sy_find_section");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public void refreshCurrentChild() {
        Fragment currentFragment = tabItems.get(currentPage).getFragment();
        if(currentFragment instanceof BaseFragment) {
            ((Refreshable) currentFragment).refresh();
        }
    }

    /**
     * Does nothing when no badge is pending or the tab strip is unbound. Otherwise it clears the
     * badge on tab 2, stores the clearing time and resets the count, so a repeated call does
     * nothing.
     */
    private void clearPendingBadge() {
        if (pendingCount > 0 && mTab != null) {
            mTab.setBadge(0L, 2);
            AppPreferences.savePollingLivingCountNewTime(System.currentTimeMillis());
            pendingCount = 0;
        }
    }

    /**
     * A count that arrives before the view is bound is dropped, not stored. Example:
     * setPendingCount(5) shows 5 on tab 2, and selecting that tab then clears it back to 0.
     */
    public void setPendingCount(long amount) {
        if (mTab != null) {
            this.pendingCount = amount;
            mTab.setBadge(amount, 2);
        }
    }

    @Override
    public void onRefreshNeeded() {
        clearPendingBadge();
    }
}
