/*
 * Loads one promotion from the server and hands it to subclasses to display. onCreate calls
 * setupLayout and then initData, so a subclass builds its views before the request starts.
 * initData reads the promotion type from the intent, and loadPromotion fetches it while a loading
 * dialog is shown. On a 200 response the promotion's canBuy is recomputed against the server
 * timestamp before bindPromotion receives it. The pending call is kept so onDestroy can cancel it,
 * and a RESULT_OK from any started activity closes this screen.
 */
package com.mimeria.myxx.profile.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.profile.homepage.model.ProductPromotion;
import com.mimeria.myxx.util.ApiResponseUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BasePromotionActivity extends ForegroundTrackingActivity {
    /**
     * Read from the "promotion_type_id" intent extra; it is 0 when the extra is absent, and that 0
     * is still passed to getPromotionTemplate.
     */
    protected int promotionTypeId;
    protected ProductPromotion promotion;
    private LoadingDialog progressDialog;
    /**
     * Only the latest request is kept, so that onDestroy can cancel it.
     */
    private Call<ApiResponse<ProductPromotion>> promotionCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Subclasses create their views in setupLayout, so it must run before initData starts the
        // request whose result bindPromotion writes into those views.
        setupLayout();
        initData();
    }

    protected void setupLayout() {
    }

    @CallSuper
    protected void initData() {
        promotionTypeId = getIntent().getIntExtra("promotion_type_id", 0);
        loadPromotion();
    }

    /**
     * Buyable only if the server allows it, stock remains, and any deadline has not passed. A
     * sellTime.endTime of 0 or less means no deadline. now is the server timestamp, so the device
     * clock plays no part. For example, end 1000 with now 1000 is still buyable.
     */
    private boolean isPromotionAvailable(ProductPromotion promotion, long now) {
        boolean canBuy = promotion.canBuy && promotion.stock > 0;

        // When a buy deadline is set, it must not have passed yet
        if (promotion.sellTime.endTime > 0) {
            return canBuy && promotion.sellTime.endTime >= now;
        } else {
            return canBuy;
        }
    }

    protected void bindPromotion(ProductPromotion promotion) {
    }

    private void loadPromotion() {
        showProgress();
        Call<ApiResponse<ProductPromotion>> apiCall = ApiClient.getPromotionTemplate(promotionTypeId);
        promotionCall = apiCall;

        apiCall.enqueue(new Callback<ApiResponse<ProductPromotion>>() {
            @Override
            public void onResponse(Call<ApiResponse<ProductPromotion>> call, Response<ApiResponse<ProductPromotion>> response) {
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    ApiResponse<ProductPromotion> body = response.body();
                    ProductPromotion promotion = body.getData();
                    // Overwrites the server's canBuy with the combined check, so subclasses read a
                    // single flag; for example, canBuy true with stock 0 becomes false.
                    promotion.canBuy = isPromotionAvailable(promotion, body.getTimestamp());
                    bindPromotion(promotion);
                }

                // Runs for non-200 responses too, so the dialog closes whether or not anything was
                // bound.
                hideProgress();
            }

            @Override
            public void onFailure(Call<ApiResponse<ProductPromotion>> call, Throwable t) {
                // A cancelled call comes from onDestroy, which dismisses the dialog itself.
                if (call.isCanceled()) {
                    return;
                }
                hideProgress();
            }
        });
    }

    private void showProgress() {
        // Created on first use and reused for any later load.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this, R.style.ProgressDialogNoFloatingTheme);
        }

        ToastUtil.showDialog(progressDialog);
    }

    private void hideProgress() {
        ToastUtil.dismissDialog(progressDialog);
    }

    @Override
    protected void onDestroy() {
        if (promotionCall != null) {
            promotionCall.cancel();
        }
        hideProgress();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked: any RESULT_OK closes this screen.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }
}
