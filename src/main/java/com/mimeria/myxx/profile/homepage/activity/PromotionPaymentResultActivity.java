/*
 * Shows the outcome of a promotion payment from intent extras and then sends the user onward.
 * readIntent writes into the views found by bindViews, so that order in onCreate matters. On
 * success the hint names the promotion type. On failure the icon, title, hint and button text
 * switch to a pay-again state. The button always finishes this screen, and after a success it
 * first opens the screen that matches the paid promotion type.
 */
package com.mimeria.myxx.profile.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.ServerUrls;

public class PromotionPaymentResultActivity extends ForegroundTrackingActivity implements View.OnClickListener {

	private boolean paymentSuccess;
	private int promotionTypeId;
	private String paymentType;
	private long paymentAmount;
	private ImageView payIcon;
	private TextView payTitle;
	private TextView payHint;
	private TextView chargeText;
	private TextView payButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_promotion_payment_result);
		bindViews();
		readIntent();
	}

	private void bindViews() {
		payIcon = (ImageView) findViewById(R.id.pay_icon);
		payTitle = (TextView) findViewById(R.id.pay_title);
		payHint = (TextView) findViewById(R.id.pay_hint);
		chargeText = (TextView) findViewById(R.id.tv_charge);
		payButton = (TextView) findViewById(R.id.pay_button);
		payButton.setOnClickListener(this);
	}

	private void readIntent() {
		Intent intent = getIntent();
		// Missing extras default to failure, type id 0 and amount 0; paymentType stays null when
		// the extra is absent.
		paymentSuccess = intent.getBooleanExtra("mall_payment_result", false);
		promotionTypeId = intent.getIntExtra("promotion_type_id", 0);
		paymentType = intent.getStringExtra("mall_payment_type");
		paymentAmount = intent.getLongExtra("mall_payment_amount", 0);
		chargeText.setText(PriceConverter.formatFenToYuan(paymentAmount));
		if (paymentSuccess) {
			payHint.setText(promotionTypeName());
		} else {
			payIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_pay_fail));
			payTitle.setText(R.string.payment_failed_title);
			payHint.setText(getString(R.string.promotion_payment_error));
			payButton.setText(getString(R.string.pay_again));
		}
	}

	private String promotionTypeName() {
		// The initial name also serves as the result for any type the switch does not list.
		String typeName = "橱窗";
		switch (paymentType) {
			case "window_promotion":
				typeName = "橱窗";
				break;
			case "list_promotion":
				typeName = "列表";
				break;
			case "new_shop_promotion":
				typeName = "新店铺";
				break;
			default:
				break;
		}

		return getString(R.string.promotion_payment_success, typeName);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.pay_button:

				// After a failure the button only finishes the screen; a success with an unlisted
				// type also just finishes.
				if (paymentSuccess) {
					switch (paymentType) {
						case "window_promotion":
							ActivityNavigator.openPurchasePromotionList(this, promotionTypeId, "window_promotion");
							break;

						case "list_promotion":
							ActivityNavigator.openPurchasePromotionList(this, promotionTypeId, "list_promotion");
							break;

						case "new_shop_promotion":
							// New-shop results go to the web status page instead of the purchased
							// list, using the same path format as NewShopPromotionActivity.
							ActivityNavigator.openWebWithLayout(this, R.layout.activity_transparent_title_web_layout, ServerUrls.resolveBase(String.format("/promotion_newSpread/%d", promotionTypeId)));
							break;
					}

				}
				finish();
				break;
		}
	}

}
