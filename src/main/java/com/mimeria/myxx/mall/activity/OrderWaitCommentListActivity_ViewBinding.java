/*
 * Connects OrderWaitCommentListActivity's recycler-view field to the view with id
 * rv_order_wait_comment inside the given source view, and clears it again on unbind. The
 * constructor stores the target so that unbind can null the field. A second unbind finds the
 * target already cleared and throws IllegalStateException.
 */
package com.mimeria.myxx.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;
import com.mimeria.myxx.mall.view.recycle.OrderWaitCommentRecycleView;

public class OrderWaitCommentListActivity_ViewBinding implements Unbinder {

  private OrderWaitCommentListActivity target;

  @UiThread
  public OrderWaitCommentListActivity_ViewBinding(OrderWaitCommentListActivity target,
      View source) {
    this.target = target;

    target.mRvOrderWaitComment = Utils.findRequiredViewAsType(source,
        R.id.rv_order_wait_comment, "field 'mRvOrderWaitComment'",
        OrderWaitCommentRecycleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderWaitCommentListActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.mRvOrderWaitComment = null;
  }
}
