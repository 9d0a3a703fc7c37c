/*
 * Links MallRecommendCategoryFragment to its layout: the constructor finds the product grid by id
 * and stores it in the fragment's field, and unbind sets that field back to null.
 */
package com.mimeria.myxx.mall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;
import com.mimeria.myxx.improve.home.view.recycle.ProductItemGridRecyclerView;

public class MallRecommendCategoryFragment_ViewBinding implements Unbinder {
  private MallRecommendCategoryFragment target;

  @UiThread
  public MallRecommendCategoryFragment_ViewBinding(MallRecommendCategoryFragment target,
      View source) {
    this.target = target;

    // Throws if the layout has no such id or the view is not a ProductItemGridRecyclerView; the
    // quoted field name appears in that error.
    target.mProductRecyclerView = Utils.findRequiredViewAsType(source, R.id.product_recycler_view, "field 'mProductRecyclerView'", ProductItemGridRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MallRecommendCategoryFragment target = this.target;
    // Because target is cleared first, a second unbind fails here instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProductRecyclerView = null;
  }
}
