/*
 * Binds and releases the one view field of ProductCategoryRecommendFragment. ButterKnife.bind
 * finds this class from the fragment's class name and calls the constructor with the inflated
 * root.
 */
package com.mimeria.myxx.mall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;
import com.mimeria.myxx.mall.view.ProductAttributeRecyclerView;

public class ProductCategoryRecommendFragment_ViewBinding implements Unbinder {
  private ProductCategoryRecommendFragment target;

  @UiThread
  public ProductCategoryRecommendFragment_ViewBinding(ProductCategoryRecommendFragment target,
      View source) {
    this.target = target;

    // Throws if the layout has no R.id.recycler_view view of this type; the quoted field name goes
    // into that error message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", ProductAttributeRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductCategoryRecommendFragment target = this.target;
    // A second unbind fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
