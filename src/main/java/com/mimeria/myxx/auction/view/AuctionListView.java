/*
 * Shows a seller's auctions as a paged, pull-to-refresh list and handles the actions on each row.
 * An AuctionKeywordLoader, set through setDataManager, does the fetching: the view's refresh and
 * load-more listeners call it, and it reports back through onSuccess (mode 1 replaces the list,
 * mode 2 appends a page) or through onFailure/onError. The cursor returned with each page is kept
 * in listKey and sent with the next load-more request. Taps on a row open the detail screen, the
 * editor, a share menu, a delete confirmation, or a deposit payment for unpaid auctions.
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
import com.mimeria.myxx.auction.activity.AuctionEditActivity;
import com.mimeria.myxx.auction.adapter.SellerAuctionAdapter;
import com.mimeria.myxx.auction.data.AuctionKeywordLoader;
import com.mimeria.myxx.auction.model.AuctionListModel;
import com.mimeria.myxx.auction.model.AuctionModel;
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
import com.mimeria.myxx.wallet.model.MyAmountModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class AuctionListView extends BaseRecyclerView implements ExtendedLoader.ExtendedListener<AuctionListModel>, ItemClickListener {

    /**
     * Loader that fetches pages and calls back into this view. The refresh, load-more and delete
     * paths use it without a null check, so it has to be set before the list can refresh or page.
     */
    private AuctionKeywordLoader dataManager;
    /**
     * Cursor from the most recent page, passed to loadPage so the loader continues after the rows
     * already shown.
     */
    private String listKey;
    private SellerAuctionAdapter adapter;

    public AuctionListView(Context context) {
        this(context, null);
    }

    public AuctionListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors all end here, so init runs once whichever one the layout system
     * uses.
     */
    public AuctionListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    /**
     * Java runs field initializers right after super() returns, so loadMoreListener and
     * refreshListener already hold their listeners when init registers them.
     */
    protected void init(Context context) {
        setLayoutManager(new LinearLayoutManager(context));

        int spacing = DensityUtil.dpToPx(10);
        int modeType = ListSpacingItemDecoration.MODE_SKIP_FIRST;
        addItemDecoration(new ListSpacingItemDecoration(spacing, modeType));
        setRefreshListener(refreshListener);
        setOnLoadMoreListener(loadMoreListener, 1);

        // Starts with an empty list. Rows only arrive through replaceItems and appendItems once
        // the loader responds.
        adapter = new SellerAuctionAdapter(context, new ArrayList<AuctionModel>());
        adapter.setOnItemClickListener(this);
        setAdapter(adapter);
    }

    /**
     * Registers this view as the loader's listener, so results from any later load come back
     * through onSuccess and onFailure.
     */
    public void setDataManager(AuctionKeywordLoader dataManager) {
        this.dataManager = dataManager;
        dataManager.setListener(this);
    }

    /**
     * Does nothing until a data manager is set. The list reloads only when updateKeyword returns
     * true; otherwise the current rows stay as they are.
     */
    public void search(String keyword, boolean force) {
        if (dataManager == null) {
            return;
        }

        if (dataManager.updateKeyword(keyword, force)) {
            refresh();
        }
    }

    protected RecyclerEvents.OnLoadMoreListener loadMoreListener = new RecyclerEvents.OnLoadMoreListener() {
        @Override
        public void onLoadMore(int position, int loadType, int searchType) {
            // Sends the stored cursor together with the position reported by the recycler.
            dataManager.loadPage(listKey, position);
        }
    };

    private final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Pull-to-refresh goes straight to the loader. The reply arrives in onSuccess, which
            // decides whether to replace or append.
            dataManager.refresh();
        }
    };

    @Override
    public void onSuccess(Object data, int index) {
    }

    @Override
    public void onSuccess(AuctionListModel data, long time, int mode) {
        // Any mode other than 1 or 2 is ignored and leaves the list unchanged.
        switch (mode) {
            case 1:
                replaceItems(data, time);
                break;
            case 2:
                appendItems(data, time);
                break;
        }
    }

    protected void replaceItems(AuctionListModel data, long serverTime) {
        // Ends the refreshing state before the new rows go in, so a pull-to-refresh does not keep
        // showing progress.
        setRefreshing(false);

        listKey = data.cursor;
        // The list counts as exhausted only when a page comes back with no auctions. For example,
        // a page of 20 leaves noMoreData false, and a following page of 0 sets it true.
        noMoreData = data.auctions.isEmpty();
        adapter.setServerTime(serverTime);
        adapter.replaceItems(data.auctions);

        // Only a full replace reports the loaded rows to loadFinishedListener; appended pages are
        // not reported.
        if (loadFinishedListener != null) {
            loadFinishedListener.onDataLoaded(data.auctions);
        }
    }

    /**
     * Handles a load-more page. Unlike replaceItems, it neither ends refreshing nor notifies
     * loadFinishedListener, and it adds the rows after the existing ones.
     */
    private void appendItems(AuctionListModel data, long serverTime) {
        listKey = data.cursor;
        noMoreData = data.auctions.isEmpty();
        adapter.setServerTime(serverTime);
        adapter.addItems(data.auctions);
    }

    @Override
    public void onFailure() {
        // Load failures and errors share one path, so both show the load error and notify
        // loadFinishedListener.
        onError();
    }

    @Override
    public void onError() {
        showLoadError();

        if (loadFinishedListener != null) {
            // On error the listener gets onLoadFinished, not onDataLoaded, so it can tell a failed
            // load from an empty one.
            loadFinishedListener.onLoadFinished();
        }
    }

    @Override
    public void onItemClick(View view, int id, int position) {
        // The row is looked up by adapter position, and the id of the tapped child view picks the
        // action; the id argument is not used.
        final AuctionModel model = adapter.getItem(position);
        switch (view.getId()) {
            case R.id.auction_info_layout:
                // Unpaid auctions do not open the detail screen; their action button starts the
                // deposit payment instead.
                if (!"unpaid".equals(model.status)) {
                    ActivityNavigator.openAuctionDetail(getContext(), model.auctionId);
                }
                break;
            case R.id.function_button:
                // Unpaid auctions ask for the seller deposit instead of sharing
                if ("unpaid".equals(model.status)) {
                    requestDeposit(model);
                } else {
                    onShareClick(model);
                }
                break;
            case R.id.edit_button:
                openEditor(model);
                break;
            case R.id.delete_button:
                onDeleteClick(model);
                break;
        }
    }

    private void requestDeposit(final AuctionModel auction) {
        // Fetches the seller's margin amount first, then opens the payment screen for this auction
        // with type "auction_seller_margin", the fetched amount, and the product title and cover.
        ApiClient.getAuctionMargin().enqueue(new Callback<ApiResponse<MyAmountModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<MyAmountModel>> call, Response<ApiResponse<MyAmountModel>> resp) {
                if (ApiResponseUtil.checkResponse(resp) == 200) {
                    MyAmountModel model = resp.body().getData();
                    ActivityNavigator.openSpecialAuctionPayment(getContext(),
                            "auction_seller_margin",
                            auction.auctionId,
                            model.myAmount,
                            auction.product.title,
                            auction.product.cover,
                            0, 0L);
                } else {
                    // Any status other than 200 goes to this callback's own onFailure, so the
                    // payment screen opens only after a successful response.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<MyAmountModel>> call, Throwable t) {
            }
        });
    }

    private void onShareClick(AuctionModel auction) {
        ShareConfig shareConfig = new ShareConfig();

        // The context is cast to Activity for the share menu, so this action needs the view to sit
        // in an Activity context.
        ToastUtil.showDialog(new OperationMenuDialog((Activity) getContext(),
                ShareDataFactory.auctionTitleShare(auction.auctionId, auction.product.title, auction.product.cover),
                shareConfig));
    }

    private void openEditor(AuctionModel auction) {
        Context context = getContext();
        // The editor gets everything it needs as Intent extras, so these key names are the
        // contract between the list and the edit screen.
        Intent intent = new Intent(context, AuctionEditActivity.class);
        AuctionModel.AuctionProductModel productModel = auction.product;
        intent.putExtra("product_id", productModel.productId);
        intent.putExtra("product_title", productModel.title);
        intent.putExtra("product_price", productModel.price);
        intent.putExtra("product_cover", productModel.cover);

        intent.putExtra("auction_id", auction.auctionId);
        intent.putExtra("auction_status", auction.status);
        intent.putExtra("auction_start_price", auction.upsetPrice);
        intent.putExtra("auction_increment_price", auction.bidIncrement);
        intent.putExtra("auction_start_time", auction.startTime);
        // The end time sent to the editor is realEndTime.
        intent.putExtra("auction_end_time", auction.realEndTime);
        intent.putExtra("auction_use_shop_coupon", auction.useShopCoupon);
        context.startActivity(intent);
    }

    private void onDeleteClick(final AuctionModel auction) {
        // Asks for confirmation before deleting. Cancel only closes the dialog and sends no
        // request.
        TextDialog dialog = new TextDialog(getContext(), R.string.confirm_delete_auction_tips, "");
        dialog.setNegativeStyle(new CustomDialog.ButtonStyle(R.string.cancel, R.color.gray_39));
        dialog.setPositiveStyle(new CustomDialog.ButtonStyle(R.string.confirm, R.color.gray_39));
        dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dlg, int id) {
                // Only the positive button starts the delete request.
                if (id == DialogInterface.BUTTON_POSITIVE) {
                    deleteAuction(auction.auctionId);
                }
            }
        });
        ToastUtil.showDialog(dialog);
    }

    public void deleteAuction(int auctionId) {
        ApiClient.deleteMyAuction(auctionId).enqueue(new Callback<ApiResponse<IdModel>>() {

            @Override
            public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    // After a successful delete the whole list reloads from the loader, rather
                    // than the row being removed locally, so what is shown matches the server.
                    dataManager.refresh();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<IdModel>> call, Throwable t) {
            }
        });
    }
}
