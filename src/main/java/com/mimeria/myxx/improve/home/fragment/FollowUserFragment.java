/*
 * Shows the timeline of followed users through FollowUserView, backed by a TimelineLoader for the
 * "follow" feed with its own cache file. Loading waits until the host marks the fragment visible:
 * loadData hands the loader to the view once and sets the loaded flag, which is cleared while
 * hidden and by reload. FollowUserView reports back through onFeedLoaded and onLoadMore. A page
 * that carries suggested users replaces the feed with the empty view listing them, and a failed
 * load shows the network error view. The error view's reload button refreshes only when the loader
 * is not dirty.
 */
package com.mimeria.myxx.improve.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.home.model.FeedPage;
import com.mimeria.myxx.home.source.TimelineLoader;
import com.mimeria.myxx.improve.home.base.BaseFragment;
import com.mimeria.myxx.improve.home.view.FollowUserEmptyView;
import com.mimeria.myxx.improve.home.view.FollowUserView;
import com.mimeria.myxx.mall.view.NetworkErrorView;
import com.mimeria.myxx.util.ActivityNavigator;

public class FollowUserFragment extends BaseFragment
        implements Refreshable, FollowUserView.OnFeedLoadListener,
        NetworkErrorView.NetworkErrorListener {

    @BindView(R.id.follow_user)
    FollowUserView mFollowView;
    @BindView(R.id.follow_user_empty)
    FollowUserEmptyView mFollowEmptyView;
    @BindView(R.id.network_error)
    NetworkErrorView mNetworkErrorView;

    /**
     * Told through onUserBadgeCleared after every loaded page; may be null, so calls are guarded.
     */
    private OnUserDataChangedListener homeListener;
    /**
     * Only stored by setUserVisible; read by loadData to decide whether to hand the loader to the
     * view.
     */
    private boolean visibleToUser;
    private TimelineLoader dataManager;


    public static FollowUserFragment newInstance() {
        return new FollowUserFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment, not per view, so a recreated view receives the same loader.
        dataManager = new TimelineLoader("follow", "multi_timeline_home_follow.cache");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_all_action;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mFollowView.setRefreshEnabled(true);
        mFollowView.setShowCreataTime(true);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mFollowView.setOnLoadListener(this);
        mFollowEmptyView.setFollowUserFragment(this);
        mNetworkErrorView.setOnNetworkErrorClickMenuListener(this);
    }

    @Override
    public void loadData() {
        super.loadData();
        // While hidden the flag is cleared so the next visible loadData passes the loader to the
        // view again.
        if (!visibleToUser) {
            loaded = false;
        } else if (!loaded) {
            loaded = true;
            mFollowView.setDataManager(dataManager);
        }
    }

    public void reload() {
        loaded = false;
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        mFollowView.autoPlay();
    }

    @Override
    public void refresh() {
        // mFollowView is null before the views are bound and after the binding's unbind, so
        // refresh does nothing then.
        if (mFollowView != null) {
            mFollowView.startRefresh();
        }
    }

    public void setUserVisible(boolean visibleToUser) {
        this.visibleToUser = visibleToUser;
    }

    @Override
    public void onFeedLoaded(FeedPage page) {
        mNetworkErrorView.setVisibility(View.GONE);
        mFollowView.stopRefreshing();
        // A null or empty suggestion list means a normal feed: the empty view is hidden and the
        // feed shown. Example: a page with 5 suggested users hides the feed and lists those 5.
        if (page.suggestFollowsUsers == null || page.suggestFollowsUsers.size() <= 0) {
            mFollowEmptyView.hide();
            mFollowView.setVisibility(View.VISIBLE);
        } else {
            mFollowView.setVisibility(View.GONE);
            mFollowEmptyView.showMasters(page.suggestFollowsUsers);
        }
        // The badge is cleared on every loaded page, whether it shows the feed or suggestions.
        if (homeListener != null) {
            homeListener.onUserBadgeCleared();
        }
    }

    @Override
    public void onLoadMore() {
        mFollowEmptyView.stopRefreshing();
        // A failed load: shows the network error view and the feed's load error.
        mNetworkErrorView.setVisibility(View.VISIBLE);
        mFollowView.showLoadError();
    }

    public void setHomeListener(OnUserDataChangedListener listener) {
        this.homeListener = listener;
    }

    @Override
    public void onDestroyView() {
        // The loader is created in onCreate, so it is normally set by now; the check guards the
        // cancel anyway.
        if (dataManager != null) {
            dataManager.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onReloadClick() {
        // Skips the refresh while the loader is marked dirty.
        if (!dataManager.isDirty()) {
            refresh();
        }
    }

    @Override
    public void onSettingClick() {
        ActivityNavigator.openSystemSettings(this, 1301);
    }

    /**
     * Lets the home screen clear its user badge once the feed has loaded.
     */
    public interface OnUserDataChangedListener {

        void onUserBadgeCleared();

    }

}
