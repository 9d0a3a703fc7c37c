/*
 * Lets the user pick how to pay a fixed amount and starts that payment. onCreate reads the order
 * details from the launching Intent, shows the amount and fetches the wallet balance behind a
 * loading dialog. The balance picks the default channel: the wallet when it covers the amount,
 * WeChat otherwise. Row clicks change payChannel, and refreshPayChannelChecks keeps the three
 * check boxes in step with it. Confirm maps paymentType to one server call that returns a charge;
 * the charge either counts as paid at once or goes to the Pingpp SDK, whose outcome comes back
 * through onActivityResult, and both paths end on PaymentResultActivity.
 */
package com.mimeria.myxx.wallet.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.dialog.CustomDialog;
import com.mimeria.myxx.dialog.GeneralDialog;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.dialog.TextDialog;
import com.mimeria.myxx.mall.model.AddressListModel;
import com.mimeria.myxx.mall.model.PaymentChargeInfo;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.wallet.model.AmountInfoModel;
import com.pingplusplus.android.Pingpp;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentActivity extends ForegroundTrackingActivity {

    /**
     * Holds "balance", "alipay" or "wx", or null until the balance request finishes;
     * refreshPayChannelChecks, startPayment, showNotInstalledHint and openResultPage all branch on
     * these exact strings.
     */
    private String payChannel; //支付渠道,
    private String shareTitle;

    @BindView(R.id.cb_pay_wallet)
    CheckBox mCbPayWallet;

    @BindView(R.id.cb_wechat_pay)
    CheckBox mCbWeChatPay;

    @BindView(R.id.cb_alipay)
    CheckBox mCbAliPay;

    @BindView(R.id.tv_pay_huge_desc)
    TextView mTvPayHugeDesc;

    @BindView(R.id.rl_pay_limit)
    RelativeLayout mRlPayLimit;

    private String postId;

    private String paymentType;//支付类型, some of: order, purchase, promotion...
    private long paymentAmount;//金额, in cent.
    private String bizType;//业务类型
    private AddressListModel.AddressModel addressInfo;//收货地址
    private int promotionTypeId;//推广方式

    private int specialAuctionCount;//系列拍 商品数量
    private long specialAuctionMinStartPrice;//系列拍商品最低起步价，分

    private TextView balanceCountView;
    private TextView paymentAmountView;
    /**
     * Starts true, so if the balance request fails the wallet row can still be selected; only
     * showWalletBalance sets it from a fetched balance.
     */
    private boolean balanceEnough = true;

    /**
     * Gates every bound click in click(); it is cleared when a charge request starts and set again
     * on request failure, server rejection, an unknown payment type, or any Pingpp result.
     */
    private Boolean payable = true;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_layout_improve);
        ButterKnife.bind(this);

        // Extras must be read before initViews, which formats paymentAmount and checks
        // paymentType, and ButterKnife.bind must run first because initHugeAmountTip uses the
        // bound mRlPayLimit.
        readIntentExtras();
        initViews();
        loadWalletInfo();
    }

    private void readIntentExtras() {
        Intent extras = getIntent();
        postId = extras.getStringExtra("post_id");
        bizType = extras.getStringExtra("biz_type");
        paymentType = extras.getStringExtra("mall_payment_type");
        // A missing amount extra becomes 0, and a missing int extra also becomes 0.
        paymentAmount = extras.getLongExtra("mall_payment_amount", 0);
        addressInfo = extras.getParcelableExtra("address_info");
        specialAuctionCount = extras.getIntExtra("special_auction_count", 0);
        specialAuctionMinStartPrice = extras.getLongExtra("special_auction_min_start_price", 0);
        shareTitle = extras.getStringExtra("share_title");
        promotionTypeId = extras.getIntExtra("promotion_type_id", 0);
    }

    private void initViews() {
        balanceCountView = (TextView) findViewById(R.id.balance_count);
        paymentAmountView = (TextView) findViewById(R.id.payment_amount);
        paymentAmountView.setText(PriceConverter.formatFenToYuan(paymentAmount));
        initHugeAmountTip();

        // The dialog stays up until the balance request completes; both of its callbacks dismiss
        // it.
        loadingDialog = new LoadingDialog(this);
        ToastUtil.showDialog(loadingDialog);
    }

    private void initHugeAmountTip() {
        // Only the "order" type shows the offline-payment row; a null paymentType falls into the
        // hidden branch because "order".equals(null) is false.
        if (!("order".equals(paymentType))) {
            mRlPayLimit.setVisibility(View.GONE);
        } else {
            mRlPayLimit.setVisibility(View.VISIBLE);
            String surePayment = getString(R.string.payment_huge_amount_tips);
            String highlight = getString(R.string.payment_huge_amount_highlight);
            // The highlight string must appear inside the tip string; otherwise indexOf returns -1
            // and setSpan is given a negative start.
            int start = surePayment.indexOf(highlight);
            int end = start + highlight.length();
            SpannableString ss = new SpannableString(surePayment);
            // The span colors the highlighted words and opens the default web page when they are
            // tapped.
            ss.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.blue_2c));
                }

                @Override
                public void onClick(View widget) {
                    ActivityNavigator.openDefaultWeb(PaymentActivity.this);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod the TextView never delivers taps to the ClickableSpan.
            mTvPayHugeDesc.setMovementMethod(LinkMovementMethod.getInstance());
            mTvPayHugeDesc.setText(ss);
        }
    }

    private void loadWalletInfo() {
        Call<ApiResponse<AmountInfoModel>> request = ApiClient.getLatestBalance();
        request.enqueue(new Callback<ApiResponse<AmountInfoModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<AmountInfoModel>> call, Response<ApiResponse<AmountInfoModel>> response) {
                int code = ApiResponseUtil.checkResponse(response);
                // Any result other than HTTP_OK is handled exactly like a network failure by
                // calling onFailure with a null throwable.
                if (code == HttpURLConnection.HTTP_OK) {
                    ApiResponse<AmountInfoModel> apiResponse = response.body();
                    AmountInfoModel amountInfo = apiResponse.getData();
                    showWalletBalance(amountInfo);
                    ToastUtil.dismissDialog(loadingDialog);
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<AmountInfoModel>> call, Throwable t) {
                // With an unknown balance the default is WeChat, and balanceEnough keeps its
                // earlier value.
                payChannel = "wx";
                refreshPayChannelChecks();
                ToastUtil.dismissDialog(loadingDialog);
            }
        });
    }

    private void showWalletBalance(AmountInfoModel amountInfo) {
        balanceCountView.setVisibility(View.VISIBLE);
        balanceCountView.setText(getString(R.string.payment_balance_count,
                PriceConverter.formatFenToYuan(amountInfo.currentAmount)));
        // An equal balance counts as enough: with a balance of 5000 and an amount of 5000 the
        // wallet is chosen, but with 4999 WeChat is chosen and the wallet row shows the
        // balance_not_enough toast.
        if (amountInfo.currentAmount >= paymentAmount) {
            payChannel = "balance";
            balanceEnough = true;
        } else {
            balanceEnough = false;
            payChannel = "wx";
        }
        refreshPayChannelChecks();
    }

    private void refreshPayChannelChecks() {
        // Each known channel leaves exactly one box checked; with null or any other value the
        // boxes stay as they are.
        if ("balance".equals(payChannel)) {
            mCbWeChatPay.setChecked(false);
            mCbAliPay.setChecked(false);
            mCbPayWallet.setChecked(true);
        } else if ("alipay".equals(payChannel)) {
            mCbWeChatPay.setChecked(false);
            mCbPayWallet.setChecked(false);
            mCbAliPay.setChecked(true);
        } else if ("wx".equals(payChannel)) {
            mCbPayWallet.setChecked(false);
            mCbAliPay.setChecked(false);
            mCbWeChatPay.setChecked(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            // The outcome arrives as the "pay_result" string extra; with no data the result is
            // null, no branch matches, and only payable is restored.
            String result = data != null ? data.getExtras().getString("pay_result") : null;
            if ("success".equals(result)) {
                openResultPage(true);
            } else if ("fail".equals(result) || "cancel".equals(result)) {
                openResultPage(false);
            } else if ("invalid".equals(result)) {
                // For "invalid" a toast is shown, chosen by the selected channel, and the user
                // stays on this screen.
                showNotInstalledHint();
            }
            // Runs for every result, including those where openResultPage has already called
            // finish.
            setPayable(true);
        }
    }

    private void openResultPage(boolean success) {
        // The codes 0, 1 and 2 must match the cases in PaymentResultActivity.getChannelName; a
        // null or unknown channel opens no result page and leaves this screen open.
        int channel;
        if ("wx".equals(payChannel)) {
            channel = 0;
        } else if ("alipay".equals(payChannel)) {
            channel = 1;
        } else if ("balance".equals(payChannel)) {
            channel = 2;
        } else {
            return;
        }

        Intent intent = new Intent(this, PaymentResultActivity.class);
        intent.putExtra("mall_order_id", postId);
        intent.putExtra("mall_payment_type", paymentType);
        intent.putExtra("mall_payment_channel", channel);
        intent.putExtra("mall_payment_result", success);
        intent.putExtra("mall_payment_amount", paymentAmount);
        startActivity(intent);
        // Only a success hands RESULT_OK back to the caller; a failure keeps the default result,
        // and the screen closes in both cases.
        if (success) {
            setResult(RESULT_OK);
        }
        finish();
    }

    private void showNotInstalledHint() {
        // The toast also needs the channel's box to be checked, so it is never shown for the
        // wallet.
        if ("wx".equals(payChannel) && mCbWeChatPay.isChecked()) {
            ToastUtil.showToastRes(this, R.string.not_install_weixin);
        } else if ("alipay".equals(payChannel) && mCbAliPay.isChecked()) {
            ToastUtil.showToastRes(this, R.string.not_install_alipay);
        }
    }

    private void setPayable(boolean payable) {
        this.payable = payable;
    }

    @OnClick({
            R.id.rl_check_weChat,
            R.id.rl_check_alipay,
            R.id.rl_check_wallet,
            R.id.payment_confirm,
            R.id.rl_pay_limit,
    })
    public void click(View view) {
        // While a payment is running, every tap is ignored, including the offline-payment row.
        if (payable) {
            switch (view.getId()) {
                case R.id.rl_check_weChat:
                    payChannel = "wx";
                    refreshPayChannelChecks();
                    break;
                case R.id.rl_check_alipay:
                    payChannel = "alipay";
                    refreshPayChannelChecks();
                    break;
                case R.id.rl_check_wallet:
                    // The wallet can only be selected when the fetched balance covers the amount.
                    if (balanceEnough) {
                        payChannel = "balance";
                        refreshPayChannelChecks();
                    } else {
                        ToastUtil.showToastRes(this, R.string.balance_not_enough);
                    }
                    break;
                case R.id.payment_confirm:
                    // A wallet payment needs an extra confirmation in a dialog; other channels go
                    // straight to startPayment.
                    if ("balance".equals(payChannel)) {
                        showBalanceConfirm();
                    } else {
                        startPayment();
                    }
                    break;
                case R.id.rl_pay_limit:
                    ActivityNavigator.openPayOffline(this, postId);
                    break;
            }
        }
    }

    private void showBalanceConfirm() {
        // The message shows the amount, and only the positive button goes on to startPayment;
        // dismissing the dialog changes nothing.
        TextDialog dialog = new TextDialog(this, getString(R.string.balance_payment_confirm_msg,
                PriceConverter.formatFenToYuan(paymentAmount)), "");
        dialog.setPositiveStyle(new CustomDialog.ButtonStyle(R.string.payment_title, R.color.red_dark));
        dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    startPayment();
                }
            }
        });

        ToastUtil.showDialog(dialog);
    }

    private void startPayment() {
        // payChannel is null while the balance request is still pending, so confirming that early
        // does nothing.
        if (null == payChannel) {
            return;
        }
        String channel = payChannel;

        if (!(mCbAliPay.isChecked() || mCbWeChatPay.isChecked() || mCbPayWallet.isChecked())) {
            return;
        }

        // Cleared before the request is chosen, so the unknown-type branch below has to restore
        // it.
        setPayable(false);

        Call<ApiResponse<PaymentChargeInfo>> request;
        // map the payment type to the charge request to create
        int type;
        // The type string is first mapped to a code, and the second switch turns that code into
        // the request. For example, "window_promotion" gives 6, which shares payPromotionOrder
        // with codes 7 and 8.
        switch (paymentType) {
            case "order":
                type = 0;
                break;
            case "auction_seller_margin":
                type = 4;
                break;
            case "special_auction_seller_margin":
                type = 5;
                break;
            case "list_promotion":
                type = 7;
                break;
            case "window_promotion":
                type = 6;
                break;
            case "new_shop_promotion":
                type = 8;
                break;
            case "purchase":
                type = 1;
                break;
            case "appreciate":
                type = 2;
                break;
            case "auction_buyer_margin":
                type = 3;
                break;
            default:
                type = -1;
                break;
        }
        switch (type) {
            case 0:
                request = ApiClient.payOrder(postId, channel, addressInfo);
                break;
            case 1:
                request = ApiClient.payPurchase(postId, channel);
                break;
            case 2:
                request = ApiClient.createPayment(postId, bizType, paymentAmount, channel);
                break;
            case 3:
                request = ApiClient.payAuctionMargin(channel, paymentAmount);
                break;
            case 4:
                // For codes 4 to 8, postId must be decimal integer text, or Integer.parseInt
                // throws NumberFormatException.
                request = ApiClient.payMyAuctionMargin(channel, Integer.parseInt(postId));
                break;
            case 5:
                request = ApiClient.payMyAuctionSpecialMargin(channel, Integer.parseInt(postId));
                break;
            case 6:
            case 7:
            case 8:
                request = ApiClient.payPromotionOrder(Integer.parseInt(postId), channel);
                break;
            default:
                // An unrecognised paymentType sends no request and makes the buttons usable again.
                setPayable(true);
                return;
        }
        request.enqueue(new Callback<ApiResponse<PaymentChargeInfo>>() {
            @Override
            public void onResponse(Call<ApiResponse<PaymentChargeInfo>> call, Response<ApiResponse<PaymentChargeInfo>> response) {
                int code = ApiResponseUtil.checkResponse(response);
                if (code == HttpURLConnection.HTTP_OK) {
                    PaymentChargeInfo charge = response.body().getData();
                    JsonElement jsonElement = charge.getCharge();
                    // A charge that is Java null does nothing here and payable stays false; a JSON
                    // null charge counts as already paid; any other charge is passed as a JSON
                    // string to the Pingpp SDK, whose result returns through onActivityResult with
                    // REQUEST_CODE_PAYMENT.
                    if (null != jsonElement) {
                        if (jsonElement.isJsonNull()) {
                            openResultPage(true);
                        } else {
                            Pingpp.createPayment(PaymentActivity.this, jsonElement.toString());
                        }
                    }
                } else {
                    // A server rejection shows the failed result page, which also closes this
                    // screen.
                    openResultPage(false);
                    setPayable(true);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<PaymentChargeInfo>> call, Throwable t) {
                // A network failure keeps the user here with a toast so they can confirm again.
                setPayable(true);
                ToastUtil.showToastRes(PaymentActivity.this, R.string.network_error);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Only "purchase" payments ask for confirmation before leaving; every other type goes back
        // at once.
        if (("purchase").equals(paymentType)) {
            showCancelPaymentDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void showCancelPaymentDialog() {
        GeneralDialog dialog = new GeneralDialog(this);
        dialog.setTitleRes(R.string.want_buy_cancel_payment_title)
                .setContentRes(R.string.want_buy_cancel_payment_message)
                .setPositiveStyle(new CustomDialog.ButtonStyle(R.string.continue_payment,
                        R.color.red_remind_color))
                .setNegativeStyle(new CustomDialog.ButtonStyle(R.string.cancel_payment))
                .setOnButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the negative button ("cancel payment") closes the screen; any other
                        // button leaves the user on this page.
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            finish();
                        }
                    }
                });
        ToastUtil.showDialog(dialog);
    }
}
