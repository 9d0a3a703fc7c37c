/*
 * Shows the outcome of a payment started by PaymentActivity and offers next steps. onCreate binds
 * the views, reads the amount, order id, type, channel code and result from the Intent extras, and
 * closes at once if the channel or type is missing; otherwise it fills in the success or the
 * failure layout. It also fetches the current user's profile to note whether a phone number is
 * missing, which matters only when purchase details are opened. Both buttons change meaning with
 * the result, and each tap closes this screen.
 */
package com.mimeria.myxx.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.BindPhoneActivity;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.UserProfile;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.util.PriceConverter;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentResultActivity extends ForegroundTrackingActivity implements View.OnClickListener {
    private TextView channelView;
    private TextView moneyView;
    private TextView seeDetailView;
    private TextView goHomeView;

    private String orderId;
    private long amount;

    private String paymentType; // order, purchase, ... any payment.
    /**
     * Stays false until the profile request succeeds, so a tap made before then never asks for a
     * phone number.
     */
    private boolean needBindPhone;
    private boolean paySuccess;
    /**
     * 0 is WeChat, 1 is Alipay and 2 is the wallet, as sent by PaymentActivity.openResultPage; -1
     * means the extra was missing.
     */
    private int channel;

    @BindView(R.id.tv_pay_result_desc)
    TextView mTvPayResultDesc;

    @BindView(R.id.iv_result_image)
    ImageView mIvResultImage;

    @BindView(R.id.tv_pay_success_tip)
    TextView mTvPaySuccessTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_payment_result);
        ButterKnife.bind(this);
        // The views must be found before readExtras, because showResult writes into them.
        bindViews();
        readExtras();
        loadUserProfile();
    }

    private void bindViews() {
        channelView = findViewById(R.id.payment_result_channel);
        moneyView = findViewById(R.id.payment_result_money);
        seeDetailView = findViewById(R.id.payment_see_detail);
        goHomeView = findViewById(R.id.payment_go_home);

        seeDetailView.setOnClickListener(this);
        goHomeView.setOnClickListener(this);
    }

    public void readExtras() {
        Bundle extras = getIntent().getExtras();
        paySuccess = extras.getBoolean("mall_payment_result", false);
        amount = extras.getLong("mall_payment_amount", 0);
        orderId = extras.getString("mall_order_id");
        paymentType = extras.getString("mall_payment_type");
        channel = extras.getInt("mall_payment_channel", -1);
        // Both the channel and the type are required; without either, the screen closes without
        // showing anything.
        if (channel != -1 && paymentType != null) {
            showResult();
        } else {
            finish();
        }
    }

    private void showResult() {
        moneyView.setText(getString(R.string.payment_result_success_money,
                PriceConverter.formatFenToYuan(amount)));
        if (paySuccess) {
            mTvPaySuccessTip.setVisibility(View.VISIBLE);
            mIvResultImage.setImageResource(R.drawable.icon_pay_success);
            mTvPayResultDesc.setText(R.string.payment_success_title);
            channelView.setText(String.format(getString(R.string.payment_way),
                    getChannelName()));
            seeDetailView.setText(R.string.payment_view_order);
            goHomeView.setText(R.string.payment_go_home);
        } else {
            mTvPaySuccessTip.setVisibility(View.GONE);
            mIvResultImage.setImageResource(R.drawable.pay_fail_icon);
            mTvPayResultDesc.setText(R.string.payment_failed_title);
            channelView.setText(R.string.promotion_payment_error);
            seeDetailView.setText(R.string.payment_repay);
            goHomeView.setText(R.string.payment_huge_way);
        }
    }

    private String getChannelName() {
        String text;
        // For example, code 1 shows the Alipay method text; any code outside 0 to 2 shows the
        // generic other-method text.
        switch (channel) {
            case 0:
                text = getString(R.string.payment_weixin_method);
                break;
            case 1:
                text = getString(R.string.payment_alipay_method);
                break;
            case 2:
                text = getString(R.string.payment_balance_method);
                break;
            default:
                text = getString(R.string.other_pay_way);
        }
        return text;
    }

    private void loadUserProfile() {
        Call<ApiResponse<UserProfile>> loadProfileRequest =
                ApiClient.getUserProfile(AppPreferences.getCurrentUserId());
        loadProfileRequest.enqueue(new Callback<ApiResponse<UserProfile>>() {
            @Override
            public void onResponse(Call<ApiResponse<UserProfile>> call, Response<ApiResponse<UserProfile>> response) {
                int code = ApiResponseUtil.checkResponse(response);
                if (code == HttpURLConnection.HTTP_OK) {
                    UserProfile userProfile = response.body().getData();
                    // A null or empty phone both count as missing.
                    needBindPhone = TextUtils.isEmpty(userProfile.phone);
                }
            }

            // On failure needBindPhone simply stays false.
            @Override
            public void onFailure(Call<ApiResponse<UserProfile>> call, Throwable t) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.payment_see_detail:
                // After a success, "order" opens the order detail and "purchase" opens the
                // purchase detail; other types open nothing but still close. After a failure, the
                // payment screen opens again with the same order, type and amount.
                if (paySuccess) {
                    if ("order".equals(paymentType)) {
                        ActivityNavigator.openOrderDetail(this, orderId);
                    } else if ("purchase".equals(paymentType)) {
                        openPurchaseDetail();
                    }
                } else {
                    ActivityNavigator.openPayment((Context) this, orderId, paymentType, amount);
                }
                finish();
                break;
            case R.id.payment_go_home:
                if (paySuccess) {
                    ActivityNavigator.openMainScreenPageOne(this);
                } else { // 支付失败 -> 线下支付
                    // Payment failed, so this button switches to offline payment.
                    ActivityNavigator.openPayOffline(this, orderId);
                }
                finish();
                break;
        }
    }

    public void openPurchaseDetail() {
        // orderId must be decimal integer text here; the phone-binding screen starts after the
        // detail, so it opens on top of it.
        ActivityNavigator.openWantBuyDetail(this, Integer.parseInt(orderId));
        if (needBindPhone) {
            Intent intent = new Intent(this, BindPhoneActivity.class);
            String hint = getString(R.string.payment_bind_phone_hint);
            intent.putExtra("bind_phone_hint", hint);
            startActivity(intent);
        }
    }

}
