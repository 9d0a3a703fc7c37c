/*
 * A paged, selectable list of shops fed by a CacheLoader. setDataManager registers this view as
 * the loader's callback and starts a refresh. Results come back through onSuccess: type 1 replaces
 * the rows and re-applies the selection mode, and type 2 appends them. Scrolling near the end
 * fires loadMoreListener, which asks the loader for the next page using the stored cursor and the
 * count of data rows. Taps on a row's checkbox area change the selection and report counts to the
 * SelectionListener, while taps elsewhere open shop or product pages.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.mimeria.myxx.R;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.listener.SelectionListener;
import com.mimeria.myxx.mall.adapter.ShopSearchResultAdapter;
import com.mimeria.myxx.model.AuctionItem;
import com.mimeria.myxx.model.ShopInfoModel;
import com.mimeria.myxx.model.ShopPage;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.ListSpacingItemDecoration;
import com.mimeria.myxx.view.recycler.RecyclerEvents;

import java.util.ArrayList;

/**
 * 店铺选择器
 */
public class ShopSelectorRecyclerView extends BaseRecyclerView implements CacheLoader.LoadCallback<ShopPage>, ItemClickListener {
    private ShopSearchResultAdapter adapter;

    /**
     * This stays null until setDataManager is called, and loadMoreListener dereferences it. It
     * must therefore be set before scrolling can trigger a page load.
     */
    private CacheLoader<ShopPage> dataManager;
    /**
     * Paging token taken from the most recent page, whether refreshed or appended. It is passed
     * back to loadPage when the next page is requested.
     */
    private String cursor;
    private int spacingMode;
    /**
     * Handed to the adapter's setSelectionMode after every refresh, because replaceItems brings in
     * a new set of rows.
     */
    private int selectMaxCount;
    private SelectionListener selectListener;

    public ShopSelectorRecyclerView(Context context) {
        this(context, null);
    }

    public ShopSelectorRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopSelectorRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        setupView(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // The attribute set is shared with ProductItemRecyclerView. When productItemSpacingMode is
        // absent, ListSpacingItemDecoration.MODE_DEFAULT is used, and the TypedArray is recycled
        // straight after reading.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProductItemRecyclerView);
        spacingMode = typedArray.getInteger(R.styleable.ProductItemRecyclerView_productItemSpacingMode, ListSpacingItemDecoration.MODE_DEFAULT);
        typedArray.recycle();
    }

    /**
     * The warning suppression covers the raw ArrayList used to start the adapter with no rows.
     */
    @SuppressWarnings("unchecked")
    private void setupView(Context context) {
        setLayoutManager(new LinearLayoutManager(context));
        setOnLoadMoreListener(loadMoreListener, 10);
        adapter = new ShopSearchResultAdapter(getContext(), new ArrayList());
        adapter.setOnItemClickListener(this);
        setAdapter(adapter);
    }

    public void setDataManager(CacheLoader<ShopPage> dataManager) {
        // Load state is cleared before switching source. The callback is registered before refresh
        // so that the refresh result reaches this view.
        resetLoadState();
        this.dataManager = dataManager;
        this.dataManager.setListener(this);
        this.dataManager.refresh();
    }

    public CacheLoader<ShopPage> getDataManager() {
        return dataManager;
    }

    @Override
    public void onItemClick(View clickedItemView, int viewType, int position) {
        ShopInfoModel shop = adapter.getItem(position);
        switch (clickedItemView.getId()) {
            case R.id.checkbox_layout:
                // Counts are taken before and after the adapter handles the click, so the listener
                // can see the change. For example, 2 before and 3 after means the click added a
                // shop.
                int beforeCount = adapter.getSelectedModels().size();
                adapter.onItemClicked(position);
                if (selectListener != null) {
                    int afterCount = adapter.getSelectedModels().size();
                    selectListener.onSelectionChanged(beforeCount, afterCount);
                }
                break;
            case R.id.shop_layout:
                ActivityNavigator.openShopHomepage(getContext(), shop.id);
                break;
            // Each product_layoutN opens shop.products at index N-1, so layout 3 reads index 2.
            // The shop must carry at least that many products.
            case R.id.product_layout1:
                openProduct(shop.products.get(0));
                break;
            case R.id.product_layout2:
                openProduct(shop.products.get(1));
                break;
            case R.id.product_layout3:
                openProduct(shop.products.get(2));
                break;
            case R.id.product_layout4:
                openProduct(shop.products.get(3));
                break;
            case R.id.tv_enter_shop:
                ActivityNavigator.openShopHomepage(getContext(), shop.id);
                break;

        }
    }

    private void openProduct(AuctionItem item) {
        Context context = getContext();
        // An item with an auction opens the auction detail using the auction's id; otherwise the
        // product detail opens using the item's own id.
        if (item.auction != null) {
            ActivityNavigator.openAuctionDetail(context, item.auction.id);
        } else {
            ActivityNavigator.openProductDetail(context, item.id);
        }
    }

    public void setHeaderView(View headerView) {
        adapter.setHeaderView(headerView);
    }

    @Override
    public void onSuccess(ShopPage page, int loadManagerType) {
        // 1: refresh, 2: load more
        switch (loadManagerType) {
            // A loadManagerType other than 1 or 2 is ignored.
            case 1:
                applyRefresh(page);
                break;
            case 2:
                applyLoadMore(page);
                break;
        }
    }

    /**
     * Refresh stops the refreshing indicator, replaces every row, and re-applies the selection
     * mode. An empty page marks that there is no more data, so further loads stop.
     */
    private void applyRefresh(ShopPage page) {
        setRefreshing(false);
        cursor = page.cursor;
        setNoMoreData(page.shops.isEmpty());
        adapter.replaceItems(page.shops);
        adapter.setSelectionMode(selectMaxCount);
    }

    /**
     * Load more leaves the refreshing indicator alone and appends rows. An empty page here also
     * marks the end of data.
     */
    private void applyLoadMore(ShopPage page) {
        cursor = page.cursor;
        setNoMoreData(page.shops.isEmpty());
        adapter.addItems(page.shops);
    }

    @Override
    public void onFailure() {
        // A failure and an error are handled the same way, by showing the load error.
        showLoadError();
    }

    @Override
    public void onError() {
        showLoadError();
    }

    private RecyclerEvents.OnLoadMoreListener loadMoreListener = new RecyclerEvents.OnLoadMoreListener() {
        @Override
        public void onLoadMore(int itemCount, int lastVisibleItem, int visibleItemCount) {
            // the header view is not a data item
            int currentItemCount = adapter.hasHeaderView() ? itemCount - 1 : itemCount;
            // For example, 21 adapter items with a header gives 20 data rows passed as the count.
            dataManager.loadPage(cursor, currentItemCount);
        }
    };

    public int getSelectMaxCount() {
        return selectMaxCount;
    }

    public ArrayList<ShopInfoModel> getSelectedList() {
        // Returns the shops the adapter currently reports as selected.
        return adapter.getSelectedModels();
    }


}
