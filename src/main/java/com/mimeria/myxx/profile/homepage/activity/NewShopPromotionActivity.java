/*
 * Screen for buying the new-shop promotion, built on BasePromotionActivity through two overrides:
 * setupLayout inflates the layout and wires the clicks, and bindPromotion fills the views from a
 * ProductPromotion and stores it in the inherited promotion field. onClick later reads that field
 * to start payment, so the buy button does nothing until a non-null promotion has been bound.
 */
package com.mimeria.myxx.profile.homepage.activity;

import android.view.View;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.profile.homepage.model.ProductPromotion;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.ServerUrls;

public class NewShopPromotionActivity extends BasePromotionActivity implements View.OnClickListener {

	private TextView noticeText;
	private TextView chargeText;
	private View submitButton;
	private View promotionStatusButton;

	@Override
	protected void setupLayout() {
		setContentView(R.layout.activity_new_shop_promotion);
		noticeText = (TextView) findViewById(R.id.tv_notice);
		chargeText = (TextView) findViewById(R.id.tv_charge);
		submitButton = findViewById(R.id.tv_buy_submit);
		promotionStatusButton = findViewById(R.id.tv_look_up_promotion_status);

		findViewById(R.id.tv_look_up).setOnClickListener(this);
		findViewById(R.id.tv_buy_submit).setOnClickListener(this);
		promotionStatusButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_look_up:
				ActivityNavigator.openWeb(this, ServerUrls.resolveCms("newshop_spread/"));
				break;

			case R.id.tv_buy_submit:
				if (promotion != null) {
					// The label new_shop_promotion matches the paymentType case that
					// PromotionPaymentResultActivity handles for this kind of promotion.
					ActivityNavigator.payForPromotion(this, promotion, promotion.price, 1, 1, "new_shop_promotion");
				}
				break;

			case R.id.tv_look_up_promotion_status:
				// promotionTypeId comes from the base class and is formatted as a decimal into the
				// status page path; for example, 7 gives /promotion_newSpread/7.
				ActivityNavigator.openWebWithLayout(this, R.layout.activity_transparent_title_web_layout, ServerUrls.resolveBase(String.format("/promotion_newSpread/%d", promotionTypeId)));
				break;
		}
	}

	@Override
	protected void bindPromotion(ProductPromotion promotion) {
		// A null promotion leaves the views and the stored field unchanged.
		if (promotion != null) {
			this.promotion = promotion;
			noticeText.setText(promotion.description);
			chargeText.setText(PriceConverter.formatFenToYuan(promotion.price));
			promotionStatusButton.setVisibility(promotion.hasBeingPromotion ? View.VISIBLE : View.GONE);
			// Buying is allowed only when the promotion has not been bought and canBuy is set; if
			// either condition fails, the button is disabled.
			if (!promotion.hadBought && promotion.canBuy) {
				submitButton.setEnabled(true);
			} else {
				submitButton.setEnabled(false);
			}
		}
	}

}
