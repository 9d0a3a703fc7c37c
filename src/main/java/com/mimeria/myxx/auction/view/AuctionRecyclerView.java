/*
 * Shows a paged, pull-to-refresh list of auctions fed by an AuctionSearchLoader. setDataManager
 * must be called before any refresh or scroll-triggered load, because both listeners call
 * dataManager directly; it also makes this view the loader's listener. A refresh calls load(), and
 * scrolling calls loadPage with the cursor saved from the last response. Results come back through
 * onSuccess, where reqCode 1 replaces the adapter's rows and reqCode 2 appends them. A row click
 * opens either the shop homepage or the auction detail, and a detail open also reports an event
 * chosen by the page code set through setLayoutPage.
 */
package com.mimeria.myxx.auction.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.auction.adapter.AuctionListAdapter;
import com.mimeria.myxx.auction.data.AuctionSearchLoader;
import com.mimeria.myxx.auction.model.AuctionListModel;
import com.mimeria.myxx.auction.model.AuctionModel;
import com.mimeria.myxx.data.ExtendedLoader;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.EventReporter;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.ListSpacingItemDecoration;
import com.mimeria.myxx.view.recycler.RecyclerEvents;

import java.util.ArrayList;

public class AuctionRecyclerView extends BaseRecyclerView implements ExtendedLoader.ExtendedListener<AuctionListModel>, ItemClickListener {

    /**
     * Pages by cursor: sessionId is the cursor from the last response and itemCount, the number of
     * items already shown, is the offset. loadedPage and deltaCount are not used.
     */
    protected RecyclerEvents.OnLoadMoreListener loadMoreListener = new RecyclerEvents.OnLoadMoreListener() {

        @Override
        public void onLoadMore(int itemCount, int loadedPage, int deltaCount) {
            dataManager.loadPage(sessionId, itemCount);
        }

    };

    /**
     * A pull-to-refresh restarts with load() instead of continuing from the saved sessionId.
     */
    private final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            dataManager.load();
        }

    };

    private AuctionListAdapter adapter;
    /**
     * Used only by reportAuctionView to pick the event to send. It stays 0 until setLayoutPage is
     * called, and 0 matches no case, so no event is sent.
     */
    private int pageType;
    private AuctionSearchLoader dataManager;
    /**
     * Cursor from the most recent successful page; null until a page arrives.
     */
    private String sessionId;
    /**
     * Divider mode read from XML; it has to be set before initView builds the item decoration.
     */
    private int dividerType;

    public AuctionRecyclerView(Context context) {
        this(context, null);
    }

    public AuctionRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AuctionRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initAttributes runs before initView because the decoration created there reads
        // dividerType.
        initAttributes(context, attrs);
        initView(context);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AuctionRecyclerView);
        // MODE_DEFAULT is used when the layout leaves auctionDividerType unset.
        dividerType = a.getInteger(R.styleable.AuctionRecyclerView_auctionDividerType, ListSpacingItemDecoration.MODE_DEFAULT);
        a.recycle();
    }

    protected void initView(Context context) {
        setLayoutManager(new LinearLayoutManager(context));
        // Rows are spaced 10dp apart, styled by dividerType.
        addItemDecoration(new ListSpacingItemDecoration(DensityUtil.dp2px(10), dividerType));
        setRefreshListener(refreshListener);
        setOnLoadMoreListener(loadMoreListener, 1);
        setLoadMoreEnabled(true);
        // The adapter starts empty; rows arrive only through onFirstPageLoaded and
        // onNextPageLoaded.
        adapter = new AuctionListAdapter(context, new ArrayList<AuctionModel>());
        adapter.setOnItemClickListener(this);
        setAdapter(adapter);
    }

    /**
     * Call this before the list is refreshed or scrolled, since both listeners dereference
     * dataManager.
     */
    public void setDataManager(AuctionSearchLoader dataManager) {
        this.dataManager = dataManager;
        this.dataManager.setListener(this);
    }

    public void setShopInfoVisibility(int visibility) {
        adapter.setShopVisibility(visibility);
    }

    public void setHeaderView(View headerView) {
        adapter.setHeaderView(headerView);
    }

    public void setLayoutPage(int pageType) {
        this.pageType = pageType;
    }

    /**
     * The untyped callback is left empty; results are handled by the overload that carries the
     * time.
     */
    @Override
    public void onSuccess(Object dataSet, int reqCode) {

    }

    @Override
    public void onSuccess(AuctionListModel dataSet, long nowTime, int reqCode) {
        setRefreshing(false);
        switch (reqCode) {
            case 1:
                onFirstPageLoaded(dataSet, nowTime);
                break;
            case 2:
                onNextPageLoaded(dataSet, nowTime);
                break;
        }
    }

    protected void onFirstPageLoaded(AuctionListModel dataSet, long nowTime) {
        // Clears the previous paging state because a first page starts a new cursor sequence. An
        // empty auctions list sets noMoreData to true; a search with zero results, for example,
        // ends paging at once. Only the first page notifies loadFinishedListener.
        resetLoadState();
        sessionId = dataSet.cursor;
        noMoreData = dataSet.auctions.isEmpty();
        adapter.setNow(nowTime);
        adapter.replaceItems(dataSet.auctions);
        if (loadFinishedListener != null) {
            loadFinishedListener.onDataLoaded(dataSet.auctions);
        }
    }

    /**
     * Appends rather than replaces and does not notify loadFinishedListener.
     */
    private void onNextPageLoaded(AuctionListModel dataSet, long nowTime) {
        sessionId = dataSet.cursor;
        noMoreData = dataSet.auctions.isEmpty();
        // The response time is passed to the adapter before the new rows are added.
        adapter.setNow(nowTime);
        adapter.addItems(dataSet.auctions);
    }

    @Override
    public void onError() {
        // Errors are handled exactly like failures.
        onFailure();
    }

    @Override
    public void onFailure() {
        // Stops the spinner and resets the load state, then reports onLoadFinished instead of
        // onDataLoaded.
        setRefreshing(false);
        resetLoadState();
        if (loadFinishedListener != null) {
            loadFinishedListener.onLoadFinished();
        }
    }

    @Override
    public void onLoadMore() {
        // A load-more from the base class restarts with load(), not loadPage.
        dataManager.load();
    }

    @Override
    public void onItemClick(View view, int itemType, int position) {
        Context context = getContext();
        AuctionModel auction = adapter.getItem(position);
        // The id of the clicked child decides the target: the shop area opens the shop homepage,
        // and any other view opens the auction detail and reports an event.
        switch (view.getId()) {
            case R.id.shop_layout:
                ActivityNavigator.openShopHomepage(context, auction.product.shop.id);
                break;
            default:
                ActivityNavigator.openAuctionDetail(context, auction.auctionId);
                reportAuctionView();
                break;
        }
    }

    // pageType holds the page code passed in through setLayoutPage
    private void reportAuctionView() {
        Context context = getContext();
        // 61 and 63 report by source and 64 by type; any other pageType, including the default 0,
        // sends nothing.
        switch (pageType) {
            case 61:
                EventReporter.reportEventWithSource(context, "sp_detail", "sp_detail_endauction");
                break;
            case 63:
                EventReporter.reportEventWithSource(context, "sp_detail", "sp_detail_newauction");
                break;
            case 64:
                EventReporter.reportEventWithType(context, "sp_detail", "sp_detail_pm_recommend");
                break;
        }
    }

}
