/*
 * Shows recommended auctions and products in a two-column grid, paged through a
 * RecommendAuctionLoader. setDataManager makes this view the loader's callback and starts a
 * refresh. Near the end of the list, loadMoreListener asks for the next page with the saved cursor
 * and the item count less any header. Results come back through onSuccess, where type 1 replaces
 * the rows and type 2 appends them; both save the new cursor and set noMoreData when the page is
 * empty. A click opens the auction detail when the row carries an auction, and the product detail
 * otherwise.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.mimeria.common.DensityUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.data.SpeedyGridLayoutManager;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.mall.adapter.RecommendAuctionAdapter;
import com.mimeria.myxx.mall.listing.RecommendAuctionLoader;
import com.mimeria.myxx.mall.model.RecommendAuctionProductListModel;
import com.mimeria.myxx.mall.model.RecommendAuctionProductModel;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.GridSpacingItemDecoration;
import com.mimeria.myxx.view.recycler.RecyclerEvents;

import java.util.ArrayList;

public class RecommendAuctionProductRecyclerView extends BaseRecyclerView
        implements CacheLoader.LoadCallback<RecommendAuctionProductListModel>, ItemClickListener {
    /**
     * Set only by setDataManager, which therefore has to run before the first load-more callback.
     */
    private RecommendAuctionLoader dataManager;
    private RecommendAuctionAdapter adapter;
    private View headerView;
    /**
     * Cursor from the latest successful page; null until the first result arrives.
     */
    private String cursor;

    public RecommendAuctionProductRecyclerView(Context context) {
        this(context, null);
    }

    public RecommendAuctionProductRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setLayoutManager(new SpeedyGridLayoutManager(context, 2));
        addItemDecoration(new GridSpacingItemDecoration(2, DensityUtil.dp2px(10), 2));
        // The load-more listener is the field loadMoreListener. Each request passes the current
        // cursor to the loader.
        setOnLoadMoreListener(loadMoreListener, 1);
        setLoadMoreEnabled(true);
        adapter = new RecommendAuctionAdapter(context, new ArrayList<>());
        adapter.setOnItemClickListener(this);
        setAdapter(adapter);
    }

    /**
     * Kept here as well as in the adapter because loadMoreListener subtracts one from itemCount
     * whenever a header is set.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        adapter.setHeaderView(this.headerView);
    }

    public void setDataManager(RecommendAuctionLoader dataManager) {
        this.dataManager = dataManager;
        this.dataManager.setListener(this);
        this.dataManager.refresh();
    }

    /**
     * Field initializers run after the super constructor but before initView, so this listener
     * already exists when initView registers it.
     */
    private final RecyclerEvents.OnLoadMoreListener loadMoreListener = new RecyclerEvents.OnLoadMoreListener() {
        @Override
        public void onLoadMore(int itemCount, int lastVisibleItem, int visibleItemCount) {
            // the header view takes one position
            int count = headerView == null ? itemCount : itemCount - 1;
            // With a header, the reported position counts it, so it is taken off. For example,
            // itemCount 21 with a header asks for 20.
            dataManager.loadPage(cursor, count);
        }
    };

    /**
     * Types other than 1 and 2 are ignored.
     */
    @Override
    public void onSuccess(RecommendAuctionProductListModel object, int type) {
        switch (type) {
            case 1:
                refresh(object);
                break;
            case 2:
                appendData(object);
                break;
            default:
                break;
        }

    }

    /**
     * A non-empty page clears noMoreData again. Only this path, not appendData, hands the rows to
     * loadFinishedListener.
     */
    private void refresh(RecommendAuctionProductListModel object) {
        cursor = object.cursor;
        noMoreData = object.productList.isEmpty();
        adapter.replaceItems(object.productList);
        if(loadFinishedListener != null){
            loadFinishedListener.onDataLoaded(object.productList);
        }
    }

    private void appendData(RecommendAuctionProductListModel object) {
        cursor = object.cursor;
        noMoreData = object.productList.isEmpty();
        adapter.addItems(object.productList);
    }

    /**
     * Leaves the current rows untouched. It stops the refresh indicator, shows a long
     * network-error toast and reports the end of loading.
     */
    @Override
    public void onFailure() {
        setRefreshing(false);
        ToastUtil.showToastResDuration(getContext(), R.string.network_error, Toast.LENGTH_LONG);
        if (loadFinishedListener != null){
            loadFinishedListener.onLoadFinished();
        }
    }

    /**
     * Unlike onFailure, no toast is shown and loadFinishedListener is not told.
     */
    @Override
    public void onError() {
        setRefreshing(false);
    }

    /**
     * position indexes the adapter's items. An auction opens by its auctionId rather than by the
     * row id.
     */
    @Override
    public void onItemClick(View view, int type, int position) {
        Context context = getContext();
        RecommendAuctionProductModel model = adapter.getItem(position);
        if (model.auctionModel != null) {
            ActivityNavigator.openAuctionDetail(context, model.auctionModel.auctionId);
        } else {
            ActivityNavigator.openProductDetail(context, model.id);
        }
    }
}
