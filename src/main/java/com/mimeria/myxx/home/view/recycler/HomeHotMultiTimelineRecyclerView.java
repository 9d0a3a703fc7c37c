/*
 * Extends MultiTimelineRecyclerView with a home feed that puts newer entries on top and appends
 * older pages at the bottom, tracked by two cursors. A load type 0 result replaces the rows and,
 * one second later, triggers loadLatest. A type 1 result is prepended above a divider row and the
 * first 20 non-divider entries are written to a cache file. A type 2 result is appended.
 * nextCursor feeds loadNewer, and topCursor feeds loadPage. dataManager and headerView are cast to
 * HomeRecommendDataManager and HotPageHeaderView, so they must be of those types.
 */
package com.mimeria.myxx.home.view.recycler;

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
import com.mimeria.myxx.home.view.HotPageHeaderView;
import com.mimeria.myxx.view.recycler.RecyclerEvents;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HomeHotMultiTimelineRecyclerView extends MultiTimelineRecyclerView {

    /**
     * Holds the cursor from the latest showPage result that had one. It is passed to loadNewer by
     * onLoadMore and by a divider tap.
     */
    private String nextCursor;
    /**
     * Copied from the first showPage cursor only, then moved by each appended page. It is passed
     * to loadPage when scrolling reaches the end.
     */
    private String topCursor;
    /**
     * Set once onRefreshLoaded has replaced the rows. The next showPage with a cursor then clears
     * items before inserting, rather than prepending above the refreshed rows.
     */
    private boolean refreshPending = false;
    /**
     * Makes the copy of a showPage cursor into topCursor happen only once.
     */
    private boolean firstLoad = true;

    public HomeHotMultiTimelineRecyclerView(Context context) {
        this(context, null);
    }

    public HomeHotMultiTimelineRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers homeLoadMoreListener, so end-of-list paging uses topCursor with the header
        // offset.
        setOnLoadMoreListener(homeLoadMoreListener, 1);
    }

    /**
     * Requests entries newer than nextCursor and reloads the header's live section. headerView
     * must be a HotPageHeaderView.
     */
    @Override
    public void onLoadMore() {
        ((HomeRecommendDataManager) dataManager).loadNewer(nextCursor);
        ((HotPageHeaderView) headerView).loadHotLives();
    }

    @Override
    public void onSuccess(FeedPage result, int loadType) {
        // Type 0 goes to onRefreshLoaded, 1 to showPage and 2 to appendNextPage. Other types are
        // ignored.
        switch (loadType) {
            case 0:
                onRefreshLoaded(result);
                break;
            case 1:
                showPage(result);
                break;
            case 2:
                appendNextPage(result);
                break;
        }
    }

    private void onRefreshLoaded(FeedPage result) {
        // Rows are replaced only when the result and its entries are non-null. The delayed request
        // below is scheduled in every case.
        if (result != null && result.entries != null) {
            hideLoading();
            adapter.replaceItems(result.entries);
            refreshPending = true;
        }

        // After 1000 ms, refreshDelayed asks the HomeRecommendDataManager for the latest entries.
        ToastUtil.runDelayed(new Runnable() {
            @Override
            public void run() {
                refreshDelayed();
            }
        }, 1000L);
    }

    private void refreshDelayed() {
        ((HomeRecommendDataManager) dataManager).loadLatest();
    }

    @Override
    protected void showPage(FeedPage result) {
        // A result with a null cursor only stops the refresh indicator. Its entries are dropped,
        // and nextCursor keeps its old value.
        if (result.cursor == null) {
            setRefreshing(false);
        } else {
            // Clearing items once after a refresh makes this result replace the refreshed rows
            // instead of sitting above them.
            if (refreshPending) {
                items.clear();
                refreshPending = false;
            }
            hideLoading();
            nextCursor = result.cursor;
            if (firstLoad) {
                topCursor = result.cursor;
                firstLoad = false;
            }

            // Move the divider so it sits above the entries that were already shown
            if (!items.isEmpty()) {
                // Removes only the first divider found. Example: items [a, divider, b] with new
                // entries [x, y] become [a, b], then [divider, a, b], then [x, y, divider, a, b].
                Iterator<FeedEntry> iterator = items.iterator();
                while (iterator.hasNext()) {
                    if ("home_hot_data_divider".equals(iterator.next().type)) {
                        iterator.remove();
                        break;
                    }
                }
                // A divider is added only when earlier entries exist, so a page loaded into an
                // empty list gets none.
                FeedEntry entity = new FeedEntry();
                entity.type = "home_hot_data_divider";
                items.add(0, entity);
            }
            items.addAll(0, result.entries);
            // The whole data set is reported changed because rows were inserted at the head and
            // the divider moved.
            adapter.notifyDataSetChanged();

            // The cache is written for every accepted page, and the listener then receives only
            // this page's new entries.
            saveCache();
            if (loadFinishedListener != null) {
                loadFinishedListener.onDataLoaded(result.entries);
            }
        }
    }

    private void saveCache() {
        FeedPage resultCache = new FeedPage();
        // The filtering works on a copy, so removing the divider does not change the displayed
        // items.
        List<FeedEntry> cache = new ArrayList<>(items);
        Iterator<FeedEntry> iterator = cache.iterator();
        while (iterator.hasNext()) {
            if ("home_hot_data_divider".equals(iterator.next().type)) {
                iterator.remove();
                break;
            }
        }
        // Keeps at most the first 20 entries. Example: with 35 entries the cache holds indices 0
        // to 19, which are the newest, since new pages go to the head.
        resultCache.entries = cache.size() > 20 ? cache.subList(0, 20) : cache;
        String cacheString = new Gson().toJson(resultCache);
        File cacheFileDir = StorageUtils.getDataDir();
        // The JSON is written to a fixed file name inside the app data directory.
        File cacheFile = new File(cacheFileDir, "multi_timeline_home_recommend.cache");
        FileUtils.writeString(cacheFile, cacheString);
    }

    private void appendNextPage(FeedPage result) {
        // Each appended page moves topCursor, so the next end-of-list request continues after it.
        topCursor = result.cursor;
        noMoreData = result.entries.isEmpty();
        adapter.addItems(result.entries);
    }

    /**
     * Listener for scrolling near the end. It pages from topCursor rather than nextCursor.
     */
    private final RecyclerEvents.OnLoadMoreListener homeLoadMoreListener =
            new RecyclerEvents.OnLoadMoreListener() {
                @Override
                public void onLoadMore(int nextPage, int pageSize, int itemCount) {
                    // The header view occupies one position that is not part of the paged data
                    nextPage = headerView != null ? nextPage - 1 : nextPage;
                    ((HomeRecommendDataManager) dataManager).loadPage(topCursor, nextPage);
                }
            };

    @Override
    public void onItemClick(View view, int itemViewType, int position) {
        // The superclass handles every tap first, including taps on the divider.
        super.onItemClick(view, itemViewType, position);
        // A tap on the divider layout also scrolls to the top, shows the refresh indicator and
        // requests entries newer than nextCursor.
        if (view.getId() == R.id.home_hot_data_divider_layout) {
            scrollToTop();
            setRefreshing(true);
            ((HomeRecommendDataManager) dataManager).loadNewer(nextCursor);
        }
    }
}
