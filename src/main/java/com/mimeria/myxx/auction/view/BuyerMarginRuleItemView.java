/*
 * Row for one buyer margin rule, showing the margin and the upper limit as yuan amounts next to a
 * radio-style check image. Callers set the data with setRuleItem and read it back with
 * getRuleItem. The checked state is only drawn, never stored, so the caller has to track which row
 * is chosen.
 */
package com.mimeria.myxx.auction.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.mall.model.BuyerMarginRuleModel;
import com.mimeria.myxx.util.PriceConverter;

public class BuyerMarginRuleItemView extends LinearLayout {

    private BuyerMarginRuleModel.RuleItem ruleItem;
    private TextView marginView;
    private TextView upperAmountView;
    private ImageView checkBoxView;

    public BuyerMarginRuleItemView(@NonNull Context context) {
        this(context, null);
    }

    public BuyerMarginRuleItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.auction_buyer_margin_rule_item_view, this);
        setOrientation(VERTICAL);
        bindViews();
    }

    private void bindViews() {
        marginView = (TextView) findViewById(R.id.margin_view);
        upperAmountView = (TextView) findViewById(R.id.upper_amount_view);
        checkBoxView = (ImageView) findViewById(R.id.check_box_view);
    }

    public void setCheckedStatus(boolean isChecked) {
        // Swaps the drawable only; isChecked is not kept in a field.
        if (isChecked) {
            checkBoxView.setImageResource(R.drawable.radiobutton_checked);
        } else {
            checkBoxView.setImageResource(R.drawable.radiobutton_unchecked);
        }
    }

    public void disable() {
        // Makes the row non-clickable and hides the check image; nothing in this class enables it
        // again.
        setClickable(false);
        checkBoxView.setVisibility(View.GONE);
    }

    public void setRuleItem(BuyerMarginRuleModel.RuleItem ruleItem) {
        this.ruleItem = ruleItem;
        // The margin is held in fen and is converted to yuan before it goes into the currency
        // string.
        marginView.setText(getResources().getString(R.string.rmb_text_no_blank, PriceConverter.formatFenToYuan(this.ruleItem.margin)));
        // A null upperLimit shows the not-limited label instead of an amount.
        if (this.ruleItem.upperLimit == null) {
            upperAmountView.setText(R.string.buyer_margin_pay_not_limited_label);
        } else {
            upperAmountView.setText(getResources().getString(R.string.rmb_text_no_blank, PriceConverter.formatFenToYuan(this.ruleItem.upperLimit.longValue())));
        }
    }

    public BuyerMarginRuleModel.RuleItem getRuleItem() {
        return ruleItem;
    }

}
