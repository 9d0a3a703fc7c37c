/*
 * Public list of special auctions with an optional header, loaded from an AuctionCacheLoader.
 * setDataManager makes this view the listener, shows the loading state and calls refresh() at
 * once, so attaching a loader starts the first load. Responses go through onSuccess, where reqCode
 * 1 hides the empty view and replaces the rows and 2 appends them. Failures reset paging, stop the
 * spinner and show a network-error toast. Tapping a row opens the special auction detail and
 * reports one fixed event.
 */
package com.mimeria.myxx.auction.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.auction.adapter.SpecialAuctionAdapter;
import com.mimeria.myxx.auction.data.AuctionCacheLoader;
import com.mimeria.myxx.auction.model.SpecialAuctionListModel;
import com.mimeria.myxx.auction.model.SpecialAuctionModel;
import com.mimeria.myxx.data.ExtendedLoader;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.EventReporter;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.RecyclerEvents;

import java.util.ArrayList;

public class SpecialAuctionRecyclerView extends BaseRecyclerView implements ExtendedLoader.ExtendedListener<SpecialAuctionListModel>, ItemClickListener {


    protected RecyclerEvents.OnLoadMoreListener loadMoreListener = new RecyclerEvents.OnLoadMoreListener() {

        @Override
        public void onLoadMore(int itemCount, int loadedPage, int deltaCount) {
            // the header view is not part of the loaded data
            if (headerView != null) {
                itemCount--;
            }
            // For example, with a header and 21 adapter items the offset sent is 20, the number of
            // loaded specials.
            dataManager.loadPage(sessionId, itemCount);
        }

    };

    private final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            dataManager.load();
        }

    };
    private SpecialAuctionAdapter adapter;
    private int pageType;
    /**
     * Set only through setHeaderView; while it is non-null the load-more offset is lowered by one.
     */
    protected View headerView;

    private AuctionCacheLoader dataManager;
    /**
     * Cursor from the most recent successful page, passed back on the next loadPage.
     */
    private String sessionId;

    public SpecialAuctionRecyclerView(Context context) {
        this(context, null);
    }

    public SpecialAuctionRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpecialAuctionRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    protected void initView(Context context) {
        // No item decoration is added in this view.
        setLayoutManager(new LinearLayoutManager(context));
        setRefreshListener(refreshListener);
        setOnLoadMoreListener(loadMoreListener, 1);
        setLoadMoreEnabled(true);
        adapter = new SpecialAuctionAdapter(context, new ArrayList<SpecialAuctionModel>());
        adapter.setOnItemClickListener(this);
        setAdapter(adapter);
    }

    public void setLayoutPage(int pageType) {
        this.pageType = pageType;
    }

    public void setHeaderView(View headerView) {
        // Set it here rather than on the adapter alone, because the load-more listener checks this
        // field when it computes the offset.
        this.headerView = headerView;
        adapter.setHeaderView(this.headerView);
    }

    public void setDataManager(AuctionCacheLoader dataManager) {
        this.dataManager = dataManager;
        this.dataManager.setListener(this);

        // Attaching a loader shows loading and requests data straight away; each call to this
        // method starts another refresh.
        showLoading();
        this.dataManager.refresh();
    }

    @Override
    public void onSuccess(Object dataSet, int reqCode) {

    }

    @Override
    public void onSuccess(SpecialAuctionListModel dataSet, long serverTime, int reqCode) {
        switch (reqCode) {
            case 1:
                onFirstPageLoaded(dataSet, serverTime);
                break;
            case 2:
                onNextPageLoaded(dataSet, serverTime);
                break;
        }
    }

    protected void onFirstPageLoaded(SpecialAuctionListModel dataSet, long serverTime) {
        resetLoadState();
        // The empty view is hidden whenever a first page arrives, even one with no specials.
        if (emptyView.getVisibility() == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
        }
        sessionId = dataSet.cursor;
        // An empty specials list sets noMoreData to true.
        noMoreData = dataSet.specials.isEmpty();
        adapter.setServerTime(serverTime);
        adapter.replaceItems(dataSet.specials);
        if (loadFinishedListener != null) {
            loadFinishedListener.onDataLoaded(dataSet.specials);
        }
    }

    private void onNextPageLoaded(SpecialAuctionListModel dataSet, long serverTime) {
        // Appends only; loadFinishedListener is not notified for following pages.
        sessionId = dataSet.cursor;
        noMoreData = dataSet.specials.isEmpty();
        adapter.setServerTime(serverTime);
        adapter.addItems(dataSet.specials);
    }

    @Override
    public void onError() {
        onFailure();
    }

    @Override
    public void onFailure() {
        resetLoadState();
        // The spinner is stopped and a long network-error toast is shown for both errors and
        // failures.
        setRefreshing(false);
        ToastUtil.showToastResDuration(getContext(), R.string.network_error, Toast.LENGTH_LONG);
        if (loadFinishedListener != null) {
            loadFinishedListener.onLoadFinished();
        }
    }

    @Override
    public void onLoadMore() {
        dataManager.load();
    }

    @Override
    public void onItemClick(View view, int itemType, int position) {
        Context context = getContext();
        // The row opens the detail page whichever of its children was clicked.
        SpecialAuctionModel auction = adapter.getItem(position);
        ActivityNavigator.openSpecialAuctionDetail(context, auction.specialId);
        reportAuctionView();
    }

    private void reportAuctionView() {
        Context context = getContext();
        // Every pageType falls through to default, so every page sends the same event.
        switch (pageType) {
            default:
                EventReporter.reportEventWithSource(context, "sp_detail", "sp_detail_auction");
                break;
        }
    }

}
