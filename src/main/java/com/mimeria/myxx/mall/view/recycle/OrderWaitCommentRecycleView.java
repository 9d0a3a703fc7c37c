/*
 * Lists ordered items still waiting for a comment, with pull-to-refresh and cursor paging.
 * setDataManager registers this view with the loader and starts a refresh, and results come back
 * through onSuccess: type 1 replaces the items and type 2 appends. The view keeps its own items
 * list; the adapter gets this list when it is built on the first refresh result. Later updates
 * change the list and then notify the adapter. Tapping a row's comment button opens the
 * add-comment screen for that order item.
 */
package com.mimeria.myxx.mall.view.recycle;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.listener.DataLoadListener;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.mall.adapter.OrderWaitCommentListAdapter;
import com.mimeria.myxx.mall.model.OrderItemWaitCommentModel;
import com.mimeria.myxx.mall.model.OrderItemWaitCommentTimelineModel;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.RecyclerEvents;

import java.util.ArrayList;
import java.util.List;

public class OrderWaitCommentRecycleView extends BaseRecyclerView implements CacheLoader.LoadCallback<OrderItemWaitCommentTimelineModel> {
    private OrderWaitCommentListAdapter adapter;
    /**
     * Row data read by the adapter and by click handling; a click's position indexes straight into
     * it.
     */
    private List<OrderItemWaitCommentModel> items = new ArrayList<OrderItemWaitCommentModel>();

    private CacheLoader dataManager;
    private String cursor;
    /**
     * Extra callback run on each pull-to-refresh before the reload starts.
     */
    private DataLoadListener refreshCallback;

    public OrderWaitCommentRecycleView(Context context) {
        this(context, null);
    }

    public OrderWaitCommentRecycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderWaitCommentRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context){
        setLoadMoreEnabled(true);
        setLayoutManager(new LinearLayoutManager(context));
        setRefreshListener(swipeRefreshListener);
        setOnLoadMoreListener(loadMoreListener, 1);
    }

    /**
     * Overload of the base setRefreshListener: it only stores the extra callback, and the swipe
     * listener set in initView stays in place.
     */
    public void setRefreshListener(DataLoadListener refreshCallback){
        this.refreshCallback = refreshCallback;
    }

    /**
     * Must be called before the user can refresh or scroll, since both listeners call the loader
     * without a null check.
     */
    public void setDataManager(CacheLoader dataManager) {
        this.dataManager = dataManager;
        this.dataManager.setListener(this);
        showLoading();
        this.dataManager.refresh();
    }

    public CacheLoader<OrderItemWaitCommentTimelineModel> getDataManager() {
        return dataManager;
    }

    /**
     * Tells the outside callback first, then reloads from the start.
     */
    private final SwipeRefreshLayout.OnRefreshListener swipeRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (refreshCallback != null){
                refreshCallback.onRefresh();
            }
            dataManager.load();
        }
    };

    /**
     * Asks for the page after the saved cursor, passing how many items are already shown.
     */
    private final RecyclerEvents.OnLoadMoreListener loadMoreListener = new RecyclerEvents.OnLoadMoreListener() {
        @Override
        public void onLoadMore(final int itemCount, int lastVisibleItem, int visibleItemCount) {
            dataManager.loadPage(cursor, itemCount);
        }
    };


    @Override
    public void onLoadMore() {
        showLoading();
        dataManager.load();
    }

    @Override
    public void onSuccess(OrderItemWaitCommentTimelineModel result, int loadType) {
        switch (loadType) {
            case 1:
                applyRefreshResult(result);
                break;
            case 2:
                appendResult(result);
                break;
        }
    }

    /**
     * Takes the new cursor and replaces every item. An empty result sets noMoreData.
     */
    private void applyRefreshResult(OrderItemWaitCommentTimelineModel result) {
        hideLoading();
        cursor = result.cursor;
        noMoreData = result.items.isEmpty();
        items.clear();
        items.addAll(result.items);
        // The adapter is built on the first refresh result only, so the list shows nothing before
        // it. Later refreshes reuse the adapter and redraw every row.
        if (adapter == null){
            adapter = new OrderWaitCommentListAdapter(getContext(), items);
            adapter.setOnItemClickListener(itemClickListener);
            setAdapter(adapter);
        }else{
            getAdapter().notifyDataSetChanged();
        }

    }

    /**
     * Appending assumes a refresh has already built the adapter, since getAdapter is used without
     * a check.
     */
    private void appendResult(OrderItemWaitCommentTimelineModel result) {
        cursor = result.cursor;
        noMoreData = result.items.isEmpty();
        // posStart is taken before addAll so it points at the first new row. With 10 rows shown
        // and 5 arriving, positions 10 to 14 are reported as inserted.
        int posStart = items.size();
        int itemCount = result.items.size();
        items.addAll(result.items);
        getAdapter().notifyItemRangeInserted(posStart, itemCount);
    }



    /**
     * A failure shows a long network-error toast, while an error is silent. Both stop the refresh
     * spinner and reset paging, and the rows already shown stay.
     */
    @Override
    public void onFailure() {
        ToastUtil.showToastResDuration(getContext(), R.string.network_error, Toast.LENGTH_LONG);
        setRefreshing(false);
        resetLoadState();
    }

    @Override
    public void onError() {
        setRefreshing(false);
        resetLoadState();
    }

    private ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int viewType, int position) {
            // position indexes the items list directly.
            final OrderItemWaitCommentModel item = items.get(position);
            // The cast needs the view to be placed inside an Activity context.
            final Activity context = (Activity) getContext();
            handleItemAction(view.getId(), context, item);
        }
    };

    /**
     * Only the comment button does anything; taps on other views inside a row are ignored.
     */
    private void handleItemAction(int viewId, Activity context, OrderItemWaitCommentModel item) {
        switch (viewId) {
            case R.id.tv_to_comment:
                ActivityNavigator.openAddOrderComment(context, item.orderNo, item.id, item.coverId,
                        item.title);
                break;
            default:
                break;
        }
    }
}
