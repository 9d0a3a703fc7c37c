/*
 * Shows auctions in a two-column grid and pages through them with an AuctionSearchLoader.
 * Pull-to-refresh calls load(), and load-more calls loadPage with the cursor kept from the last
 * response. The loader answers through onSuccess, whose flag chooses between replacing and
 * appending the adapter's items, or through onFailure, which shows the load error. setDataManager
 * must run before any refresh or load-more, because both use dataManager directly. Item taps open
 * either the shop or the auction detail, and detail opens are reported for the page given to
 * setLayoutPage.
 */
package com.mimeria.myxx.auction.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.auction.adapter.AuctionRecommendAdapter;
import com.mimeria.myxx.auction.data.AuctionSearchLoader;
import com.mimeria.myxx.auction.model.AuctionListModel;
import com.mimeria.myxx.auction.model.AuctionModel;
import com.mimeria.myxx.data.ExtendedLoader;
import com.mimeria.myxx.data.SpeedyGridLayoutManager;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.mall.model.MallSearchCondition;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.EventReporter;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.GridSpacingItemDecoration;
import com.mimeria.myxx.view.recycler.RecyclerEvents;

import java.util.ArrayList;
import java.util.List;

public class AuctionGridRecyclerView extends BaseRecyclerView implements ExtendedLoader.ExtendedListener<AuctionListModel>, ItemClickListener {
    /**
     * Column count given to both the layout manager and the spacing decoration. No attribute
     * changes it.
     */
    private final int columnCount = 2;
    private int spanCount;
    // 所在页面，用于详情点击统计
    private int layoutPage;
    /**
     * Null until setDataManager is called. The refresh listener, the load-more listener and
     * onLoadMore all call it without a null check.
     */
    private AuctionSearchLoader dataManager;
    /**
     * Set by applyData and appendData from each response. It is null before the first response
     * arrives, so a load-more at that point passes null.
     */
    private String cursor;
    private AuctionRecommendAdapter adapter;

    protected RecyclerEvents.OnLoadMoreListener loadMoreListener = new RecyclerEvents.OnLoadMoreListener() {
        @Override
        public void onLoadMore(int loadCount, int totalItemCount, int rvType) {
            // cursor holds the one from the last response, so each load-more continues from
            // where the previous page ended.
            dataManager.loadPage(cursor, loadCount);
        }
    };
    /**
     * Pull-to-refresh asks the loader for a fresh load. onSuccess and onFailure both call
     * setRefreshing(false), which ends the spinner this starts.
     */
    private final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            dataManager.load();
        }
    };

    public AuctionGridRecyclerView(Context context) {
        this(context, null);
    }

    public AuctionGridRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AuctionGridRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initViews(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.AuctionGridRecyclerView);
        // auctionGridSpanCount defaults to 4. It only sets the spacing decoration; the
        // layout keeps columnCount fixed at 2.
        spanCount = attr.getInteger(R.styleable.AuctionGridRecyclerView_auctionGridSpanCount, 4);
        attr.recycle();
    }

    protected void initViews(Context context) {
        setLayoutManager(new SpeedyGridLayoutManager(context, columnCount));
        addItemDecoration(new GridSpacingItemDecoration(columnCount, DensityUtil.dp(9), spanCount));
        setBackgroundColor(getResources().getColor(R.color.gray_e1));
        setRefreshListener(refreshListener);
        setOnLoadMoreListener(loadMoreListener, 1);
        setLoadMoreEnabled(true);
        adapter = new AuctionRecommendAdapter(context, new ArrayList<>());
        adapter.setOnItemClickListener(this);
        setAdapter(adapter);
    }

    /**
     * Also registers this view as the loader's listener, so the loader's results arrive in
     * onSuccess and onFailure here. Call it before setSearchCondition, which does nothing while
     * dataManager is null.
     */
    public void setDataManager(AuctionSearchLoader dataManager) {
        this.dataManager = dataManager;
        this.dataManager.setListener(this);
    }

    public void setSearchCondition(MallSearchCondition searchCondition) {
        if (dataManager != null) {
            dataManager.setSearchCondition(searchCondition);
        }
    }

    public void setShopInfoVisibility(int mode) {
        adapter.setMode(mode);
    }

    /**
     * Replaces the grid contents directly, without going through the loader. cursor and noMoreData
     * are left as they were, so a later load-more still continues from the last loaded cursor.
     */
    public void showAuctions(List<AuctionModel> auctionModelList, long timestamp) {
        adapter.setNow(timestamp);
        adapter.replaceItems(auctionModelList);
    }

    public void setHeaderView(View header) {
        adapter.setHeaderView(header);
    }

    public void setLayoutPage(int layoutPage) {
        this.layoutPage = layoutPage;
    }

    @Override
    public void onSuccess(Object categoryIndex, int page) {

    }

    @Override
    public void onSuccess(AuctionListModel model, long timestamp, int flag) {
        setRefreshing(false);
        switch (flag) {
            case 1:
                applyData(model, timestamp);
                break;
            case 2:
                appendData(model, timestamp);
                break;
        }
    }

    protected void applyData(AuctionListModel model, long timestamp) {
        // The cursor is stored because load-more passes that field on. An empty page
        // sets noMoreData, which stops further load-more.
        resetLoadState();
        cursor = model.cursor;
        noMoreData = model.auctions.isEmpty();
        adapter.setNow(timestamp);
        adapter.replaceItems(model.auctions);
        if (loadFinishedListener != null) {
            loadFinishedListener.onDataLoaded(model.auctions);
        }
    }

    /**
     * Unlike applyData, this neither resets the load state nor notifies loadFinishedListener. It
     * applies the same empty-page rule, so an empty page still ends further paging.
     */
    private void appendData(AuctionListModel model, long timestamp) {
        cursor = model.cursor;
        noMoreData = model.auctions.isEmpty();
        adapter.setNow(timestamp);
        adapter.addItems(model.auctions);
    }

    /**
     * Besides showing the error, this ends the refresh indicator and tells loadFinishedListener
     * the load is over without passing any data. onError takes this same path.
     */
    @Override
    public void onFailure() {
        setRefreshing(false);
        showLoadError();
        if (loadFinishedListener != null) {
            loadFinishedListener.onLoadFinished();
        }
    }

    @Override
    public void onError() {
        onFailure();
    }

    /**
     * Calls load() as the refresh listener does, not loadPage with the saved cursor.
     */
    @Override
    public void onLoadMore() {
        dataManager.load();
    }

    @Override
    public void onItemClick(View view, int id, int position) {

        Context context = getContext();
        AuctionModel auction = adapter.getItem(position);
        switch (view.getId()) {
            case R.id.shop_layout:
                ActivityNavigator.openShopHomepage(context, auction.product.shop.id);
                break;
            default:
                ActivityNavigator.openAuctionDetail(context, auction.auctionId);
                trackPageClick();
                break;
        }
    }

    /**
     * Reports a detail click only for layoutPage values 41, 61, 63 and 64, each with its own event
     * label. Any other value reports nothing, including the default 0 when setLayoutPage is never
     * called. The case for 64 calls reportEventWithSource, while the other three call
     * reportEventWithType.
     */
    private void trackPageClick() {
        Context context = getContext();
        //统计每个页面详情点诧
        switch (layoutPage) {
            case 41:
                EventReporter.reportEventWithType(context, "sp_detail", "sp_detail_shop");
                break;
            case 61:
                EventReporter.reportEventWithType(context, "sp_detail", "sp_detail_endauction");
                break;
            case 63:
                EventReporter.reportEventWithType(context, "sp_detail", "sp_detail_newauction");
                break;
            case 64:
                EventReporter.reportEventWithSource(context, "sp_detail", "sp_detail_pm_recommend");
                break;
        }
    }
}
