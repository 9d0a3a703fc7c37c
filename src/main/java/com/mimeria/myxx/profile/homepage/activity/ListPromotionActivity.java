/*
 * Lets a shop buy a list promotion: the user picks a duration, chooses between the original price
 * and the first discount tier, and goes on to payment. The duration lives in durationText's tag,
 * set to 1 in initData and replaced by onOptionSelected. refreshPrices multiplies the bound
 * promotion's prices by it for display, and submitPurchase multiplies the chosen unit price by it
 * before calling payForPromotion. Which option is chosen is held only in the selected state of
 * originalLayout and discountLayout, which onClick toggles through the two highlight methods.
 */
package com.mimeria.myxx.profile.homepage.activity;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.profile.homepage.model.ProductPromotion;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.ServerUrls;
import com.mimeria.myxx.util.picker.TimePickerUtil;

public class ListPromotionActivity extends BasePromotionActivity implements View.OnClickListener, TimePickerUtil.OnOptionSelectedListener {

    private TextView noticeText;
    private TextView chargeText;
    private TextView positionNumberText;
    private TextView positionTitleText;
    private TextView positionIconText;
    private TextView discountPositionNumberText;
    private TextView discountPositionTitleText;
    private TextView discountIconText1;
    private TextView discountIconText2;
    private TextView totalChargeText;
    private TextView discountChargeText;

    private TextView durationText;

    private View originalLayout;
    private View discountLayout;
    private View submitView;
    private View windowPositionView;

    /**
     * Duration picker built in initData; the duration row shows it and it reports back through
     * onOptionSelected.
     */
    private OptionsPickerView<String> pricePicker;


    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_list_promotion);

        noticeText = (TextView) findViewById(R.id.tv_notice);
        originalLayout = findViewById(R.id.layout_pos_original);
        positionNumberText = (TextView) findViewById(R.id.tv_pos_number);
        positionTitleText = (TextView) findViewById(R.id.tv_pos_title);
        positionIconText = (TextView) findViewById(R.id.tv_pos_icon);
        chargeText = (TextView) findViewById(R.id.tv_charge);
        discountLayout = findViewById(R.id.layout_pos_discount);
        discountPositionNumberText = (TextView) findViewById(R.id.tv_discount_pos_number);
        discountPositionTitleText = (TextView) findViewById(R.id.tv_discount_pos_title);
        discountIconText1 = (TextView) findViewById(R.id.tv_discount_icon_1);
        discountIconText2 = (TextView) findViewById(R.id.tv_discount_icon_2);
        totalChargeText = (TextView) findViewById(R.id.tv_total_charge);
        discountChargeText = (TextView) findViewById(R.id.tv_discount_charge);

        durationText = (TextView) findViewById(R.id.tv_promotion_duration);

        submitView = findViewById(R.id.tv_buy_submit);
        windowPositionView = findViewById(R.id.tv_has_buy_window_position);

        // The original-price option starts selected, so a purchase without any tap uses
        // promotion.price. The total in the discount option is struck through because
        // refreshPrices fills it with the undiscounted sum.
        originalLayout.setSelected(true);
        totalChargeText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        originalLayout.setOnClickListener(this);
        discountLayout.setOnClickListener(this);
        submitView.setOnClickListener(this);
        windowPositionView.setOnClickListener(this);
        findViewById(R.id.tv_look_up).setOnClickListener(this);
        findViewById(R.id.promotion_duration_layout).setOnClickListener(this);
    }


    @Override
    protected void initData() {
        super.initData();
        // The duration tag starts at 1. bindPromotion and submitPurchase unbox it as an int, so the
        // tag must always hold an Integer.
        durationText.setTag(1);
        pricePicker = TimePickerUtil.createPromotionTimePicker(this, this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_pos_original:
                // The two options act as a pair: selecting one deselects the other, and
                // submitPurchase reads discountLayout.isSelected() to pick the price.
                highlightOriginal(true);
                highlightDiscount(false);
                break;
            case R.id.layout_pos_discount:
                highlightOriginal(false);
                highlightDiscount(true);
                break;
            case R.id.promotion_duration_layout:
                pricePicker.show();
                break;
            case R.id.tv_buy_submit:
                submitPurchase();
                break;
            case R.id.tv_has_buy_window_position:
                // 跳转购买列表
                ActivityNavigator.openPurchasePromotionList(ListPromotionActivity.this,promotionTypeId,"list_promotion");
                break;
            case R.id.tv_look_up:
                // 跳转web界面
                ActivityNavigator.openWeb(this, ServerUrls.resolveCms("list_spread/"));
                break;
        }
    }



    @Override
    public void onOptionSelected(int value, String text) {
        // The picker's value becomes the new duration, and both options' prices are redrawn with
        // it.
        durationText.setTag(value);
        durationText.setText(text);
        refreshPrices(value);
    }



    private void submitPurchase(){
        if(promotion != null){
            int duration = (int) durationText.getTag();
            int quantity = 1;
            long price = promotion.price; //默认选中原价

            // The discount tier is used only when a tier exists and its option is selected;
            // otherwise quantity stays 1 and the unit price is promotion.price.
            if(promotion.discount != null && promotion.discount.size() > 0 && discountLayout.isSelected()){
                //选择优惠购买
                ProductPromotion.DiscountTier discount = promotion.discount.get(0);
                quantity = discount.quantity;
                price = discount.price;
            }

            // Example: tier quantity 5 at price 4000 with duration 3 gives 12000, passed with
            // quantity 5 and duration 3; the original option at price 1000 would give 3000 with
            // quantity 1.
            price = duration * price;
            // The whole promotion object is passed on together with the computed total, the
            // quantity and the duration.
            ActivityNavigator.payForPromotion(ListPromotionActivity.this, promotion, price, quantity, duration, "list_promotion");

        }
    }


    private void highlightOriginal(boolean highlight){
        // 选择原价购买
        originalLayout.setSelected(highlight);
        originalLayout.setBackgroundResource(
                highlight ? R.drawable.blue_39_background_corn_12
                        : R.drawable.gray_f7_fc_background_corn_12);
        // The text colour switches between the highlighted and the normal value together with the
        // background.
        int color = Color.parseColor(highlight ? "#ffffff" : "#474747");
        positionNumberText.setTextColor(color);
        positionTitleText.setTextColor(color);
        positionIconText.setTextColor(color);
        chargeText.setTextColor(color);


    }


    private void highlightDiscount(boolean highlight){
        // 选择优惠购买
        discountLayout.setSelected(highlight);
        discountLayout.setBackgroundResource(
                highlight ? R.drawable.blue_39_background_corn_12
                        : R.drawable.gray_f7_fc_background_corn_12);
        // Same scheme as highlightOriginal, applied to the six text views of the discount option.
        int color = Color.parseColor(highlight ? "#ffffff" : "#474747");
        discountPositionNumberText.setTextColor(color);
        discountPositionTitleText.setTextColor(color);
        discountIconText1.setTextColor(color);
        discountIconText2.setTextColor(color);
        totalChargeText.setTextColor(color);
        discountChargeText.setTextColor(color);
    }


    @Override
    protected void bindPromotion(ProductPromotion promotion) {
        // A null promotion is ignored, and the previously bound one, if any, stays in use.
        if (promotion != null) {
            this.promotion = promotion;
            noticeText.setText(promotion.description);
            // Prices are first shown for the duration held in the tag (set in initData or by the picker).
            refreshPrices((int) durationText.getTag());


            // 是否有购买过
            windowPositionView.setVisibility(promotion.hasBeingPromotion ? View.VISIBLE : View.GONE);

            // 是否可以购买
            if(promotion.canBuy){
                submitView.setEnabled(true);
            }else{
                submitView.setEnabled(false);
            }
        }
    }


    /**
     * The parameter is the duration, not a purchase quantity. Example: price 1000 and a tier of 5
     * at 4000, with duration 3, show 3000 for the original option, 12000 as the discount charge
     * and 15000 as the struck-through total (1000 × 5 × 3). Returns without change until a
     * promotion is bound.
     */
    private void refreshPrices(int quantity){
        if (promotion == null) {
            return;
        }
        chargeText.setText(PriceConverter.formatFenToYuan(promotion.price * quantity));

        // Without tiers the discount option is hidden, and this method never shows it again;
        // submitPurchase then always takes the original price.
        if(promotion.discount != null && promotion.discount.size() > 0){
            //有优惠
            ProductPromotion.DiscountTier discount = promotion.discount.get(0);
            // Only the first tier is shown; a null first entry leaves the discount views as they
            // were.
            if(discount != null){
                discountPositionNumberText.setText(String.valueOf(discount.quantity));

                discountChargeText.setText(PriceConverter.formatFenToYuan(discount.price * quantity));

                totalChargeText.setText(PriceConverter.formatFenToYuan(promotion.price * discount.quantity * quantity));
            }
        } else {
            //无优惠
            discountLayout.setVisibility(View.GONE);
        }
    }

}
