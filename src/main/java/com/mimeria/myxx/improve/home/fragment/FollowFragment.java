/*
 * Hosts the follow screen: a user feed and a mall-updates list in a ViewPager, with a badge count
 * on each tab. onCreate creates both children and the adapter before any view exists, so initView
 * and initListeners can use them. When a child clears its badge it calls back here, which zeroes
 * the matching count and calls updateTabBadges. Once both counts are zero, the
 * RefreshStateListener is told that no refresh is needed. loadData and refresh go to whichever
 * child currentPosition points at.
 */
package com.mimeria.myxx.improve.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.improve.home.adapter.HomeFragmentPagerAdapter;
import com.mimeria.myxx.improve.home.base.BaseFragment;
import com.mimeria.myxx.improve.home.bean.TabItem;
import com.mimeria.myxx.improve.home.view.SlidingTabLayout;
import com.mimeria.myxx.util.EventReporter;

import java.util.ArrayList;
import java.util.List;

public class FollowFragment extends BaseFragment implements FollowMallFragment.OnMallDataChangedListener, FollowUserFragment.OnUserDataChangedListener, Refreshable {

    public static final String TAG = FollowFragment.class.getSimpleName();
    @BindView(R.id.vp_attention)
    ViewPager mVpAttention;
    @BindView(R.id.tab_indicator_follow)
    SlidingTabLayout mTabAttention;
    private HomeFragmentPagerAdapter pagerAdapter;
    private List<TabItem> tabItems = new ArrayList<>();
    /**
     * Index into tabItems: 0 is the user tab, and any other value is the mall tab.
     */
    private int currentPosition = 0;
    private FollowUserFragment userFragment;
    private FollowMallFragment mallFragment;
    private int firstTabCount;
    private int secondTabCount;
    private boolean userVisible;
    private RefreshStateListener refreshListener;

    public static FollowFragment newInstance() {
        return new FollowFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userFragment = FollowUserFragment.newInstance();
        mallFragment = FollowMallFragment.newInstance();

        tabItems.add(new TabItem(userFragment, "全部动态"));
        tabItems.add(new TabItem(mallFragment, "商家上新"));
        pagerAdapter = new HomeFragmentPagerAdapter(getChildFragmentManager(), tabItems);
    }

    @Nullable
    @Override
    public int getLayoutId() {
        return R.layout.fragment_attention;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mVpAttention.setAdapter(pagerAdapter);
        mTabAttention.setViewPager(mVpAttention);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mVpAttention.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                if (currentPosition == 0) {
                    EventReporter.reportEventWithType(getContext(), "sy", "sy_follow_all");
                } else {
                    EventReporter.reportEventWithType(getContext(), "sy", "sy_follow_new");
                }
            }
        });
        // The children call back here when their badge is cleared; this relies on onCreate having
        // created both of them.
        userFragment.setHomeListener(this);
        mallFragment.setHomeListener(this);
    }

    /**
     * Only clears badges and never raises them. Example: with firstTabCount 3 and secondTabCount
     * 0, only tab 1's badge is cleared and the listener is not called; with both at 0, both badges
     * are cleared and false is reported.
     */
    public void updateTabBadges() {
        if (secondTabCount == 0) {
            mTabAttention.setBadge(0, 1);
        }
        if (firstTabCount == 0) {
            mTabAttention.setBadge(0, 0);
        }
        if (secondTabCount == 0 && firstTabCount == 0) {
            if (refreshListener != null) {
                refreshListener.onRefreshStateChanged(false);
            }
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        // Skipped entirely while the screen is not marked visible through setUserVisible.
        if (this.userVisible) {
            if (currentPosition == 0) {
                userFragment.loadData();
            } else {
                mallFragment.loadData();
            }
            updateTabBadges();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The children learn the new visibility only when resetLoaded is true; otherwise only this
     * fragment's own flag changes.
     */
    public void setUserVisible(boolean userVisible, boolean resetLoaded) {
        this.userVisible = userVisible;
        if (resetLoaded) {
            if (userFragment != null) {
                userFragment.setUserVisible(userVisible);
            }
            if (mallFragment != null) {
                mallFragment.setUserVisible(userVisible);
            }
        }
    }

    /**
     * Ignored until the tab strip is bound, so a count set earlier is neither shown nor kept.
     */
    public void setFirstTabCount(int count) {
        if (mTabAttention != null) {
            this.firstTabCount = count;
            mTabAttention.setBadge(firstTabCount, 0);
        }
    }

    public void setSecondTabCount(int count) {
        if (mTabAttention != null) {
            this.secondTabCount = count;
            mTabAttention.setBadge(secondTabCount, 1);
        }
    }

    public void setRefreshListener(RefreshStateListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Jumps to the user tab and reloads it; does nothing before the pager is bound.
     */
    public void resetToFirstTab() {
        if (mVpAttention != null) {
            mVpAttention.setCurrentItem(0);
            userFragment.reload();
        }
    }

    @Override
    public void onUserBadgeCleared() {
        this.firstTabCount = 0;
        updateTabBadges();
    }

    @Override
    public void onMallBadgeCleared() {
        this.secondTabCount = 0;
        updateTabBadges();
    }

    @Override
    public void refresh() {
        // Only children that implement Refreshable are refreshed; any other child is ignored.
        Fragment fragment = tabItems.get(currentPosition).getFragment();
        if (fragment instanceof Refreshable) {
            ((Refreshable) fragment).refresh();
        }
    }

    /**
     * Receives false once both tab counts have reached zero.
     */
    public interface RefreshStateListener {
        void onRefreshStateChanged(boolean isNeedRefresh);
    }
}
