/*
 * Finds the required RecyclerView with id rv in the popup's content and stores it as
 * mRvShopCategory. unbind clears that field, and a second unbind throws IllegalStateException.
 */
package com.mimeria.myxx.mall.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;

public class ShopMajorCategoryPop_ViewBinding implements Unbinder {
  private ShopMajorCategoryPop target;

  @UiThread
  public ShopMajorCategoryPop_ViewBinding(ShopMajorCategoryPop target, View source) {
    this.target = target;

    target.mRvShopCategory = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRvShopCategory'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopMajorCategoryPop target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvShopCategory = null;
  }
}
