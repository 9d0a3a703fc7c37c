/*
 * Seller-side list of ongoing orders: a header of status tabs sits above a paged recycler whose
 * data comes from an OrderTimelineLoader. Tab clicks and status filters write the new criteria
 * into the shared loader and then ask the recycler to load. Each refresh reported back through
 * DataLoadListener reloads the header's counts and marks the selected tab as read.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.DataLoadListener;
import com.mimeria.myxx.mall.listing.OrderTimelineLoader;
import com.mimeria.myxx.mall.model.UserOrderStatusStatsModel;

import java.util.List;

public class OrderOngoingView extends LinearLayout implements DataLoadListener, OrderOngoingHeaderView.OnTabClickListener {

    private UserOrderPageRecyclerView recyclerView;
    private OrderOngoingHeaderView headerView;
    private OrderTimelineLoader dataManager;

    public OrderOngoingView(Context context) {
        this(context, null);
    }

    public OrderOngoingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_order_ongoing_view, this);
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.common_background);
        // initViews must run before initDataManager, because the loader is handed to the recycler
        // that initViews binds.
        initViews();
        initDataManager();
    }

    private void initDataManager() {
        dataManager = new OrderTimelineLoader("ws", true);
        recyclerView.setDataManager(dataManager);
    }

    private void initViews() {
        headerView = (OrderOngoingHeaderView) findViewById(R.id.ongoing_header_view);
        headerView.setHeaderListener(this);
        recyclerView = (UserOrderPageRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setIsSeller(true);
        recyclerView.setRefreshListener(this);
    }

    @Override
    public void onTabClick(List<String> statusList) {
        headerView.loadStats();
        dataManager.setStatuses(statusList);
        // The loader is updated before onLoadMore so that the recycler fetches with the new
        // statuses.
        recyclerView.onLoadMore();
    }

    public void filterByStatus(String status) {
        // The status tabs are shown only when no status filter is given; a non-empty status hides
        // them and searches by that key instead.
        headerView.setVisibility(TextUtils.isEmpty(status) ? VISIBLE : GONE);
        headerView.loadStats();
        dataManager.setSearchKey(status);
        recyclerView.onLoadMore();
    }

    @Override
    public void onRefresh() {
        headerView.loadStats();
        headerView.markSelectedTabRead();
    }

    public void setUnreadCountRedDot(UserOrderStatusStatsModel stats) {
        headerView.setUnreadCountRedDot(stats);
    }
}
