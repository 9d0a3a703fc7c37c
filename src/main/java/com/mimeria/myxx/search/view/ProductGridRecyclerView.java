/*
 * Shows product search results as a two-column grid that pages through a CacheLoader and opens
 * product, auction or shop pages on tap. setDataManager must be called before any refresh,
 * load-more, retry or condition change, because those paths use dataManager without a null check.
 * Results come back through onSuccess: dataMode 1 replaces the list and 2 appends a page. The
 * cursor saved from each result is what the next load-more request passes on. A search condition
 * change disables the view and reloads only when the loader is a ProductSearchLoader.
 */
package com.mimeria.myxx.search.view;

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
import com.mimeria.myxx.mall.listing.ProductSearchLoader;
import com.mimeria.myxx.mall.model.MallSearchCondition;
import com.mimeria.myxx.mall.view.MallSearchTabView;
import com.mimeria.myxx.model.ProductTimelineInfo;
import com.mimeria.myxx.search.adapter.ProductGridAdapter;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.EventReporter;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.GridSpacingItemDecoration;
import com.mimeria.myxx.view.recycler.RecyclerEvents;

import java.util.ArrayList;

public class ProductGridRecyclerView extends BaseRecyclerView
    implements CacheLoader.LoadCallback<ProductTimelineInfo>, MallSearchTabView.OnConditionChangeListener {

  /**
   * Read from the productGridSpanCount attribute with a default of 4, and passed to the item
   * decoration as its last argument.
   */
  private int spacingMode;
  private ProductGridAdapter adapter;
  private CacheLoader<ProductTimelineInfo> dataManager;
  /**
   * Cursor from the latest successful result; it is null until the first onSuccess.
   */
  private String lastCursor;

  private final SwipeRefreshLayout.OnRefreshListener refreshListener =
      new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
          dataManager.load();
        }
      };

  protected RecyclerEvents.OnLoadMoreListener loadMoreListener = new RecyclerEvents.OnLoadMoreListener() {
    @Override
    public void onLoadMore(int itemCount, int lastVisibleItem, int visibleItemCount) {
      // Asks for the next page from lastCursor, along with the number of items the list already
      // holds.
      dataManager.loadPage(lastCursor, itemCount);
    }
  };

  public ProductGridRecyclerView(Context context) {
    this(context, null);
  }

  public ProductGridRecyclerView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ProductGridRecyclerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    readAttributes(context, attrs);
    setupViews(context);
  }

  private void readAttributes(Context context, AttributeSet attrs) {
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProductGridRecyclerView);
    spacingMode = a.getInteger(R.styleable.ProductGridRecyclerView_productGridSpanCount, 4);
    a.recycle();
  }

  private void setupViews(Context context) {
    // Column count is fixed at 2 here, independent of spacingMode.
    setLayoutManager(new SpeedyGridLayoutManager(context, 2));
    addItemDecoration(new GridSpacingItemDecoration(2, DensityUtil.dp2px(9), spacingMode));
    setRefreshListener(refreshListener);
    setOnLoadMoreListener(loadMoreListener, 1);
    adapter = new ProductGridAdapter(context, new ArrayList<>());
    adapter.setOnItemClickListener(itemClickListener);
    setAdapter(adapter);
  }

  public void setDataManager(CacheLoader<ProductTimelineInfo> dataManager) {
    showLoading();
    this.dataManager = dataManager;
    this.dataManager.setListener(this);
    // Shows the loading state and starts a refresh. Results arrive later through onSuccess,
    // onFailure or onError, because this view is now the loader's listener.
    this.dataManager.refresh();
  }

  @Override
  public void onSuccess(ProductTimelineInfo data, int dataMode) {
    setEnabled(true);
    // Any other dataMode, 0 included, only re-enables the view and leaves the list unchanged.
    switch (dataMode) {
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
    // An empty page marks the end of data. For example, a refresh that returns 0 products sets
    // noMoreData to true.
    noMoreData = empty;

    // The load-finished listener sees only full replacements, never appended pages.
    if (loadFinishedListener != null) {
      loadFinishedListener.onDataLoaded(data.products);
    }

    lastCursor = data.cursor;
    adapter.replaceItems(data.products);
  }

  private void appendData(ProductTimelineInfo data) {
    boolean empty = data.products.isEmpty();
    noMoreData = empty;
    lastCursor = data.cursor;
    adapter.addItems(data.products);
  }

  @Override
  public void onFailure() {
    // Re-enabling matters because onConditionChanged disables the view while a search load runs.
    setEnabled(true);
    showLoadError();
  }

  @Override
  public void onError() {
    setEnabled(true);
    hideLoading();
    setRefreshing(false);
  }

  @Override
  public void onConditionChanged(MallSearchCondition condition, boolean force) {
    // With force true the list is reset first. If dataManager is not a ProductSearchLoader, no
    // load starts, and the view stays disabled until some callback re-enables it.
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

  @Override
  public void onLoadMore() {
    showLoading();
    // Calls load() rather than loadPage, so lastCursor is not passed here.
    dataManager.load();
  }

  private ItemClickListener itemClickListener = new ItemClickListener() {
    @Override
    public void onItemClick(View view, int type, int position) {
      // The clicked child's id chooses the destination; the adapter position selects the product.
      ProductTimelineInfo.ProductInfo productInfo = adapter.getItem(position);
      Context context = getContext();
      switch (view.getId()) {
        case R.id.product_item_parent_layout:
          // Items with an auction open the auction page; only plain products report the
          // search-source detail event.
          if (productInfo.auction != null) {
            ActivityNavigator.openAuctionDetail(context, productInfo.auction.id);
          } else {
            ActivityNavigator.openProductDetail(context, productInfo.id);
            EventReporter.reportEventWithSource(context, "sp_detail", "sp_detail_search");
          }
          break;
        case R.id.shop_layout:
          ActivityNavigator.openShopHomepage(context, productInfo.shop.id);
          break;
      }
    }
  };
}
