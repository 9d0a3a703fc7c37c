/*
 * Fills a channel adapter from a CacheLoader that this view registers itself on, and reacts to the
 * loader's callbacks. Pull-to-refresh calls load, scrolling toward the end calls loadPage with the
 * item count as offset, and onSuccess, onFailure and onError each stop the loading and refresh
 * indicators. A header passed to setHeadView goes to the adapter and is left out of the paging
 * offset. Tapping an item opens that channel's detail page.
 */
package com.mimeria.myxx.channel.view.recycleview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

import com.mimeria.myxx.R;
import com.mimeria.myxx.channel.adapter.HomeChannelAdapter;
import com.mimeria.myxx.channel.model.ChannelModel;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.data.SpeedyLinearLayoutManager;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.RecyclerEvents;

import java.util.ArrayList;

/**
 * 话题首页列表上显示的话题recycleview
 */

public class HomeChannelRecycleView extends BaseRecyclerView implements CacheLoader.LoadCallback<ChannelModel>, ItemClickListener {
    private CacheLoader dataManager;
    private HomeChannelAdapter adapter;

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (null != dataManager) {
                dataManager.load();
            }
        }
    };

    private RecyclerEvents.OnLoadMoreListener paginationListener = new RecyclerEvents.OnLoadMoreListener() {
        @Override
        public void onLoadMore(int itemCount, int lastVisibleItem, int visibleItemCount) {
            // The header takes one adapter row, so it is removed from the count; for example, 21
            // rows with a header request offset 20.
            if (null != headView) {
                itemCount -= 1;
            }
            if (null != dataManager) {
                dataManager.loadPage("", itemCount);
            }
        }
    };

    public HomeChannelRecycleView(Context context) {
        this(context, null);
    }

    public HomeChannelRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setRefreshListener(refreshListener);
        setOnLoadMoreListener(paginationListener, 10);
        setLayoutManager(new SpeedyLinearLayoutManager(context));
        setBackgroundResource(R.color.gray_f7_fc);
        // The adapter starts empty and is filled only when the loader reports success.
        adapter = new HomeChannelAdapter(context, new ArrayList<ChannelModel.ChannelDescModel>());
        adapter.setOnItemClickListener(this);
        setAdapter(adapter);
    }

    private View headView;
    public void setHeadView(View view){
        headView = view;
        adapter.setHeaderView(view);
    }

    public void setDataManager(CacheLoader dataLoader) {
        dataManager = dataLoader;
        // The view registers as the loader's callback before asking for data, so the first result
        // reaches onSuccess.
        dataLoader.setListener(this);
        showLoading();
        dataLoader.refresh();
    }

    @Override
    public void onSuccess(ChannelModel model, int mode) {
        // Modes 0 and 1 both replace the list; any other mode is ignored here, so such a result
        // never reaches the adapter.
        switch (mode) {
            case 0:
            case 1:
                showModels(model);
                break;
            default:
        }
    }

    private void showModels(ChannelModel model) {
        hideLoading();
        setRefreshing(false);
        // A null model or a null channel list leaves the current items in place, but the
        // indicators above are still cleared.
        if (model != null && model.channels != null){
            adapter.replaceItems(model.channels);
        }
        // The finished listener is told about any non-null model, even when its channel list is
        // null.
        if (loadFinishedListener != null && model != null){
            loadFinishedListener.onDataLoaded(model.channels);
        }

    }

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
        showLoadError();
        setRefreshing(false);
    }

    @Override
    public void onItemClick(View view, int viewType, int position) {
        ChannelModel.ChannelDescModel item = adapter.getItem(position);
        ActivityNavigator.openChannelDetail(getContext(), item.channelId);
    }

}
