/*
 * Shows the user's auction margin: the buyer margin always, and the seller margin only when the
 * intent's is_seller flag is true. loadMargin fetches the latest balance with a loading dialog and
 * passes a 200 response to showMargin. onCreate and onResume both call it, so the first start
 * sends two requests and every return to the screen reloads. Margin amounts are in fen and are
 * displayed as yuan.
 */
package com.mimeria.myxx.auction.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.ServerUrls;
import com.mimeria.myxx.wallet.model.AmountInfoModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuctionMarginHomeActivity extends ForegroundTrackingActivity {

    private TextView buyerMarginDesc;
    private TextView buyerMarginAmount;
    private TextView buyerRmbLabel;

    private TextView sellerMarginDesc;
    private TextView sellerMarginAmount;
    private TextView sellerRmbLabel;
    private LinearLayout sellerMarginLayout;

    /**
     * Stays false when the extra is missing or the intent is null.
     */
    private boolean isSeller;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auction_margin_home_layout);

        readIntent();
        bindViews();

        loadMargin();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadMargin();
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            isSeller = intent.getBooleanExtra("is_seller", false);
        }
    }

    private void bindViews() {
        buyerMarginDesc = (TextView) findViewById(R.id.buyer_margin_desc);
        buyerMarginAmount = (TextView) findViewById(R.id.buyer_margin_amount);
        buyerRmbLabel = (TextView) findViewById(R.id.buyer_margin_rmb_label);

        sellerMarginDesc = (TextView) findViewById(R.id.seller_margin_desc);
        sellerMarginAmount = (TextView) findViewById(R.id.seller_margin_amount);
        sellerRmbLabel = (TextView) findViewById(R.id.seller_margin_rmb_label);
        sellerMarginLayout = (LinearLayout) findViewById(R.id.seller_margin_layout);

        // The dialog is created here, so bindViews must run before loadMargin shows it.
        loadingDialog = new LoadingDialog(this, R.style.ProgressDialogNoFloatingTheme);
    }

    private void loadMargin() {
        ToastUtil.showDialog(loadingDialog);

        ApiClient.getLatestBalance().enqueue(new Callback<ApiResponse<AmountInfoModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<AmountInfoModel>> call,
                    Response<ApiResponse<AmountInfoModel>> response) {
                // Any status other than 200 goes to onFailure with a null throwable; that only
                // closes the dialog and leaves the previous values on screen.
                if (200 == ApiResponseUtil.checkResponse(response)) {
                    showMargin(response.body().getData());

                    ToastUtil.dismissDialog(loadingDialog);
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<AmountInfoModel>> call, Throwable t) {
                ToastUtil.dismissDialog(loadingDialog);
            }
        });
    }

    private void showMargin(AmountInfoModel amountInfo) {
        // Example: auctionMarginBuyer of 50000 fen shows the paid text with the amount as 500
        // yuan. Zero or a negative value shows the unpaid text in red and hides both the amount
        // and the currency label.
        if (amountInfo.auctionMarginBuyer > 0) {
            buyerMarginDesc.setText(R.string.margin_paid);
            buyerMarginDesc.setTextColor(getResources().getColor(R.color.gray_b3));
            buyerMarginDesc.setVisibility(View.VISIBLE);
            buyerRmbLabel.setVisibility(View.VISIBLE);
            buyerMarginAmount.setText(PriceConverter.formatFenToYuan(amountInfo.auctionMarginBuyer));
            buyerMarginAmount.setVisibility(View.VISIBLE);
        } else {
            buyerMarginDesc.setText(R.string.margin_unpaid);
            buyerMarginDesc.setTextColor(getResources().getColor(R.color.red_e6));
            buyerMarginDesc.setVisibility(View.VISIBLE);
            buyerRmbLabel.setVisibility(View.GONE);
            buyerMarginAmount.setVisibility(View.GONE);
        }

        // The seller block is rebuilt from the same response on every load; for non-sellers the
        // whole layout is hidden and the seller amount is ignored.
        if (isSeller) {
            if (amountInfo.auctionMarginSeller > 0) {
                sellerMarginDesc.setText(R.string.margin_frozen);
                sellerRmbLabel.setVisibility(View.VISIBLE);
                sellerMarginAmount.setText(PriceConverter.formatFenToYuan(amountInfo.auctionMarginSeller));
                sellerMarginAmount.setVisibility(View.VISIBLE);
            } else {
                sellerMarginDesc.setText(R.string.margin_unfrozen);
                sellerRmbLabel.setVisibility(View.GONE);
                sellerMarginAmount.setVisibility(View.GONE);
            }
            sellerMarginLayout.setVisibility(View.VISIBLE);
        } else {
            sellerMarginLayout.setVisibility(View.GONE);
        }
    }

    // Called from XML file
    @SuppressWarnings("unused")
    public void onBuyerMarginClick(View view) {
        ActivityNavigator.openAuctionBuyerMarginPayment(this, 0L);
    }

    // Called from XML file
    @SuppressWarnings("unused")
    public void onSellerMarginClick(View view) {
        // The seller margin page opens as a web page at a path resolved against the server base
        // URL, as does the rule page below.
        ActivityNavigator.openWeb(AuctionMarginHomeActivity.this, ServerUrls.resolveBase("/wallet/seller-margin"));
    }

    // Called from XML file
    @SuppressWarnings("unused")
    public void onMarginRuleClick(View view) {
        ActivityNavigator.openWeb(AuctionMarginHomeActivity.this, ServerUrls.resolveBase("/help/auction-rule/buyer"));
    }
}
