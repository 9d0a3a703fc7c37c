/*
 * Shows a confirmation screen after an order operation and picks its title, acceptance line and
 * tips from the operation name and the buyer/seller flag in the launching intent. onCreate binds
 * the views, reads the extras and then fills in the text, so the views must exist before
 * showResult runs. Two buttons leave the screen: one opens the order detail for the order id that
 * was passed in, the other opens the main screen's first page. Each button also finishes this
 * activity, so the result screen is not left on the back stack.
 */
package com.mimeria.myxx.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.view.TitleBar;

public class OrderOperateResultActivity extends ForegroundTrackingActivity implements View.OnClickListener {

  private TitleBar titleBar;
  private TextView acceptedText;
  private TextView tipsText;
  private TextView viewOrderButton;
  private TextView goHomeButton;

  private String orderId;
  private String orderOperation;
  private boolean isSeller;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_order_operate_result_layout);
    initViews();
    // readIntent must run before showResult, because showResult branches on orderOperation and
    // isSeller. If the order were swapped, every branch would fall through and all three texts
    // would stay null.
    readIntent();
    showResult();
  }

  private void initViews() {
    titleBar = (TitleBar) findViewById(R.id.title_bar);
    acceptedText = (TextView) findViewById(R.id.return_result_accepted);
    tipsText = (TextView) findViewById(R.id.return_result_tips);
    viewOrderButton = (TextView) findViewById(R.id.return_view_order);
    goHomeButton = (TextView) findViewById(R.id.return_go_home);
    viewOrderButton.setOnClickListener(this);
    goHomeButton.setOnClickListener(this);
  }

  private void readIntent() {
    Intent intent = getIntent();
    orderId = intent.getStringExtra("mall_order_id");
    orderOperation = intent.getStringExtra("mall_order_operation");
    // When the flag is missing it defaults to false, so an intent without it shows the buyer
    // wording.
    isSeller = intent.getBooleanExtra("is_seller", false);
  }

  private void showResult() {
    // All three strings start as null and stay null for an unknown or missing operation, so the
    // title bar and both text views are given null.
    String title = null;
    String accepted = null;
    String tips = null;
    if ("request_refund".equals(orderOperation)) {
      // The seller branches for refund and return share one acceptance string, while each buyer
      // branch has its own.
      if (isSeller) {
        title = getString(R.string.payment_seller_refund_result_title);
        accepted = getString(R.string.payment_seller_has_accepted);
        tips = getString(R.string.payment_seller_refund_result_tips);
      } else {
        title = getString(R.string.payment_buyer_refund_result_title);
        accepted = getString(R.string.payment_buyer_refund_has_accepted);
        tips = getString(R.string.payment_buyer_refund_result_tips);
      }
    } else if ("request_return".equals(orderOperation)) {
      if (isSeller) {
        title = getString(R.string.payment_seller_return_product_result_title);
        accepted = getString(R.string.payment_seller_has_accepted);
        tips = getString(R.string.payment_seller_return_product_result_tips);
      } else {
        title = getString(R.string.payment_buyer_return_product_result_title);
        accepted = getString(R.string.payment_buyer_return_product_has_accepted);
        tips = getString(R.string.payment_buyer_return_product_result_tips);
      }
    } else if("confirm_goods".equals(orderOperation)){
      title = getString(R.string.confirm_receive_goods_title);
    }

    titleBar.setTitleText(title);
    acceptedText.setText(accepted);
    tipsText.setText(tips);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.return_go_home:
        ActivityNavigator.openMainScreenPageOne(this);
        finish();
        break;
      case R.id.return_view_order:
        // orderId is passed on exactly as read from the intent, and readIntent never checks it, so
        // it may be null when the extra was absent.
        ActivityNavigator.openOrderDetail(this, orderId);
        finish();
        break;
      default:
        break;
    }
  }
}
