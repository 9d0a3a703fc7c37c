/*
 * Binds the three result fields of PaymentResultHeaderView to their views in source by id, and
 * clears them again on unbind.
 */
package com.mimeria.myxx.wallet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;

public class PaymentResultHeaderView_ViewBinding implements Unbinder {
  private PaymentResultHeaderView target;

  @UiThread
  public PaymentResultHeaderView_ViewBinding(PaymentResultHeaderView target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when a view is missing or has another type, so the layout must
    // hold all three ids.
    target.mTvPayResultDesc = Utils.findRequiredViewAsType(source, R.id.tv_pay_result_desc, "field 'mTvPayResultDesc'", TextView.class);
    target.mIvResultImage = Utils.findRequiredViewAsType(source, R.id.iv_result_image, "field 'mIvResultImage'", ImageView.class);
    target.mTvPaySuccessTip = Utils.findRequiredViewAsType(source, R.id.tv_pay_success_tip, "field 'mTvPaySuccessTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentResultHeaderView target = this.target;
    // A second unbind call throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPayResultDesc = null;
    target.mIvResultImage = null;
    target.mTvPaySuccessTip = null;
  }
}
