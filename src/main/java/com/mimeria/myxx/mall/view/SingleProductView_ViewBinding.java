/*
 * Butter Knife binder for SingleProductView. The constructor assigns the product_photo
 * SimpleDraweeView and the tv_product_price TextView from the source view, and each lookup fails
 * if its view is missing or has the wrong type. unbind nulls both fields and the target reference.
 */
package com.mimeria.myxx.mall.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;

public class SingleProductView_ViewBinding implements Unbinder {
  private SingleProductView target;

  @UiThread
  public SingleProductView_ViewBinding(SingleProductView target, View source) {
    this.target = target;

    target.mProductPhoto = Utils.findRequiredViewAsType(source, R.id.product_photo, "field 'mProductPhoto'", SimpleDraweeView.class);
    target.mTvProductPrice = Utils.findRequiredViewAsType(source, R.id.tv_product_price, "field 'mTvProductPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleProductView target = this.target;
    // The first unbind clears target, so any later unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProductPhoto = null;
    target.mTvProductPrice = null;
  }
}
