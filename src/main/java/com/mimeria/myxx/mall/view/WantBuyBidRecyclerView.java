/*
 * Lists the bids on a want-buy post with pull-to-refresh and paging. setDataManager attaches a
 * WantBuyBidLoader, which calls back into onSuccess, onFailure or onError, and the cursor from
 * each successful page is handed back when the next page is requested. Item clicks open the shop,
 * a chat or the product, or open dialogs that change a bid's price, accept it or reject it through
 * ApiClient. Each successful change reloads the whole list through the loader, and an optional
 * header view lowers the paging offset by one.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.mimeria.common.DensityUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.dialog.ChangePriceDialog;
import com.mimeria.myxx.dialog.SelectBidItemDialog;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.mall.adapter.WantBuyBidItemAdapter;
import com.mimeria.myxx.mall.listing.WantBuyBidLoader;
import com.mimeria.myxx.mall.model.WantBuyBidItemModel;
import com.mimeria.myxx.mall.model.WantBuyBidListModel;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.UserModel;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.ListSpacingItemDecoration;
import com.mimeria.myxx.view.recycler.RecyclerEvents;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WantBuyBidRecyclerView extends BaseRecyclerView implements CacheLoader.LoadCallback<WantBuyBidListModel>, ItemClickListener {

    private WantBuyBidItemAdapter adapter;
    private String cursor;

    private View headerView;
    private WantBuyBidLoader dataManager;
    /**
     * Upper limit for a new price in checkBudget; anything above it is refused.
     */
    private final long maxBudget = 30000000L;

    public WantBuyBidRecyclerView(Context context, AttributeSet atts) {
        super(context, atts);
        initView(context);
    }

    private void initView(Context context) {
        setLayoutManager(new LinearLayoutManager(context));
        setRefreshListener(refreshListener);
        setOnLoadMoreListener(loadMoreListener, 1);
        // Items are spaced 20 dp apart, converted through DensityUtil.
        addItemDecoration(new ListSpacingItemDecoration(DensityUtil.dpToPx(20), ListSpacingItemDecoration.MODE_SKIP_FIRST_TWO));

        adapter = new WantBuyBidItemAdapter(context, new ArrayList<WantBuyBidItemModel>());
        adapter.setOnItemClickListener(this);

        setAdapter(adapter);
    }

    public void setHeaderView(View view) {
        this.headerView = view;
        adapter.setHeaderView(headerView);
    }

    /**
     * Must be called before the list is pulled or paged, because both listeners and every
     * successful bid change call dataManager. It also starts the first load and shows the spinner.
     */
    public void setDataManager(WantBuyBidLoader dataManager) {
        this.dataManager = dataManager;
        this.dataManager.setListener(this);
        this.dataManager.refresh();

        setRefreshing(true);
    }

    private RecyclerEvents.OnLoadMoreListener loadMoreListener = new RecyclerEvents.OnLoadMoreListener() {
        @Override
        public void onLoadMore(int itemCount, int lastVisibleItem, int visibleItemCount) {
            // the header view is not a bid item
            int p = itemCount - (headerView == null ? 0 : 1);
            // With a header and 10 bids, itemCount is 11 and the offset passed is 10. The cursor
            // comes from the last successful response and is null before the first one.
            dataManager.loadPage(cursor, p);
        }
    };

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Pull-to-refresh calls load(), while setDataManager starts with refresh().
            WantBuyBidRecyclerView.this.dataManager.load();
        }
    };

    @Override
    public void onSuccess(WantBuyBidListModel data, int loadType) {
        // Load type 1 replaces the list and 2 appends a page; any other value is ignored.
        switch (loadType) {
            case 1:
                onRefreshData(data);
                break;
            case 2:
                onMoreData(data);
                break;
        }
    }

    private void onRefreshData(WantBuyBidListModel data) {
        setRefreshing(false);
        cursor = data.cursor;
        // Only an empty page marks the end and stops paging; a short but non-empty page keeps it
        // enabled.
        noMoreData = data.bidItemList.isEmpty();
        adapter.replaceItems(data.bidItemList);

        // Only a refresh passes its items to loadFinishedListener; appended pages do not.
        if (loadFinishedListener != null) {
            loadFinishedListener.onDataLoaded(data.bidItemList);
        }
    }

    private void onMoreData(WantBuyBidListModel data) {
        cursor = data.cursor;
        noMoreData = data.bidItemList.isEmpty();
        adapter.addItems(data.bidItemList);
    }

    @Override
    public void onFailure() {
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
        WantBuyBidItemModel item = adapter.getItem(itemPosition);

        switch (view.getId()) {
            case R.id.shop_logo:
            case R.id.shop_name:
                ActivityNavigator.openShopHomepage(context, item.shop.shopId);
                break;
            case R.id.contact_seller:
                UserModel sellerInfo = item.shop.owner;
                ActivityNavigator.startPrivateChat(context, String.valueOf(sellerInfo.id), sellerInfo.nickname);
                break;
            case R.id.change_price:
                showPriceDialog(item);
                break;
            case R.id.bak_button:
                showAcceptDialog(item);
                break;
            case R.id.eliminate_button:
                showRejectDialog(item);
                break;
            // Any other clicked view in the row opens the bid's product.
            default:
                ActivityNavigator.openProductDetail(getContext(), item.product.id);
                break;
        }
    }

    /**
     * Only the positive button validates the price and sends it.
     */
    private void showPriceDialog(final WantBuyBidItemModel item) {
        final ChangePriceDialog dialog = new ChangePriceDialog(getContext());
        dialog.setCurrentPrice(item.price);
        dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (DialogInterface.BUTTON_POSITIVE == i) {
                    long price = dialog.getPrice();
                    if (checkBudget(item.price, price)) {
                        changePrice(item.bidId, price);
                    }
                }
            }
        });
        ToastUtil.showDialog(dialog);
    }

    /**
     * Rejects a price that is zero or less, above maxBudget, or not strictly below the current
     * price, with a toast for each case. With a current price of 500, a new price of 500 or 600
     * shows the change-price tip. A price of 0 or 30000001 shows the max-budget toast, and 400
     * returns true.
     */
    private boolean checkBudget(long current, long newPrice) {
        Context context = getContext();
        if (newPrice <= 0L || newPrice > maxBudget) {
            ToastUtil.showToastRes(context, R.string.want_buy_max_budget);
            return false;
        } else {
            if (current <= newPrice) {
                ToastUtil.showToastRes(context, R.string.want_buy_change_price_tips);
                return false;
            } else {
                return true;
            }
        }
    }

    private void changePrice(int bidId, long price) {
        ApiClient.updateBidCeiling(bidId, price).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Any code but 200 reuses onFailure, so both paths show the request-fail toast; on
                // success the whole list reloads to show the new price.
                int code = ApiResponseUtil.checkResponse(response);
                if (code == 200) {
                    dataManager.load();
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                ToastUtil.showToastRes(getContext(), R.string.request_fail);
            }
        });
    }

    private void showAcceptDialog(final WantBuyBidItemModel item) {
        final SelectBidItemDialog dialog = new SelectBidItemDialog(getContext());
        // Type 1 here and type 2 in showRejectDialog are passed to the same dialog class. The
        // reason read from it is sent as the comment.
        dialog.setType(1);
        dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (DialogInterface.BUTTON_POSITIVE == i) {
                    likeBid(item.bidId, dialog.getReason());
                    // The dialog is dismissed as soon as the request is queued, without waiting
                    // for its result.
                    ToastUtil.dismissDialog(dialogInterface);
                }
            }
        });

        ToastUtil.showDialog(dialog);
    }

    private void likeBid(int bidId, final String comment) {
        // Accepting sends the status "like"; rejectBid uses the same call with "reject".
        ApiClient.updateLikeStatus(bidId, "like", comment).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                int code = ApiResponseUtil.checkResponse(response);
                if (code == 200) {
                    dataManager.load();
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                ToastUtil.showToastRes(getContext(), R.string.request_fail);
            }
        });
    }

    private void showRejectDialog(final WantBuyBidItemModel item) {
        final SelectBidItemDialog dialog = new SelectBidItemDialog(getContext());
        dialog.setType(2);
        dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (DialogInterface.BUTTON_POSITIVE == i) {
                    rejectBid(item.bidId, dialog.getReason());
                    ToastUtil.dismissDialog(dialogInterface);
                }
            }
        });

        ToastUtil.showDialog(dialog);
    }

    private void rejectBid(int bidId, final String comment) {
        ApiClient.updateLikeStatus(bidId, "reject", comment).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                int code = ApiResponseUtil.checkResponse(response);
                if (code == 200) {
                    dataManager.load();
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                ToastUtil.showToastRes(getContext(), R.string.request_fail);
            }
        });
    }
}
