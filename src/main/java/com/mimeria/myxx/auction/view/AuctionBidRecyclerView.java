/*
 * A BaseRecyclerView that shows bids through an AuctionBidListAdapter and gets its results from a
 * BidListLoader, acting as that loader's LoadCallback. setDataManager must run before any
 * pull-to-refresh or paging, because both listeners call dataManager. onSuccess sends load type 1
 * to a list replacement plus a report to the OnBidLoadFinishedListener, and type 2 to an append.
 * Both paths store the server cursor and set noMoreData when a page comes back empty.
 */
package com.mimeria.myxx.auction.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.mimeria.myxx.auction.adapter.AuctionBidListAdapter;
import com.mimeria.myxx.auction.data.BidListLoader;
import com.mimeria.myxx.auction.model.AuctionBidListModel;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.RecyclerEvents;

import java.util.ArrayList;
import java.util.List;

public class AuctionBidRecyclerView extends BaseRecyclerView implements CacheLoader.LoadCallback<AuctionBidListModel> {
    private BidListLoader dataManager;
    private AuctionBidListAdapter bidAdapter;
    private String cursor;

    protected RecyclerEvents.OnLoadMoreListener loadMoreListener = new RecyclerEvents.OnLoadMoreListener() {
        @Override
        public void onLoadMore(int currentPage, int totalItemsCount, int firstVisibleItem) {
            // Sends cursor as the paging argument. Each loaded page overwrites it with the
            // server cursor, and setAuctionStatus changes only the adapter, not this field.
            dataManager.loadPage(cursor, currentPage);
        }
    };

    /**
     * Pull-to-refresh asks the loader to refresh, and the result comes back through onSuccess.
     */
    private final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            dataManager.refresh();
        }
    };

    public AuctionBidRecyclerView(Context context) {
        this(context, null);
    }

    public AuctionBidRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AuctionBidRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        setLayoutManager(layoutManager);
        setRefreshListener(refreshListener);
        setOnLoadMoreListener(loadMoreListener, 1);
        bidAdapter = new AuctionBidListAdapter(context, new ArrayList());
        setAdapter(bidAdapter);
    }

    /**
     * Binding registers this view as the loader's callback, starts the first load and shows the
     * refresh spinner. onFirstPageLoaded hides the spinner, and onFailure hides loading.
     */
    public void setDataManager(BidListLoader dataManager) {
        this.dataManager = dataManager;
        this.dataManager.setListener(this);
        this.dataManager.load();
        setRefreshing(true);
    }

    public void setAuctionStatus(String auctionStatus) {
        bidAdapter.setStatus(auctionStatus);
    }

    public void setOnLoadFinishedListener(OnBidLoadFinishedListener loadFinishedListener) {
        this.loadFinishedListener = loadFinishedListener;
    }

    public interface OnBidLoadFinishedListener extends BaseRecyclerView.LoadFinishedListener {
        void onBidsLoaded(List list, int i);
    }

    /**
     * Type 1 replaces the list and type 2 appends to it. Any other type is ignored.
     */
    @Override
    public void onSuccess(AuctionBidListModel model, int loadType) {
        switch (loadType) {
            case 1:
                onFirstPageLoaded(model);
                return;
            case 2:
                onNextPageLoaded(model);
                return;
            default:
                return;
        }
    }

    private void onFirstPageLoaded(AuctionBidListModel result) {
        setRefreshing(false);
        cursor = result.cursor;
        // An empty page sets noMoreData. A non-empty page clears it again.
        noMoreData = result.bids.isEmpty();
        bidAdapter.replaceItems(result.bids);
        // loadFinishedListener is held as the base type. Only an OnBidLoadFinishedListener
        // receives the bids and the total count. A plain LoadFinishedListener gets nothing on
        // success.
        if (loadFinishedListener != null && (loadFinishedListener instanceof OnBidLoadFinishedListener)) {
            ((OnBidLoadFinishedListener) loadFinishedListener).onBidsLoaded(result.bids, result.totalCount);
        }
    }

    /**
     * Appends quietly: no spinner change and no listener call. The count and list height in
     * AuctionBidListView therefore reflect only the first page.
     */
    private void onNextPageLoaded(AuctionBidListModel result) {
        cursor = result.cursor;
        noMoreData = result.bids.isEmpty();
        bidAdapter.addItems(result.bids);
    }

    /**
     * onError calls this too. Both hide loading and notify onLoadFinished, and they leave the
     * cursor and adapter items untouched.
     */
    @Override
    public void onFailure() {
        hideLoading();
        if (loadFinishedListener != null) {
            loadFinishedListener.onLoadFinished();
        }
    }

    @Override
    public void onError() {
        onFailure();
    }

    /**
     * Asks the loader to refresh rather than fetch a next page. AuctionBidListView.setAuction
     * calls this to reload a list that is already bound.
     */
    @Override
    public void onLoadMore() {
        dataManager.refresh();
    }
}
