/*
 * Wallet screen. It shows a loading dialog, fetches the latest balance, fills in the withdrawable,
 * settling and withdrawn amounts, and enables withdrawal based on the reply. onCreate runs
 * readIntent before initViews because initViews uses isSeller to show the seller section. The
 * click handlers open the wallet detail, the trading page or the withdraw screen, and pass
 * isSeller on to the withdraw screen.
 */
package com.mimeria.myxx.wallet.activity;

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

/**
 * 我的钱包
 */
public class WalletActivity extends ForegroundTrackingActivity {

    private TextView      withdrawableText;
    private TextView      settlingText;
    private TextView      withdrawedText;
    private TextView      withdrawButton;
    private LinearLayout  sellerLayout;
    /**
     * Taken from the "is_seller" extra; false when the intent or the extra is missing.
     */
    private boolean       isSeller;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_wallet);
        readIntent();
        initViews();
        loadWalletInfo();
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            isSeller = intent.getBooleanExtra("is_seller", false);
        }
    }

    private void initViews() {
        withdrawableText = (TextView)findViewById(R.id.withdrawable_amount);
        settlingText = (TextView)findViewById(R.id.settling_amount);
        withdrawedText = (TextView)findViewById(R.id.withdrawed_amount);
        withdrawButton = (TextView)findViewById(R.id.withdraw_button);
        sellerLayout = (LinearLayout)findViewById(R.id.seller_layout);
        // Only made visible here; otherwise the section keeps whatever visibility the layout gives
        // it.
        if (isSeller) {
            sellerLayout.setVisibility(View.VISIBLE);
        }
        loadingDialog = new LoadingDialog(this, R.style.ProgressDialogNoFloatingTheme);
        // Shown before the request starts; the success path and onFailure both dismiss it.
        ToastUtil.showDialog(loadingDialog);
    }

    private void loadWalletInfo() {
        ApiClient.getLatestBalance().enqueue(new Callback<ApiResponse<AmountInfoModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<AmountInfoModel>> call,
                                   Response<ApiResponse<AmountInfoModel>> response) {
                if (200 == ApiResponseUtil.checkResponse(response)) {
                    showWalletInfo(response.body().getData());
                    ToastUtil.dismissDialog(loadingDialog);
                } else {
                    // A reply that checkResponse does not rate 200 goes through onFailure with a
                    // null throwable, so the dialog is dismissed and the amounts keep their layout
                    // text.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<AmountInfoModel>> call, Throwable t) {
                ToastUtil.dismissDialog(loadingDialog);
            }
        });
    }

    private void showWalletInfo(AmountInfoModel info) {
        // The comparison is strict: a currentAmount of exactly 2000 leaves the button disabled,
        // and 2001 enables it.
        withdrawButton.setEnabled(info.currentAmount > 2000);
        // All three amounts pass through PriceConverter.formatFenToYuan before display.
        withdrawableText.setText(PriceConverter.formatFenToYuan(info.currentAmount));
        settlingText.setText(PriceConverter.formatFenToYuan(info.expectAmount));
        withdrawedText.setText(PriceConverter.formatFenToYuan(info.withdrawAmount));
    }

    public void onWalletDetailClick(View view) {
       ActivityNavigator.openWalletDetail(this, "all", "all");
    }

    public void onTradingClick(View view) {
        ActivityNavigator.openWeb(this, ServerUrls.resolveBase("/wallet/trading"));
    }

    public void onWithdrawedClick(View view) {
        // Opens the wallet detail with the "wtd" and "expense" arguments, where the detail handler
        // passes "all" for both.
        ActivityNavigator.openWalletDetail(this, "wtd", "expense");
    }

    public void onApplyWithdrawClick(View view) {
        // isSeller goes along so the withdraw screen has the same seller flag this screen read.
        ActivityNavigator.openWalletWithdraw(this, isSeller);
    }
}
