/*
 * Shows the outcome of one application to a platform activity whose id arrives as the
 * "activity_id" intent extra. onCreate checks the id, shows a placeholder layout with a loading
 * dialog and starts the request. The callback stores the response data in applyResult, and
 * showResult swaps in a pass or fail layout based on its applyStatus. For a pass, showPassView
 * builds a read-only product list under a header that shows the remark.
 */
package com.mimeria.myxx.platformactivity.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.platformactivity.adapter.ActivityProductAdapter;
import com.mimeria.myxx.platformactivity.model.ProductApplyInfo;
import com.mimeria.myxx.platformactivity.view.ApplyPassHeadView;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.ListSpacingItemDecoration;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApplyResultActivity extends ForegroundTrackingActivity {

    private int activityId;
    private LoadingDialog progressDialog;
    private ProductApplyInfo applyResult;
    BaseRecyclerView recyclerView;
    private ActivityProductAdapter adapter;
    private ApplyPassHeadView headView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra yields the -1 default, so without an id the screen closes before any
        // layout is set or request is made.
        if (!loadActivityIdFromIntent()) {
            finish();
        } else {
            setContentView(R.layout.activity_main_detail_empty_layout);
            progressDialog = new LoadingDialog(this);
            ToastUtil.showDialog(progressDialog);
            // The dialog stays up until a callback dismisses it. Null data, a status other than
            // "join" or "fail", or a failed request leaves the placeholder layout on screen.
            requestApplyResult();
        }
    }

    private boolean loadActivityIdFromIntent() {
        activityId = getIntent().getIntExtra("activity_id", -1);
        return activityId != -1;
    }

    private void requestApplyResult() {
        ApiClient.getActivityProducts(activityId).enqueue(new Callback<ApiResponse<ProductApplyInfo>>() {
            @Override
            public void onResponse(Call<ApiResponse<ProductApplyInfo>> call, Response<ApiResponse<ProductApplyInfo>> response) {
                ToastUtil.dismissDialog(progressDialog);
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    applyResult = response.body().getData();
                    showResult();
                } else {
                    // A non-200 result reuses onFailure with a null Throwable, whose only work is
                    // dismissing the dialog, so no error text is shown.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<ProductApplyInfo>> call, Throwable t) {
                ToastUtil.dismissDialog(progressDialog);
            }
        });
    }

    private void showResult() {
        if (applyResult != null) {
            if (applyResult.applyStatus.equals("join")) {
                showPassView();
            } else if (applyResult.applyStatus.equals("fail")) {
                setContentView(R.layout.activity_apply_fail_layout);
            }
        }
    }

    private void showPassView() {
        setContentView(R.layout.activity_apply_pass);
        recyclerView = (BaseRecyclerView) findViewById(R.id.rv_activity_product);
        headView = new ApplyPassHeadView(this);
        headView.setApplySuccessDesc(applyResult.remark);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ListSpacingItemDecoration(1, ListSpacingItemDecoration.MODE_DEFAULT));
        adapter = new ActivityProductAdapter(this, applyResult.products);
        // Rows are read-only, with no delete control and no price editor, so the activity-price
        // row depends only on showActivityPrice.
        adapter.setDeleteVisible(false);
        adapter.setPriceEditable(false);
        // The first product alone decides whether every row shows an activity price. For example,
        // a first activePrice of 0 hides the label on all rows, even if later products have one.
        adapter.setShowActivityPrice(applyResult.products.get(0).activePrice != 0);
        adapter.setHeaderView(headView);
        recyclerView.setAdapter(adapter);
    }
}
