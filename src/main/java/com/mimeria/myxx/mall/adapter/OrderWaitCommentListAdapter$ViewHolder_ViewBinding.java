/*
 * Fills the three view fields of an OrderWaitCommentListAdapter.ViewHolder from its item view and
 * clears them again on unbind. ButterKnife.bind in the holder's constructor creates this binding,
 * and unbind may run only once.
 */
package com.mimeria.myxx.mall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;

public class OrderWaitCommentListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrderWaitCommentListAdapter.ViewHolder target;

  @UiThread
  public OrderWaitCommentListAdapter$ViewHolder_ViewBinding(OrderWaitCommentListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given type.
    target.ivProductPhoto = Utils.findRequiredViewAsType(source, R.id.iv_product_photo, "field 'ivProductPhoto'", SimpleDraweeView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
    target.tvToComment = Utils.findRequiredViewAsType(source, R.id.tv_to_comment, "field 'tvToComment'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderWaitCommentListAdapter.ViewHolder target = this.target;
    // The target is dropped before its fields are cleared, so a second unbind finds null and
    // throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivProductPhoto = null;
    target.tvProductName = null;
    target.tvToComment = null;
  }
}
