/*
 * Lists more recommended products for a target whose id and type come from the starting intent.
 * ButterKnife binds the recycler view after setContentView, and the view gets load-more turned on.
 * A NoteRecommendProductLoader built from the target is then bound to the view. onDestroy cancels
 * the loader and then releases the bindings.
 */
package com.mimeria.myxx.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.mall.listing.NoteRecommendProductLoader;
import com.mimeria.myxx.mall.view.recycle.NoteProductItemRecyclerView;

public class RecommendMoreProductActivity extends ForegroundTrackingActivity {
    private int targetId;
    private String targetType;

    private NoteRecommendProductLoader dataManager;

    private Unbinder unbinder;

    @BindView(R.id.product_recycler_view)
    NoteProductItemRecyclerView mRvProductItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before the layout is set; an id of -1 or an empty type calls finish().
        readIntent();
        setContentView(R.layout.activity_recommend_more_product);
        unbinder = ButterKnife.bind(this);
        setupRecyclerView();
        loadProducts();
    }

    private void setupRecyclerView() {
        mRvProductItem.setLoadMoreEnabled(true);
    }

    private void readIntent() {
        Intent intent = getIntent();
        targetId = intent.getIntExtra("recommend_product_with_target_id", -1);
        targetType = intent.getStringExtra("recommend_product_with_target_type");
        if (TextUtils.isEmpty(targetType) || targetId == -1) {
            finish();
        }
    }

    private void loadProducts() {
        dataManager = new NoteRecommendProductLoader(targetId, targetType);
        mRvProductItem.bindDataManager(dataManager, true);
    }

    /**
     * The loader is cancelled before super.onDestroy. The ButterKnife bindings are released after
     * it, and only if bind ran.
     */
    @Override protected void onDestroy() {
        if (dataManager != null) {
            dataManager.cancel();
        }
        super.onDestroy();
        if (unbinder != null){
            unbinder.unbind();
        }
    }
}
