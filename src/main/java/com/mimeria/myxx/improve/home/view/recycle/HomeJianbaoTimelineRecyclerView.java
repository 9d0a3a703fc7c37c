/*
 * Shows a timeline of only the "jb" entries from feed pages served by a CacheLoader. The loader
 * reports through onSuccess: actions 0 and 1 replace the list and 2 appends. Each page stores its
 * cursor, which the load-more listener sends with the next page request. Entries of other types
 * are dropped during conversion, but the end-of-data flag follows the raw entry count. Item clicks
 * go to ProfileFeedRecyclerView.handleItemClick and are reported as events.
 */
package com.mimeria.myxx.improve.home.view.recycle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.data.SpeedyLinearLayoutManager;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.home.model.FeedEntry;
import com.mimeria.myxx.home.model.FeedPage;
import com.mimeria.myxx.home.model.jianbao.Post;
import com.mimeria.myxx.home.view.recycler.ProfileFeedRecyclerView;
import com.mimeria.myxx.improve.home.adapter.JianbaoTimelineAdapter;
import com.mimeria.myxx.util.EventReporter;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.ListSpacingItemDecoration;
import com.mimeria.myxx.view.recycler.RecyclerEvents;

import java.util.ArrayList;
import java.util.List;

public class HomeJianbaoTimelineRecyclerView extends BaseRecyclerView implements CacheLoader.LoadCallback<FeedPage>, ItemClickListener {

    protected JianbaoTimelineAdapter adapter;
    protected CacheLoader<FeedPage> dataManager;

    protected RecyclerView.LayoutManager layoutManager;

    protected View headerView;

    protected String cursor;

    private final RecyclerEvents.OnLoadMoreListener loadMoreListener = new RecyclerEvents.OnLoadMoreListener() {
        @Override
        public void onLoadMore(int currentPage, int pageSize, int totalCount) {
            //第几页
            int page = headerView != null ? (currentPage - 1) : currentPage;
            // With a header set, currentPage 3 requests page 2; each load-more also reports an
            // analytics event.
            dataManager.loadPage(cursor, page);

            EventReporter.reportEventWithType(getContext(),"sy","sy_jianbao_loadmore");
        }
    };

    public HomeJianbaoTimelineRecyclerView(Context context) {
        this(context, null);
    }

    public HomeJianbaoTimelineRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        layoutManager = new SpeedyLinearLayoutManager(context);
        setLayoutManager(layoutManager);

        addItemDecoration(new ListSpacingItemDecoration(DensityUtil.dp2px(10), ListSpacingItemDecoration.MODE_SKIP_SECOND));
        setBackgroundResource(R.color.gray_f7_fc);

        setOnLoadMoreListener(loadMoreListener, 1);

        adapter = new JianbaoTimelineAdapter(context, new ArrayList<Post>());
        adapter.setOnItemClickListener(this);
        setAdapter(adapter);
    }

    public void setHeaderView(View view) {
        headerView = view;
        adapter.setHeaderView(view);
    }

    public void setDataManager(CacheLoader<FeedPage> dataManager) {
        bindDataManager(dataManager, false);
    }

    /**
     * Always registers this view as the loader's listener; only refresh=true shows loading and
     * starts a refresh, so setDataManager binds without loading anything.
     */
    public void bindDataManager(CacheLoader<FeedPage> dataManager, boolean refresh) {
        this.dataManager = dataManager;
        this.dataManager.setListener(this);

        if (refresh) {
            showLoading();
            this.dataManager.refresh();
        }
    }

    public CacheLoader<FeedPage> getDataManager() {
        return dataManager;
    }

    @Override
    public void onLoadMore() {
        // The no-argument callback asks the loader to load, rather than requesting a page by
        // cursor.
        dataManager.load();
    }

    @Override
    public void onSuccess(FeedPage data, int action) {
        switch (action) {
            case 0:
            case 1:
                refreshData(data);
                break;
            case 2:
                appendData(data);
                break;
        }
    }

    protected void refreshData(FeedPage data) {
        // Ends the refresh indicator and shows content even when data is null.
        setRefreshing(false);
        showContent();
        if(data != null) {
            cursor = data.cursor;
            // Judged on all entries before filtering, so a page holding only non-"jb" entries
            // keeps paging open.
            noMoreData = data.entries.isEmpty();
            List<Post> list = extractItems(data);
            // An empty filtered list keeps the current items instead of clearing them, but
            // listeners still receive the empty list.
            if (list.size() > 0) {
                adapter.replaceItems(list);
            }
            if (loadFinishedListener != null) {
                loadFinishedListener.onDataLoaded(list);
            }
        }
    }

    private void appendData(FeedPage data) {
        if(data != null) {
            cursor = data.cursor;
            noMoreData = data.entries.isEmpty();
            adapter.addItems(extractItems(data));
        }
    }

    /**
     * Keeps only "jb" entries, in page order, casting each parsed model to Post; every entry must
     * have a non-null type.
     */
    private List<Post> extractItems(FeedPage data) {
        List<Post> list = new ArrayList<>();
        for (FeedEntry entry : data.entries) {
            if (entry.type.equals("jb")) {
                list.add((Post) entry.parseModel());
            }
        }
        return list;
    }

    @Override
    public void onItemClick(View view, int parentPosition, int position) {
        // Delegates to the shared handler with 2 as its last argument, then reports a detail
        // event.
        ProfileFeedRecyclerView.handleItemClick(this,view, position, adapter.getItem(position),2);
        EventReporter.reportEventWithSource(getContext(),"nr_detail","nr_detail_jianbao");
    }

    /**
     * A failed load still shows content and ends refreshing, then tells loadFinishedListener that
     * loading finished; onError shows the error view instead.
     */
    @Override
    public void onFailure() {
        showContent();
        setRefreshing(false);
        if (loadFinishedListener != null) {
            loadFinishedListener.onLoadFinished();
        }
    }

    @Override
    public void onError() {
        showLoadError();
        setRefreshing(false);
    }
}
