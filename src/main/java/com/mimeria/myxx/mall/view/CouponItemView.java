/*
 * A selectable coupon row: a title beside an image that acts as a checkbox, inflated from its
 * layout into this horizontal, vertically centred LinearLayout.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.myxx.R;

public class CouponItemView extends LinearLayout {

  private TextView titleView;
  private ImageView checkbox;

  public CouponItemView(Context context) {
    this(context, null);
  }

  public CouponItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflate(context, R.layout.layout_select_coupon_item_view, this);
    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER_VERTICAL);
    bindViews();
  }

  private void bindViews() {
    titleView = (TextView) findViewById(R.id.coupon_title);
    checkbox = (ImageView) findViewById(R.id.checkbox);
  }

  public void setTitle(String title) {
    titleView.setText(title);
  }

  /**
   * Only swaps the drawable between the checked icon and the grey unchecked icon; the row keeps no
   * checked state of its own, so callers must track which coupon is selected.
   */
  public void setChecked(boolean checked) {
    checkbox.setImageResource(checked ? R.drawable.icon_checked : R.drawable.icon_uncheck_gray);
  }
}
