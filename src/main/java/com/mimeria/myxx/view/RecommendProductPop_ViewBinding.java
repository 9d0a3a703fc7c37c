/*
 * Fills RecommendProductPop's recycler and progress bar fields by finding each id in the source
 * view and checking its type, and clears them again on unbind. Both lookups are required, so a
 * missing id or a wrong view type throws during construction.
 */
package com.mimeria.myxx.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;
import com.mimeria.myxx.mall.view.recycle.VideoRecommendProductRecycleView;

public class RecommendProductPop_ViewBinding implements Unbinder {
  private RecommendProductPop target;

  @UiThread
  public RecommendProductPop_ViewBinding(RecommendProductPop target, View source) {
    this.target = target;

    target.mRvRecommendProduct = Utils.findRequiredViewAsType(source, R.id.rv_recommend_product, "field 'mRvRecommendProduct'", VideoRecommendProductRecycleView.class);
    target.mPbLoad = Utils.findRequiredViewAsType(source, R.id.pb_load, "field 'mPbLoad'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendProductPop target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here makes unbind single-use; a second call throws at the null check above.
    this.target = null;

    target.mRvRecommendProduct = null;
    target.mPbLoad = null;
  }
}
