/*
 * Shows a summary of a seller's auction settings passed in the intent and submits them as a new or
 * updated auction. onCreate binds the views, fills them from the intent extras, then fetches the
 * seller margin while a loading dialog is shown. The confirm button is enabled only once that
 * margin arrives, and a failed fetch closes the screen. onConfirmClick creates the auction when no
 * auction_id was passed and updates it otherwise. Depending on the outcome, finishWithResult opens
 * the margin payment screen with the fetched amount and returns RESULT_OK to the caller.
 */
package com.mimeria.myxx.auction.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.IdModel;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.DateTimeUtils;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.wallet.model.MyAmountModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Calendar;

public class AuctionConfirmActivity extends ForegroundTrackingActivity {
    private SimpleDraweeView productCoverView;
    private TextView productTitleView;
    private TextView productPriceView;
    private TextView startPriceView;
    private TextView incrementPriceView;
    private TextView startTimeView;
    private TextView endTimeView;
    private TextView timeTipsView;
    private TextView shopCouponStatusView;
    private TextView expressTypeView;
    private TextView auctionMarginView;
    private TextView confirmButton;

    private LoadingDialog progressDialog;
    private int productId;
    private String productTitle;
    private long productPrice;
    private String productCoverUrl;
    /**
     * 0 means no auction exists yet. createAuction fills it from the server reply before it is
     * passed to the payment screen.
     */
    private int auctionId;
    private String auctionStatus;
    /**
     * The seller margin from the server, set only by a successful loadAuctionMargin and read by
     * finishWithResult.
     */
    private long auctionMarginAmount;
    private long auctionStartPrice;
    private long auctionIncrementPrice;
    /**
     * Start and end times in epoch milliseconds, which is how Calendar.setTimeInMillis and the
     * currentTimeMillis comparison treat them.
     */
    private long auctionStartTime;
    private long auctionEndTime;
    private boolean useShopCoupon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auction_confirm);
        initViews();
        loadIntentData();
        loadAuctionMargin();
        // The dialog is created after loadAuctionMargin is enqueued. Retrofit delivers the
        // callback later on the main thread, so the field is already set when onResponse or
        // onFailure dismisses it.
        progressDialog = new LoadingDialog(this);
        ToastUtil.showDialog(progressDialog);
    }

    private void initViews() {
        productCoverView = (SimpleDraweeView) findViewById(R.id.product_cover);
        productTitleView = (TextView) findViewById(R.id.product_title);
        productPriceView = (TextView) findViewById(R.id.product_price);
        startPriceView = (TextView) findViewById(R.id.start_price);
        incrementPriceView = (TextView) findViewById(R.id.increment_price);
        startTimeView = (TextView) findViewById(R.id.start_time);
        endTimeView = (TextView) findViewById(R.id.end_time);
        timeTipsView = (TextView) findViewById(R.id.time_tips);
        shopCouponStatusView = (TextView) findViewById(R.id.shop_coupon_status);
        expressTypeView = (TextView) findViewById(R.id.express_type);
        auctionMarginView = (TextView) findViewById(R.id.auction_margin);
        confirmButton = (TextView) findViewById(R.id.confirm_button);
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        // Missing extras fall back to 0, false or null. A missing auction_id selects create mode
        // in onConfirmClick.
        productId = intent.getIntExtra("product_id", 0);
        productTitle = intent.getStringExtra("product_title");
        productPrice = intent.getLongExtra("product_price", 0);
        productCoverUrl = intent.getStringExtra("product_cover");

        auctionId = intent.getIntExtra("auction_id", 0);
        auctionStatus = intent.getStringExtra("auction_status");
        auctionStartPrice = intent.getLongExtra("auction_start_price", 0);
        auctionIncrementPrice = intent.getLongExtra("auction_increment_price", 0);
        auctionStartTime = intent.getLongExtra("auction_start_time", 0);
        auctionEndTime = intent.getLongExtra("auction_end_time", 0);
        useShopCoupon = intent.getBooleanExtra("auction_use_shop_coupon", false);


        FrescoUtil.loadImage(productCoverView, Uri.parse(QiniuImageUtil.getThumbnail480Path(productCoverUrl)));
        productTitleView.setText(productTitle);
        if (PriceConverter.isEmptyPrice(productPrice)) {
            productPriceView.setText(R.string.negotiable_price_no_rmb);
        } else {
            productPriceView.setText(getString(R.string.rmb_text_no_blank, PriceConverter.formatFenToYuan(productPrice)));
        }
        startPriceView.setText(getString(R.string.rmb_text_no_blank, PriceConverter.formatFenToYuan(auctionStartPrice)));
        incrementPriceView.setText(getString(R.string.rmb_text_no_blank, PriceConverter.formatFenToYuan(auctionIncrementPrice)));
        startTimeView.setText(DateTimeUtils.formatMinute(auctionStartTime));
        endTimeView.setText(DateTimeUtils.formatMinute(auctionEndTime));
        // The tip joins the time left until the start with the end date and clock time.
        timeTipsView.setText(buildStartTimeTips() + buildEndTimeTips());
        shopCouponStatusView.setText(useShopCoupon ? R.string.can_use : R.string.can_not_be_used);
        expressTypeView.setText(R.string.free_shipping);
        //confirmButton enable after get auction margin

        if ("preview".equals(auctionStatus)) {
            confirmButton.setText(R.string.confirm_publish);
        }
    }

    private String buildStartTimeTips() {
        Calendar now = Calendar.getInstance();
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(auctionStartTime);
        // diffDays compares calendar dates, not 24-hour spans: a start two dates ahead gives 2
        // regardless of the hour.
        int diffDays = start.get(Calendar.DAY_OF_YEAR) - now.get(Calendar.DAY_OF_YEAR);
        String tips;
        if (diffDays > 0) {
            tips = getString(R.string.auction_before_time_tips_by_day, diffDays);
        } else {
            // On the same day the tip falls back to whole hours, then whole minutes, truncated: 2h
            // 59m left shows 2 hours, and 59m 59s left shows 59 minutes.
            long nowMillis = System.currentTimeMillis();
            long diffMillis = auctionStartTime - nowMillis;
            if (diffMillis >= 1000 * 60 * 60) {
                int diffHours = (int) (diffMillis / (1000 * 60 * 60));
                tips = getString(R.string.auction_before_time_tips_by_hour, diffHours);
            } else {
                int diffMinutes = (int) (diffMillis / (1000 * 60));
                tips = getString(R.string.auction_before_time_tips_by_minute, diffMinutes);
            }
        }
        return tips;
    }

    private String buildEndTimeTips() {
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(auctionEndTime);
        // Calendar.MONTH counts from 0, so 1 is added for display: a January end time gives 1.
        int month = end.get(Calendar.MONTH) + 1;
        int day = end.get(Calendar.DAY_OF_MONTH);
        int hour = end.get(Calendar.HOUR_OF_DAY);
        int minute = end.get(Calendar.MINUTE);
        String time = DateTimeUtils.formatClock(hour, minute);

        return getString(R.string.auction_end_time_tips, month, day, time);
    }

    private void loadAuctionMargin() {
        ApiClient.getAuctionMargin().enqueue(new Callback<ApiResponse<MyAmountModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<MyAmountModel>> call, Response<ApiResponse<MyAmountModel>> response) {
                // Only a 200 stores the margin and enables confirm. Other codes go through
                // onFailure with a null Throwable.
                int code = ApiResponseUtil.checkResponse(response);
                if (code == 200) {
                    MyAmountModel margin = response.body().getData();
                    auctionMarginAmount = margin.myAmount;
                    auctionMarginView.setText(getString(R.string.auction_item_margin, PriceConverter.formatFenToYuan(auctionMarginAmount)));
                    confirmButton.setEnabled(true);
                    ToastUtil.dismissDialog(progressDialog);
                    return;
                }
                onFailure(call, null);
            }

            @Override
            public void onFailure(Call<ApiResponse<MyAmountModel>> call, Throwable t) {
                // The screen is closed rather than left open with confirm disabled.
                ToastUtil.showToastRes(AuctionConfirmActivity.this, R.string.get_auction_margin_failure);
                ToastUtil.dismissDialog(progressDialog);
                finish();
            }
        });
    }

    /**
     * Public with a View argument, which is the signature android:onClick handlers use. auctionId
     * 0 means create; any other value means update.
     */
    public void onConfirmClick(View view) {
        if (auctionId == 0) {
            createAuction();
        } else {
            updateAuction();
        }
    }

    private void createAuction() {
        // This local dialog shadows the field, so each submit shows its own dialog.
        final LoadingDialog progressDialog = new LoadingDialog(this);
        ToastUtil.showDialog(progressDialog);
        ApiClient.createAuction(productId, auctionStartPrice, auctionIncrementPrice, auctionStartTime, auctionEndTime, true, useShopCoupon).enqueue(new Callback<ApiResponse<IdModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                int code = ApiResponseUtil.checkResponse(response);
                if (code == 200) {
                    IdModel model = response.body().getData();
                    // The new id must be stored before finishWithResult, which passes it to the
                    // payment screen.
                    auctionId = model.getId();
                    finishWithResult();
                    return;
                }
                onFailure(call, null);
            }

            @Override
            public void onFailure(Call<ApiResponse<IdModel>> call, Throwable t) {
                ToastUtil.showToastRes(AuctionConfirmActivity.this, R.string.request_fail);
                ToastUtil.dismissDialog(progressDialog);
            }
        });
    }

    private void updateAuction() {
        final LoadingDialog progressDialog = new LoadingDialog(this);
        ToastUtil.showDialog(progressDialog);
        ApiClient.updateMyAuction(auctionId, productId, auctionStartPrice, auctionIncrementPrice, auctionStartTime, auctionEndTime, true, useShopCoupon).enqueue(new Callback<ApiResponse<IdModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                int code = ApiResponseUtil.checkResponse(response);
                if (code == 200) {
                    // Only an auction in unpaid status goes on to margin payment. Other statuses
                    // just report RESULT_OK and close.
                    if ("unpaid".equals(auctionStatus)) {
                        finishWithResult();
                    } else {
                        setResult(RESULT_OK);
                        finish();
                    }
                    return;
                }
                onFailure(call, null);
            }

            @Override
            public void onFailure(Call<ApiResponse<IdModel>> call, Throwable t) {
                ToastUtil.showToastRes(AuctionConfirmActivity.this, R.string.request_fail);
                ToastUtil.dismissDialog(progressDialog);
            }
        });
    }

    private void finishWithResult() {
        // The payment screen is opened before finish so that it starts from this activity.
        // setResult then reports success to the caller.
        ActivityNavigator.openSpecialAuctionPayment(this, "auction_seller_margin", auctionId,
                auctionMarginAmount, productTitle, productCoverUrl, 0, 0L);
        setResult(RESULT_OK);
        finish();
    }
}
