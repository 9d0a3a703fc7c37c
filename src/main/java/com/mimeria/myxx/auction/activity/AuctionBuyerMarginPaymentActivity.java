/*
 * Lets a buyer pick a margin tier and pay the shortfall, or ask for a refund of margin already
 * paid. onCreate runs in a fixed order: it binds the views, switches the layout between bid mode
 * (a positive auction_buyer_bid_amount extra) and plain top-up mode, and then fetches the margin
 * rules. showRules builds one BuyerMarginRuleItemView per rule and picks a default.
 * updateSelection turns the selected rule into the amount on the pay button and stores it in
 * remainMargin for onClick. The refund path asks for confirmation in a dialog and closes the
 * screen on every outcome of the request.
 */
package com.mimeria.myxx.auction.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.auction.view.BuyerMarginRuleItemView;
import com.mimeria.myxx.dialog.CustomDialog;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.dialog.TextDialog;
import com.mimeria.myxx.mall.model.BuyerMarginRuleModel;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.ServerUrls;
import com.mimeria.myxx.view.TitleBar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuctionBuyerMarginPaymentActivity extends ForegroundTrackingActivity implements View.OnClickListener {

    private TitleBar titleBar;
    private TextView bidLabel;
    private LinearLayout usedLayout;
    private TextView currentAmountView;
    private LinearLayout marginRuleLayout;

    private TextView overOrAvailableLabel;
    private TextView usedAmountView;
    private TextView overOrAvailableView;
    private TextView overAmountPrefixLabel;

    private TextView refundMarginView;
    private SimpleDraweeView ruleHelpView;

    private TextView payButton;
    private LinearLayout ruleEntryLayout;
    private TextView goMarginDetailView;
    private LoadingDialog progressDialog;

    /**
     * The rule row that is currently checked. It is null when no row is usable, and
     * updateSelection then hides the pay button and the rule entry section.
     */
    private BuyerMarginRuleItemView selectedRuleView;
    /**
     * The last rules response. updateSelection reads currentAmount from it, so it must be set
     * before any row can be selected.
     */
    private BuyerMarginRuleModel ruleModel;
    /**
     * The amount still to pay for the selected rule. The pay button hands it to the margin payment
     * screen.
     */
    private long remainMargin;
    /**
     * The bid amount from the intent. A value above 0 switches every mode check in this class to
     * bid mode; 0 or a missing extra means top-up mode.
     */
    private long auctionBuyerBidAmount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auction_buyer_margin_payment);
        initViews();
        // Must run after initViews, because it changes the visibility of views bound there.
        setupByBidMode();
        loadRules();
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);

        bidLabel = (TextView) findViewById(R.id.bid_label);
        usedLayout = (LinearLayout) findViewById(R.id.used_layout);
        currentAmountView = (TextView) findViewById(R.id.current_amount_view);
        marginRuleLayout = (LinearLayout) findViewById(R.id.margin_rule_layout);

        overOrAvailableLabel = (TextView) findViewById(R.id.over_or_available_label);
        usedAmountView = (TextView) findViewById(R.id.used_amount_view);
        overOrAvailableView = (TextView) findViewById(R.id.over_or_available_view);

        refundMarginView = (TextView) findViewById(R.id.refund_margin_view);
        ruleHelpView = (SimpleDraweeView) findViewById(R.id.rule_help_view);
        overAmountPrefixLabel = (TextView) findViewById(R.id.over_amount_prefix_label);

        payButton = (TextView) findViewById(R.id.pay_button);
        payButton.setOnClickListener(this);
        ruleEntryLayout = (LinearLayout) findViewById(R.id.rule_entry_layout);
        goMarginDetailView = (TextView) findViewById(R.id.go_margin_detail_view);
        goMarginDetailView.setOnClickListener(this);

        progressDialog = new LoadingDialog(this, R.style.ProgressDialogNoFloatingTheme);
    }

    private void setupByBidMode() {
        Intent intent = getIntent();
        auctionBuyerBidAmount = intent.getLongExtra("auction_buyer_bid_amount", 0);
        // Bid mode hides the used amount and the refund link and shows the rule help image. The
        // other branch does the reverse, and it is the only place the refund click is wired.
        if (auctionBuyerBidAmount > 0) {
            titleBar.setTitleText(R.string.buyer_pay_margin_on_bid_title);
            bidLabel.setVisibility(View.VISIBLE);
            usedLayout.setVisibility(View.GONE);
            overOrAvailableLabel.setText(R.string.buyer_margin_available_amount_label);
            refundMarginView.setVisibility(View.GONE);
            ruleHelpView.setVisibility(View.VISIBLE);
        } else {
            titleBar.setTitleText(R.string.buyer_pay_margin_title);
            bidLabel.setVisibility(View.GONE);
            usedLayout.setVisibility(View.VISIBLE);
            overOrAvailableLabel.setText(R.string.buyer_margin_over_amount_label);
            refundMarginView.setVisibility(View.VISIBLE);
            refundMarginView.setOnClickListener(this);
            ruleHelpView.setVisibility(View.GONE);
        }
    }

    private void loadRules() {
        // The loading dialog stays up until the callback dismisses it, whichever branch runs.
        ToastUtil.showDialog(progressDialog);
        ApiClient.getMarginRules().enqueue(new Callback<ApiResponse<BuyerMarginRuleModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<BuyerMarginRuleModel>> call, Response<ApiResponse<BuyerMarginRuleModel>> response) {
                int code = ApiResponseUtil.checkResponse(response);
                if (code == 200) {
                    BuyerMarginRuleModel model = response.body().getData();
                    showRules(model);
                    ToastUtil.dismissDialog(progressDialog);
                    return;
                }
                // Non-200 codes reuse onFailure with a null Throwable. That only dismisses the
                // dialog, so this call shows no rules.
                onFailure(call, null);
            }

            @Override
            public void onFailure(Call<ApiResponse<BuyerMarginRuleModel>> call, Throwable t) {
                ToastUtil.dismissDialog(progressDialog);
            }
        });
    }

    private void showRules(BuyerMarginRuleModel ruleModel) {
        this.ruleModel = ruleModel;
        currentAmountView.setText(PriceConverter.formatFenToYuan(this.ruleModel.currentAmount));
        if (auctionBuyerBidAmount > 0) {
            bidLabel.setText(getResources().getString(R.string.buyer_margin_pay_help, PriceConverter.formatFenToYuan(auctionBuyerBidAmount)));
            // In bid mode the figure is the headroom left under overAmount, clamped at 0:
            // overAmount 5000 with usedAmount 7000 shows 0, not -2000. A null overAmount means
            // there is no limit; it is shown as text and the prefix label is hidden.
            if (this.ruleModel.overAmount == null) {
                overAmountPrefixLabel.setVisibility(View.GONE);
                overOrAvailableView.setText(R.string.buyer_margin_pay_not_limited_label);
            } else {
                overOrAvailableView.setText(PriceConverter.formatFenToYuan(Math.max(this.ruleModel.overAmount - this.ruleModel.usedAmount, 0)));
            }
            // The float cast avoids integer division: an image 750 wide and 1000 high gives a
            // ratio of 0.75 instead of 0.
            ruleHelpView.setAspectRatio((float) this.ruleModel.descImage.width / this.ruleModel.descImage.height);
            FrescoUtil.loadImage(ruleHelpView, Uri.parse(QiniuImageUtil.getImageFilePathDefault(this.ruleModel.descImage.imageId)));
        } else {
            // Top-up mode shows the raw used amount and overAmount, without subtracting one from
            // the other.
            usedAmountView.setText(PriceConverter.formatFenToYuan(this.ruleModel.usedAmount));
            if (ruleModel.overAmount == null) {
                overAmountPrefixLabel.setVisibility(View.GONE);
                overOrAvailableView.setText(R.string.buyer_margin_pay_not_limited_label);
            } else {
                overOrAvailableView.setText(PriceConverter.formatFenToYuan(ruleModel.overAmount));
            }
        }

        // Clearing the rows and the selection first lets a repeated call rebuild the list without
        // holding a reference to a removed row.
        marginRuleLayout.removeAllViews();
        selectedRuleView = null;
        for (BuyerMarginRuleModel.RuleItem ruleItem : this.ruleModel.ruleItems) {
            BuyerMarginRuleItemView ruleItemView = new BuyerMarginRuleItemView(this);
            ruleItemView.setOnClickListener(this);
            ruleItemView.setRuleItem(ruleItem);

            // Rules that cannot apply are disabled; the first usable one is preselected
            boolean alreadyReached;
            if (auctionBuyerBidAmount > 0) {
                // In bid mode a rule is out of reach when its upperLimit is below the buyer's
                // total after this bid. With a bid of 3000 and usedAmount 2000 the total is 5000,
                // so a rule capped at 4000 is disabled; a rule with no upperLimit never is.
                long totalIfBid = auctionBuyerBidAmount + this.ruleModel.usedAmount;
                alreadyReached = ruleItem.upperLimit != null && ruleItem.upperLimit < totalIfBid;
            } else {
                // In top-up mode a rule is already met when its margin is not above currentAmount.
                // With currentAmount 10000, a 10000 rule is disabled and a 20000 rule stays
                // selectable.
                alreadyReached = ruleItem.margin <= this.ruleModel.currentAmount;
            }

            if (alreadyReached) {
                ruleItemView.disable();
            } else if (selectedRuleView == null) {
                selectedRuleView = ruleItemView;
            }
            marginRuleLayout.addView(ruleItemView);
        }
        // Runs even when no rule was usable, so the pay button is hidden in that case too.
        updateSelection();
    }

    private void updateSelection() {
        // Every row is unchecked first, so exactly one row ends up checked, whichever row was
        // checked before.
        for (int i = 0; i < marginRuleLayout.getChildCount(); i++) {
            ((BuyerMarginRuleItemView) marginRuleLayout.getChildAt(i)).setCheckedStatus(false);
        }
        if (selectedRuleView != null) {
            selectedRuleView.setCheckedStatus(true);

            long margin = selectedRuleView.getRuleItem().margin;
            // The pay amount is the gap between the rule's margin and what is already paid: margin
            // 20000 with currentAmount 5000 gives 15000. A gap of 0 or less hides the button.
            long needToPay = margin - ruleModel.currentAmount;

            if (needToPay > 0) {
                remainMargin = needToPay;
                payButton.setVisibility(View.VISIBLE);
                payButton.setText(getResources().getString(R.string.buyer_margin_pay_remain_amount, PriceConverter.formatFenToYuan(needToPay)));
            } else {
                payButton.setVisibility(View.GONE);
            }
        } else {
            // With no selectable rule, the rule entry section is hidden as well as the pay button.
            payButton.setVisibility(View.GONE);
            ruleEntryLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_margin_detail_view:
                ActivityNavigator.openAuctionBidDetail(AuctionBuyerMarginPaymentActivity.this);
                break;
            case R.id.pay_button:
                // The guard keeps the payment screen from opening with a zero amount.
                if (remainMargin > 0) {
                    ActivityNavigator.openAuctionBuyerMargin(AuctionBuyerMarginPaymentActivity.this, remainMargin);
                }
                break;
            case R.id.refund_margin_view:
                showRefundDialog();
                break;
        }
        // Rule rows are matched by type rather than id. This check runs after the switch on every
        // click.
        if (v instanceof BuyerMarginRuleItemView) {
            selectedRuleView = (BuyerMarginRuleItemView) v;
            updateSelection();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked: any returned result whose mall_payment_result extra is true
        // closes this screen.
        if (resultCode == RESULT_OK && data != null) {
            boolean result = data.getBooleanExtra("mall_payment_result", false);
            if (result) {
                finish();
            }
        }
    }

    private void showRefundDialog() {
        TextDialog textDialog = new TextDialog(this, getString(R.string.margin_refund_hint), "");
        textDialog.setNegativeStyle(new CustomDialog.ButtonStyle(R.string.margin_refund, R.color.gray_39));
        textDialog.setPositiveStyle(new CustomDialog.ButtonStyle(R.string.continue_use, R.color.red_dark));
        textDialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the negative button, labelled with the refund string, starts the refund.
                // The positive button triggers nothing here.
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    refundMargin();
                }
            }
        });
        ToastUtil.showDialog(textDialog);
    }

    private void refundMargin() {
        ApiClient.refundMargin().enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Only a 200 shows the success toast. Any other code closes the screen with no
                // toast, and a network failure shows the failure toast before closing.
                if (200 == ApiResponseUtil.checkResponse(response)) {
                    ToastUtil.showToastResDuration(AuctionBuyerMarginPaymentActivity.this, R.string.refund_success, Toast.LENGTH_LONG);
                    finish();
                } else {
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                ToastUtil.showToastResDuration(AuctionBuyerMarginPaymentActivity.this, R.string.refund_fail, Toast.LENGTH_LONG);
                finish();
            }
        });
    }

    /**
     * Takes a View, which is the signature android:onClick handlers use. It opens the help page
     * path resolved against the server base.
     */
    public void onRuleHelpClick(View view) {
        ActivityNavigator.openWeb(this, ServerUrls.resolveBase("/help/auction-rule/seller"));
    }
}
