/*
 * Shows products recommended alongside a target whose id and type come from the intent, using the
 * same-product list layout. A NoteRecommendProductLoader for the target is given to the list view
 * and reports back to this activity. Each result is routed by load type: a refresh replaces the
 * list and a load-more appends, both with the new cursor. Failure and error callbacks do nothing
 * here, and onDestroy cancels the loader.
 */
package com.mimeria.myxx.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.mall.listing.NoteRecommendProductLoader;
import com.mimeria.myxx.mall.model.NoteRecommendProductListModel;
import com.mimeria.myxx.mall.view.recycle.SameProductRecycleView;

public class RecommendSameProductActivity extends ForegroundTrackingActivity implements CacheLoader.LoadCallback<NoteRecommendProductListModel> {

    private SameProductRecycleView recycleView;

    private int targetId;
    private String targetType;

    private NoteRecommendProductLoader dataManager;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_same_product_list);
        readIntent();
        initViews();
        loadData();
    }

    private void readIntent() {
        Intent intent = getIntent();
        targetId = intent.getIntExtra("recommend_product_with_target_id", -1);
        targetType = intent.getStringExtra("recommend_product_with_target_type");
        if (TextUtils.isEmpty(targetType) || targetId == -1) {
            finish();
        }
    }

    private void initViews() {
        View headerLayout = findViewById(R.id.filter_header_layout);
        // The layout is the one SameProductListActivity uses; its filter header is hidden because
        // this screen sets up no search tabs.
        headerLayout.setVisibility(View.GONE);
        recycleView = (SameProductRecycleView) findViewById(R.id.baby_recycler_view);
    }

    private void loadData() {
        dataManager = new NoteRecommendProductLoader(targetId, targetType);
        // The listener is set before the loader reaches the view, so results arrive in onSuccess.
        dataManager.setListener(this);
        recycleView.setDataManager(dataManager);
    }

    @Override protected void onDestroy() {
        if (dataManager != null) {
            dataManager.cancel();
        }
        super.onDestroy();
    }

    /**
     * Load types other than 1 and 2 are ignored; both handled types pass the model's product list
     * and cursor to the view.
     */
    @Override public void onSuccess(NoteRecommendProductListModel model, int loadType) {
        // 1: refresh, 2: load more
        switch (loadType){
            case 1:
                recycleView.applyRefreshResult(model.productList, model.cursor);
                break;
            case 2:
                recycleView.appendResult(model.productList, model.cursor);
                break;
            default:
                break;
        }
    }

    @Override public void onFailure() {

    }

    @Override public void onError() {

    }
}
