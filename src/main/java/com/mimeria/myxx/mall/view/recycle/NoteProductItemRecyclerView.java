/*
 * Shows a vertical list of product cards fed by a CacheLoader, with pull-to-refresh, cursor-based
 * paging and a retry button. bindDataManager registers the view as the loader's callback. Refresh
 * and retry go through the loader, and scrolling near the end asks for the next page with the
 * saved cursor. onSuccess sends load types 0 and 1 to a full replace and type 2 to an append; each
 * result stores the next cursor and sets noMoreData when its page is empty. Search filter changes
 * arrive through onConditionChanged and reach the loader only when it is a ProductSearchLoader.
 */
package com.mimeria.myxx.mall.view.recycle;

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
import com.mimeria.myxx.mall.model.NoteRecommendProductListModel;
import com.mimeria.myxx.mall.view.MallSearchTabView;
import com.mimeria.myxx.model.ProductTimelineInfo;
import com.mimeria.myxx.search.adapter.ProductListAdapter;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.ListSpacingItemDecoration;
import com.mimeria.myxx.view.recycler.RecyclerEvents;

import java.util.ArrayList;

public class NoteProductItemRecyclerView extends BaseRecyclerView implements CacheLoader.LoadCallback<NoteRecommendProductListModel>, MallSearchTabView.OnConditionChangeListener {
    private ProductListAdapter searchAdapter;
    private CacheLoader dataManager;
    /**
     * Cursor from the last successful result, handed back to loadPage to fetch the page after it;
     * it stays null until the first result arrives.
     */
    private String cursor;
    /**
     * Spacing mode for the row decoration, read from the XML attributes in the constructor.
     */
    private int spacingMode;
    private View emptyView;

    public NoteProductItemRecyclerView(Context context) {
        this(context, null);
    }

    public NoteProductItemRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoteProductItemRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // readStyleAttributes must run before initView, because initView hands spacingMode to the
        // spacing decoration.
        readStyleAttributes(context, attrs);
        initView(context);
    }

    private void readStyleAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ProductItemRecyclerView);
        // Falls back to ListSpacingItemDecoration.MODE_DEFAULT when the layout XML does not set
        // productItemSpacingMode.
        spacingMode = array.getInteger(R.styleable.ProductItemRecyclerView_productItemSpacingMode, ListSpacingItemDecoration.MODE_DEFAULT);
        // The TypedArray goes back to the framework pool as soon as the one value is read, and
        // must not be used after this call.
        array.recycle();
    }

    private void initView(Context context) {
        setLayoutManager(new LinearLayoutManager(context));
        // Puts a 10 dp gap, converted to pixels, between rows; spacingMode has to be read already,
        // or the decoration would get 0.
        addItemDecoration(new ListSpacingItemDecoration(DensityUtil.dp2px(10), spacingMode));
        setBackgroundColor(getContext().getResources().getColor(R.color.gray_f7));
        setRefreshListener(refreshListener);
        setOnLoadMoreListener(loadMoreListener, 10);
        // The adapter starts empty; rows only arrive through onSuccess.
        searchAdapter = new ProductListAdapter(context, new ArrayList<ProductTimelineInfo.ProductInfo>());
        searchAdapter.setOnItemClickListener(itemClickListener);
        setAdapter(searchAdapter);
        // retryView comes from BaseRecyclerView; tapping it calls reload so the user can try again
        // after a failed load.
        retryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
    }

    /**
     * Call this before any refresh or scrolling, since every listener does nothing while no loader
     * is bound. With refresh false the view only registers and waits; with true it shows the
     * loading view and calls refresh, whose result comes back through onSuccess.
     */
    public void bindDataManager(CacheLoader<NoteRecommendProductListModel> dataManager, boolean refresh) {
        this.dataManager = dataManager;
        this.dataManager.setListener(this);
        if (refresh) {
            showLoading();
            this.dataManager.refresh();
        }
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public CacheLoader<ProductTimelineInfo> getDataManager() {
        return dataManager;
    }

    /**
     * Pull-to-refresh calls load on the bound loader; with no loader the gesture does nothing.
     */
    private final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (dataManager != null) {
                dataManager.load();
            }
        }
    };

    /**
     * Fires near the end of the list and passes the saved cursor plus the current item count to
     * loadPage. Without a loader nothing can be fetched, so the paging state is reset at once.
     */
    protected RecyclerEvents.OnLoadMoreListener loadMoreListener = new RecyclerEvents.OnLoadMoreListener() {
        @Override
        public void onLoadMore(final int itemCount, int lastVisibleItem, int visibleItemCount) {
            if (dataManager != null) {
                dataManager.loadPage(cursor, itemCount);
            } else {
                resetLoadState();
            }
        }
    };

    /**
     * Clicks are sorted by the id of the tapped view. The whole card opens the auction detail when
     * the product has an auction, otherwise the product detail, and the shop area opens the shop
     * homepage. Any other id is ignored.
     */
    private ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int viewType, int position) {
            Context context = getContext();
            final ProductTimelineInfo.ProductInfo product = searchAdapter.getItem(position);
            switch (view.getId()) {
                case R.id.product_item_parent_layout:
                    if (product.auction != null) {
                        ActivityNavigator.openAuctionDetail(context, product.auction.id);
                    } else {
                        ActivityNavigator.openProductDetail(context, product.id);
                    }
                    break;
                case R.id.shop_layout:
                    ActivityNavigator.openShopHomepage(context, product.shop.shopId);
                    break;
            }
        }
    };

    private int layoutPage;

    public void setLayoutPage(int layoutPage) {
        this.layoutPage = layoutPage;
    }

    @Override
    public void onSuccess(NoteRecommendProductListModel model, int loadType) {
        // Turns the view back on after onConditionChanged turned it off for a filtered load.
        setEnabled(true);
        // Load types 0 and 1 both replace the list and type 2 appends; any other type changes
        // nothing, and the loading view stays as it was.
        switch (loadType) {
            case 0:
            case 1:
                applyRefreshResult(model);
                break;
            case 2:
                appendResult(model);
                break;
        }
    }

    /**
     * Replaces every row with the new page. An empty page marks the end of paging and, when an
     * empty view is set, hides this list and shows that view in its place.
     */
    private void applyRefreshResult(NoteRecommendProductListModel model) {
        hideLoading();
        noMoreData = model.productList.isEmpty();
        cursor = model.cursor;
        searchAdapter.replaceItems(model.productList);
        if (noMoreData && emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
            setVisibility(View.GONE);
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            setVisibility(View.VISIBLE);
            // The load-finished listener is told only when the list stays visible, so it is
            // skipped when the empty view takes over.
            if (loadFinishedListener != null) {
                loadFinishedListener.onDataLoaded(model.productList);
            }
        }
    }

    /**
     * Adds the next page below the current rows. An empty page sets noMoreData, and its cursor
     * still replaces the saved one.
     */
    private void appendResult(NoteRecommendProductListModel model) {
        noMoreData = model.productList.isEmpty();
        cursor = model.cursor;
        searchAdapter.addItems(model.productList);
    }

    /**
     * Called through the loader callback; it shows the loading view and starts a load.
     */
    @Override
    public void onLoadMore() {
        showLoading();
        dataManager.load();
    }

    @Override
    public void onFailure() {
        // Failure and error are handled the same way: the view is enabled again, both spinners
        // stop, and the rows already shown are kept.
        setEnabled(true);
        setRefreshing(false);
        hideLoading();
    }

    @Override
    public void onError() {
        setEnabled(true);
        setRefreshing(false);
        hideLoading();
    }

    @Override
    public void onConditionChanged(MallSearchCondition condition, boolean refresh) {
        if (refresh) {
            resetLoadState();
        }
        setEnabled(false);
        if (dataManager instanceof ProductSearchLoader) {
            ProductSearchLoader manager = (ProductSearchLoader)dataManager;
            manager.setCondition(condition);
            manager.load();
        }
    }


    /**
     * The header is stored on the adapter, so it shares positions with the product rows.
     */
    public void setHeaderView(View headerView) {
        searchAdapter.setHeaderView(headerView);
    }

    public void setPlaceHolderView(View placeHodler) {
        searchAdapter.setHeaderView(placeHodler);
    }
}
