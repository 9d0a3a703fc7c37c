/*
 * Connects PromotionListActivity's mRvPromotions field to the rv_promotions view and clears it
 * again. The constructor looks the view up in source and fails with the quoted field description
 * if it is missing or of another type. unbind nulls both the field and the stored target.
 */
package com.mimeria.myxx.platformactivity.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;

public class PromotionListActivity_ViewBinding implements Unbinder {
  private PromotionListActivity target;

  @UiThread
  public PromotionListActivity_ViewBinding(PromotionListActivity target, View source) {
    this.target = target;

    target.mRvPromotions = Utils.findRequiredViewAsType(source, R.id.rv_promotions, "field 'mRvPromotions'", BaseRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PromotionListActivity target = this.target;
    // A second unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvPromotions = null;
  }
}
