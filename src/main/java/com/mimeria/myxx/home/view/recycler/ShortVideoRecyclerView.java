/*
 * Lays out video topics in a two-column vertical staggered grid. It pulls FeedPage results from a
 * CacheLoader and keeps only topic entries whose first media item is a video. Pull-to-refresh
 * calls the loader's load, and load-more calls loadPage with the saved pageToken. The loader
 * answers through onSuccess: event 0 shows topics, event 1 replaces them and updates paging state,
 * and event 2 appends. The loading flag is raised when setDataManager or bindDataManager starts a
 * refresh and is dropped on every callback. loadFinishedListener, when set, is told of each
 * successful page and of onFailure.
 */
package com.mimeria.myxx.home.view.recycler;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

import com.mimeria.myxx.R;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.home.adapter.TopicInfoModelViewBinder;
import com.mimeria.myxx.home.model.FeedEntry;
import com.mimeria.myxx.home.model.FeedPage;
import com.mimeria.myxx.home.model.topic.TopicInfoModel;
import com.mimeria.myxx.util.EventReporter;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.RecyclerEvents;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 短视频瀑布列表
 */
public class ShortVideoRecyclerView extends BaseRecyclerView implements CacheLoader.LoadCallback<FeedPage> {

    /**
     * The adapter renders the items list directly, so each change to items here is followed by a
     * notify call on the adapter.
     */
    private MultiTypeAdapter adapter;
    private Items items;
    private CacheLoader<FeedPage> dataManager;
    /**
     * True from the start of a refresh begun by setDataManager or bindDataManager until the loader
     * calls back. Swipe refreshes and load-more do not raise it.
     */
    private boolean loading;
    /**
     * Cursor for the next page. It is set on replace and on append and handed to loadPage.
     */
    private String pageToken;

    public boolean getLoadingState() {
        return loading;
    }

    public ShortVideoRecyclerView(Context context) {
        this(context, null);
    }

    public ShortVideoRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ShortVideoRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        setRefreshListener(refreshListener);
        setOnLoadMoreListener(loadMoreListener, 10);
        setBackgroundResource(R.color.gray_e1);
        items = new Items();
        adapter = new MultiTypeAdapter(items);
        // Only TopicInfoModel is registered, which matches parseTopics adding nothing but
        // TopicInfoModel to items.
        adapter.register(TopicInfoModel.class, new TopicInfoModelViewBinder());
        setAdapter(adapter);
        retryView.setOnClickListener(v -> retry());
    }

    /**
     * Set data manager and start refresh
     */
    public void setDataManager(CacheLoader<FeedPage> dataManager) {
        // Unlike bindDataManager, this always starts a refresh and marks the view as loading.
        loading = true;
        showLoading();
        this.dataManager = dataManager;
        this.dataManager.setListener(this);
        this.dataManager.refresh();
    }

    /**
     * Bind data manager and start refresh if need
     */
    public void bindDataManager(CacheLoader<FeedPage> dataManager, boolean start) {
        this.dataManager = dataManager;
        this.dataManager.setListener(this);
        // With start false, the loader is only attached. Its callbacks reach this view, but
        // nothing is requested and the loading flag is unchanged.
        if (start) {
            loading = true;
            showLoading();
            this.dataManager.refresh();
        }
    }

    public CacheLoader<FeedPage> getDataManager() {
        return dataManager;
    }

    @Override
    public void onSuccess(FeedPage data, int event) {
        switch (event) {
            case 0:
                showTopics(data);
                break;
            case 1:
                replaceTopics(data);
                break;
            case 2:
                appendTopics(data);
                break;
        }
        // loading drops after every success, whatever the event value.
        loading = false;
    }

    /**
     * Rebuilds the rows without touching pageToken or noMoreData. It hands the listener the
     * filtered models, whereas replace and append hand it the raw entries.
     */
    private void showTopics(FeedPage data) {
        resetList();
        items.clear();
        List<TopicInfoModel> models = parseTopics(data);
        items.addAll(models);
        adapter.notifyDataSetChanged();
        if (loadFinishedListener != null) {
            loadFinishedListener.onDataLoaded(models);
        }
    }

    @Override
    public void onFailure() {
        // Failure clears the indicators and notifies onLoadFinished; onError below does the same
        // without the listener call.
        setRefreshing(false);
        hideLoading();
        loading = false;
        if (loadFinishedListener != null) {
            loadFinishedListener.onLoadFinished();
        }
    }

    @Override
    public void onError() {
        setRefreshing(false);
        hideLoading();
        loading = false;
    }

    private void appendTopics(FeedPage data) {
        pageToken = data.cursor;
        // noMoreData depends on the raw entries, so a page whose entries are all filtered out
        // still leaves paging open.
        setNoMoreData(data.entries.isEmpty());
        // For example, with 12 rows already shown and 5 video topics parsed, start is 12 and 5
        // rows are announced as inserted at 12. The count comes from the filtered list, which can
        // be shorter than data.entries.
        int start = items.size();
        items.addAll(parseTopics(data));
        adapter.notifyItemRangeInserted(start, items.size() - start);
        if (loadFinishedListener != null) {
            loadFinishedListener.onDataLoaded(data.entries);
        }
    }

    private void replaceTopics(FeedPage data) {
        resetList();
        pageToken = data.cursor;
        setNoMoreData(data.entries.isEmpty());
        items.clear();
        items.addAll(parseTopics(data));
        adapter.notifyDataSetChanged();
        if (loadFinishedListener != null) {
            loadFinishedListener.onDataLoaded(data.entries);
        }
    }

    private final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The refresh goes through load() rather than refresh(), and does not set the loading
            // flag.
            dataManager.load();
            EventReporter.reportEventWithType(getContext(), "sy", "sy_video_refresh");
        }
    };

    protected RecyclerEvents.OnLoadMoreListener loadMoreListener = new RecyclerEvents.OnLoadMoreListener() {

        @Override
        public void onLoadMore(int page, int totalPages, int itemCount) {
            // The page number comes from the load-more listener and travels with the cursor of the
            // last page received.
            dataManager.loadPage(pageToken, page);
            EventReporter.reportEventWithType(getContext(), "sy", "sy_video_loadmore");
        }
    };

    /**
     * Keeps an entry only when its type is "tp", the parsed model has at least one media item, and
     * the first item's type is "video". Later media are not checked, so a "tp" entry with an image
     * first and a video second is dropped.
     */
    public List<TopicInfoModel> parseTopics(FeedPage feedPage) {
        List<TopicInfoModel> result = new ArrayList<>();
        for (FeedEntry entry : feedPage.entries) {
            if (entry.type.equals("tp")) {
                // The cast requires every "tp" entry to parse to a TopicInfoModel; anything else
                // throws ClassCastException.
                TopicInfoModel model = (TopicInfoModel) entry.parseModel();
                if (model.medias != null && model.medias.size() > 0 && "video".equals(model.medias.get(0).type)) {
                    result.add(model);
                }
            }
        }
        return result;
    }
}
