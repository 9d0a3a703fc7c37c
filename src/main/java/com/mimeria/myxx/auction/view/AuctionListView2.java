/*
 * Shows a scrolling list of auctions fed by a MyBidLoader and lets the user delete an entry or
 * cancel its reminder. Pull-to-refresh and scroll-to-end ask the loader for data, and
 * scroll-to-end sends back the cursor saved from the last response. The loader answers through
 * onSuccess, where type 1 replaces the list and type 2 appends a page. Row clicks branch on the
 * clicked view's id: two ids open a confirm dialog that sends an API call and, on a 200 result,
 * removes the row, and any other id opens the auction detail. setDataManager must be called before
 * any refresh or scroll, since both listeners dereference dataManager.
 */
package com.mimeria.myxx.auction.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.mimeria.common.DensityUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.auction.adapter.UserAuctionAdapter;
import com.mimeria.myxx.auction.data.MyBidLoader;
import com.mimeria.myxx.auction.model.AuctionListModel;
import com.mimeria.myxx.auction.model.AuctionModel;
import com.mimeria.myxx.data.ExtendedLoader;
import com.mimeria.myxx.dialog.GeneralDialog;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.IdModel;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.EventReporter;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.ListSpacingItemDecoration;
import com.mimeria.myxx.view.recycler.RecyclerEvents;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuctionListView2 extends BaseRecyclerView implements ExtendedLoader.ExtendedListener<AuctionListModel>, ItemClickListener {

    private UserAuctionAdapter adapter;
    /**
     * Row list handed to the adapter at construction; sendRemoveRequest reads from it and removes
     * from it directly, then notifies the adapter.
     */
    private List<AuctionModel> items = new ArrayList<>();

    private MyBidLoader dataManager;
    /**
     * Paging cursor from the latest response, whether a full reload or an appended page; null
     * until the first response arrives, and sent with each load-more request.
     */
    private String cursor;

    public AuctionListView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public AuctionListView2(Context context) {
        this(context, null);
    }

    public AuctionListView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Runs from the three-argument constructor after super returns, so the field initializers for
     * items and both listeners have already run when they are passed in here.
     */
    protected void initView(Context context) {
        setLayoutManager(new LinearLayoutManager(context));
        // Half-dp spacing between rows, converted to pixels.
        addItemDecoration(new ListSpacingItemDecoration(DensityUtil.dp2px(0.5f),
                ListSpacingItemDecoration.MODE_SKIP_FIRST));
        setRefreshListener(refreshListener);
        setOnLoadMoreListener(loadMoreListener, 1);
        adapter = new UserAuctionAdapter(context, items);
        adapter.setOnItemClickListener(this);
        setAdapter(adapter);
    }

    /**
     * Also registers this view as the loader's listener, so loader results reach onSuccess and
     * onFailure here; swapping loaders registers only on the new one.
     */
    public void setDataManager(MyBidLoader dataManager) {
        this.dataManager = dataManager;
        this.dataManager.setListener(this);
    }

    /**
     * Forwards the tab to the adapter; the view itself keeps no tab state.
     */
    public void setTab(String tab) {
        adapter.setTab(tab);
    }

    @Override
    public void onSuccess(Object data, int type) {

    }

    /**
     * Type 1 is a full reload and type 2 a further page; any other type is ignored.
     */
    @Override
    public void onSuccess(AuctionListModel data, long timestamp, int type) {
        switch (type) {
            case 1:
                showData(data, timestamp);
                break;
            case 2:
                appendData(data, timestamp);
                break;
        }
    }

    /**
     * Ends the refresh indicator and reports the loaded list to loadFinishedListener, which
     * appendData does not. An empty auctions list sets noMoreData, so a response with zero
     * auctions stops further load-more paging; data.auctions must be non-null.
     */
    protected void showData(AuctionListModel data, long timestamp) {
        setRefreshing(false);
        this.cursor = data.cursor;
        noMoreData = data.auctions.isEmpty();
        adapter.setServerTime(timestamp);
        adapter.replaceItems(data.auctions);
        if (loadFinishedListener != null) {
            loadFinishedListener.onDataLoaded(data.auctions);
        }
    }

    /**
     * Same cursor, noMoreData and server-time bookkeeping as showData, but rows are added after
     * the current ones; the new cursor lets the next load-more continue from this page.
     */
    private void appendData(AuctionListModel data, long timestamp) {
        this.cursor = data.cursor;
        noMoreData = data.auctions.isEmpty();
        adapter.setServerTime(timestamp);
        adapter.addItems(data.auctions);
    }

    /**
     * Shows the list's error state and tells loadFinishedListener the load ended without data.
     */
    @Override
    public void onFailure() {
        showLoadError();
        if (loadFinishedListener != null) {
            loadFinishedListener.onLoadFinished();
        }
    }

    /**
     * Treated exactly like onFailure.
     */
    @Override
    public void onError() {
        onFailure();
    }

    @Override
    public void onLoadMore() {
        dataManager.refresh();
    }

    /**
     * The row is fetched by adapter position and the clicked child's view id picks the action; the
     * event argument is not used.
     */
    @Override
    public void onItemClick(View v, int event, int position) {
        Context context = getContext();
        final AuctionModel auction = adapter.getItem(position);
        switch (v.getId()) {
            case R.id.delete_layout:
                confirmDelete(auction.auctionId, position);
                break;
            case R.id.alarm_layout:
                confirmCancelAlarm(auction.auctionId, position);
                break;
            default:
                // Any view id other than the two above opens the detail and logs an analytics
                // event with its source.
                ActivityNavigator.openAuctionDetail(context, auction.auctionId);
                EventReporter.reportEventWithSource(context, "sp_detail", "sp_detail_myauction");
                break;
        }
    }

    /**
     * Sends the saved cursor with the page number the base view supplies; the other two arguments
     * are not used.
     */
    protected RecyclerEvents.OnLoadMoreListener loadMoreListener = new RecyclerEvents.OnLoadMoreListener() {
        @Override
        public void onLoadMore(int page, int totalItemCount, int firstVisibleItem) {
            dataManager.loadPage(cursor, page);
        }
    };

    /**
     * Pull-to-refresh hands straight to the loader's refresh.
     */
    private final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            dataManager.refresh();
        }
    };

    /**
     * Only the positive button sends the cancel-reminder call; the position is carried along so
     * the row can be removed on success.
     */
    private void confirmCancelAlarm(final int auctionId, final int position) {
        GeneralDialog dialog = new GeneralDialog(getContext());
        dialog.setTitleRes(R.string.cancel_auction_alarm_dialog_title);
        dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    Call<ApiResponse<IdModel>> call = ApiClient.cancelAuctionRemind(auctionId);
                    sendRemoveRequest(call, position, R.string.cancel_alarm_success);
                }
            }
        });
        ToastUtil.showDialog(dialog);
    }

    /**
     * Same flow as confirmCancelAlarm, but with the delete call and the delete success text.
     */
    private void confirmDelete(final int auctionId, final int position) {
        GeneralDialog dialog = new GeneralDialog(getContext());
        dialog.setTitleRes(R.string.delete_auction_dialog_title);
        dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    Call<ApiResponse<IdModel>> call = ApiClient.deleteMybAuction(auctionId);
                    sendRemoveRequest(call, position, R.string.toast_delete_success);
                }
            }
        });
        ToastUtil.showDialog(dialog);
    }

    /**
     * The item is captured by position before the request, because rows may shift while it is in
     * flight; on success it is found again with indexOf, so the removed row is the clicked one
     * even if its index changed. A position past the end captures null, and nothing is removed
     * although the success toast still shows.
     */
    private void sendRemoveRequest(Call<ApiResponse<IdModel>> call, final int position, final int msgRes) {
        final AuctionModel target = position < items.size() ? items.get(position) : null;
        call.enqueue(new Callback<ApiResponse<IdModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                // Only a checkResponse result of 200 counts as success; any other code shows
                // nothing and leaves the list unchanged.
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    ToastUtil.showToastResDuration(getContext(), msgRes, Toast.LENGTH_LONG);
                    int index = target == null ? -1 : items.indexOf(target);
                    if (index >= 0) {
                        items.remove(index);
                        adapter.notifyItemRemoved(index);
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<IdModel>> call, Throwable t) {

            }
        });
    }
}
