/*
 * Shows the outcome of a buyer margin payment, based on the boolean "mall_payment_result" extra.
 * readIntent must run before initViews, because initViews branches on that flag. The layout as
 * inflated serves the success case, and only failure swaps in the failure title, icon, hint and
 * button text. The button closes the screen in either case.
 */
package com.mimeria.myxx.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.view.TitleBar;

public class AuctionBuyerMarginPaymentResultActivity extends ForegroundTrackingActivity implements View.OnClickListener {
    private TitleBar titleBar;
    private ImageView payIcon;
    private TextView payTitle;
    private TextView payHint;
    private TextView payButton;

    /**
     * Stays false when the extra is missing, so an absent result is shown as a failure.
     */
    private boolean paymentSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auction_buyer_margin_payment_result);
        readIntent();
        initViews();
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        payIcon = (ImageView) findViewById(R.id.pay_icon);
        payTitle = (TextView) findViewById(R.id.pay_title);
        payHint = (TextView) findViewById(R.id.pay_hint);
        payButton = (TextView) findViewById(R.id.pay_button);

        // The success case keeps the layout's default texts and icon, so only the failure branch
        // sets anything.
        if (!paymentSuccess) {
            titleBar.setTitleText(getString(R.string.payment_failed_title));
            payIcon.setImageDrawable(getResources().getDrawable(R.drawable.pay_fail_icon));
            payTitle.setText(R.string.payment_failed_title);
            payHint.setText(getString(R.string.margin_pay_fail_hint));
            payButton.setText(getString(R.string.pay_again));
        }
        payButton.setOnClickListener(this);

    }

    private void readIntent() {
        Intent intent = getIntent();
        paymentSuccess = intent.getBooleanExtra("mall_payment_result", false);
    }

    @Override
    public void onClick(View v) {
        // Only the pay button uses this listener. Even when it reads "pay again", it just finishes
        // this screen.
        switch (v.getId()) {
            case R.id.pay_button:
                finish();
                break;
        }
    }
}
