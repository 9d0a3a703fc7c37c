/*
 * Header view for the payment result screen. It reads the outcome, amount, order id and result
 * type from its host activity's intent, inflates the result layout into itself and wires the two
 * buttons. A profile request started in the constructor sets mNeedBindPhone in the background, and
 * openPurchase reads it later. Each button click picks the next screen from the success flag and
 * the result type, then finishes the host activity.
 */
package com.mimeria.myxx.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.BindPhoneActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.UserProfile;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.AppPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 支付结果控件
 */
public class PaymentResultHeaderView extends LinearLayout implements View.OnClickListener {

    private TextView         channelText;
    private TextView         moneyText;
    private TextView         seeDetailButton;
    private TextView         goHomeButton;
    /**
     * Set from the constructor's context; every navigation and the final finish() call go through
     * it.
     */
    private PaymentResultActivity hostActivity;
    private TextView         backButton;
    private long              amount;
    private String           orderId;
    private String           resultType;
    private boolean          paySuccess;
    /**
     * Stays false until the profile reply arrives with an empty phone, so a purchase opened before
     * then, or after a failed request, skips the bind-phone screen.
     */
    private boolean mNeedBindPhone;
    @BindView(R.id.iv_result_image) ImageView mIvResultImage;
    @BindView(R.id.tv_pay_result_desc) TextView mTvPayResultDesc;
    @BindView(R.id.tv_pay_success_tip) TextView mTvPaySuccessTip;

    public PaymentResultHeaderView(Context context) {
        this(context, null);
    }

    public PaymentResultHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The context must be a PaymentResultActivity; any other context throws ClassCastException
        // here.
        hostActivity = ((PaymentResultActivity)context);
        // The outcome comes with the host's intent, under the keys PaymentResultActivity reads.
        Intent intent = hostActivity.getIntent();
        paySuccess = intent.getBooleanExtra("mall_payment_result", false);
        amount = intent.getLongExtra("mall_payment_amount", 0);
        orderId = intent.getStringExtra("mall_order_id");
        resultType = intent.getStringExtra("mall_payment_type");
        inflate(context, R.layout.layout_activity_payment_result, this);
        // Runs after inflate, so the bound fields are looked up among the children just added.
        ButterKnife.bind(this);
        setOrientation(VERTICAL);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        initViews();
        loadUserProfile();
    }

    private void initViews() {
        channelText = (TextView)findViewById(R.id.payment_result_channel);
        moneyText = (TextView)findViewById(R.id.payment_result_money);
        seeDetailButton = (TextView)findViewById(R.id.payment_see_detail);
        goHomeButton = (TextView)findViewById(R.id.payment_go_home);
        seeDetailButton.setOnClickListener(this);
        goHomeButton.setOnClickListener(this);
    }

    private void loadUserProfile() {
        ApiClient.getUserProfile(AppPreferences.getCurrentUserId())
            .enqueue(new Callback<ApiResponse<UserProfile>>() {
                @Override
                public void onResponse(Call<ApiResponse<UserProfile>> call, Response<ApiResponse<UserProfile>> response) {
                    // Only a reply that ApiResponseUtil.checkResponse rates 200 updates the flag;
                    // any other reply or a failed call leaves it unchanged.
                    if(ApiResponseUtil.checkResponse(response) == 200) {
                        mNeedBindPhone = TextUtils.isEmpty(response.body().getData().phone);
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse<UserProfile>> call, Throwable t) {
                }
            });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.payment_go_home: {
                // On a failed payment this just leaves the switch, so the host still finishes
                // without opening the main screen.
                if(!paySuccess) {
                    break;
                }
                ActivityNavigator.openMainScreenPageOne(hostActivity);
                break;
            }
            case R.id.payment_see_detail: {
                if(paySuccess) {
                    // A successful payment whose type is neither "order" nor "purchase" opens
                    // nothing, but the host still finishes.
                    if ("order".equals(resultType)) {
                        ActivityNavigator.openOrderDetail(hostActivity, orderId);
                    } else if ("purchase".equals(resultType)) {
                        openPurchase();
                    }
                } else {
                    // A failed payment goes back to the payment screen with the same order id,
                    // type and amount.
                    ActivityNavigator.openPayment(hostActivity, orderId, resultType, amount);
                }
                break;
            }
            // Clicks from any other view return here and skip finish().
            default: return;
        }
        hostActivity.finish();
    }

    public void openPurchase() {
        // orderId must parse as an int; a null or non-numeric id throws NumberFormatException
        // before any screen opens.
        ActivityNavigator.openWantBuyDetail(hostActivity, Integer.parseInt(orderId));
        // The bind-phone screen is started after the purchase detail, so it opens on top of it.
        if (mNeedBindPhone) {
            Intent intent = new Intent(hostActivity, BindPhoneActivity.class);
            intent.putExtra("bind_phone_hint", hostActivity.getString(R.string.payment_bind_phone_hint));
            hostActivity.startActivity(intent);
        }
    }
}
