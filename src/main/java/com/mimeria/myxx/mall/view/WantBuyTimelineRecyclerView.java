/*
 * Lists want-buy posts with pull-to-refresh and cursor paging. setDataManager attaches a
 * WantBuyTimelineLoader whose results arrive in onSuccess. There, load type 1 replaces the list
 * and 2 appends to it, and the cursor is stored for the next page. A click on a poster's photo or
 * name opens their homepage; any other click opens the post and reports an event.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.mall.adapter.WantBuyListAdapter;
import com.mimeria.myxx.mall.listing.WantBuyTimelineLoader;
import com.mimeria.myxx.mall.model.WantBuyItemModel;
import com.mimeria.myxx.mall.model.WantBuyTimelineModel;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.EventReporter;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.ListSpacingItemDecoration;
import com.mimeria.myxx.view.recycler.RecyclerEvents;

import java.util.ArrayList;

public class WantBuyTimelineRecyclerView extends BaseRecyclerView implements CacheLoader.LoadCallback<WantBuyTimelineModel>, ItemClickListener {

    private WantBuyListAdapter adapter;
    private String cursor;
    private WantBuyTimelineLoader dataManager;

    public WantBuyTimelineRecyclerView(Context context) {
        this(context, null);
    }

    public WantBuyTimelineRecyclerView(Context context, AttributeSet atts) {
        super(context, atts);
        initView(context);
    }

    private void initView(Context context) {
        setLayoutManager(new LinearLayoutManager(context));
        setRefreshListener(refreshListener);
        setOnLoadMoreListener(loadMoreListener, 1);
        addItemDecoration(new ListSpacingItemDecoration(DensityUtil.dpToPx(10)));

        adapter = new WantBuyListAdapter(context, new ArrayList<WantBuyItemModel>());
        adapter.setOnItemClickListener(this);

        setAdapter(adapter);
    }

    /**
     * Must run before the first pull or scroll, because both listeners call dataManager. It starts
     * the first load and shows the spinner.
     */
    public void setDataManager(WantBuyTimelineLoader dataManager) {
        this.dataManager = dataManager;
        this.dataManager.setListener(this);
        this.dataManager.refresh();

        setRefreshing(true);
    }

    private RecyclerEvents.OnLoadMoreListener loadMoreListener = new RecyclerEvents.OnLoadMoreListener() {
        @Override
        public void onLoadMore(int itemCount, int lastVisibleItem, int visibleItemCount) {
            // This list has no header, so the full item count is passed as the offset, together
            // with the last stored cursor.
            WantBuyTimelineRecyclerView.this.dataManager.loadPage(cursor, itemCount);
        }
    };

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            WantBuyTimelineRecyclerView.this.dataManager.load();
        }
    };

    @Override
    public void onSuccess(WantBuyTimelineModel data, int loadType) {
        switch (loadType) {
            case 1:
                onRefreshData(data);
                break;
            case 2:
                onMoreData(data);
                break;
        }
    }

    private void onRefreshData(WantBuyTimelineModel data) {
        setRefreshing(false);
        cursor = data.cursor;
        // Only an empty page turns paging off.
        noMoreData = data.wantBuyItemModelList.isEmpty();
        adapter.replaceItems(data.wantBuyItemModelList);

        // Only refresh results reach loadFinishedListener.onDataLoaded.
        if (loadFinishedListener != null) {
            loadFinishedListener.onDataLoaded(data.wantBuyItemModelList);
        }
    }

    private void onMoreData(WantBuyTimelineModel data) {
        cursor = data.cursor;
        noMoreData = data.wantBuyItemModelList.isEmpty();
        adapter.addItems(data.wantBuyItemModelList);
    }

    @Override
    public void onFailure() {
        // Failure reports onLoadFinished, while onError below only hides the spinner.
        setRefreshing(false);
        if (loadFinishedListener != null) {
            loadFinishedListener.onLoadFinished();
        }
    }

    @Override
    public void onError() {
        setRefreshing(false);
    }

    @Override
    public void onItemClick(View view, int type, int itemPosition) {
        Context context = getContext();
        WantBuyItemModel model = adapter.getItem(itemPosition);

        switch (view.getId()) {
            case R.id.user_photo:
            case R.id.user_name:
                ActivityNavigator.openUserHomepageById(context, model.owner.id);
                break;
            default:
                // Every other clickable view in the row opens the post detail and reports the
                // sp_detail event with the sp_detail_qiugou source string.
                ActivityNavigator.openWantBuyDetail(context, model.id);
                EventReporter.reportEventWithSource(context, "sp_detail", "sp_detail_qiugou");
        }
    }
}
