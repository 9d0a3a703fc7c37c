/*
 * Fills and clears the recycler view field of RecommendMoreProductActivity. The constructor finds
 * product_recycler_view in the source view, checks its type and assigns it. unbind nulls both that
 * field and the stored target.
 */
package com.mimeria.myxx.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;
import com.mimeria.myxx.mall.view.recycle.NoteProductItemRecyclerView;

public class RecommendMoreProductActivity_ViewBinding implements Unbinder {
  private RecommendMoreProductActivity target;

  @UiThread
  public RecommendMoreProductActivity_ViewBinding(RecommendMoreProductActivity target,
      View source) {
    this.target = target;

    target.mRvProductItem = Utils.findRequiredViewAsType(source, R.id.product_recycler_view, "field 'mRvProductItem'", NoteProductItemRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendMoreProductActivity target = this.target;
    // The first unbind sets target to null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvProductItem = null;
  }
}
