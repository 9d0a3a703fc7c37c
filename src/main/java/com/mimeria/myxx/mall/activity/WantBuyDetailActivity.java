/*
 * Shows one want-buy request as a header above a list of bids. It starts on a placeholder layout
 * and loads the detail with WantBuyDetailLoader. The first success swaps in the real layout, binds
 * the header, wires up the recycler, and loads the bids unless the status is "np".
 * Pull-to-refresh, the end of the header countdown, and OK results for request codes 1 and 2 all
 * reload the detail and, if present, the bids.
 */
package com.mimeria.myxx.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.mall.listing.WantBuyBidLoader;
import com.mimeria.myxx.mall.listing.WantBuyDetailLoader;
import com.mimeria.myxx.mall.model.WantBuyDetailModel;
import com.mimeria.myxx.mall.view.WantBuyBidRecyclerView;
import com.mimeria.myxx.mall.view.WantBuyDetailHeaderView;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;

import java.util.List;

public class WantBuyDetailActivity extends ForegroundTrackingActivity implements
        SwipeRefreshLayout.OnRefreshListener, WantBuyDetailHeaderView.CountDownListener,
        BaseRecyclerView.LoadFinishedListener {

    private WantBuyDetailHeaderView headerView;

    private WantBuyBidRecyclerView bidRecyclerView;

    private WantBuyDetailLoader detailPresenter;
    private WantBuyBidLoader productDataManager;

    private int wantBuyId;
    /**
     * Set to true once the real layout is in place. It keeps later refreshes from resetting the
     * content view and decides whether a load failure closes the screen.
     */
    private boolean detailShown;
    private WantBuyDetailModel detailModel;

    public final int refreshRequestCode = 1;
    public final int editRequestCode = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_common_detail_empty_layout);

        loadDetail();
    }

    private void loadDetail() {
        Intent intent = getIntent();
        wantBuyId = intent.getIntExtra("want_buy_id", 0);
        // A missing or non-positive id closes the screen before anything loads.
        if (wantBuyId <= 0) {
            finish();
            return;
        }

        detailPresenter = new WantBuyDetailLoader(wantBuyId, detailCallback);
        detailPresenter.load();
    }

    private WantBuyDetailLoader.DetailListener detailCallback = new WantBuyDetailLoader.DetailListener() {
        @Override
        public void onSuccess(WantBuyDetailModel detail) {
            detailModel = detail;
            // The header is created once and then rebound with fresh data on every successful
            // load.
            if (headerView == null) {
                headerView = new WantBuyDetailHeaderView(WantBuyDetailActivity.this);
                headerView.setCountDownListener(WantBuyDetailActivity.this);
            }
            headerView.bind(detailModel);
            if (!detailShown) {
                setContentView(R.layout.activity_want_buy_detail);
                detailShown = true;
            }
            // This runs on every success, looking up the recycler again and reattaching the
            // listeners and the header.
            setupRecycler();
            
            // For status "np" no bid loader is created, so productDataManager stays null and
            // refreshes skip it.
            if (!"np".equals(detailModel.status)) {
                loadBids();
            }
        }
        
        @Override
        public void onFailure() {
            ToastUtil.showToastRes(WantBuyDetailActivity.this, R.string.request_data_fail);
            // A failure on the first load closes the screen; once the detail is showing, failures
            // only show a toast.
            if (!detailShown) {
                finish();
            }
        }
    };

    private void setupRecycler() {
        bidRecyclerView = (WantBuyBidRecyclerView) findViewById(R.id.recycler_view);
        bidRecyclerView.setRefreshListener(this);
        bidRecyclerView.setOnLoadFinishedListener(this);
        bidRecyclerView.setHeaderView(headerView);
    }

    private void loadBids() {
        productDataManager = new WantBuyBidLoader(wantBuyId);
        bidRecyclerView.setDataManager(productDataManager);
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onDataLoaded(List datalist) {
    }
    
    @Override
    public void onLoadFinished() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case refreshRequestCode:
            case editRequestCode:
                onRefresh();
                break;
            }
        }
    }

    @Override
    public void onRefresh() {
        detailPresenter.load();
        // The check is needed because productDataManager is null when bids were never loaded.
        if (productDataManager != null) {
            productDataManager.load();
        }
    }

    @Override
    public void onCountDownFinished() {
        onRefresh();
    }
}
