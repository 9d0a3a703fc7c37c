/*
 * Lists the special auctions a live can be associated with, paged from an AuctionFilterLoader this
 * view listens to. Pull to refresh and the initial setDataManager load the first page, which
 * replaces the items; scrolling near the end asks for the page after the saved cursor, which is
 * appended. Each page also hands its timestamp to the adapter.
 */
package com.mimeria.myxx.live.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.mimeria.myxx.auction.data.AuctionFilterLoader;
import com.mimeria.myxx.auction.model.SpecialAuctionListModel;
import com.mimeria.myxx.auction.model.SpecialAuctionModel;
import com.mimeria.myxx.data.ExtendedLoader;
import com.mimeria.myxx.live.adapter.AssociateSpecialAuctionRecyclerViewAdapter;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.RecyclerEvents;

import java.util.ArrayList;

/**
 * The special auctions a live can be associated with, paged from an AuctionFilterLoader. The
 * adapter exists from construction; it also keeps the server time of the last page (its selected
 * id), against which the picked special's start time is checked.
 */
public class AssociateSpecialAuctionRecyclerView extends BaseRecyclerView
        implements ExtendedLoader.ExtendedListener<SpecialAuctionListModel> {
    private final AssociateSpecialAuctionRecyclerViewAdapter adapter;
    /**
     * Set by setDataManager; the refresh and load-more callbacks use it, so it must be set before
     * either can fire.
     */
    private AuctionFilterLoader dataManager;
    /**
     * Cursor from the last page received; the next load-more request starts after it.
     */
    private String cursor;

    public AssociateSpecialAuctionRecyclerView(Context context) {
        this(context, null);
    }

    public AssociateSpecialAuctionRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        adapter = new AssociateSpecialAuctionRecyclerViewAdapter(context, new ArrayList<SpecialAuctionModel>());
        setAdapter(adapter);
        setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull to refresh loads the first page again through onLoadMore.
                onLoadMore();
            }
        });
        setOnLoadMoreListener(new RecyclerEvents.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int itemCount, int loadedPage, int deltaCount) {
                // The current item count is the offset of the next page.
                dataManager.loadPage(cursor, itemCount);
            }
        }, 1);
    }

    public void setDataManager(AuctionFilterLoader dataManager) {
        this.dataManager = dataManager;
        // Registers this view as the listener before the first request so that page is not missed.
        this.dataManager.setListener(this);
        showLoading();
        // Starts with the loader's refresh, which decides how the first data arrives; the spinner
        // stays until a result comes.
        this.dataManager.refresh();
    }

    @Override
    public void onLoadMore() {
        // Loads from the start rather than appending; the result comes back in onSuccess.
        dataManager.load();
    }

    @Override
    public void onSuccess(SpecialAuctionListModel data, long timestamp, int mode) {
        hideLoading();
        setRefreshing(false);
        // Resets the load state so the next scroll to the end can request again.
        resetLoadState();
        cursor = data.cursor;
        // A null or empty page marks the end, so no further page is requested.
        noMoreData = data.specials == null || data.specials.isEmpty();
        // Each page's timestamp goes to the adapter as its selected id.
        adapter.setSelectedId(timestamp);
        // Mode 2 is a following page and is appended; any other mode replaces the list, and an
        // empty result shows the empty view.
        if (mode == 2) {
            adapter.addItems(data.specials);
        } else {
            adapter.replaceItems(data.specials);
            if (noMoreData) {
                showEmptyView();
            }
        }
    }

    /**
     * The untyped callback is ignored; this view handles only the timestamped one above.
     */
    @Override
    public void onSuccess(Object list, int mode) {
    }

    @Override
    public void onFailure() {
        // On failure the items already shown stay; only the loading indicators are cleared.
        hideLoading();
        setRefreshing(false);
        resetLoadState();
    }

    @Override
    public void onError() {
        // Errors are handled the same as failures.
        onFailure();
    }
}
