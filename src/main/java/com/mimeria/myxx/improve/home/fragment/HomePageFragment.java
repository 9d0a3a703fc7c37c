/*
 * Hosts two pages in a ViewPager, the follow page at index 0 and the find page at index 1, with
 * tab labels, a red dot on the follow tab, and search and publish actions. Every page selection
 * goes through onPageChanged, which updates the tabs, records currentPage and, for the follow
 * page, either sends a logged-out user back to the find page and the login screen or marks the
 * follow fragment visible and loads it. A local broadcast of new-follow counts lights the red dot
 * and passes the counts to the follow fragment's tabs, or passes a live count to the find
 * fragment. After a successful login the current page is selected again so the follow page can
 * load.
 */
package com.mimeria.myxx.improve.home.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mimeria.helper.AppContext;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.dialog.PublishMenuDialog;
import com.mimeria.myxx.improve.home.adapter.FragmentListPagerAdapter;
import com.mimeria.myxx.improve.home.base.BaseFragment;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.ActivityNavigator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 主页
 */

public class HomePageFragment extends BaseFragment implements LoginManager.LoginListener,
        FollowFragment.RefreshStateListener {

    @BindView(R.id.tv_attention)
    TextView mTvAttention;
    @BindView(R.id.tv_find)
    TextView mTvFind;
    @BindView(R.id.vp)
    ViewPager mVpHome;
    @BindView(R.id.iv_attention_red_dot)
    ImageView mIvAttentionRedDot;

    /**
     * Both child fragments are created in onCreate; their order in fragments fixes the page
     * indexes 0 and 1 used throughout.
     */
    private FollowFragment followFragment;
    private FindFragment findFragment;

    private List<Fragment> fragments = new ArrayList<>();
    private FragmentListPagerAdapter pagerAdapter;

    /**
     * Counts from the last broadcast; each is reset to 0 once forwarded and both are cleared when
     * the follow page is selected.
     */
    private int newProductCount;
    private int newContentCount;

    /**
     * -1 until the first page selection; click and onRefreshFinished compare against it.
     */
    private int currentPage = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        followFragment = FollowFragment.newInstance();
        findFragment = FindFragment.newInstance();
        fragments.add(followFragment);
        fragments.add(findFragment);
        pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), fragments);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_homepage;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mVpHome.setAdapter(pagerAdapter);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // The follow fragment reports its refresh state back through onRefreshStateChanged.
        followFragment.setRefreshListener(this);
        mVpHome.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                onPageChanged(position);
                switch (position) {
                    case 0:
                        MobclickAgent.onEvent(getContext(), "sy_follow");
                        break;
                }

            }
        });
        // setCurrentItem(1) comes after the page listener is attached, so onPageChanged runs for
        // the find page and sets currentPage to 1 and the tab selection.
        registerFeedsReceiver();
        mVpHome.setCurrentItem(1);
        LoginManager.getInstance().addListener(this);
    }

    private void registerFeedsReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_page_red_dot_feeds");
        LocalBroadcastManager.getInstance(AppContext.getInstance()).registerReceiver(feedsReceiver, filter);
    }

    private void onPageChanged(int position) {
        updateTabSelection(position);
        currentPage = position;
        // Only the follow page needs extra work; selecting the find page just updates tabs and
        // currentPage.
        if (position == 0) {
            // the follow page needs a logged-in user
            if (!LoginManager.isLoggedIn()) {
                // The follow fragment is marked hidden, the pager jumps back to the find page
                // (which runs onPageChanged(1)) and the login screen opens.
                followFragment.setUserVisible(false, true);
                mVpHome.setCurrentItem(1);
                ActivityNavigator.openLogin(getContext());
            } else {
                followFragment.setUserVisible(true, true);
                followFragment.loadData();
            }
        }
    }

    @OnClick({R.id.tv_attention, R.id.tv_find, R.id.fl_recommend_search, R.id.publish})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_attention:
                if (currentPage != 0) {
                    // A logged-out user tapping the follow tab gets the login screen and the page
                    // does not change.
                    if (!LoginManager.isLoggedIn()) {
                        ActivityNavigator.openLogin(getContext());
                        return;
                    }
                    mVpHome.setCurrentItem(0);
                }
                break;
            case R.id.tv_find:
                if (currentPage != 1) {
                    mVpHome.setCurrentItem(1);
                }
                break;
            case R.id.fl_recommend_search:
                ActivityNavigator.openSearch(getActivity(), 0);
                openSearch();
                break;
            case R.id.publish:
                ToastUtil.showDialog(new PublishMenuDialog(getActivity()));
                openPublish();
                break;
        }
    }

    private final BroadcastReceiver feedsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "action_page_red_dot_feeds":
                    handleFeedsBroadcast(intent);
                    break;
            }

        }
    };

    /**
     * Selecting the follow page counts as having seen the new items: both counts drop to 0 and the
     * red dot is hidden.
     */
    public void updateTabSelection(int position) {
        if (position == 0) {
            newProductCount = newContentCount = 0;
            mTvFind.setSelected(false);
            mIvAttentionRedDot.setVisibility(View.GONE);
            mTvAttention.setSelected(true);
        } else {
            mTvAttention.setSelected(false);
            mTvFind.setSelected(true);
        }
    }
    
    @Override
    public void onDestroyView() {
        // Both the receiver and the login listener are removed when the view goes away, matching
        // their registration in initListeners.
        super.onDestroyView();
        unregisterFeedsReceiver();
        LoginManager.getInstance().removeListener(this);
    }

    private void unregisterFeedsReceiver() {
        LocalBroadcastManager.getInstance(AppContext.getInstance()).unregisterReceiver(feedsReceiver);
    }

    /**
     * Routes to the follow fragment only when it is the current page; any other value, including
     * -1, refreshes the find fragment's current child.
     */
    public void onRefreshFinished() {
        if (currentPage == 0) {
            followFragment.refresh();
        } else {
            findFragment.refreshCurrentChild();
        }
    }

    private void handleFeedsBroadcast(Intent intent) {
        // The type extra must be present, since a switch on a null String throws
        // NullPointerException.
        switch (intent.getStringExtra("extra_feeds_type")) {
            case "product_followed":
                // Example: "product_followed" with count 4 sets the count to 4, shows the red dot,
                // passes 4 to the follow fragment's second tab and resets the count to 0; the dot
                // stays visible because updateRedDot ran before the reset.
                newProductCount = intent.getIntExtra("extra_new_count", 0);
                updateRedDot();
                if (newProductCount > 0) {
                    followFragment.setSecondTabCount(newProductCount);
                    newProductCount = 0;
                }
                break;
            case "content_followed":
                newContentCount = intent.getIntExtra("extra_new_count", 0);
                updateRedDot();
                if (newContentCount > 0) {
                    followFragment.setFirstTabCount(newContentCount);
                    newContentCount = 0;
                }
                break;
            case "living_count":
                // The live count is read as a long, unlike the two follow counts.
                long livingCount = intent.getLongExtra("extra_new_count", 0L);
                findFragment.setPendingCount(livingCount);
                break;
        }
    }

    private void updateRedDot() {
        // Shows the dot when either count is positive; a broadcast with count 0 and no other
        // pending count hides it.
        if (newContentCount > 0 || newProductCount > 0) {
            mIvAttentionRedDot.setVisibility(View.VISIBLE);
        } else {
            mIvAttentionRedDot.setVisibility(View.GONE);
        }
    }

    private void openSearch() {
        getContext();
    }

    private void openPublish() {
        getContext();
    }

    @Override
    public void onRefreshStateChanged(boolean newVisible) {
        // Sets the dot directly from the follow fragment's state, regardless of the stored counts.
        mIvAttentionRedDot.setVisibility(newVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoginSuccess() {
        // Replays the current page: on the follow page this now takes the logged-in branch and
        // loads it; on any other page only the tabs are updated.
        onPageChanged(currentPage);
    }

    @Override
    public void onLoginFailed(int errorCode) {
        
    }

    @Override
    public void onLogout() {
        
    }


    public void showFollowTab() {
        if (followFragment != null) {
            // Marked not visible before the switch; the page change marks it visible again if the
            // user is logged in. When the follow page is already current, no page change fires,
            // so it is replayed here.
            boolean alreadyShown = currentPage == 0;
            followFragment.setUserVisible(false, false);
            followFragment.resetToFirstTab();
            mVpHome.setCurrentItem(0);
            if (alreadyShown) {
                onPageChanged(0);
            }
        }
    }

    public void returnToFindTab() {
        // Only moves when the user is logged out and the follow page is showing.
        if (!LoginManager.isLoggedIn() && currentPage == 0) {
            mVpHome.setCurrentItem(1);
        }
    }
}
