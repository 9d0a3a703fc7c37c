/*
 * Shows a purchasable window promotion and starts its payment. The base onCreate calls setupLayout
 * first, which inflates the layout, looks up the views and wires the clicks. bindPromotion then
 * runs once the base class has loaded the promotion and recomputed its canBuy. bindPromotion
 * stores the promotion in the inherited field, which the buy click reads, and styles the status
 * area as bought, buyable or unavailable. The current and next promotion periods are shown only
 * when the server sends them.
 */
package com.mimeria.myxx.profile.homepage.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.profile.homepage.model.ProductPromotion;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.DateTimeUtils;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.ServerUrls;

public class WindowPromotionActivity extends BasePromotionActivity implements View.OnClickListener {
    private View promotionDateLayout;
    private TextView promotionDateTitle;
    private TextView promotionDateText;
    private TextView noticeView;
    private TextView statusView;
    private View nextPromotionLayout;
    private TextView nextPromotionDateView;
    private TextView startBuyTimeView;
    private TextView promotionDurationView;
    private TextView chargeView;
    private View buyButton;
    private View hasBuyPositionView;

    @Override
    protected void setupLayout() {
        // This runs before the load starts, so every view below exists before bindPromotion can
        // touch it.
        setContentView(R.layout.activity_window_promotion);

        promotionDateLayout = findViewById(R.id.layout_promotion_date);
        noticeView = (TextView) findViewById(R.id.tv_notice);
        promotionDateTitle = (TextView) findViewById(R.id.tv_promotion_date_title);
        promotionDateText = (TextView) findViewById(R.id.tv_promotion_date);
        statusView = (TextView) findViewById(R.id.tv_status);
        nextPromotionLayout = findViewById(R.id.layout_next_promotion);
        nextPromotionDateView = (TextView) findViewById(R.id.tv_next_promotion_date);
        startBuyTimeView = (TextView) findViewById(R.id.tv_start_buy_time);
        promotionDurationView = (TextView) findViewById(R.id.tv_promotion_duration);
        chargeView = (TextView) findViewById(R.id.tv_charge);
        buyButton = findViewById(R.id.tv_buy_submit);
        hasBuyPositionView = findViewById(R.id.tv_has_buy_window_position);

        findViewById(R.id.tv_look_up).setOnClickListener(this);
        findViewById(R.id.promotion_time_layout).setOnClickListener(this);
        hasBuyPositionView.setOnClickListener(this);
        buyButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_look_up:
                ActivityNavigator.openWeb(this, ServerUrls.resolveCms("window_spread/"));
                break;

            case R.id.tv_has_buy_window_position:
                // Uses the promotionTypeId the base class read from the intent.
                ActivityNavigator.openAppreciateRecord(this, promotionTypeId, "window_promotion");
                break;

            case R.id.tv_buy_submit:
                // promotion stays null until bindPromotion stores it, so a tap before the load
                // finishes does nothing.
                if (promotion != null) {
                    ActivityNavigator.payForPromotion(this, promotion, promotion.price, 1, 1, "window_promotion");
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void bindPromotion(ProductPromotion promotion) {
        if (promotion == null) {
            return;
        }

        // The base class never assigns this field itself, so the buy click depends on this line.
        this.promotion = promotion;
        noticeView.setText(promotion.description);
        chargeView.setText(PriceConverter.formatFenToYuan(promotion.price));
        hasBuyPositionView.setVisibility(promotion.hasBeingPromotion ? View.VISIBLE : View.GONE);

        // hadBought is checked first: a promotion that was bought and is also still buyable shows
        // as bought, with the button disabled. canBuy is the value the base class recomputed from
        // the server flag, stock and deadline.
        if (promotion.hadBought) {
            buyButton.setEnabled(false);
            statusView.setText(R.string.had_buy);

            int grayColor = Color.parseColor("#474747");
            statusView.setTextColor(grayColor);
            promotionDateText.setTextColor(grayColor);
            promotionDateTitle.setTextColor(grayColor);
            promotionDateLayout.setBackgroundResource(R.drawable.gray_f7_fc_background_corn_12);
        } else if (promotion.canBuy) {
            buyButton.setEnabled(true);
            statusView.setText(R.string.can_buy);

            int whiteColor = Color.parseColor("#ffffff");
            statusView.setTextColor(whiteColor);
            promotionDateText.setTextColor(whiteColor);
            promotionDateTitle.setTextColor(whiteColor);
            promotionDateLayout.setBackgroundResource(R.drawable.blue_39_background_corn_12);
        } else {
            buyButton.setEnabled(false);
            statusView.setText(R.string.can_not_buy);

            int grayColor = Color.parseColor("#474747");
            statusView.setTextColor(grayColor);
            promotionDateText.setTextColor(grayColor);
            promotionDateTitle.setTextColor(grayColor);
            promotionDateLayout.setBackgroundResource(R.drawable.gray_f7_fc_background_corn_12);
        }

        // Without promotionTime, the date and duration views keep their layout defaults.
        if (promotion.promotionTime != null) {
            String start = DateTimeUtils.formatWith(promotion.promotionTime.startTime, DateTimeUtils.dottedDateFormat);
            String end = DateTimeUtils.formatWith(promotion.promotionTime.endTime, DateTimeUtils.dottedDateFormat);
            promotionDateText.setText(start + " - " + end);
            promotionDurationView.setText(DateTimeUtils.formatDaysOrWeeks(promotion.promotionTime.startTime, promotion.promotionTime.endTime));
        }

        if (promotion.nextPromotion != null) {
            // This layout is only ever made visible here and never hidden, so its layout default
            // applies when nextPromotion is absent.
            nextPromotionLayout.setVisibility(View.VISIBLE);

            if (promotion.nextPromotion.promotionTime != null) {
                String start = DateTimeUtils.formatWith(promotion.nextPromotion.promotionTime.startTime, DateTimeUtils.dottedDateFormat);
                String end = DateTimeUtils.formatWith(promotion.nextPromotion.promotionTime.endTime, DateTimeUtils.dottedDateFormat);
                nextPromotionDateView.setText(start + " - " + end);
            }

            if (promotion.nextPromotion.sellTime != null) {
                // Only the start of the buy window is shown, in a different format from the dotted
                // promotion dates.
                String start = DateTimeUtils.formatWith(promotion.nextPromotion.sellTime.startTime, DateTimeUtils.chineseShortDateFormat);
                startBuyTimeView.setText(start);
            }
        }
    }
}
