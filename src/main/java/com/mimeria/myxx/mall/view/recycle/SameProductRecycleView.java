/*
 * Shows similar products in a two-column grid; the view is its own refresh, load-more and
 * item-click listener. It does not register as the loader's callback, so whoever owns the loader
 * pushes results in through applyRefreshResult and appendResult. The adapter is attached on the
 * first refresh. Pull-to-refresh and onLoadMore reload from the start, while scrolling near the
 * end asks for the next page with the saved cursor.
 */
package com.mimeria.myxx.mall.view.recycle;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.data.SpeedyGridLayoutManager;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.mall.adapter.SameProductGridAdapter;
import com.mimeria.myxx.model.ProductTimelineInfo;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.EventReporter;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.GridSpacingItemDecoration;
import com.mimeria.myxx.view.recycler.RecyclerEvents;

import java.util.ArrayList;
import java.util.List;

public class SameProductRecycleView extends BaseRecyclerView implements SwipeRefreshLayout.OnRefreshListener, ItemClickListener, RecyclerEvents.OnLoadMoreListener {
    private CacheLoader dataManager;
    private SameProductGridAdapter adapter;
    private String cursor;
    private int spacingMode;

    public SameProductRecycleView(Context context) {
        this(context, null);
    }

    public SameProductRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyleAttributes(context, attrs);
        initView(context);
    }

    private void readStyleAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SameProductRecycleView);
        // Uses spacing mode 4 when the layout XML does not set sameProductSpacing.
        spacingMode = array.getInteger(R.styleable.SameProductRecycleView_sameProductSpacing, 4);
        array.recycle();
    }

    private void initView(Context context) {
        // Two columns, matching the 9 dp grid decoration added next.
        setLayoutManager(new SpeedyGridLayoutManager(context, 2));
        addItemDecoration(new GridSpacingItemDecoration(2, DensityUtil.dp2px(9), spacingMode));
        setRefreshListener(this);
        setOnLoadMoreListener(this, 1);
        setLoadMoreEnabled(true);
        adapter = new SameProductGridAdapter(context, new ArrayList<ProductTimelineInfo.ProductInfo>());
        // The adapter is only attached to the view by applyRefreshResult, so the grid stays empty
        // until the first result is pushed in.
        adapter.setOnItemClickListener(this);
    }

    /**
     * Shows the loading view and always starts a refresh.
     */
    public void setDataManager(CacheLoader dataManager) {
        showLoading();
        this.dataManager = dataManager;
        dataManager.refresh();
    }

    /**
     * Shows the loading view in both cases but refreshes only when asked, so the caller has to
     * load some other way when refresh is false.
     */
    public void bindDataManager(CacheLoader dataManager, boolean refresh) {
        showLoading();
        this.dataManager = dataManager;
        if (refresh) {
            dataManager.refresh();
        }
    }

    /**
     * The listener hears about the items before the adapter changes. An empty list sets
     * noMoreData, and the cursor is kept for the next loadPage.
     */
    public void applyRefreshResult(List<ProductTimelineInfo.ProductInfo> items, String cursor) {
        if (loadFinishedListener != null) {
            loadFinishedListener.onDataLoaded(items);
        }
        noMoreData = items.isEmpty();
        this.cursor = cursor;
        adapter.replaceItems(items);
        // Attaches the adapter on the first refresh only; later refreshes just swap its items.
        if (getAdapter() == null) {
            setAdapter(adapter);
        }
    }

    /**
     * Drops the shown rows and the paging state before a new search.
     */
    public void clearData() {
        adapter.clearItems();
        resetList();
    }

    /**
     * An empty page sets noMoreData; the rows are added below the current ones.
     */
    public void appendResult(List<ProductTimelineInfo.ProductInfo> items, String cursor) {
        noMoreData = items.isEmpty();
        this.cursor = cursor;
        adapter.addItems(items);
    }

    /**
     * Both this and onRefresh reload from the start through load, and neither checks for a missing
     * loader.
     */
    @Override
    public void onLoadMore() {
        dataManager.load();
    }

    @Override
    public void onRefresh() {
        dataManager.load();
    }

    /**
     * Asks for the page after the saved cursor, passing the current item count.
     */
    @Override
    public void onLoadMore(int itemCount, int lastVisibleItem, int visibleItemCount) {
        dataManager.loadPage(cursor, itemCount);
    }

    /**
     * Auction items open the auction detail; other items open the product detail, and only that
     * path reports the similar-product event.
     */
    @Override
    public void onItemClick(View view, int viewType, int position) {
        ProductTimelineInfo.ProductInfo product = adapter.getItem(position);
        if (product.auction != null) {
            ActivityNavigator.openAuctionDetail(getContext(), product.auction.id);
        } else {
            ActivityNavigator.openProductDetail(getContext(), product.id);
            EventReporter.reportEventWithSource(getContext(), "sp_detail", "sp_detail_similar");
        }
    }

    public void showEmptyState(boolean show) {
        emptyView.setVisibility(View.VISIBLE);
    }
}
