/*
 * List of products with pull-to-refresh, paging and optional multi-selection. A CacheLoader
 * supplies the data: refresh results (load type 1) replace the adapter's items and page results
 * (type 2) append them, both storing the returned cursor and setting noMoreData when a page is
 * empty. The load-more listener passes that cursor back to loadPage, so a refresh must land first.
 * Checkbox taps toggle selection unless the id is excluded and report the old and new counts to
 * the selection listener, while row taps open detail pages only when live-select mode is off.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.mimeria.myxx.R;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.listener.SelectionListener;
import com.mimeria.myxx.mall.adapter.ProductSelectorAdapter;
import com.mimeria.myxx.model.ProductTimelineInfo;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.EventReporter;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.DrawableDividerItemDecoration;
import com.mimeria.myxx.view.recycler.RecyclerEvents;

import java.util.ArrayList;
import java.util.List;

public class ProductSelectorRecyclerView extends BaseRecyclerView
        implements CacheLoader.LoadCallback<ProductTimelineInfo>, ItemClickListener {

    private ProductSelectorAdapter adapter;
    private CacheLoader<ProductTimelineInfo> dataManager;
    private SelectionListener selectListener;
    private List<ProductTimelineInfo.ProductInfo> productList;

    /**
     * Ids that cannot be toggled; the setter passes them to the adapter as excluded ids.
     */
    private ArrayList<Integer> selectedProductIds;

    /**
     * Paging cursor from the latest response; it stays null until the first refresh succeeds.
     */
    private String cursor;

    /**
     * Selection cap handed to the adapter; it is 0 until setSelectListener is called.
     */
    private int selectMaxCount;
    private boolean liveSelectMode;

    public ProductSelectorRecyclerView(Context context) {
        this(context, null);
    }

    public ProductSelectorRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductSelectorRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        productList = new ArrayList<>();

        initRecycler(context);
    }

    private void initRecycler(Context context) {
        setLayoutManager(new LinearLayoutManager(context));
        addItemDecoration(new DrawableDividerItemDecoration(context,
                R.drawable.horizontal_divider_drawable, true));

        setRefreshListener(refreshListener);
        setOnLoadMoreListener(loadMoreListener, 5);

        adapter = new ProductSelectorAdapter(getContext(), productList);
        adapter.setOnItemClickListener(this);
        setAdapter(adapter);
    }

    public void setDataManager(CacheLoader<ProductTimelineInfo> dataManager) {
        setDataManager(dataManager, true);
    }

    /**
     * With refresh false, only the callback is registered, and nothing loads until a pull or
     * load-more event fires.
     */
    public void setDataManager(CacheLoader<ProductTimelineInfo> dataManager, boolean refresh) {
        this.dataManager = dataManager;
        this.dataManager.setListener(this);
        if (refresh) {
            setRefreshing(true);
            this.dataManager.refresh();
        }
    }

    /**
     * The list is kept as given; onItemClick also reads it to block toggling.
     */
    public void setSelectedProductIds(ArrayList<Integer> excludedProductIds) {
        this.selectedProductIds = excludedProductIds;
        adapter.setExcludedIds(this.selectedProductIds);
    }

    /**
     * notifyDataSetChanged redraws the rows so the new limit takes effect at once.
     */
    public void setSelectListener(int selectMaxCount, SelectionListener selectListener) {
        this.selectMaxCount = selectMaxCount;
        this.selectListener = selectListener;
        adapter.setSelectionLimit(this.selectMaxCount);
        adapter.notifyDataSetChanged();
    }

    public int getSelectMaxCount() {
        return selectMaxCount;
    }

    public void clearSelection() {
        adapter.clearSelection();
    }

    public ArrayList<ProductTimelineInfo.ProductInfo> getSelectedList() {
        return adapter.getSelectedProducts();
    }

    @Override
    public void onSuccess(ProductTimelineInfo data, int loadType) {
        switch (loadType) {
            case 1:
                handleRefresh(data);
                break;
            case 2:
                handleLoadMore(data);
                break;
        }
    }

    private void handleRefresh(ProductTimelineInfo productInfo) {
        // Stops the refresh indicator that setDataManager or onLoadMore turned on.
        setRefreshing(false);

        cursor = productInfo.cursor;
        // An empty page marks the end, so an empty first refresh also stops further paging.
        noMoreData = productInfo.products.isEmpty();

        adapter.replaceItems(productInfo.products);

        // Only refreshes notify loadFinishedListener; appended pages do not.
        if (loadFinishedListener != null) {
            loadFinishedListener.onDataLoaded(productInfo.products);
        }
    }

    /**
     * Unlike a refresh, this leaves the refresh indicator and loadFinishedListener alone.
     */
    private void handleLoadMore(ProductTimelineInfo productInfo) {
        cursor = productInfo.cursor;
        noMoreData = productInfo.products.isEmpty();

        adapter.addItems(productInfo.products);
    }

    /**
     * Failure and error both show the same load-error state.
     */
    @Override
    public void onFailure() {
        showLoadError();
    }

    @Override
    public void onError() {
        showLoadError();
    }

    private final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (dataManager != null) {
                dataManager.load();
            }
        }
    };

    private RecyclerEvents.OnLoadMoreListener loadMoreListener = new RecyclerEvents.OnLoadMoreListener() {
        @Override
        public void onLoadMore(int itemCount, int lastVisibleItem, int visibleItemCount) {
            // Sends the saved cursor and the current item count to fetch the next page.
            dataManager.loadPage(cursor, itemCount);
        }
    };

    @Override
    public void onItemClick(View view, int viewType, int position) {
        ProductTimelineInfo.ProductInfo productInfo = adapter.getItem(position);
        // The adapter reports which child was tapped through the view's id.
        switch (view.getId()) {
            case R.id.product_selector_item:
                if (!liveSelectMode) {
                    if (productInfo.auction != null) {
                        // an auction product
                        ActivityNavigator.openAuctionDetail(getContext(), productInfo.auction.id);
                    } else {
                        // a normal product
                        ActivityNavigator.openProductDetail(getContext(), productInfo.id);
                    }

                    EventReporter.reportEventWithSource(getContext(), "sp_detail", "sp_detail_collection");
                }
                break;
            case R.id.checkbox_layout:
                // Ids in the excluded list cannot be toggled; with no list set, every item can.
                boolean itemClickAvaiable = selectedProductIds == null
                        || !selectedProductIds.contains(productInfo.id);
                if (itemClickAvaiable) {
                    // The counts before and after the toggle let the listener see the change; for
                    // example, selecting one more item when 2 are selected reports 2 then 3.
                    int oldSelectedCount = adapter.getSelectedProducts().size();

                    adapter.toggleSelection(position);

                    if (selectListener != null) {
                        int newSelectedCount = adapter.getSelectedProducts().size();
                        selectListener.onSelectionChanged(oldSelectedCount, newSelectedCount);
                    }
                }
                break;
        }
    }

    public void setLiveSelectProduct(boolean liveSelectProduct) {
        this.liveSelectMode = liveSelectProduct;
    }

    /**
     * This override reloads from the start with load(), not loadPage, and shows the refresh
     * indicator.
     */
    @Override
    public void onLoadMore() {
        setRefreshing(true);
        dataManager.load();
    }
}
