/*
 * Shows recommended products in a two-column grid and loads them page by page from a
 * RecommendProductLoader. Once a loader is set, this view registers as its callback and asks it to
 * refresh. Results come back through onSuccess: action type 1 replaces the list, 2 appends to it,
 * and each response's cursor is kept for the next page request. Scrolling near the end fires
 * loadMoreListener, which passes that cursor to loadPage. Item taps open auction, product or shop
 * screens, and the retry view calls reload.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.mimeria.common.DensityUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.data.SpeedyGridLayoutManager;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.mall.adapter.ProductGridAdapter;
import com.mimeria.myxx.mall.listing.RecommendProductLoader;
import com.mimeria.myxx.mall.model.RecommendProductListModel;
import com.mimeria.myxx.mall.model.RecommendProductModel;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.GridSpacingItemDecoration;
import com.mimeria.myxx.view.recycler.RecyclerEvents;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * A recyclerview displaying a grid of recommended products.
 */
public class MlymGridRecyclerView extends BaseRecyclerView implements CacheLoader.LoadCallback<RecommendProductListModel> {

    private ProductGridAdapter adapter;
    private RecommendProductLoader dataManager;
    private int spacingMode;
    private String cursor;

    public MlymGridRecyclerView(Context context) {
        this(context, null);
    }

    public MlymGridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initView(context);
    }

    public CacheLoader<RecommendProductListModel> getDataManager() {
        return dataManager;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        final TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.ProductGridRecyclerView);
        // The integer read here is only passed on as the third argument of the spacing decoration;
        // it defaults to 2 when the attribute is absent.
        spacingMode = styledAttrs.getInteger(R.styleable.ProductGridRecyclerView_productGridSpanCount, 2);
        styledAttrs.recycle();
    }

    private void initView(Context context) {
        setBackgroundResource(R.color.common_background);
        setLayoutManager(new SpeedyGridLayoutManager(context, 2));
        // Two columns with 10dp spacing; the 2 here matches the span count given to the layout
        // manager above.
        addItemDecoration(new GridSpacingItemDecoration(2, DensityUtil.dp(10), spacingMode));
        setOnLoadMoreListener(loadMoreListener, 10);
        adapter = new ProductGridAdapter(context, new ArrayList<RecommendProductModel>());
        adapter.setOnItemClickListener(itemClickListener);
        setAdapter(adapter);

        // retryView is inherited from BaseRecyclerView; tapping it calls reload rather than
        // requesting the next page.
        retryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                reload();
            }
        });
    }

    /**
     * Resets the load state first, then registers this view as the loader's listener before
     * calling refresh, so the refresh results reach onSuccess here.
     */
    public void setDataManager(RecommendProductLoader dataManager) {
        resetLoadState();
        this.dataManager = dataManager;
        this.dataManager.setListener(this);
        this.dataManager.refresh();
    }

    public void setHeaderView(View headerView) {
        adapter.setHeaderView(headerView);
    }

    @Override
    public void onSuccess(RecommendProductListModel data, int actionType) {
        // Action type 1 replaces the grid and 2 appends a page; any other value is ignored.
        switch (actionType) {
            case 1:
                refreshData(data);
                break;
            case 2:
                appendData(data);
                break;
        }
    }

    private void refreshData(RecommendProductListModel data) {
        hideLoading();
        // A null response or null product list leaves the items, cursor and listener untouched,
        // though the loading indicator has already been hidden.
        if (data != null && data.productList != null) {
            adapter.replaceItems(data.productList);
            if (loadFinishedListener != null) loadFinishedListener.onDataLoaded(data.productList);
            // Storing the cursor means the next load-more request continues after this page.
            cursor = data.cursor;
            adapter.replaceItems(data.productList);
        }
    }

    private void appendData(RecommendProductListModel data) {
        // An empty page sets noMoreData; the cursor is still replaced with the one returned.
        noMoreData = data.productList.isEmpty();
        cursor = data.cursor;
        adapter.addItems(data.productList);
    }

    @Override
    public void onLoadMore() {
        resetLoadState();
        dataManager.load();
    }

    @Override
    public void onFailure() {
        hideLoading();
        setRefreshing(false);
        // A failure shows a long toast and tells loadFinishedListener that loading has ended,
        // whereas onError only hides the indicators.
        ToastUtil.showToastResDuration(getContext(), R.string.network_error, Toast.LENGTH_LONG);
        if (loadFinishedListener != null) {
            loadFinishedListener.onLoadFinished();
        }
    }

    @Override
    public void onError() {
        hideLoading();
        setRefreshing(false);
    }

    protected RecyclerEvents.OnLoadMoreListener loadMoreListener = new RecyclerEvents.OnLoadMoreListener() {

        @Override
        public void onLoadMore(int itemCount, int lastVisibleItem, int visibleItemCount) {
            // Without a loader there is nothing to page, so the loading footer is hidden. cursor
            // stays null until a first successful response stores one.
            if(dataManager!=null) {
                dataManager.loadPage(cursor, itemCount);
            }else{
                loadingView.setVisibility(View.GONE);
            }
        }
    };

    private ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int type, int position) {
            Context context = getContext();
            // position is used directly as the adapter index, and the id of the clicked child view
            // chooses the destination.
            RecommendProductModel product = adapter.getItem(position);
            switch (view.getId()) {
                case R.id.product_item_parent_layout:
                    // Products with an auction open the auction detail by auction id, and others
                    // open the product detail; in both cases the analytics event is recorded.
                    if (product.auction != null) {
                        ActivityNavigator.openAuctionDetail(context, product.auction.id);
                    } else {
                        ActivityNavigator.openProductDetail(context, product.id);
                    }
                    MobclickAgent.onEvent(context, "sp_detail_shoppingcar");
                    break;
                case R.id.shop_layout:
                    ActivityNavigator.openShopHomepage(context, product.shopModel.shopId);
                    break;
            }
        }
    };
}
