/*
 * Runs the recommend feed on a HomeRecommendDataManager, to which the base loader is cast at each
 * use. Loader results come through onSuccess: action 0 shows the cached page and schedules a
 * latest load one second later, action 1 puts a fresh page on top, and action 2 appends an older
 * page. After each fresh page, the first 20 non-divider items are written as JSON to a cache file
 * in the data directory. Tapping the divider row, or refreshIfNeeded, requests entries newer than
 * newerCursor.
 */
package com.mimeria.myxx.improve.home.view.recycle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.gson.Gson;
import com.mimeria.helper.FileUtils;
import com.mimeria.helper.StorageUtils;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.home.model.FeedEntry;
import com.mimeria.myxx.home.model.FeedPage;
import com.mimeria.myxx.home.source.HomeRecommendDataManager;
import com.mimeria.myxx.improve.home.view.RecommendPageHeaderView;
import com.mimeria.myxx.view.recycler.RecyclerEvents;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Recommend feed. The cached page shows first and the latest page follows. Newer pages go above a
 * divider and older pages are appended. newerCursor tracks the newer side and nextCursor the older
 * one.
 */
public class HomeRecommendRecycleView extends MultiTimelineRecyclerView {

    private String newerCursor;
    private String nextCursor;
    /**
     * True while the list holds only cached entries; the next fresh page with a cursor clears them
     * first.
     */
    private boolean hasHotData = false;
    /**
     * Cleared by the first refresh that carries a cursor.
     */
    private boolean firstPage = true;

    public HomeRecommendRecycleView(Context context) {
        this(context, null);
    }

    public HomeRecommendRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Replaces the load-more listener with one that pages older entries from nextCursor.
        setOnLoadMoreListener(loadMoreListener2, 1);
    }

    private final RecyclerEvents.OnLoadMoreListener loadMoreListener2 = new RecyclerEvents.OnLoadMoreListener() {
        @Override
        public void onLoadMore(int currentPage, int pageSize, int totalCount) {
            //第几页
            HomeRecommendDataManager dataManager = (HomeRecommendDataManager) HomeRecommendRecycleView.this.dataManager;

            // Pages downward from nextCursor; with a header, currentPage 2 requests page 1.
            int page = headerView != null ? (currentPage - 1) : currentPage;
            dataManager.loadPage(nextCursor, page);
            MobclickAgent.onEvent(getContext(), "sy_recommend_loadmore");

        }
    };


    @Override
    public void onLoadMore() {
        // Loads entries newer than newerCursor.
        HomeRecommendDataManager dataManager = (HomeRecommendDataManager) HomeRecommendRecycleView.this.dataManager;
        dataManager.loadNewer(newerCursor);

        RecommendPageHeaderView v = (RecommendPageHeaderView) headerView;
    }

    @Override
    public void onSuccess(FeedPage data, int action) {
        switch (action) {
            case 0:
                showCachedData(data);
                break;
            case 1:
                onRefreshed(data);
                break;
            case 2:
                appendData(data);
                break;
        }
    }

    //show cache item
    private void showCachedData(FeedPage data) {
        // Cached data is shown only when present, but the latest load is scheduled either way, so
        // a missing cache still leads to a fresh load.
        if (data != null && data.entries != null) {
            showContent();
            adapter.replaceItems(data.entries);
            hasHotData = true;
        }

        ToastUtil.runDelayed(new Runnable() {
            @Override
            public void run() {
                sendRefreshEvent();
            }
        }, 1000);
    }

    @Override
    protected void onRefreshed(FeedPage data) {
        // A page without a cursor only stops the refresh indicator and leaves items, cursors and
        // cache untouched.
        if (data.cursor != null) {
            // Cached entries are dropped on the first fresh page rather than mixed with it.
            if (hasHotData) {
                items.clear();
                hasHotData = false;
            }
            showContent();

            newerCursor = data.cursor;

            // nextCursor is set only by the first refresh. Later refreshes move only newerCursor.
            if (firstPage) {
                nextCursor = data.cursor;
                firstPage = false;
            }

            // Only one divider is kept: the old one is removed, a new one goes on top, and the
            // fresh entries then go above it; for example, items [A, divider, B] plus page [C]
            // become [C, divider, A, B].
            if (!items.isEmpty()) {
                for (Iterator<FeedEntry> iterator = items.iterator(); iterator.hasNext();) {
                    FeedEntry temp = iterator.next();
                    if ("home_hot_data_divider".equals(temp.type)) {
                        iterator.remove();
                        break;
                    }
                }

                FeedEntry homeHotDataDivider = new FeedEntry();
                homeHotDataDivider.type = "home_hot_data_divider";
                items.add(0, homeHotDataDivider);
            }

            items.addAll(0, data.entries);
            adapter.notifyDataSetChanged();

            // Writes the cache file on every fresh page that carries a cursor.
            sendLoadMoreEvent();

            if (loadFinishedListener != null) {
                loadFinishedListener.onDataLoaded(data.entries);
            }
        } else {
            setRefreshing(false);
        }

    }

    private void sendRefreshEvent() {
        HomeRecommendDataManager dataManager = (HomeRecommendDataManager) HomeRecommendRecycleView.this.dataManager;
        dataManager.loadLatest();
    }

    // Caches the first 20 items without the divider.
    private void sendLoadMoreEvent() {
        FeedPage page = new FeedPage();
        // Works on a copy so removing the divider does not change the shown list; only the first
        // divider found is removed.
        List<FeedEntry> subList = new ArrayList<>(items);
        for (Iterator<FeedEntry> iterator = subList.iterator(); iterator.hasNext();) {
            FeedEntry temp = iterator.next();
            if ("home_hot_data_divider".equals(temp.type)) {
                iterator.remove();
                break;
            }
        }
        subList = subList.size() > 20 ? subList.subList(0, 20) : subList;
        page.entries = subList;

        String str = new Gson().toJson(page);

        File dataDir = StorageUtils.getDataDir();
        File file = new File(dataDir, "multi_timeline_home_recommend.cache");

        FileUtils.writeString(file, str);
    }

    /**
     * Older pages move only nextCursor, leaving newerCursor alone, and an empty page ends paging.
     */
    private void appendData(FeedPage data) {
        nextCursor = data.cursor;
        noMoreData = data.entries.isEmpty();
        adapter.addItems(data.entries);
    }

    @Override
    public void onItemClick(View view, int parentPosition, int position) {
        // The base click handling runs first; a tap on the divider layout then scrolls to the top
        // and asks for entries newer than newerCursor.
        super.onItemClick(view, parentPosition, position);
        int clickId = view.getId();
        if (clickId == R.id.home_hot_data_divider_layout) {
            scrollToTop();
            setRefreshing(true);
            HomeRecommendDataManager dataManager = (HomeRecommendDataManager) HomeRecommendRecycleView.this.dataManager;
            dataManager.loadNewer(newerCursor);
        }
    }

    @Override
    public void refreshIfNeeded(boolean isForeground) {
        // Reloads only when the loader is not dirty, through onLoadMore and therefore loadNewer.
        if (!dataManager.isDirty()) {
            scrollToTop();
            setRefreshing(true);
            onLoadMore();
        }
    }

}
