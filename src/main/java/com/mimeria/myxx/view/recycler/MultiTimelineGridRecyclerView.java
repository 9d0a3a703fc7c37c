/*
 * Shows a two-column staggered feed of FeedEntry items, paged by cursor through a CacheLoader,
 * with an optional header view. The loader reports back through this class's LoadCallback methods:
 * mode 1 replaces the adapter's data and mode 2 appends to it. Before display, only entries whose
 * parsed model is a Post, TopicInfoModel or LongTopic are kept. Topic media lists are cut down to
 * pictures and videos, and the result is written back into the entry's JSON. A failure ends paging
 * by setting noMoreData and clearing the cursor.
 */
package com.mimeria.myxx.view.recycler;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.google.gson.Gson;
import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.home.model.jianbao.Post;
import com.mimeria.myxx.home.model.FeedEntry;
import com.mimeria.myxx.home.model.FeedPage;
import com.mimeria.myxx.home.model.topic.LongTopic;
import com.mimeria.myxx.home.model.topic.TopicInfoModel;
import com.mimeria.myxx.model.LongTopicRemoteMedia;
import com.mimeria.myxx.model.RemoteMedia;
import com.mimeria.myxx.view.recycler.adapter.SearchAdapter;
import com.mimeria.myxx.view.recycler.binder.SingleViewBinder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MultiTimelineGridRecyclerView extends BaseRecyclerView implements CacheLoader.LoadCallback<FeedPage> {
    private SearchAdapter adapter;
    private StaggeredGridLayoutManager layoutManager;
    private CacheLoader<FeedPage> dataManager;
    private View headerView;
    private String cursor;
    /**
     * When true, the next refresh scrolls to position 1 with a 64dp offset and then clears the
     * flag.
     */
    private boolean scrollToTopPending;
    private SingleViewBinder binder = new SingleViewBinder();

    public MultiTimelineGridRecyclerView(Context context) {
        this(context, null);
    }

    public MultiTimelineGridRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiTimelineGridRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
        // currentPage is inherited and set to 1 once the view is built.
        currentPage = 1;
    }

    private void initView(Context context) {
        // Two vertical columns with 3.5dp side padding on a gray background.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        setLayoutManager(layoutManager);
        int padding = DensityUtil.dpToPx(3.5f);
        setPadding(padding, 0, padding, 0);
        setBackgroundColor(getResources().getColor(R.color.gray_e1));
        setRefreshListener(refreshListener);
        setOnLoadMoreListener(loadMoreListener, 1);
        // The adapter starts empty and stays the only one; later pages reach it through
        // replaceData and appendData.
        adapter = new SearchAdapter(context, new ArrayList<FeedEntry>());
        setAdapter(adapter);
        setLoadMoreEnabled(true);
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        adapter.setHeaderView(this.headerView);
    }

    public void setDataManager(CacheLoader<FeedPage> dataManager) {
        bindDataManager(dataManager, true);
    }

    /**
     * With autoLoad false, this only registers the callback and keeps the current items. With
     * autoLoad true, it clears the list through resetList and then starts a load.
     */
    public void bindDataManager(CacheLoader<FeedPage> dataManager, boolean autoLoad) {
        this.dataManager = dataManager;
        this.dataManager.setListener(this);
        if (autoLoad) {
            resetList();
            this.dataManager.load();
        }
    }

    public void setLayoutPage(int mode) {
        if (adapter != null) {
            adapter.setSectionType(mode);
        }
    }

    @Override
    public void onLoadMore() {
        dataManager.load();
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
            // the header view occupies the first adapter position
            if (headerView != null) {
                // For example, 21 adapter items with a header means 20 feed entries are passed as
                // the count.
                itemCount--;
            }
            if (dataManager != null) {
                dataManager.loadPage(cursor, itemCount);
            }
        }
    };

    @Override
    public void onSuccess(FeedPage data, int mode) {
        switch (mode) {
            case 1:
                applyRefresh(data);
                break;
            case 2:
                appendPage(data);
                break;
        }
    }

    @Override
    public void onFailure() {
        noMoreData = true;
        cursor = null;
        if (loadFinishedListener != null) {
            loadFinishedListener.onLoadFinished();
        }
    }

    @Override
    public void onError() {
    }

    /**
     * noMoreData and the onDataLoaded listener both use the raw entries from before filtering. A
     * page whose entries are all dropped still sets noMoreData to false.
     */
    private void applyRefresh(FeedPage firstPage) {
        resetLoadState();
        noMoreData = firstPage.entries.isEmpty();
        cursor = firstPage.cursor;
        List<FeedEntry> items = toDisplayItems(firstPage.entries);
        adapter.replaceData(items);
        if (scrollToTopPending) {
            layoutManager.scrollToPositionWithOffset(1, DensityUtil.dp2px(64));
            scrollToTopPending = false;
        }
        if (loadFinishedListener != null) {
            loadFinishedListener.onDataLoaded(firstPage.entries);
        }
    }

    /**
     * Entries with an empty type are removed from the page's own list in place, before the
     * emptiness check. So a page made up only of such entries counts as no more data.
     */
    private void appendPage(FeedPage nextPage) {
        List<FeedEntry> feeds = nextPage.entries;
        if (!feeds.isEmpty()) {
            Iterator<FeedEntry> iterator = feeds.iterator();
            while (iterator.hasNext()) {
                FeedEntry item = iterator.next();
                String layoutType = item.type;
                if ("".equals(layoutType)) {
                    iterator.remove();
                }
            }
        }
        noMoreData = feeds.isEmpty();
        cursor = nextPage.cursor;
        adapter.appendData(toDisplayItems(feeds));
    }

    /**
     * The trimmed model is serialized back into item.entry so the adapter sees the filtered media.
     * Entries with a null model or any other model type are dropped.
     */
    private List<FeedEntry> toDisplayItems(List<FeedEntry> original) {
        List<FeedEntry> displayItems = new ArrayList<>();
        for (FeedEntry item : original) {
            Object model = item.parseModel();
            if (model != null) {
                if (model instanceof Post) {
                    displayItems.add(item);
                }
                if (model instanceof TopicInfoModel) {
                    TopicInfoModel detail = (TopicInfoModel) model;
                    filterMedia(detail.medias);
                    item.entry = new Gson().toJsonTree(detail);
                    displayItems.add(item);
                }
                if (model instanceof LongTopic) {
                    LongTopic longTopic = (LongTopic) model;
                    filterLongTopicMedia(longTopic.medias);
                    item.entry = new Gson().toJsonTree(longTopic);
                    displayItems.add(item);
                }
            }
        }
        return displayItems;
    }

    /** Keeps only picture and video media. */
    private void filterMedia(List<RemoteMedia> mediaList) {
        // A null list is left alone. Otherwise entries are removed in place, and a null type
        // matches neither value, so it is removed.
        if (mediaList == null) {
            return;
        }
        Iterator<RemoteMedia> iterator = mediaList.iterator();
        while (iterator.hasNext()) {
            RemoteMedia media = iterator.next();
            String mediaType = media.type;
            if (!"picture".equals(mediaType) && !"video".equals(mediaType)) {
                iterator.remove();
            }
        }
    }

    /**
     * Applies the same rule to mediaType, but the list is not checked for null, so it must not be
     * null.
     */
    private void filterLongTopicMedia(List<LongTopicRemoteMedia> mediaList) {
        Iterator<LongTopicRemoteMedia> iterator = mediaList.iterator();
        while (iterator.hasNext()) {
            LongTopicRemoteMedia media = iterator.next();
            String mediaType = media.mediaType;
            if (!"picture".equals(mediaType) && !"video".equals(mediaType)) {
                iterator.remove();
            }
        }
    }
}
