/*
 * One step of an order progress bar: a dot image stacked above a horizontally centred title, both
 * restyled by the caller for each step.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.myxx.R;

public class OrderProgressItemView extends LinearLayout {

  private ImageView dotView;

  private TextView titleView;

  public OrderProgressItemView(Context context) {
    this(context, null);
  }

  public OrderProgressItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflate(context, R.layout.layout_order_progress_item_view, this);
    setOrientation(VERTICAL);
    setGravity(Gravity.CENTER_HORIZONTAL);
    bindViews();
  }

  private void bindViews() {
    dotView = (ImageView) findViewById(R.id.dot);
    titleView = (TextView) findViewById(R.id.title);
  }

  public void setDotView(@DrawableRes int drawableId) {
    dotView.setImageResource(drawableId);
  }

  public void setTitleStyle(String title, int textSize, @ColorInt int textColor, boolean bold) {
    titleView.setText(title);
    // setTextSize with a plain number is read as sp, so textSize is a scaled-pixel size.
    titleView.setTextSize(textSize);
    titleView.setTextColor(textColor);
    // Bold is only ever turned on here; passing false leaves the current typeface, so a view once
    // made bold stays bold when it is reused.
    if (bold) {
      titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }
  }
}
