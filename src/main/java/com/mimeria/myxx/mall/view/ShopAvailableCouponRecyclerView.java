/*
 * A list of the coupons a shop offers to buyers, loaded page by page through a CacheLoader. A
 * requestType 1 response replaces the rows and one with 2 appends them. The total from the last
 * full load can be read through getSendingCouponCount. Tapping receive sends a signed-out user to
 * login and otherwise claims the coupon through the API. setDataManager must be called before
 * scrolling, since the load-more listener dereferences dataManager.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.mall.adapter.CouponAdapter;
import com.mimeria.myxx.mall.model.SellerCouponTimelineModel;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.CouponModel;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.RecyclerEvents;

import java.util.ArrayList;
import java.util.List;

public class ShopAvailableCouponRecyclerView extends BaseRecyclerView
        implements CacheLoader.LoadCallback<SellerCouponTimelineModel>, ItemClickListener {

    /**
     * Null until setDataManager; neither load path checks it.
     */
    protected CacheLoader<SellerCouponTimelineModel> dataManager;
    protected CouponAdapter adapter;
    protected List<CouponModel> couponList = new ArrayList<>();

    /**
     * Cursor from the latest page, sent back with the next loadPage request.
     */
    protected String cursor;

    protected RecyclerEvents.OnLoadMoreListener loadMoreListener = new RecyclerEvents.OnLoadMoreListener() {
        @Override
        public void onLoadMore(int itemCount, int lastVisibleItem, int visibleItemCount) {
            // Asks for the page after the stored cursor, passing the current item count.
            dataManager.loadPage(cursor, itemCount);
        }
    };

    public ShopAvailableCouponRecyclerView(Context context) {
        this(context, null);
    }

    public ShopAvailableCouponRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopAvailableCouponRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        setLayoutManager(new LinearLayoutManager(context));

        // Only load-more is wired here; this view registers no refresh listener, so the
        // no-argument onLoadMore runs only when called directly.
        setOnLoadMoreListener(loadMoreListener, 1);

        adapter = new CouponAdapter(context, couponList);
        adapter.setOnItemClickListener(this);
        setAdapter(adapter);
    }

    public void setDataManager(CacheLoader<SellerCouponTimelineModel> dataManager) {
        // Clears the base view's load state before the new loader's first load.
        resetLoadState();

        this.dataManager = dataManager;
        this.dataManager.setListener(this);
        this.dataManager.load();
    }

    /**
     * Set only by replaceData from the response total, and 0 before the first full load.
     */
    private int total;

    public int getSendingCouponCount() {
        // Returns the total from the last full load, not the number of rows shown.
        return total;
    }

    @Override
    public void onSuccess(SellerCouponTimelineModel data, int requestType) {
        // requestType 1 replaces the rows and 2 appends; other values are ignored.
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
        // An empty page sets noMoreData to true; a non-empty one sets it back to false.
        noMoreData = data.couponList.isEmpty();

        adapter.replaceItems(data.couponList);

        total = data.total;

        // Only full loads notify the finished listener.
        if (loadFinishedListener != null) loadFinishedListener.onDataLoaded(data.couponList);
    }

    private void appendData(SellerCouponTimelineModel data) {
        cursor = data.cursor;
        noMoreData = data.couponList.isEmpty();
        adapter.addItems(data.couponList);
    }

    @Override
    public void onFailure() {
        // Failure and error both only hide the loading state and keep the current rows.
        hideLoading();
    }

    @Override
    public void onError() {
        hideLoading();
    }

    @Override
    public void onLoadMore() {
        // Resets the load state and reloads from the first page.
        resetLoadState();
        dataManager.load();
    }

    @Override
    public void onItemClick(View view, int viewType, int position) {
        final CouponModel couponModel = adapter.getItem(position);

        switch (view.getId()) {
            case R.id.receive_button:
                // A user who is not logged in goes to the login screen and no request is made.
                if (!LoginManager.isLoggedIn()) {
                    ActivityNavigator.openLogin(view.getContext());
                } else {
                    receiveCoupon(couponModel);
                }
                break;
        }
    }

    private void receiveCoupon(CouponModel model) {
        // Only a 200 response shows the success toast. Other responses are silent, a failed
        // request shows the network error, and the list is never changed here.
        ApiClient.createPromotionCoupon(model.id).enqueue(new retrofit2.Callback<ApiResponse>() {
            @Override
            public void onResponse(retrofit2.Call<ApiResponse> call, retrofit2.Response<ApiResponse> response) {
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    ToastUtil.showToastResDuration(getContext(), R.string.toast_receive_success, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ApiResponse> call, Throwable t) {
                ToastUtil.showToastRes(getContext(), R.string.network_error);
            }
        });
    }

}
