/*
 * Shows search results as a two-column staggered feed of posts with an optional header.
 * bindDataManager registers this view as the loader callback and calls load. onSuccess sends type
 * 1 to a full replace and type 2 to an append. Both paths go through prepareItems, which keeps
 * only entries that parse to PostSummary, PostCard or PostBrief and strips media that are neither
 * picture nor video. Each result saves its cursor for loadPage, and a failure ends paging by
 * setting noMoreData and clearing the cursor.
 */
package com.mimeria.myxx.mall.view.recycle;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.google.gson.Gson;
import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.home.model.FeedEntry;
import com.mimeria.myxx.home.model.FeedPage;
import com.mimeria.myxx.mall.adapter.SearchContentAdapter;
import com.mimeria.myxx.model.PostBrief;
import com.mimeria.myxx.model.PostCard;
import com.mimeria.myxx.model.PostSummary;
import com.mimeria.myxx.model.RemoteMedia;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.RecyclerEvents;
import com.mimeria.myxx.view.recycler.StaggeredSpacingItemDecoration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchContentRecyclerView extends BaseRecyclerView implements CacheLoader.LoadCallback<FeedPage> {
    private CacheLoader<FeedPage> dataManager;
    private SearchContentAdapter adapter;
    private String cursor;
    /**
     * Read from searchContentColumns, default 1, and passed to the staggered spacing decoration as
     * its mode.
     */
    private int spacingMode;

    /**
     * When true, the next refresh result scrolls to position 1 with a 64 dp offset, and the flag
     * is then cleared.
     */
    private boolean pendingScroll;
    private StaggeredGridLayoutManager layoutManager;

    public SearchContentRecyclerView(Context context) {
        this(context, null);
    }

    public SearchContentRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchContentRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readStyleAttributes(context, attrs);
        initView(context);
    }

    private void readStyleAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SearchContentRecyclerView);
        spacingMode = array.getInteger(R.styleable.SearchContentRecyclerView_searchContentColumns, 1);
        array.recycle();
    }

    private void initView(Context context) {
        // Two vertical spans; the decoration below uses the same span count and 9 dp spacing.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        addItemDecoration(new StaggeredSpacingItemDecoration(2, DensityUtil.dp2px(9), spacingMode));
        setLayoutManager(layoutManager);
        setRefreshListener(refreshListener);
        setOnLoadMoreListener(loadMoreListener, 1);

        adapter = new SearchContentAdapter(context, new ArrayList<FeedEntry>());
        setAdapter(adapter);
        currentPage = 1;
    }

    /**
     * Kept so load-more can leave the header's adapter position out of the item count.
     */
    private View headerView;
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        adapter.setHeaderView(this.headerView);
    }

    /**
     * Always shows the loading view before loading.
     */
    public void setDataManager(CacheLoader<FeedPage> dataManager) {
        bindDataManager(dataManager, true);
    }

    /**
     * Calls load in both cases; refresh only decides whether the loading view is shown first.
     */
    public void bindDataManager(CacheLoader<FeedPage> dataManager, boolean refresh) {
        if (refresh) {
            showLoading();
        }
        this.dataManager = dataManager;
        this.dataManager.setListener(this);
        this.dataManager.load();
    }

    /**
     * layoutPage is passed to the adapter as its source value; the null check guards calls made
     * before the adapter exists.
     */
    public void setLayoutPage(int layoutPage) {
        if (this.adapter != null)
            this.adapter.setSource(layoutPage);
    }

    private final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            dataManager.load();
        }
    };

    protected RecyclerEvents.OnLoadMoreListener loadMoreListener = new RecyclerEvents.OnLoadMoreListener() {
        @Override
        public void onLoadMore(int itemCount, int lastVisibleItem, int visibleItemCount) {
            // The header takes one adapter position, so it is subtracted: with a header and 21
            // positions, loadPage gets 20.
            if (headerView != null)
                --itemCount;

            if (dataManager != null) {
                dataManager.loadPage(cursor, itemCount);
            }
        }
    };

    @Override
    public void onLoadMore() {
        dataManager.load();
    }

    @Override
    public void onSuccess(FeedPage result, int loadType) {
        switch (loadType) {
            case 1:
                applyRefreshResult(result);
                break;
            case 2:
                appendResult(result);
                break;
        }
    }

    /**
     * Replaces the feed with the prepared entries, sets noMoreData on an empty page and saves the
     * cursor.
     */
    private void applyRefreshResult(FeedPage result) {
        hideLoading();
        noMoreData = result.entries.isEmpty();
        cursor = result.cursor;

        adapter.setItems(prepareItems(result.entries));
        // Scrolls only after the new items are set, so position 1 exists in the fresh list.
        if (pendingScroll) {
            layoutManager.scrollToPositionWithOffset(1, DensityUtil.dp2px(64));
            pendingScroll = false;
        }
        if (loadFinishedListener != null) {
            // The listener gets the raw entries, including any that prepareItems dropped.
            loadFinishedListener.onDataLoaded(result.entries);
        }
    }

    /**
     * Entries of type "ct" are removed in place before appending. items is the same list as
     * result.entries, so the removal also affects what is passed to prepareItems below.
     */
    private void appendResult(FeedPage result) {
        List<FeedEntry> items = result.entries;
        if (!items.isEmpty()) {
            Iterator<FeedEntry> iterator = items.iterator();
            while (iterator.hasNext()) {
                FeedEntry entry = iterator.next();
                final String type = entry.type;
                if ("ct".equals(type))
                    iterator.remove();
            }
        }
        // noMoreData is judged after the removal, so a page holding only "ct" entries ends paging.
        noMoreData = items.isEmpty();
        cursor = result.cursor;
        adapter.appendItems(prepareItems(result.entries));
    }

    /**
     * Builds a new list and drops each entry whose parsed model is null or of another type. For
     * cards and briefs, the entry's stored JSON is rewritten with Gson from the filtered model.
     */
    private List<FeedEntry> prepareItems(List<FeedEntry> items) {
        List<FeedEntry> feedEntries = new ArrayList<>();
        for (FeedEntry entry : items) {
            // parseModel decodes the entry's JSON into one of the model types checked below.
            Object obj = entry.parseModel();
            if (obj != null) {
                if (obj instanceof PostSummary) {
                    feedEntries.add(entry);
                }
                if (obj instanceof PostCard) {
                    PostCard card = (PostCard) obj;
                    // The media list is filtered in place, before the model is written back into
                    // the entry.
                    filterMedia(card.medias);
                    entry.entry = new Gson().toJsonTree(card);
                    feedEntries.add(entry);
                }
                if (obj instanceof PostBrief) {
                    PostBrief brief = (PostBrief) obj;
                    filterMedia(brief.medias);
                    entry.entry = new Gson().toJsonTree(brief);
                    feedEntries.add(entry);
                }
            }
        }
        return feedEntries;
    }

    /**
     * A null list is left alone; otherwise every media item whose type is not "picture" or "video"
     * is removed in place through the iterator.
     */
    private void filterMedia(List<RemoteMedia> medias) {
        if (medias == null) {
            return;
        }
        Iterator<RemoteMedia> iterator = medias.iterator();
        while (iterator.hasNext()) {
            final RemoteMedia media = iterator.next();
            if (!("picture".equals(media.type) || "video".equals(media.type))) {
                iterator.remove();
            }
        }
    }

    @Override
    public void onError() {

    }

    /**
     * A failure ends paging and clears the cursor, then tells the finish listener; the rows
     * already shown stay.
     */
    @Override
    public void onFailure() {
        noMoreData = true;
        cursor = null;
        if (loadFinishedListener != null) {
            loadFinishedListener.onLoadFinished();
        }
    }
}
