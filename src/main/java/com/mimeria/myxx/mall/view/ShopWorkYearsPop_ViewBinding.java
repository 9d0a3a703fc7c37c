/*
 * Butter Knife binder for ShopWorkYearsPop. The constructor assigns the RecyclerView with id rv
 * from the source view to mRvWorkYear and fails if it is missing or has the wrong type. unbind
 * clears the field and the target.
 */
package com.mimeria.myxx.mall.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;

public class ShopWorkYearsPop_ViewBinding implements Unbinder {
  private ShopWorkYearsPop target;

  @UiThread
  public ShopWorkYearsPop_ViewBinding(ShopWorkYearsPop target, View source) {
    this.target = target;

    target.mRvWorkYear = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRvWorkYear'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopWorkYearsPop target = this.target;
    // A second unbind call throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvWorkYear = null;
  }
}
