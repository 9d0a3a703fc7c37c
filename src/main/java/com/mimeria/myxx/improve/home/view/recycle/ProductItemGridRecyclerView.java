/*
 * A two-column product grid that binds to a CacheLoader of ProductTimelineInfo and fills a
 * ProductItemGridRecyclerViewAdapter from its results. Cached (status 0) and refreshed (status 1)
 * pages replace the grid and switch an optional empty view; status 2 appends. The cursor of each
 * page is kept in nextKey for the next paging request. As a MallSearchTabView listener, condition
 * changes are fed to a ProductSearchLoader, and the view is disabled until showData, onFailure or
 * onError re-enables it. A back-to-top button is overlaid at the bottom end.
 */
package com.mimeria.myxx.improve.home.view.recycle;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.data.SpeedyGridLayoutManager;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.improve.home.adapter.ProductItemGridRecyclerViewAdapter;
import com.mimeria.myxx.mall.listing.ProductSearchLoader;
import com.mimeria.myxx.mall.model.MallSearchCondition;
import com.mimeria.myxx.mall.view.MallSearchTabView;
import com.mimeria.myxx.model.ProductTimelineInfo;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.EventReporter;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.GridSpacingItemDecoration;
import com.mimeria.myxx.view.recycler.RecyclerEvents;

import java.util.ArrayList;

public class ProductItemGridRecyclerView extends BaseRecyclerView implements
        CacheLoader.LoadCallback<ProductTimelineInfo>,
        MallSearchTabView.OnConditionChangeListener{

    /**
     * In dp. The decoration gets one less, so 10 becomes 9 dp converted to pixels.
     */
    private final int spacing = 10;
    /**
     * Column count used both by the grid layout manager and as the decoration's first argument.
     */
    private final int columns = 2;
    private ProductItemGridRecyclerViewAdapter adapter;
    private CacheLoader<ProductTimelineInfo> dataManager;
    private View emptyView;
    /**
     * Cursor from the last shown or appended page, passed to loadPage for the next page.
     */
    private String nextKey;
    /**
     * Read from the productItemGridColumnCount attribute, 4 when unset. It is passed only as the
     * decoration's third argument; the layout manager always uses columns.
     */
    private int columnCount;
    private int layoutPage;

    public ProductItemGridRecyclerView(Context context) {
        this(context, null);
    }

    public ProductItemGridRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductItemGridRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(context, attrs);
        initView(context);
    }

    /**
     * 刷新列表数据
     */
    public void refreshItems(){
        // Redraws every item from the adapter's current data without loading anything.
        adapter.notifyDataSetChanged();
    }
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProductItemGridRecyclerView);
        columnCount = a.getInteger(R.styleable.ProductItemGridRecyclerView_productItemGridColumnCount, 4);
        a.recycle();
    }

    private void initView(Context context) {
        setLayoutManager(new SpeedyGridLayoutManager(context, columns));

        addItemDecoration(new GridSpacingItemDecoration(columns, DensityUtil.dpToPx(spacing - 1), columnCount));

        setBackgroundColor(getResources().getColor(R.color.gray_e1));

        setRefreshListener(refreshListener);
        setOnLoadMoreListener(pagingListener, 10);

        adapter = new ProductItemGridRecyclerViewAdapter(context, new ArrayList<ProductTimelineInfo.ProductInfo>());
        adapter.setOnItemClickListener(itemClickListener);
        setAdapter(adapter);

        // A round button at the bottom right that brings the list back to its top.
        ImageView backToTopView = new ImageView(context);
        backToTopView.setImageResource(R.drawable.home_back_to_top);
        // The three-argument LayoutParams takes a gravity, which pins the button to the bottom end
        // corner.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        // Keeps the button 16 dp, converted to pixels, from the end and bottom edges.
        params.setMargins(0, 0, DensityUtil.dpToPx(16), DensityUtil.dpToPx(16));
        addView(backToTopView, params);
        backToTopView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToTop();
            }
        });
    }


    /**
     * Registers this view as the loader's callback. With loadData set it shows the loading state
     * and asks the loader for a refresh.
     */
    public void bindDataManager(CacheLoader<ProductTimelineInfo> dataManager, boolean loadData) {
        this.dataManager = dataManager;
        this.dataManager.setListener(this);
        if (loadData) {
            showLoading();
            this.dataManager.refresh();
        }
    }

    /**
     * 设置没有数据的时候显示的视图
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public CacheLoader<ProductTimelineInfo> getDataManager() {
        return dataManager;
    }

    public void setLayoutPage(int layoutPage) {
        this.layoutPage = layoutPage;
    }

    /**
     * 商品详情事件
     */
    private void sendDetailEvent() {
        Context context = getContext();
        // Values 9 and 21 report the same source; any layoutPage not listed reports nothing.
        switch (layoutPage) {
            case 9:
                EventReporter.reportEventWithSource(context, "sp_detail", "sp_detail_follow");
                break;
            case 36:
                EventReporter.reportEventWithSource(context, "sp_detail", "sp_detail_like");
                break;
            case 21:
                EventReporter.reportEventWithSource(context, "sp_detail", "sp_detail_follow");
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
            case 41:
                EventReporter.reportEventWithSource(context, "sp_detail", "sp_detail_shop");
                break;
            case 71:
                EventReporter.reportEventWithSource(context, "sp_detail", "sp_detail_officialnew");
                break;
            case 90:
                EventReporter.reportEventWithSource(context, "sp_detail", "sp_detail_rankinglist");
                break;
            case 91:
                EventReporter.reportEventWithSource(context, "sp_detail", "sp_detail_dailynew");
                break;
        }
    }


    @Override
    public void onSuccess(ProductTimelineInfo resutl, int status) {
        // Cached and refreshed pages are handled the same way; any other status is ignored.
        switch (status) {
            case 0:         // 缓存数据
            case 1:         // 刷新
                showData(resutl);
                break;
            case 2:         // 加载更多
                appendData(resutl);
                break;
        }
    }

    private void showData(ProductTimelineInfo resutl) {
        // Stops the refresh indicator and re-enables the view that onConditionChanged disabled.
        setRefreshing(false);
        setEnabled(true);
        hideLoading();
        noMoreData = resutl.products.isEmpty();
        nextKey = resutl.cursor;
        adapter.replaceItems(resutl.products);
        // When the page is empty and an empty view is set, the grid is hidden behind the empty
        // view and the listener is skipped. Otherwise any empty view is hidden, the grid is shown,
        // and the listener receives the products, which can be an empty list when no empty view is
        // set.
        if (noMoreData && emptyView != null) {
            emptyView.setVisibility(VISIBLE);
            this.setVisibility(GONE);
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(GONE);
            }
            this.setVisibility(VISIBLE);
            if (loadFinishedListener != null) {
                loadFinishedListener.onDataLoaded(resutl.products);
            }
        }
    }

    private void appendData(ProductTimelineInfo resutl) {
        // Appending touches neither the empty view nor the enabled state.
        noMoreData = resutl.products.isEmpty();
        nextKey = resutl.cursor;
        adapter.addItems(resutl.products);
    }

    @Override
    public void onLoadMore() {
        showLoading();
        dataManager.load();
    }

    @Override
    public void onFailure() {
        setRefreshing(false);
        setEnabled(true);
        hideLoading();
        if (loadFinishedListener != null) {
            loadFinishedListener.onLoadFinished();
        }
    }

    @Override
    public void onError() {
        setRefreshing(false);
        setEnabled(true);
        // An error shows the load-error state rather than just hiding the loading indicator, and
        // it does not notify the load-finished listener.
        showLoadError();
    }

    @Override
    public void onConditionChanged(MallSearchCondition condition, boolean reSearch) {
        // With reSearch the current list is reset first. In either case the view is disabled, and
        // only a ProductSearchLoader receives the new condition and is asked to load.
        if (reSearch) {
            resetList();
        }
        setEnabled(false);
        if (dataManager instanceof ProductSearchLoader) {
            ProductSearchLoader loader = (ProductSearchLoader) dataManager;
            loader.setCondition(condition);
            loader.load();
        }
    }

    private final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Before a loader is bound, pull-to-refresh does nothing.
            if (dataManager != null) {
                dataManager.load();
            }
        }
    };

    protected RecyclerEvents.OnLoadMoreListener pagingListener = new RecyclerEvents.OnLoadMoreListener() {
        @Override
        public void onLoadMore(int position, int currentItemCount, int totalItemCount) {
            // 判断触发分页操作
            if (dataManager != null) {
                // Requests the page that follows nextKey at the reported position. Without a
                // loader the paging state is reset instead. The load-more event is reported in
                // both cases.
                dataManager.loadPage(nextKey, position);
            } else {
                resetLoadState();
            }
            sendFeedLoadMoreEvent();
        }
    };

    public void setHeaderView(View headerView) {
        adapter.setHeaderView(headerView);
    }

    public void setPlaceHolderView(View holderView) {
        adapter.setPlaceholderView(holderView);
    }

    private ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View v, int type, int pos) {
            Context context = getContext();
            ProductTimelineInfo.ProductInfo entry = adapter.getItem(pos);
            // A tap on the shop area opens the shop homepage. Any other view in the item opens the
            // auction detail when the product has an auction, or the product detail otherwise, and
            // then reports a detail event.
            switch (v.getId()) {
                case R.id.ll_shop:      // 商店信息
                    ActivityNavigator.openShopHomepage(context, entry.shop.id);
                    break;
                default:
                    if (entry.auction != null) {
                        ActivityNavigator.openAuctionDetail(context, entry.auction.id);
                    } else {
                        ActivityNavigator.openProductDetail(context, entry.id);
                    }
                    sendDetailEvent();
                    break;
            }
        }
    };

    /**
     * 发送加载更多事件
     */
    private void sendFeedLoadMoreEvent() {
        // Only layoutPage 9 reports a load-more event.
        switch (layoutPage) {
            case 9:
                EventReporter.reportEventWithType(getContext(), "sy", "sy_new_loadmore");
                break;
        }
    }

}
