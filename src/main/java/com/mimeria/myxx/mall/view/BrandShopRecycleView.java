/*
 * Shows a pull-to-refresh, paged list of shops fed by a CacheLoader. setDataManager registers this
 * view as the loader's callback and starts a refresh. Pull-to-refresh and load-more then ask the
 * same loader for data, passing the cursor saved from the last page. Results arrive in onSuccess
 * and, depending on the load type, either replace the list or append to it. Load failures and
 * errors both show the shared load-error state, and tapping a shop opens its homepage.
 */
package com.mimeria.myxx.mall.view;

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
import com.mimeria.myxx.mall.adapter.BrandShopAdapter;
import com.mimeria.myxx.model.ShopInfoModel;
import com.mimeria.myxx.model.ShopPage;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.ListSpacingItemDecoration;
import com.mimeria.myxx.view.recycler.RecyclerEvents;

import java.util.ArrayList;

public class BrandShopRecycleView extends BaseRecyclerView
    implements CacheLoader.LoadCallback<ShopPage> {

    private BrandShopAdapter shopAdapter;
    private CacheLoader<ShopPage> dataManager;

    private String cursor;
    private int decorationType;

    private View headerView;

    public BrandShopRecycleView(Context context) {
        this(context, null);
    }

    public BrandShopRecycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrandShopRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        readAttributes(context, attrs);
        setup(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ProductItemRecyclerView);

        // Uses the ProductItemRecyclerView styleable for the spacing mode and falls back to
        // MODE_SKIP_FIRST_TWO when the XML leaves it out.
        decorationType = attributes.getInteger(R.styleable.ProductItemRecyclerView_productItemSpacingMode, ListSpacingItemDecoration.MODE_SKIP_FIRST_TWO);

        attributes.recycle();
    }

    private void setup(Context context) {

        setLayoutManager(new LinearLayoutManager(context));
        addItemDecoration(new ListSpacingItemDecoration(DensityUtil.dp(10), decorationType));

        setRefreshListener(refreshListener);
        // The refresh and load-more listeners both dereference dataManager, so setDataManager must
        // be called before the user can scroll or pull.
        setOnLoadMoreListener(loadMoreListener, 10);

        // Starts with an empty list; all items arrive later through onSuccess.
        shopAdapter = new BrandShopAdapter(context, new ArrayList<ShopInfoModel>());
        shopAdapter.setOnItemClickListener(itemClickListener);
        setAdapter(shopAdapter);

        // Retry loading when the empty view is clicked.
        emptyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });
    }

    public void setDataManager(CacheLoader<ShopPage> dataManager) {

        // Resets the paging state before the new loader's first refresh, so flags left over from
        // an earlier loader don't carry into the new list.
        resetLoadState();

        this.dataManager = dataManager;
        dataManager.setListener(this);
        dataManager.refresh();
    }

    public CacheLoader<ShopPage> getDataManager() {
        return dataManager;
    }

    @Override
    public void onSuccess(ShopPage shopPage, int loadType) {
        // Type 1 replaces the list and type 2 appends to it. Any other type is ignored, and in
        // that case the cursor is not updated.
        switch (loadType) {
            case 1:
                showRefreshed(shopPage);
                break;
            case 2:
                appendPage(shopPage);
                break;
            default:
                break;
        }
    }

    private void showRefreshed(ShopPage shopPage) {

        // Only this path stops the refresh indicator; appending leaves it alone.
        setRefreshing(false);
        cursor = shopPage.cursor;

        // An empty page marks the end of paging. A refresh that returns no shops therefore also
        // stops load-more.
        setNoMoreData(shopPage.shops.isEmpty());
        shopAdapter.replaceItems(shopPage.shops);
    }

    private void appendPage(ShopPage shopPage) {

        cursor = shopPage.cursor;

        setNoMoreData(shopPage.shops.isEmpty());
        shopAdapter.addItems(shopPage.shops);
    }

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
            // Pull-to-refresh calls load(), while setDataManager calls refresh(). Both results
            // come back through onSuccess.
            dataManager.load();
        }
    };

    protected RecyclerEvents.OnLoadMoreListener loadMoreListener = new RecyclerEvents.OnLoadMoreListener() {
        @Override
        public void onLoadMore(int itemCount, int lastVisibleItem, int visibleItemCount) {
            // A header takes adapter position 0, so the offset is reduced by one. With a header,
            // itemCount 11 requests from 10.
            dataManager.loadPage(cursor, (headerView != null) ? itemCount - 1 : itemCount);
        }
    };

    private ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int type, int position) {
            // The position is used directly against the adapter to find the shop whose id is
            // opened.
            ShopInfoModel shop = shopAdapter.getItem(position);
            ActivityNavigator.openShopHomepage(view.getContext(), shop.id);
        }
    };

    /**
     * Must be called after construction, since it forwards the header to the adapter. Storing it
     * here is what shifts the load-more offset.
     */
    public void setHeaderView(View view) {
        headerView = view;
        shopAdapter.setHeaderView(view);
    }
}
