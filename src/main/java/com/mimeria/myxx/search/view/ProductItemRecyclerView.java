/*
 * Shows a vertical list of products fed by a CacheLoader, with an optional empty view, a header or
 * placeholder, and click tracking for each page. bindDataManager attaches the loader and can start
 * a refresh. Results flow back through onSuccess: modes 0 and 1 replace the list and 2 appends,
 * and the cursor from each result feeds the next page request. When a replacement comes back empty
 * and an empty view is set, the list hides itself and shows that view instead. layoutPage, set by
 * the host, picks which detail-source event a product tap reports.
 */
package com.mimeria.myxx.search.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.mall.listing.ProductSearchLoader;
import com.mimeria.myxx.mall.model.MallSearchCondition;
import com.mimeria.myxx.mall.view.MallSearchTabView;
import com.mimeria.myxx.model.ProductTimelineInfo;
import com.mimeria.myxx.search.adapter.ProductListAdapter;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.EventReporter;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.ListSpacingItemDecoration;
import com.mimeria.myxx.view.recycler.RecyclerEvents;

import java.util.ArrayList;

public class ProductItemRecyclerView extends BaseRecyclerView
        implements CacheLoader.LoadCallback<ProductTimelineInfo>, MallSearchTabView.OnConditionChangeListener {

    /**
     * Raw CacheLoader type. It stays null until bindDataManager; the refresh and load-more
     * listeners check for that, but onLoadMore does not.
     */
    private CacheLoader dataManager;
    private ProductListAdapter adapter;
    private int spacingMode;
    /**
     * Optional view that replaces the list when a replacement returns no products.
     */
    private View emptyView;
    private String lastCursor;
    /**
     * Page code read by trackLayoutClick. Its default of 0 matches no case, so taps report no
     * source until it is set.
     */
    private int layoutPage;
    private final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (dataManager != null) {
                dataManager.load();
            }
        }
    };
    protected RecyclerEvents.OnLoadMoreListener loadMoreListener = new RecyclerEvents.OnLoadMoreListener() {
        @Override
        public void onLoadMore(int itemCount, int lastVisibleItem, int visibleItemCount) {
            // The load-more event below is reported on every trigger, whether or not a page was
            // requested.
            if (dataManager != null) {
                dataManager.loadPage(lastCursor, itemCount);
            } else {
                resetLoadState();
            }
            // report event
            EventReporter.reportEventWithType(getContext(), "sc", "sc_recommend_loadmore");
        }
    };

    public ProductItemRecyclerView(Context context) {
        this(context, null);
    }

    public ProductItemRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductItemRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        setupViews(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProductItemRecyclerView);
        spacingMode = a.getInteger(R.styleable.ProductItemRecyclerView_productItemSpacingMode, ListSpacingItemDecoration.MODE_DEFAULT);
        a.recycle();
    }

    private void setupViews(final Context context) {
        setLayoutManager(new LinearLayoutManager(context));
        addItemDecoration(new ListSpacingItemDecoration(DensityUtil.dp2px(10), spacingMode));
        setRefreshListener(refreshListener);
        setOnLoadMoreListener(loadMoreListener, 10);
        adapter = new ProductListAdapter(context, new ArrayList<>());
        adapter.setOnItemClickListener(itemClickListener);
        setAdapter(adapter);
        // errorView is inherited and must already exist here, or this line throws during
        // construction.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retry();
            }
        });
    }

    public void bindDataManager(CacheLoader<ProductTimelineInfo> cacheLoader, boolean needRefresh) {
        dataManager = cacheLoader;
        dataManager.setListener(this);
        // With needRefresh false no request is made, and the current list stays as it is until the
        // next load or refresh.
        if (needRefresh) {
            showLoading();
            dataManager.refresh();
        }
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    /**
     * Returns null before bindDataManager has run.
     */
    public CacheLoader<ProductTimelineInfo> getDataManager() {
        return dataManager;
    }

    public void setLayoutPage(int layoutPage) {
        this.layoutPage = layoutPage;
    }

    private ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int type, int position) {
            Context context = getContext();
            ProductTimelineInfo.ProductInfo productInfo = adapter.getItem(position);
            switch (view.getId()) {
                case R.id.product_item_parent_layout:
                    // Every product-area tap here goes through trackLayoutClick, auction or not;
                    // shop taps report nothing.
                    if (productInfo.auction != null) {
                        ActivityNavigator.openAuctionDetail(context, productInfo.auction.id);
                    } else {
                        ActivityNavigator.openProductDetail(context, productInfo.id);
                    }
                    ProductItemRecyclerView.this.trackLayoutClick();
                    break;
                case R.id.shop_layout:
                    ActivityNavigator.openShopHomepage(context, productInfo.shop.id);
                    break;
            }
        }
    };

    private void trackLayoutClick() {
        Context context = getContext();
        // For example, layoutPage 31 reports the ranking-list source; any code not listed reports
        // nothing.
        switch (layoutPage) {
            case 21:
                EventReporter.reportEventWithSource(context, "sp_detail", "sp_detail_like");
                break;
            case 31:
                EventReporter.reportEventWithSource(context, "sp_detail", "sp_detail_rankinglist");
                break;
            case 32:
                EventReporter.reportEventWithSource(context, "sp_detail", "sp_detail_ht_recommend");
                break;
            case 33:
                EventReporter.reportEventWithSource(context, "sp_detail", "sp_detail_fc_recommend");
                break;
            case 34:
                EventReporter.reportEventWithSource(context, "sp_detail", "sp_detail_nh_recommend");
                break;
            case 35:
                EventReporter.reportEventWithSource(context, "sp_detail", "sp_detail_ls_recommend");
                break;
            case 71:
                EventReporter.reportEventWithSource(context, "sp_detail", "sp_detail_officialnew");
                break;
            case 91:
                EventReporter.reportEventWithSource(context, "sp_detail", "sp_detail_dailynew");
                break;
        }
    }

    @Override
    public void onSuccess(ProductTimelineInfo data, int dataMode) {
        setEnabled(true);
        switch (dataMode) {
            // Mode 0 is handled the same as a replacement.
            case 0:
            case 1:
                replaceData(data);
                break;
            case 2:
                appendData(data);
                break;
        }
    }

    private void replaceData(ProductTimelineInfo data) {
        hideLoading();
        boolean empty = data.products.isEmpty();
        noMoreData = empty;
        lastCursor = data.cursor;
        adapter.replaceItems(data.products);
        // On an empty result with an empty view set, the list goes GONE and the listener is not
        // told. Otherwise the empty view is hidden, the list is shown and the listener gets the
        // products.
        if (noMoreData && emptyView != null) {
            emptyView.setVisibility(VISIBLE);
            setVisibility(GONE);
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(GONE);
            }
            setVisibility(VISIBLE);
            if (loadFinishedListener != null) {
                loadFinishedListener.onDataLoaded(data.products);
            }
        }
    }

    private void appendData(ProductTimelineInfo data) {
        // Appending never touches the empty view, even for a page of 0 products.
        boolean empty = data.products.isEmpty();
        noMoreData = empty;
        lastCursor = data.cursor;
        adapter.addItems(data.products);
    }

    @Override
    public void onLoadMore() {
        showLoading();
        dataManager.load();
    }

    @Override
    public void onFailure() {
        setEnabled(true);
        setRefreshing(false);
        hideLoading();
        if (loadFinishedListener != null) {
            loadFinishedListener.onLoadFinished();
        }
    }

    @Override
    public void onError() {
        setEnabled(true);
        setRefreshing(false);
        hideLoading();
    }

    @Override
    public void onConditionChanged(MallSearchCondition condition, boolean force) {
        if (force) {
            resetList();
        }
        setEnabled(false);
        if (dataManager instanceof ProductSearchLoader) {
            ProductSearchLoader searchLoader = (ProductSearchLoader) dataManager;
            searchLoader.setCondition(condition);
            searchLoader.load();
        }
    }

    public void setHeaderView(View headerView) {
        // The header and the placeholder share the adapter's single header slot, so each call
        // replaces the other.
        adapter.setHeaderView(headerView);
    }

    public void setPlaceHolderView(View placeHolderView) {
        // A non-null placeholder marks the list as having no more data; passing null clears both
        // the header and that flag.
        noMoreData = placeHolderView != null;
        adapter.setHeaderView(placeHolderView);
    }
}
