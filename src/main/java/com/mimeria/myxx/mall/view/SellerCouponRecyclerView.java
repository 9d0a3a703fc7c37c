/*
 * A seller's coupon list that is loaded page by page through a CacheLoader. A response with
 * requestType 1 replaces the rows and one with 2 appends them, and each response hands back a
 * cursor for the next page. The delete button asks for confirmation, calls the API and removes the
 * row on success. The share button opens a menu built from the shop id and sending count kept from
 * the last full load. setDataManager must run before any scroll or refresh, because both listeners
 * dereference dataManager.
 */
package com.mimeria.myxx.mall.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.dialog.CustomDialog;
import com.mimeria.myxx.dialog.OperationMenuDialog;
import com.mimeria.myxx.dialog.TextDialog;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.mall.adapter.CouponAdapter2;
import com.mimeria.myxx.mall.model.SellerCouponTimelineModel;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.CouponModel;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.ShareDataFactory;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.RecyclerEvents;

import java.util.ArrayList;
import java.util.List;

public class SellerCouponRecyclerView extends BaseRecyclerView
        implements CacheLoader.LoadCallback<SellerCouponTimelineModel>, ItemClickListener {

    /**
     * Null until setDataManager; the load-more listener and onLoadMore call it without a null
     * check.
     */
    protected CacheLoader<SellerCouponTimelineModel> dataManager;
    protected CouponAdapter2 adapter;
    /**
     * Handed to the adapter at construction; deleteCoupon removes entries from this list directly
     * and then notifies the adapter.
     */
    protected List<CouponModel> couponList = new ArrayList<>();

    /**
     * Cursor from the latest response, replaced on both replace and append and sent back with the
     * next page request.
     */
    protected String cursor;

    protected RecyclerEvents.OnLoadMoreListener loadMoreListener = new RecyclerEvents.OnLoadMoreListener() {
        @Override
        public void onLoadMore(int itemCount, int lastVisibleItem, int visibleItemCount) {
            // Requests the page after the last cursor, passing the current item count along with
            // it.
            dataManager.loadPage(cursor, itemCount);
        }
    };

    public SellerCouponRecyclerView(Context context) {
        this(context, null);
    }

    public SellerCouponRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SellerCouponRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        setLayoutManager(new LinearLayoutManager(context));

        setOnLoadMoreListener(loadMoreListener, 1);
        // refresh() (the list activity after a coupon is added) reloads through the refresh listener
        setRefreshListener(this::onLoadMore);

        adapter = new CouponAdapter2(context, couponList);
        adapter.setOnItemClickListener(this);
        setAdapter(adapter);
    }

    public void setDataManager(CacheLoader<SellerCouponTimelineModel> dataManager) {
        // Clears the base view's load state before the new loader's first load, so state left from
        // an earlier loader does not carry over.
        resetLoadState();

        this.dataManager = dataManager;
        this.dataManager.setListener(this);
        // Results arrive through onSuccess, onFailure or onError on this view, which was
        // registered as listener on the line above.
        this.dataManager.load();
    }

    @Override
    public void onSuccess(SellerCouponTimelineModel data, int requestType) {
        // Any requestType other than 1 or 2 is ignored and leaves the list untouched.
        switch (requestType) {
            case 1:
                replaceData(data);
                break;
            case 2:
                appendData(data);
                break;
        }
    }

    protected void replaceData(SellerCouponTimelineModel data) {
        setRefreshing(false);

        cursor = data.cursor;
        // An empty page sets noMoreData to true, and any non-empty page sets it back to false.
        noMoreData = data.couponList.isEmpty();

        adapter.replaceItems(data.couponList);

        // Taken only from full loads, so appended pages never change the values the share dialog
        // uses.
        shopId = data.shopId;
        sendingCouponCount = data.sendingCouponCount;

        // Only full loads notify the finished listener; appended pages do not.
        if (loadFinishedListener != null) loadFinishedListener.onDataLoaded(data.couponList);
    }

    private void appendData(SellerCouponTimelineModel data) {
        cursor = data.cursor;
        noMoreData = data.couponList.isEmpty();
        adapter.addItems(data.couponList);
    }

    @Override
    public void onFailure() {
        // Failure and error both only hide the loading state; rows already shown stay.
        hideLoading();
    }

    @Override
    public void onError() {
        hideLoading();
    }

    @Override
    public void onLoadMore() {
        // Target of the refresh listener: it resets the load state and loads from the start, which
        // reaches replaceData when the loader reports requestType 1.
        resetLoadState();
        dataManager.load();
    }

    @Override
    public void onItemClick(View view, int viewType, int position) {
        // Looked up before the switch; only the delete branch uses it.
        final CouponModel couponModel = adapter.getItem(position);

        switch (view.getId()) {
            case R.id.delete_layout:
                confirmDelete(couponModel, position);
                break;
            case R.id.share_layout:
                showShareDialog();
                break;
        }
    }

    /**
     * Both stay 0 until the first replaceData and are then overwritten on every full load.
     */
    private int shopId, sendingCouponCount;

    private void showShareDialog() {
        // The cast needs the view's context to be an Activity, otherwise it throws
        // ClassCastException.
        OperationMenuDialog shareDialog = new OperationMenuDialog(((Activity) getContext()),
                ShareDataFactory.sellerCouponShare(shopId, sendingCouponCount), null);
        shareDialog.setActionVisibility(View.GONE);
        ToastUtil.showDialog(shareDialog);
    }

    private void confirmDelete(final CouponModel model, final int position) {
        TextDialog deleteDialog = new TextDialog(getContext(), R.string.delete_coupon_title, R.string.delete_coupon_content);
        deleteDialog.setPositiveStyle(new CustomDialog.ButtonStyle(R.string.delete, R.color.red_dark));

        // Only the positive button starts the delete; any other button just closes the dialog
        // without calling the API.
        deleteDialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        deleteCoupon(model, position);
                        break;
                }
            }
        });

        ToastUtil.showDialog(deleteDialog);
    }

    private void deleteCoupon(final CouponModel model, final int position) {
        ApiClient.deleteCoupon(model.id).enqueue(new retrofit2.Callback<ApiResponse>() {
            @Override
            public void onResponse(retrofit2.Call<ApiResponse> call, retrofit2.Response<ApiResponse> response) {
                // Only status 200 counts as success; any other code leaves the list and count
                // unchanged.
                if (ApiResponseUtil.checkResponse(response) == 200) {

                    ToastUtil.showToastResDuration(getContext(), R.string.toast_delete_success, Toast.LENGTH_LONG);

                    // Coupons whose status is "in" count toward sendingCouponCount, so deleting
                    // one lowers the number the next share uses. A null status does not match.
                    if (TextUtils.equals("in", model.status)) {
                        sendingCouponCount--;
                    }
                    // Uses the position captured at click time, removing from the shared list
                    // first and then telling the adapter so the row animates out.
                    couponList.remove(position);
                    adapter.notifyItemRemoved(position);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ApiResponse> call, Throwable t) {
            }
        });
    }

}
