/*
 * Shows the latest-posts timeline from a TimelineLoader created in onCreate and handles inline
 * video autoplay while the list scrolls. initView configures the list and hands it the loader, and
 * initListeners installs the scroll listener and the load-finished callback. When scrolling
 * settles and autoplay is allowed, the first visible video is started and reported through
 * onVideoStart, which stores its view and URL. onScrolled resets that video once it becomes
 * inactive. refresh and the error view's reload button go through reloadData, and load results
 * switch between the list and the error view.
 */
package com.mimeria.myxx.improve.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.home.source.TimelineLoader;
import com.mimeria.myxx.improve.home.base.BaseFragment;
import com.mimeria.myxx.improve.home.util.VideoAutoPlayHelper;
import com.mimeria.myxx.improve.home.view.recycle.HomeLatestRecyclerView;
import com.mimeria.myxx.mall.view.NetworkErrorView;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.TimelineVideoUtil;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.videoplayer.view.VideoTextureView;

import java.util.List;

public class LatestFragment extends BaseFragment implements VideoAutoPlayHelper.PlayStartListener, Refreshable
        , NetworkErrorView.NetworkErrorListener, BaseRecyclerView.LoadFinishedListener {

    @BindView(R.id.latest_recycler_view)
    HomeLatestRecyclerView mRecyclerView;
    @BindView(R.id.network_error)
    NetworkErrorView mNetworkErrorView;
    /**
     * reloadData replaces this when the list has no data manager. refresh and onReloadClick read
     * it without a null check, so it must be set in onCreate first.
     */
    private TimelineLoader timelineLoader;
    /**
     * Set together with playingVideo in onVideoStart and cleared together with it in onScrolled.
     */
    private String playingVideoUrl;
    private VideoTextureView playingVideo;

    public static LatestFragment newInstance() {
        return new LatestFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        timelineLoader = new TimelineLoader("new", "multi_timeline_home_latest.cache");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_latest;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        
        mRecyclerView.setDeleteVisible(true);
        mRecyclerView.setLayoutPage(4);
        mRecyclerView.setDataManager(timelineLoader);
        mNetworkErrorView.setOnNetworkErrorClickMenuListener(this);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mRecyclerView.setOnScrollListener(scrollListener);
        mRecyclerView.setOnLoadFinishedListener(this);
    }

    @Override
    public void loadData() {
        super.loadData();
    }
    
    public void reloadData() {
        // Calls refresh on an existing manager. Only when none is bound does it build a new loader
        // with the same name and cache file, bind it with false, and refresh it.
        CacheLoader dataManager = mRecyclerView.getDataManager();
        if (dataManager != null) {
            dataManager.refresh();
        } else {
            timelineLoader = new TimelineLoader("new", "multi_timeline_home_latest.cache");
            mRecyclerView.bindDataManager(timelineLoader, false);
            timelineLoader.refresh();
        }
    }

    @Override
    public void refresh() {
        // Does nothing while the loader is dirty or before the list view is bound. Otherwise it
        // resets the load state and shows the spinner before reloading.
        if (!timelineLoader.isDirty() && mRecyclerView != null) {
            mRecyclerView.resetLoadState();
            mRecyclerView.setRefreshing(true);
            reloadData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each pause passes the list to prepareVideosExcept with -1 as the excluded position.
        VideoAutoPlayHelper.prepareVideosExcept(mRecyclerView, -1);
    }

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Whether autoplay runs depends on the activity and the new scroll state. This
            // fragment is passed as the listener, so onVideoStart records whichever video starts.
            if (TimelineVideoUtil.isAutoPlayAllowed(getActivity(), newState)) {
                VideoAutoPlayHelper
                        .playFirstVisibleVideo(mRecyclerView, LatestFragment.this);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // After any scroll movement, a tracked video that has become inactive is prepared
            // again with its URL and then forgotten. This means it is reset at most once per
            // start.
            if (TimelineVideoUtil.isVideoViewInactive(playingVideo)) {
                VideoAutoPlayHelper.prepareVideo(playingVideo, playingVideoUrl);
                playingVideoUrl = null;
                playingVideo = null;
            }
        }
    };

    @Override
    public void onVideoStart(VideoTextureView view, String url) {
        playingVideo = view;
        playingVideoUrl = url;
    }

    @Override
    public void onDestroyView() {
        if (timelineLoader != null)
            timelineLoader.cancel();
        super.onDestroyView();
    }

    @Override
    public void onReloadClick() {
        // This dirty check repeats the one inside refresh, so both must pass before the list
        // reloads.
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
        mNetworkErrorView.setVisibility(View.GONE);
        mRecyclerView.showContent();
    }

    @Override
    public void onLoadFinished() {
        // A finished load with no data shows the error view and switches the list to its
        // load-error state.
        mNetworkErrorView.setVisibility(View.VISIBLE);
        mRecyclerView.showLoadError();
    }
}
