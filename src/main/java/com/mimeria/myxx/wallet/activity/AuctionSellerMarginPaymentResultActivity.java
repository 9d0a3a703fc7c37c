/*
 * Shows the result of a seller margin payment for an auction or a special auction, driven entirely
 * by intent extras. The views are bound before readIntent, because readIntent both reads the
 * extras and fills those views. On success, paymentType picks the share data and the detail screen
 * the button opens. On failure, the button reopens the payment flow with the same extras. Every
 * branch of the button then finishes this screen.
 */
package com.mimeria.myxx.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ShareDataFactory;
import com.mimeria.myxx.view.ShareView;
import com.mimeria.myxx.view.TitleBar;

public class AuctionSellerMarginPaymentResultActivity extends ForegroundTrackingActivity implements View.OnClickListener {
    private TitleBar titleBar;
    private ImageView operationIcon;
    private TextView operationTitle;
    private TextView operationStatus;
    private TextView payButton;
    private ShareView shareView;

    /**
     * The cases handled are "auction_seller_margin" and "special_auction_seller_margin". Other
     * values match no case in either switch.
     */
    private String paymentType;
    private boolean paymentResult;
    private int postId;
    private String shareTitle;
    private String shareImage;
    private int specialAuctionCount;
    private long minStartPrice;
    private long paymentAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auction_seller_margin_payment_result);
        initViews();
        readIntent();
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        operationIcon = (ImageView) findViewById(R.id.operation_icon);
        operationTitle = (TextView) findViewById(R.id.operation_title);
        operationStatus = (TextView) findViewById(R.id.operation_status);
        payButton = (TextView) findViewById(R.id.pay_button);
        shareView = (ShareView) findViewById(R.id.share_view);
        payButton.setOnClickListener(this);

    }

    private void readIntent() {
        Intent intent = getIntent();
        // Missing number extras fall back to 0 and missing strings to null. Every value is kept so
        // that a failed payment can be retried with the same parameters in onClick.
        postId = intent.getIntExtra("post_id", 0);
        paymentType = intent.getStringExtra("mall_payment_type");
        specialAuctionCount = intent.getIntExtra("special_auction_count", 0);
        minStartPrice = intent.getLongExtra("special_auction_min_start_price", 0L);
        shareTitle = intent.getStringExtra("share_title");
        shareImage = intent.getStringExtra("share_image");
        paymentAmount = intent.getLongExtra("mall_payment_amount", 0L);

        paymentResult = intent.getBooleanExtra("mall_payment_result", false);
        if (paymentResult) {
            titleBar.setTitleText(getString(R.string.pay_special_auction_success));
            operationIcon.setImageResource(R.drawable.pay_success_icon);
            operationTitle.setText(R.string.pay_special_auction_success);
            payButton.setText(R.string.see_detail);
            // The share data depends on the payment type. A special auction also shares its
            // auction count and minimum start price.
            switch (paymentType) {
                case "auction_seller_margin":
                    shareView.setShareData(ShareDataFactory.auctionTitleShare(postId, shareTitle, shareImage));
                    break;
                case "special_auction_seller_margin":
                    shareView.setShareData(ShareDataFactory.specialAuctionDetailShare(postId, shareTitle,
                            shareImage, specialAuctionCount, minStartPrice));
                    break;
            }
            // The share view is made visible whether or not a case above matched.
            shareView.setVisibility(View.VISIBLE);
        } else {
            // The failure branch leaves the share view at its layout default and switches the
            // button text to a retry.
            titleBar.setTitleText(getString(R.string.payment_failed_title));
            operationIcon.setImageResource(R.drawable.pay_fail_icon);
            operationTitle.setText(R.string.payment_failed_title);
            operationStatus.setText(R.string.pay_auction_margin_failure);
            payButton.setText(R.string.pay_again);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_button:
                if (paymentResult) {
                    switch (paymentType) {
                        case "auction_seller_margin":
                            ActivityNavigator.openAuctionDetail(this, postId);
                            break;
                        case "special_auction_seller_margin":
                            ActivityNavigator.openSpecialAuctionDetail(this, postId);
                            break;
                    }
                } else {
                    // The retry passes back every value read in readIntent except the result flag,
                    // so the payment screen is rebuilt with the same context.
                    ActivityNavigator.openSpecialAuctionPayment(this, paymentType, postId, paymentAmount, shareTitle, shareImage, specialAuctionCount, minStartPrice);
                }
                // Runs after navigating in every branch, so this result screen is dropped from the
                // back stack.
                finish();
                break;
        }
    }
}
