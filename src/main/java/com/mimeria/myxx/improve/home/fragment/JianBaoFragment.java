/*
 * Shows a home timeline fed by a TimelineLoader built in onCreate, with a recommendation header
 * above the list and a network error view alongside it. initView puts the header and the loader
 * into the recycler view, and initListeners routes pull-to-refresh, load results and error-view
 * clicks back to this fragment. Pull-to-refresh, refresh and the error view's reload button all
 * end in reloadData plus a header refresh. onDataLoaded and onLoadFinished switch between the
 * content and the error view, and onDestroyView cancels the loader and releases the header.
 */
package com.mimeria.myxx.improve.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.BindView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.home.model.FeedPage;
import com.mimeria.myxx.home.source.TimelineLoader;
import com.mimeria.myxx.improve.home.base.BaseFragment;
import com.mimeria.myxx.improve.home.view.RecommendHeaderView;
import com.mimeria.myxx.improve.home.view.recycle.HomeJianbaoTimelineRecyclerView;
import com.mimeria.myxx.mall.view.NetworkErrorView;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.EventReporter;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;

import java.util.List;

public class JianBaoFragment extends BaseFragment implements Refreshable, NetworkErrorView.NetworkErrorListener, BaseRecyclerView.LoadFinishedListener {

    public static JianBaoFragment newInstance() {
        return new JianBaoFragment();
    }
 
    @BindView(R.id.recycler_view)
    HomeJianbaoTimelineRecyclerView mRecyclerView;
    @BindView(R.id.network_error)
    NetworkErrorView mNetworkErrorView;
    
    private RecommendHeaderView headerView;
    /**
     * Public field; reloadData replaces it with a new loader when the recycler view has no data
     * manager bound.
     */
    public TimelineLoader timelineLoader;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loader is created here, before initView binds it. refresh and onReloadClick use
        // timelineLoader without a null check, so it must already exist when they run.
        timelineLoader = new TimelineLoader("jianbao", "multi_timeline_home_jianbao.cache");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_jianbao_layout;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        headerView = new RecommendHeaderView(this.getContext());
        mRecyclerView.setHeaderView(headerView);
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.bindDataManager(timelineLoader,true);
        // The header is refreshed on its own, apart from the timeline loader.
        headerView.refresh();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mRecyclerView.setRefreshListener(refreshListener);
        mRecyclerView.setOnLoadFinishedListener(this);
        mNetworkErrorView.setOnNetworkErrorClickMenuListener(this);
    }

    @Override
    public void loadData() {
        super.loadData();
    }

    private void reloadData() {
        // Prefers the loader the recycler view already holds and calls load on it. Only when none
        // is bound does it build a new loader with the same name and cache file, bind it with
        // false, and refresh it.
        CacheLoader<FeedPage> dataManager = mRecyclerView.getDataManager();
        if (dataManager != null) {
            dataManager.load();
        } else {
            timelineLoader = new TimelineLoader("jianbao", "multi_timeline_home_jianbao.cache");
            mRecyclerView.bindDataManager(timelineLoader, false);
            timelineLoader.refresh();
        }
    }

    @Override
    public void refresh() {
        // Runs only when the loader is not dirty and both views exist, so a call before initView
        // has built the header does nothing. The spinner is turned on before the reload starts.
        if (!timelineLoader.isDirty() && mRecyclerView != null && headerView != null) {
            mRecyclerView.resetLoadState();
            mRecyclerView.setRefreshing(true);
            reloadData();
            headerView.refresh();
        }
    }

    /**
     * Pull-to-refresh path: unlike refresh, it skips the dirty check and the load-state reset, and
     * it also reports a "sy_jianbao_refresh" event.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            reloadData();
            headerView.refresh();
            EventReporter.reportEventWithType(getContext(), "sy", "sy_jianbao_refresh");
        }
    };

    @Override
    public void onDestroyView() {
        if(timelineLoader!=null){
            timelineLoader.cancel();
        }
        if (headerView != null) {
            headerView.release();
        }
        super.onDestroyView();
    }

    @Override
    public void onReloadClick() {
        // This dirty check repeats the one inside refresh, so both must pass for a reload to
        // happen.
        if (!timelineLoader.isDirty()) {
            refresh();
        }
    }

    @Override
    public void onSettingClick() {
        ActivityNavigator.openSystemSettings(this, 1301);
    }

    @Override
    public void onDataLoaded(List items) {
        // A successful load hides the error view and shows the list content.
        mNetworkErrorView.setVisibility(View.GONE);
        mRecyclerView.showContent();
    }

    @Override
    public void onLoadFinished() {
        // A finished load with no data shows the error view and puts the list into its load-error
        // state.
        mNetworkErrorView.setVisibility(View.VISIBLE);
        mRecyclerView.showLoadError();
    }
}
