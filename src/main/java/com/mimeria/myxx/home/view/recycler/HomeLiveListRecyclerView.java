/*
 * Shows a vertical list of live-stream cards fed by a TimelineLoader, and turns loader results and
 * taps into list updates and screen changes. A loader must be attached through setDataManager or
 * bindDataManager before any pull-to-refresh or load-more, because both listeners call it
 * directly. The loader reports back through onSuccess with a code that picks one of three update
 * paths. Each path keeps only entries of type "lv". Paging state is the cursor saved from each
 * page, and a header view, if set, is taken out of the item count sent as the load offset.
 */
package com.mimeria.myxx.home.view.recycler;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.mimeria.common.DensityUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.home.model.FeedEntry;
import com.mimeria.myxx.home.model.FeedPage;
import com.mimeria.myxx.home.source.TimelineLoader;
import com.mimeria.myxx.home.adapter.HomeLiveListRecyclerViewAdapter;
import com.mimeria.myxx.live.model.LiveModel;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.EventReporter;
import com.mimeria.myxx.util.QiniuVideoUtil;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.ListSpacingItemDecoration;
import com.mimeria.myxx.view.recycler.RecyclerEvents;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页直播列表
 */
public class HomeLiveListRecyclerView extends BaseRecyclerView implements CacheLoader.LoadCallback<FeedPage> {
    /**
     * Time in milliseconds of the previous item tap, used to drop taps that come within 300 ms of
     * the one before.
     */
    private long lastClickTime;
    private HomeLiveListRecyclerViewAdapter adapter;
    private TimelineLoader dataManager;

    private View headerView;
    /**
     * Paging cursor from the latest page handled by appendItems or insertItems; replaceItems
     * leaves it as it was. It is passed back to the loader on load-more and stays null until one
     * of those pages arrives.
     */
    private String cursor;
    private RefreshFinishListener refreshFinishListener;

    public HomeLiveListRecyclerView(Context context) {
        this(context, null);
    }

    public HomeLiveListRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HomeLiveListRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setLayoutManager(new LinearLayoutManager(context));
        //添加间距，单位是dp
        addItemDecoration(new ListSpacingItemDecoration(DensityUtil.dp2px(10)));
        setRefreshListener(refreshListener);
        setOnLoadMoreListener(loadMoreListener, 10);
        // The adapter starts with an empty list; items reach it only through the onSuccess paths
        // below.
        adapter = new HomeLiveListRecyclerViewAdapter(context, new ArrayList<LiveModel>());
        adapter.setOnItemClickListener(itemClickListener);
        setAdapter(adapter);
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retry();
            }
        });
    }

    /**
     * Attaches the loader, makes this view its callback and starts a refresh at once; loading is
     * shown first so that the result path's hideLoading can clear it.
     */
    public void setDataManager(TimelineLoader loader) {
        showLoading();
        dataManager = loader;
        dataManager.setListener(this);
        dataManager.refresh();
    }

    /**
     * Like setDataManager, but loading is shown and a refresh started only when refresh is true,
     * so the view can be bound without triggering a load.
     */
    public void bindDataManager(TimelineLoader loader, boolean refresh) {
        dataManager = loader;
        dataManager.setListener(this);
        if (refresh) {
            showLoading();
            dataManager.refresh();
        }
    }

    public void setHeaderView(View headerView){
        this.headerView=headerView;
        adapter.setHeaderView(headerView);
    }

    public TimelineLoader getDataManager() {
        return dataManager;
    }

    public interface RefreshFinishListener{
        void onRefreshFinished();
    }

    public void setOnRefreshFinishListener(RefreshFinishListener listener){
        this.refreshFinishListener =listener;
    }

    /**
     * Pull-to-refresh calls load(), not the refresh() used by the setters, and reports a "sy"
     * event with EventReporter.
     */
    private final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            dataManager.load();
            EventReporter.reportEventWithType(getContext(), "sy", "sy_broadcast_refresh");
        }
    };

    protected RecyclerEvents.OnLoadMoreListener loadMoreListener = new RecyclerEvents.OnLoadMoreListener() {
        @Override
        public void onLoadMore(int itemCount, int lastVisibleItem, int visibleItemCount) {
            // The header takes one adapter position, so it is left out of the offset: with a
            // header and 21 items, loadPage receives the saved cursor and 20.
            dataManager.loadPage(cursor, headerView != null ? itemCount - 1 : itemCount);
            EventReporter.reportEventWithType(getContext(), "sy", "sy_broadcast_loadmore");
        }
    };

    /**
     * Code 0 replaces the list, code 1 replaces it and also saves the cursor and fires
     * refreshFinishListener, and code 2 adds to the current items; any other code is ignored.
     */
    @Override
    public void onSuccess(FeedPage feedPage, int which) {
        switch (which) {
            case 0:
                replaceItems(feedPage);
                break;
            case 1:
                appendItems(feedPage);
                break;
            case 2:
                insertItems(feedPage);
                break;
            default:
                break;
        }
    }

    private void replaceItems(FeedPage feedPage) {
        hideLoading();
        List<LiveModel> items = extractLives(feedPage);
        adapter.replaceItems(items);
        if (loadFinishedListener != null) {
            loadFinishedListener.onDataLoaded(items);
        }
    }

    /**
     * Saves the cursor and the no-more flag, replaces the adapter's items with the filtered page,
     * then notifies both listeners. The no-more flag looks at the unfiltered entries, so a page
     * that has entries but none of type "lv" still allows another load.
     */
    private void appendItems(FeedPage feedPage) {
        hideLoading();
        cursor = feedPage.cursor;
        setNoMoreData(feedPage.entries.isEmpty());
        List<LiveModel> items = extractLives(feedPage);
        adapter.replaceItems(items);
        if (loadFinishedListener != null) {
            loadFinishedListener.onDataLoaded(items);
        }
        if(refreshFinishListener!=null){
            refreshFinishListener.onRefreshFinished();
        }
    }

    /**
     * Unlike the replace paths, this does not call hideLoading or notify loadFinishedListener.
     */
    private void insertItems(FeedPage feedPage) {
        cursor = feedPage.cursor;
        setNoMoreData(feedPage.entries.isEmpty());
        // This is the only path that adds to the current items instead of replacing them.
        adapter.addItems(extractLives(feedPage));
    }

    /**
     * Keeps, in order, the entries whose type is exactly "lv" and casts each parsed model to
     * LiveModel. Other entry types are dropped, so the result can be shorter than the page or
     * empty.
     */
    private List<LiveModel> extractLives(FeedPage feedPage){
        List<LiveModel> items = new ArrayList<>();
        for (FeedEntry entry : feedPage.entries) {
            if (entry.type.equals("lv")) {
                items.add((LiveModel) entry.parseModel());
            }
        }
        return items;
    }

    /**
     * No items arrived, so listeners get onLoadFinished rather than onDataLoaded, after both the
     * loading state and the refresh spinner are cleared.
     */
    @Override
    public void onFailure() {
        hideLoading();
        setRefreshing(false);
        if (loadFinishedListener != null) {
            loadFinishedListener.onLoadFinished();
        }
    }

    @Override
    public void onError() {
        // Errors show the empty view, while failures only hide loading and tell loadFinishedListener.
        showEmptyView();
        setRefreshing(false);
    }

    private ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int itemViewType, int i) {
            // The time is stored even for ignored taps, so a run of taps kept under 300 ms apart
            // is dropped after the first: taps at 0, 250 and 500 ms keep only the first, because
            // 500 − 250 is under 300.
            long now = System.currentTimeMillis();
            // 300ms 内的重复点击忽略
            if (now - lastClickTime < 300) {
                lastClickTime = now;
                return;
            }
            lastClickTime = now;
            Context context = view.getContext();
            LiveModel model = adapter.getItem(i);
            switch (view.getId()) {
                // The play button opens the recorded video when a playback URL exists; otherwise
                // it shows the live_play_back_video_making_tip toast.
                case R.id.iv_video_play:
                    if (model.playback == null || model.playback.playback_url == null) {
                        ToastUtil.showToastRes(context, R.string.live_play_back_video_making_tip);
                    } else {
                        String videoPath = QiniuVideoUtil.getVideoFilePath(model.playback.playback_url);
                        ActivityNavigator.openLiveVideo(context, model, videoPath);
                    }
                    break;
                default:
                    // Taps anywhere else open playback by id only for status "going" or
                    // "published"; other statuses do nothing.
                    if (model.status.equals("going") || model.status.equals("published")) {
                        ActivityNavigator.openLivePlayback(getContext(), model.id);
                    }
                    break;
            }
        }
    };

    /**
     * 处理直播item点击事件
     */
    public static void handleItemClick(BaseRecyclerView recyclerView, View view, LiveModel model) {
        // Same routing as the instance listener but without the 300 ms tap filter, taking the
        // context from the given list, so a caller without this view's adapter can route a
        // LiveModel tap the same way.
        Context context = recyclerView.getContext();
        switch (view.getId()) {
            case R.id.iv_video_play:
                if (model.playback == null || model.playback.playback_url == null) {
                    ToastUtil.showToastRes(context, R.string.live_play_back_video_making_tip);
                } else {
                    String videoPath = QiniuVideoUtil.getVideoFilePath(model.playback.playback_url);
                    ActivityNavigator.openLiveVideo(context, model, videoPath);
                }
                break;
            default:
                if (model.status.equals("going") || model.status.equals("published")) {
                    ActivityNavigator.openLivePlayback(context, model.id);
                }
                break;
        }
    }
}
