/*
 * Shows a live timeline in a recycler view fed by a cached TimelineLoader, and passes on its
 * refresh and network-error events. initView creates the loader and registers this fragment as the
 * list's refresh, load-finished and error-view listener. refresh() and the error view's reload
 * button start loading again. onDataLoaded hides the error view and stops the spinner, while
 * onLoadFinished shows the error view. A Callback set through setListener is told each time a
 * refresh finishes.
 */
package com.mimeria.myxx.home.fragment;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.home.source.TimelineLoader;
import com.mimeria.myxx.home.view.recycler.HomeLiveListRecyclerView;
import com.mimeria.myxx.improve.home.base.BaseFragment;
import com.mimeria.myxx.improve.home.fragment.Refreshable;
import com.mimeria.myxx.mall.view.NetworkErrorView;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;

import java.util.List;

public class LiveListFragment extends BaseFragment
        implements HomeLiveListRecyclerView.RefreshFinishListener, Refreshable,
        NetworkErrorView.NetworkErrorListener, BaseRecyclerView.LoadFinishedListener {

    @BindView(R.id.recycler_view_home_live)
    HomeLiveListRecyclerView mRecyclerViewHomeLive;
    @BindView(R.id.network_error)
    NetworkErrorView mNetworkErrorView;

    /**
     * Created in initView and possibly replaced in refresh; onDestroyView cancels it, so refresh
     * and onDestroyView expect initView to have run first.
     */
    private TimelineLoader dataSource;
    /**
     * Optional; while null, refresh-finish events are dropped.
     */
    private Callback listener;


    public void setListener(Callback listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Loader keyed "live" with its own cache file; refresh rebuilds it with the same two
        // arguments.
        dataSource = new TimelineLoader("live", "multi_timeline_home_live.cache");
        mRecyclerViewHomeLive.setLoadMoreEnabled(true);
        mRecyclerViewHomeLive.setDataManager(dataSource);
        mRecyclerViewHomeLive.setOnRefreshFinishListener(this);
        mRecyclerViewHomeLive.setOnLoadFinishedListener(this);
        mNetworkErrorView.setOnNetworkErrorClickMenuListener(this);
    }

    @Override
    public void onRefreshFinished() {
        if (listener != null) {
            listener.onRefreshNeeded();
        }
    }

    @Override
    public void refresh() {
        // Does nothing while the loader reports dirty or before the recycler view is bound.
        if (!dataSource.isDirty() && mRecyclerViewHomeLive != null) {
            // Clears the load-more state and shows the spinner before loading, so that
            // onDataLoaded can turn the spinner off again.
            mRecyclerViewHomeLive.resetLoadState();
            mRecyclerViewHomeLive.setRefreshing(true);
            CacheLoader dataManager = mRecyclerViewHomeLive.getDataManager();
            if (dataManager != null) {
                dataManager.load();
            } else {
                // no data manager bound: build a new source, bind it and refresh it
                dataSource = new TimelineLoader("live", "multi_timeline_home_live.cache");
                mRecyclerViewHomeLive.bindDataManager(dataSource, false);
                dataSource.refresh();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels pending loading before the base class tears down the views.
        dataSource.cancel();
        super.onDestroyView();
    }

    @Override
    public void onReloadClick() {
        // Same dirty check as refresh, which checks it again itself.
        if (!dataSource.isDirty()) {
            refresh();
        }
    }

    @Override
    public void onSettingClick() {
        ActivityNavigator.openSystemSettings(this, 1301);
    }

    @Override
    public void onDataLoaded(List data) {
        // A successful load hides any earlier error view and stops the refresh spinner.
        mNetworkErrorView.setVisibility(View.GONE);
        mRecyclerViewHomeLive.setRefreshing(false);
    }

    @Override
    public void onLoadFinished() {
        // Shows the error view and resets the load state so that a later load can start.
        mNetworkErrorView.setVisibility(View.VISIBLE);
        mRecyclerViewHomeLive.resetLoadState();
    }

    /**
     * Implemented by the owner to react when the list reports a finished refresh.
     */
    public interface Callback {
        void onRefreshNeeded();
    }
}
