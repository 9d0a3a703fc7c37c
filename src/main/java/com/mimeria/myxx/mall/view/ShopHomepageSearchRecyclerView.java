/*
 * A two-column product grid for a shop homepage that loads pages through a CacheLoader. A
 * requestType 1 response builds a fresh adapter and a requestType 2 response appends to it, and
 * each response keeps the cursor for the next page. Tapping a product opens its detail screen. The
 * adapter exists only after the first full load, and appendData and onItemClick use it without a
 * check.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.data.SpeedyGridLayoutManager;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.mall.adapter.ShopProductAdapter;
import com.mimeria.myxx.model.ProductTimelineInfo;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.GridSpacingItemDecoration;
import com.mimeria.myxx.view.recycler.RecyclerEvents;

/**
 * productRecyclerView used in shop homepage
 */

public class ShopHomepageSearchRecyclerView extends BaseRecyclerView
        implements CacheLoader.LoadCallback<ProductTimelineInfo>,
        ItemClickListener {
    /**
     * Null until the first replaceData; every full load replaces it with a new instance.
     */
    private ShopProductAdapter adapter;
    private CacheLoader<ProductTimelineInfo> dataManager;
    private String cursor;
    private int spacingMode;

    public ShopHomepageSearchRecyclerView(Context context) {
        this(context, null);
    }

    public ShopHomepageSearchRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopHomepageSearchRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The column count of 2 must match the 2 passed to the spacing decoration below.
        setLayoutManager(new SpeedyGridLayoutManager(context, 2));

        int spacing = DensityUtil.dpToPx(10);
        addItemDecoration(new GridSpacingItemDecoration(2, spacing, spacingMode));

        setRefreshListener(refreshListener);
        setOnLoadMoreListener(loadMoreListener, 5);
    }

    public void setDataManager(CacheLoader<ProductTimelineInfo> dataManager) {
        setDataManager(dataManager, true);
    }

    /**
     * With doLoad false the loader is attached but nothing is fetched until a refresh or
     * load-more. The initial fetch uses refresh(), while a swipe uses load().
     */
    public void setDataManager(CacheLoader<ProductTimelineInfo> dataManager, boolean doLoad) {
        this.dataManager = dataManager;
        this.dataManager.setListener(this);
        if (doLoad) this.dataManager.refresh();
    }

    @Override
    public void onSuccess(ProductTimelineInfo data, int requestType) {
        switch (requestType) {
            case 1:
                replaceData(data);
                break;
            case 2:
                appendData(data);
                break;
        }
    }

    private void replaceData(ProductTimelineInfo data) {
        // Computed before the listener call so the listener sees the same page that decides
        // noMoreData.
        boolean noMore = data.products.isEmpty();
        // The listener runs before the cursor and adapter are updated.
        if (loadFinishedListener != null) loadFinishedListener.onDataLoaded(data.products);

        cursor = data.cursor;
        setNoMoreData(noMore);

        // A new adapter is built for each full load instead of replacing items, and the click
        // listener is attached again each time.
        adapter = new ShopProductAdapter(getContext(), data.products);
        adapter.setOnItemClickListener(this);
        setAdapter(adapter);
    }

    private void appendData(ProductTimelineInfo data) {
        cursor = data.cursor;

        setNoMoreData(data.products.isEmpty());
        // Relies on a prior replaceData having created the adapter.
        adapter.addItems(data.products);
    }

    @Override
    public void onFailure() {
        hideLoading();
    }

    @Override
    public void onError() {
        hideLoading();
    }

    @Override
    public void onItemClick(View view, int viewType, int position) {
        ProductTimelineInfo.ProductInfo productInfo = adapter.getItem(position);
        switch (view.getId()) {
            case R.id.product_selector_item:
                ActivityNavigator.openProductDetail(getContext(), productInfo.id);
                break;
        }
    }

    private final SwipeRefreshLayout.OnRefreshListener refreshListener
            = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Unlike load-more, a swipe before setDataManager is ignored instead of dereferencing
            // null.
            if (dataManager != null) dataManager.load();
        }
    };

    @Override
    public void onLoadMore() {
        resetLoadState();
        // Has no null check, so it must not run before setDataManager.
        dataManager.load();
    }

    private RecyclerEvents.OnLoadMoreListener loadMoreListener = new RecyclerEvents.OnLoadMoreListener() {
        @Override
        public void onLoadMore(int itemCount, int lastVisibleItem, int visibleItemCount) {
            dataManager.loadPage(cursor, itemCount);
        }
    };
}
