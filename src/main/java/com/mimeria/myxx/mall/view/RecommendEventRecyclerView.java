/*
 * Shows category entries as a vertical list fed by a CacheLoader. setDataManager ignores null,
 * registers this view as the loader's callback and starts a refresh. Pull-to-refresh calls load,
 * while scrolling calls loadPage with the saved cursor and the item count. A type 1 result builds
 * a fresh adapter from the entries, a type 2 result appends to the current one, and a failure
 * installs an adapter built with a null list. Only clicks on a banner image act, routing the
 * entry's url through UriRouter.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.mimeria.myxx.R;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.mall.adapter.RecommendEventAdapter;
import com.mimeria.myxx.model.category.CategoryListModel;
import com.mimeria.myxx.router.UriRouter;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.RecyclerEvents;

public class RecommendEventRecyclerView extends BaseRecyclerView
        implements CacheLoader.LoadCallback<CategoryListModel>, ItemClickListener {
    private RecommendEventAdapter adapter;
    private CacheLoader<CategoryListModel> dataManager;
    /**
     * Cursor from the latest successful page, sent back with each loadPage.
     */
    private String cursor;

    public RecommendEventRecyclerView(Context context) {
        this(context, null);
    }

    public RecommendEventRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setLayoutManager(new LinearLayoutManager(context));

        // Both listeners call dataManager, so setDataManager has to run first.
        setRefreshListener(refreshListener);
        setOnLoadMoreListener(loadMoreListener,1);
    }

    public void setDataManager(CacheLoader<CategoryListModel> dataManager) {
        if (dataManager == null) {
            return;
        }
        this.dataManager = dataManager;
        this.dataManager.setListener(this);
        this.dataManager.refresh();
    }

    /**
     * Asks the loader for data without passing a cursor. The swipe listener below also goes
     * through here.
     */
    @Override
    public void onLoadMore() {
        dataManager.load();
    }

    private final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            onLoadMore();
        }
    };

    private final RecyclerEvents.OnLoadMoreListener loadMoreListener = new RecyclerEvents.OnLoadMoreListener() {
        @Override
        public void onLoadMore(final int itemCount, final int lastVisibleItem, final int visibleItemCount) {
            // There is no header here, so itemCount is passed unchanged.
            dataManager.loadPage(cursor,itemCount);
        }
    };

    /**
     * A new adapter replaces the old one, so the click listener has to be attached again each
     * time.
     */
    private void refresh(CategoryListModel object) {
        noMoreData = object.entries.isEmpty();
        cursor = object.cursor;
        adapter  = new RecommendEventAdapter(getContext(), object.entries);
        adapter.setOnItemClickListener(this);
        setAdapter(adapter);
    }

    /**
     * Uses the adapter built by refresh or onFailure, so a type 1 result or a failure must come
     * first.
     */
    private void appendData(CategoryListModel object) {
        noMoreData = object.entries.isEmpty();
        cursor = object.cursor;
        adapter.addItems(object.entries);
    }

    @Override
    public void onSuccess(CategoryListModel object, int type) {

        switch (type) {
            case 1:
                refresh(object);
                break;
            case 2:
                appendData(object);
                break;
            default:
                break;
        }
    }

    /**
     * After stopping the refresh indicator, drops the shown entries by installing an adapter built
     * with a null list.
     */
    @Override
    public void onFailure() {
        setRefreshing(false);
        adapter  = new RecommendEventAdapter(getContext(), null);
        adapter.setOnItemClickListener(this);
        setAdapter(adapter);
    }

    @Override
    public void onError() {
        setRefreshing(false);
    }


    @Override
    public void onItemClick(View view, int type, int position) {
        // Clicks on any other view id do nothing.
        switch (view.getId()) {
            case R.id.banner_image: {
                CategoryListModel.CategoryItemModel model = adapter.getItem(position);
                UriRouter.getInstance().route(getContext(), Uri.parse(model.url));
                break;
            }
        }
    }

}
