/*
 * Finds the required tvName view in a category row by id and stores it in the holder. unbind
 * clears that field, and a second unbind throws IllegalStateException.
 */
package com.mimeria.myxx.mall.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;

public class ShopMajorCategoryPop$ViewHolder_ViewBinding implements Unbinder {
  private ShopMajorCategoryPop.ViewHolder target;

  @UiThread
  public ShopMajorCategoryPop$ViewHolder_ViewBinding(ShopMajorCategoryPop.ViewHolder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopMajorCategoryPop.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
  }
}
