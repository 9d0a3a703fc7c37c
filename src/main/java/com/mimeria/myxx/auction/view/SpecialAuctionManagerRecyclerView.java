/*
 * Seller-side list of special auctions, paged by cursor from an AuctionFilterLoader, with actions
 * on each row. setDataManager must be called before a refresh or load-more, since both listeners
 * call dataManager. Responses arrive in onSuccess, where reqCode 1 replaces the rows and 2 appends
 * them; the first page also records canAddSpecial, which isHasMore returns. Row buttons open the
 * detail, time-setting or edit page, show a share menu, or ask for confirmation before deleting
 * through the API. A successful delete reloads the list.
 */
package com.mimeria.myxx.auction.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.mimeria.common.DensityUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.auction.activity.SpecialAuctionSetTimeActivity;
import com.mimeria.myxx.auction.adapter.SpecialAuctionManageAdapter;
import com.mimeria.myxx.auction.data.AuctionFilterLoader;
import com.mimeria.myxx.auction.model.SpecialAuctionListModel;
import com.mimeria.myxx.auction.model.SpecialAuctionModel;
import com.mimeria.myxx.data.ExtendedLoader;
import com.mimeria.myxx.dialog.CustomDialog;
import com.mimeria.myxx.dialog.OperationMenuDialog;
import com.mimeria.myxx.dialog.TextDialog;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.IdModel;
import com.mimeria.myxx.share.model.ShareConfig;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.ShareDataFactory;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.ListSpacingItemDecoration;
import com.mimeria.myxx.view.recycler.RecyclerEvents;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class SpecialAuctionManagerRecyclerView extends BaseRecyclerView implements
        ExtendedLoader.ExtendedListener<SpecialAuctionListModel>, ItemClickListener {

    private AuctionFilterLoader dataManager;
    private String sessionId;
    /**
     * Copied from canAddSpecial on first pages only; false until the first page arrives.
     */
    private boolean hasMore;
    /**
     * Requests the next page from the saved cursor, with the adapter's current item count as the
     * offset.
     */
    protected RecyclerEvents.OnLoadMoreListener loadMoreListener = new RecyclerEvents.OnLoadMoreListener() {
        @Override
        public void onLoadMore(int itemCount, int loadedPage, int deltaCount) {
            dataManager.loadPage(sessionId, itemCount);
        }
    };
    private final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            dataManager.load();
        }
    };
    /**
     * The same list object is handed to the adapter, and onItemClick reads rows from it by
     * position.
     */
    private List<SpecialAuctionModel> specialAuctions = new ArrayList<>();
    private SpecialAuctionManageAdapter adapter;

    public SpecialAuctionManagerRecyclerView(Context context) {
        this(context, null);
    }

    public SpecialAuctionManagerRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpecialAuctionManagerRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    protected void initView(Context context) {
        setLayoutManager(new LinearLayoutManager(context));
        // Rows are spaced 10dp apart.
        addItemDecoration(new ListSpacingItemDecoration(DensityUtil.dp2px(10)));
        setRefreshListener(refreshListener);
        setOnLoadMoreListener(loadMoreListener, 1);
        adapter = new SpecialAuctionManageAdapter(context, specialAuctions);
        adapter.setOnItemClickListener(this);
        setAdapter(adapter);
    }

    public void setDataManager(AuctionFilterLoader dataManager) {
        this.dataManager = dataManager;
        this.dataManager.setListener(this);
    }

    @Override
    public void onLoadMore() {
        // A load-more from the base class restarts with load() rather than loadPage.
        dataManager.load();
    }

    @Override
    public void onSuccess(Object dataSet, int reqCode) {

    }

    @Override
    public void onSuccess(SpecialAuctionListModel dataSet, long serverTime, int reqCode) {
        // reqCode 1 is a first page and 2 a following page; any other code is dropped.
        switch (reqCode) {
            case 1:
                onFirstPageLoaded(dataSet, serverTime);
                break;
            case 2:
                onNextPageLoaded(dataSet, serverTime);
                break;
        }
    }

    protected void onFirstPageLoaded(SpecialAuctionListModel dataSet, long serverTime) {
        // Paging state is reset before the new cursor is stored. An empty specials list sets
        // noMoreData to true.
        resetLoadState();
        sessionId = dataSet.cursor;
        noMoreData = dataSet.specials.isEmpty();
        // Only first pages update hasMore, so following pages never change it.
        hasMore = dataSet.canAddSpecial;
        // The server time from the loader is handed to the adapter on both the first-page and next-page
        // paths.
        adapter.setServerTime(serverTime);
        adapter.replaceItems(dataSet.specials);
        if (loadFinishedListener != null) {
            loadFinishedListener.onDataLoaded(dataSet.specials);
        }
    }

    private void onNextPageLoaded(SpecialAuctionListModel dataSet, long serverTime) {
        // Appends without touching hasMore and without notifying loadFinishedListener.
        sessionId = dataSet.cursor;
        noMoreData = dataSet.specials.isEmpty();
        adapter.setServerTime(serverTime);
        adapter.addItems(dataSet.specials);
    }

    @Override
    public void onError() {
        onFailure();
    }

    @Override
    public void onFailure() {
        // Resets paging and reports onLoadFinished rather than onDataLoaded.
        resetLoadState();
        if (loadFinishedListener != null) {
            loadFinishedListener.onLoadFinished();
        }
    }


    @Override
    public void onItemClick(View view, int itemType, int position) {
        Context context = getContext();
        final SpecialAuctionModel specialAuction = specialAuctions.get(position);
        // The id of the clicked child picks the action, and a click on any other view does
        // nothing. The model comes from specialAuctions at the adapter position.
        switch (view.getId()) {
            // 查看专场
            case R.id.special_auction_info_layout:
                ActivityNavigator.openSpecialAuctionDetail(context, specialAuction.specialId);
                break;
            // 设置专场时间
            case R.id.pay_margin:
                Intent intent = new Intent(context, SpecialAuctionSetTimeActivity.class);
                // The time-setting screen receives the special's id under the special_auction_id
                // extra.
                intent.putExtra("special_auction_id", specialAuction.specialId);
                context.startActivity(intent);
                break;
            // 编辑专场
            case R.id.edit_button:
                openEditPage(specialAuction);
                break;
            // 删除专场
            case R.id.delete_button:
                onDeleteClick(specialAuction);
                break;
            // 分享
            case R.id.share_button:
                onShareClick(specialAuction);
                break;
        }
    }

    private void onShareClick(final SpecialAuctionModel specialAuction) {
        // Builds share data from the special's id, title, picture, auction count and minimum upset
        // price, then shows it in an operation menu. getContext() has to be an Activity, or the
        // cast throws ClassCastException.
        ToastUtil.showDialog(new OperationMenuDialog((Activity) getContext()
                , ShareDataFactory.specialAuctionDetailShare(specialAuction.specialId, specialAuction.title, specialAuction.picture
                , specialAuction.auctionCount, specialAuction.minUpsetPrice), new ShareConfig()));
    }

    private void openEditPage(SpecialAuctionModel specialAuction) {
        ActivityNavigator.openSpecialAuctionEdit(getContext(),specialAuction.specialId);
    }

    private void onDeleteClick(final SpecialAuctionModel specialAuction) {
        // Both buttons use the same color. Only the positive button calls deleteAuction, so
        // cancelling does nothing.
        TextDialog attentionDialog = new TextDialog(getContext(), R.string.confirm_delete_special_auction_tips, "");
        attentionDialog.setNegativeStyle(new CustomDialog.ButtonStyle(R.string.cancel, R.color.gray_39));
        attentionDialog.setPositiveStyle(new CustomDialog.ButtonStyle(R.string.confirm, R.color.gray_39));
        attentionDialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    deleteAuction(specialAuction.specialId);
                }
            }
        });
        ToastUtil.showDialog(attentionDialog);
    }

    public boolean isHasMore() {
        // True when the last first-page response allowed adding a special.
        return hasMore;
    }

    public void deleteAuction(int specialId) {
        // Deletes without asking for confirmation. A 200 from checkResponse reloads the list
        // through dataManager.load(); any other code or a network failure leaves the list as it
        // is.
        ApiClient.deleteMySpecialAuction(specialId).enqueue(new Callback<ApiResponse<IdModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                int code = ApiResponseUtil.checkResponse(response);
                if (code == 200) {
                    dataManager.load();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<IdModel>> call, Throwable t) {

            }
        });
    }

}
