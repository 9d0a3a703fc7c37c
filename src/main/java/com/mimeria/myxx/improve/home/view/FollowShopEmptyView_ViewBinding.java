/*
 * Binds the BrandShopRecycleView field of a FollowShopEmptyView to the view with id
 * rm_shop_recycle inside a source view, and clears it on unbind.
 */
package com.mimeria.myxx.improve.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;
import com.mimeria.myxx.improve.home.view.recycle.BrandShopRecycleView;

public class FollowShopEmptyView_ViewBinding implements Unbinder {
  private FollowShopEmptyView target;

  @UiThread
  public FollowShopEmptyView_ViewBinding(FollowShopEmptyView target, View source) {
    this.target = target;

    // ButterKnife throws here if the view is absent or is not a BrandShopRecycleView.
    target.mBrandShopRecycleView = Utils.findRequiredViewAsType(source, R.id.rm_shop_recycle, "field 'mBrandShopRecycleView'", BrandShopRecycleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowShopEmptyView target = this.target;
    // A second unbind throws, because the first call already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBrandShopRecycleView = null;
  }
}
