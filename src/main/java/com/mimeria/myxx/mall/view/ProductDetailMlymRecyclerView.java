/*
 * Horizontal strip of recommended products. Construction sets up the layout, a 3dp spacing that
 * skips the first item, and an empty adapter; setDataManager registers this view as the loader's
 * callback and refreshes. Results arrive in onSuccess, and a tap opens an auction or product
 * detail and reports an event.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.mall.adapter.ProductDetailRecommendAdapter;
import com.mimeria.myxx.mall.listing.RecommendProductLoader;
import com.mimeria.myxx.mall.model.RecommendProductListModel;
import com.mimeria.myxx.mall.model.RecommendProductModel;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.EventReporter;
import com.mimeria.myxx.view.recycler.ListSpacingItemDecoration;

import java.util.ArrayList;

public class ProductDetailMlymRecyclerView extends RecyclerView
        implements CacheLoader.LoadCallback<RecommendProductListModel>, ItemClickListener {

    private ProductDetailRecommendAdapter adapter;

    private RecommendProductLoader dataManager;

    public ProductDetailMlymRecyclerView(Context context) {
        this(context, null);
    }

    public ProductDetailMlymRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRecycler(context);
    }

    private void initRecycler(Context context) {
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        addItemDecoration(
                new ListSpacingItemDecoration(DensityUtil.dp2px(3), ListSpacingItemDecoration.MODE_SKIP_FIRST));

        adapter = new ProductDetailRecommendAdapter(context, new ArrayList<RecommendProductModel>());
        adapter.setOnItemClickListener(this);
        setAdapter(adapter);
    }

    /**
     * Nothing loads until this is called; each call replaces the loader and starts a fresh
     * refresh.
     */
    public void setDataManager(RecommendProductLoader dataManager) {
        this.dataManager = dataManager;
        this.dataManager.setListener(this);
        this.dataManager.refresh();
    }

    /**
     * Only load type 1 is handled, by replacing all items; other types are ignored, and failure or
     * error leave the current items in place.
     */
    @Override
    public void onSuccess(RecommendProductListModel data, int loadType) {
        switch (loadType) {
            case 1:
                addRecommendedProducts(data);
                break;
        }
    }

    private void addRecommendedProducts(RecommendProductListModel recommendProducts) {
        // A null result or list is skipped, keeping whatever was already shown.
        if (recommendProducts == null || recommendProducts.productList == null) {
            return;
        }
        adapter.replaceItems(recommendProducts.productList);
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onItemClick(View view, int viewType, int position) {
        RecommendProductModel recommendProductModel = adapter.getItem(position);
        // An attached auction takes precedence and is opened by the auction's own id instead of
        // the product id.
        if (recommendProductModel.auction != null) {
            // an auction product
            ActivityNavigator.openAuctionDetail(getContext(), recommendProductModel.auction.id);
        } else {
            // a normal product
            ActivityNavigator.openProductDetail(getContext(), recommendProductModel.id);
        }

        EventReporter.reportEventWithSource(getContext(), "sp_detail", "sp_detail_look");
    }
}
