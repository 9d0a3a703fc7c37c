/*
 * Shows products recommended for the want-buy id passed in the intent. They are loaded by
 * ProductTimelineInfoLoader into a ProductItemRecyclerView. Every onLoadFinished callback shows
 * the network_error toast, and onDataLoaded leaves the data untouched.
 */
package com.mimeria.myxx.mall.activity;

import android.os.Bundle;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.mall.listing.ProductTimelineInfoLoader;
import com.mimeria.myxx.search.view.ProductItemRecyclerView;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;

import java.util.List;

public class WantBuyRecommendActivity extends ForegroundTrackingActivity implements BaseRecyclerView.LoadFinishedListener {

    private ProductItemRecyclerView productRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_want_buy_recommend);

        initViews();
    }

    private void initViews() {
        productRecyclerView = (ProductItemRecyclerView) findViewById(R.id.product_recycler_view);
        productRecyclerView.setOnLoadFinishedListener(this);

        // Defaults to 0 when the extra is absent and is passed to the loader as is.
        int wantBuyId = getIntent().getIntExtra("want_buy_id", 0);
        productRecyclerView.bindDataManager(new ProductTimelineInfoLoader(wantBuyId), true);
    }

    @Override
    public void onLoadFinished() {
        // The toast is shown on every load-finished callback; nothing here checks whether the load
        // succeeded.
        ToastUtil.showToastRes(this, R.string.network_error);
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onDataLoaded(List datalist) {
    }
}
