/*
 * ButterKnife view binding for ProductPromiseActivity. It assigns the feature RecyclerView found
 * by id in the source view, throwing if the view is absent or of the wrong type. unbind nulls that
 * field.
 */
package com.mimeria.myxx.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;

public class ProductPromiseActivity_ViewBinding implements Unbinder {
  private ProductPromiseActivity target;

  @UiThread
  public ProductPromiseActivity_ViewBinding(ProductPromiseActivity target, View source) {
    this.target = target;

    target.mRecyclerViewFeature = Utils.findRequiredViewAsType(source, R.id.recycler_view_feature, "field 'mRecyclerViewFeature'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductPromiseActivity target = this.target;
    // Calling unbind a second time throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerViewFeature = null;
  }
}
