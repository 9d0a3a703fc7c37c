package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.view.RedDotView;

/**
 * One tab showing an order count above a status name. The count, the name and the red dot are set
 * separately.
 */
public class OrderStatusTabView extends RelativeLayout {

  private TextView statusCount;
  private TextView statusName;
  private RedDotView redDotView;

  public OrderStatusTabView(Context context) {
    this(context, null);
  }

  public OrderStatusTabView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The layout must be inflated before bindViews(), because findViewById only finds children
    // that already exist.
    inflate(context, R.layout.layout_order_ongoing_tab_view, this);
    bindViews();
  }

  private void bindViews() {
    statusCount = (TextView) findViewById(R.id.status_count);
    statusName = (TextView) findViewById(R.id.status_name);
    redDotView = (RedDotView) findViewById(R.id.red_dot_view);
  }

  /**
   * status must not be null, because a switch on a null String throws NullPointerException.
   * The count is set first, so it updates even when the code is not recognised.
   */
  public void setStatus(String status, int count) {
    setStatusOrderCount(count);
    int resId = 0;
    switch (status) {
      case "wp"://等待付款
        resId = R.string.wait_pay;
        break;
      case "ws"://等待发货
        resId = R.string.wait_delivery_title;
        break;
      case "wg":
        resId = R.string.goods_delivery_title;
        break;
      case "cg"://赏金期
        resId = R.string.appreciation_period;
        break;
      case "rr"://退款、退货
        resId = R.string.refund_return;
        break;
    }
    // An unrecognised code leaves resId at 0, and the previous name text stays as it was.
    if (resId > 0) {
      this.statusName.setText(resId);
    }
  }

  public void setStatusOrderCount(int count) {
    statusCount.setText(String.valueOf(count));
  }

  @Override
  public void setSelected(boolean selected) {
    Resources res = getResources();
    if (selected) {
      statusCount.setTextColor(res.getColor(R.color.red_dark));
      statusName.setTextColor(res.getColor(R.color.red_dark));
    } else {
      statusCount.setTextColor(res.getColor(R.color.gray_88));
      statusName.setTextColor(res.getColor(R.color.gray_88));
    }
  }

  public void setRedDotCount(int count) {
    redDotView.setUnReadCount(count);
  }

  public void clearRedDot() {
    redDotView.setUnReadCount(0);
  }

  /**
   * This reports whether the dot is visible, not the count that was passed in.
   */
  public boolean hasRedDot() {
    return redDotView.isDotVisible();
  }
}
