/*
 * Shows recommended products in a two-column grid, paged through a RecommendProductByIdLoader.
 * setDataManager makes this view the loader's callback and starts a refresh. Near the end of the
 * list, loadMoreListener requests the next page with the saved cursor and the item count less any
 * header. onSuccess replaces the rows on type 1 and appends them on type 2, saving the cursor and
 * setting noMoreData on an empty page. A click opens the product detail and reports the visit as
 * coming from the related list.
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
import com.mimeria.myxx.mall.adapter.RecommendProductAdapter;
import com.mimeria.myxx.mall.listing.RecommendProductByIdLoader;
import com.mimeria.myxx.mall.model.RecommendProductListModel;
import com.mimeria.myxx.mall.model.RecommendProductModel;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.EventReporter;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.GridSpacingItemDecoration;
import com.mimeria.myxx.view.recycler.RecyclerEvents;

import java.util.ArrayList;

public class RecommendProductRecyclerView extends BaseRecyclerView
        implements CacheLoader.LoadCallback<RecommendProductListModel>, ItemClickListener {
    /**
     * Set only by setDataManager, which has to run before any load-more callback.
     */
    private RecommendProductByIdLoader dataManager;
    private RecommendProductAdapter adapter;
    private View headerView;
    /**
     * Null until the first successful page; each later result overwrites it.
     */
    private String cursor;

    public RecommendProductRecyclerView(Context context) {
        this(context, null);
    }

    public RecommendProductRecyclerView(Context context, AttributeSet attrs) {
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
        adapter = new RecommendProductAdapter(context, new ArrayList<>());
        adapter.setOnItemClickListener(this);
        setAdapter(adapter);
    }

    /**
     * The header is also kept here because loadMoreListener takes one off itemCount while it is
     * set.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        adapter.setHeaderView(this.headerView);
    }

    public void setDataManager(RecommendProductByIdLoader dataManager) {
        this.dataManager = dataManager;
        this.dataManager.setListener(this);
        this.dataManager.refresh();
    }

    /**
     * Built by a field initializer, which runs before initView, so it is non-null when initView
     * registers it.
     */
    private final RecyclerEvents.OnLoadMoreListener loadMoreListener = new RecyclerEvents.OnLoadMoreListener() {
        @Override
        public void onLoadMore(int itemCount, int lastVisibleItem, int visibleItemCount) {
            // the header view takes one position
            int count = headerView == null ? itemCount : itemCount - 1;
            // The header occupies one position, so it is excluded. For example, itemCount 9
            // with a header requests 8.
            dataManager.loadPage(cursor, count);
        }
    };

    @Override
    public void onSuccess(RecommendProductListModel object, int type) {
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
     * Only this replacing path notifies loadFinishedListener with the new products.
     */
    private void refresh(RecommendProductListModel object) {
        cursor = object.cursor;
        noMoreData = object.productList.isEmpty();
        adapter.replaceItems(object.productList);
        if(loadFinishedListener != null){
            loadFinishedListener.onDataLoaded(object.productList);
        }
    }

    private void appendData(RecommendProductListModel object) {
        cursor = object.cursor;
        noMoreData = object.productList.isEmpty();
        adapter.addItems(object.productList);
    }

    /**
     * The current rows stay. The indicator stops, a long network-error toast shows, and
     * loadFinishedListener learns that loading ended.
     */
    @Override
    public void onFailure() {
        setRefreshing(false);
        ToastUtil.showToastResDuration(getContext(), R.string.network_error, Toast.LENGTH_LONG);
        if (loadFinishedListener != null){
            loadFinishedListener.onLoadFinished();
        }
    }

    @Override
    public void onError() {
        setRefreshing(false);
    }

    @Override
    public void onItemClick(View view, int type, int position) {
        RecommendProductModel product = adapter.getItem(position);
        ActivityNavigator.openProductDetail(getContext(), product.id);
        EventReporter.reportEventWithSource(getContext(), "sp_detail", "sp_detail_related");
    }
}
