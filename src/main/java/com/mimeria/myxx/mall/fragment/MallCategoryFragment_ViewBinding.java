/*
 * Binds the category fragment's product grid to its field when constructed and sets that field
 * back to null on unbind. A missing view of the expected type makes findRequiredViewAsType fail at
 * bind time. Clearing target the first time makes a second unbind throw.
 */
package com.mimeria.myxx.mall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;
import com.mimeria.myxx.improve.home.view.recycle.ProductItemGridRecyclerView;

public class MallCategoryFragment_ViewBinding implements Unbinder {
  private MallCategoryFragment target;

  @UiThread
  public MallCategoryFragment_ViewBinding(MallCategoryFragment target, View source) {
    this.target = target;

    target.mProductRecyclerView = Utils.findRequiredViewAsType(source, R.id.product_recycler_view, "field 'mProductRecyclerView'", ProductItemGridRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MallCategoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProductRecyclerView = null;
  }
}
