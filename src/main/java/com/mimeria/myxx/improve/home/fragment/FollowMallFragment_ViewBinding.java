/*
 * Connects FollowMallFragment's four view fields to the views with matching ids in an inflated
 * layout and clears them again on unbind. findRequiredViewAsType fails at bind time if a view is
 * missing or of the wrong type. unbind works only once: after the first call target is null, and a
 * second call throws IllegalStateException.
 */
package com.mimeria.myxx.improve.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;
import com.mimeria.myxx.improve.home.view.FollowShopEmptyView;
import com.mimeria.myxx.improve.home.view.recycle.ProductItemGridRecyclerView;
import com.mimeria.myxx.mall.view.NetworkErrorView;

public class FollowMallFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; its null state is what marks the binding as
   * cleared.
   */
  private FollowMallFragment target;

  @UiThread
  public FollowMallFragment_ViewBinding(FollowMallFragment target, View source) {
    this.target = target;

    target.mProductRecyclerView = Utils.findRequiredViewAsType(source, R.id.product_recycler_view, "field 'mProductRecyclerView'", ProductItemGridRecyclerView.class);
    target.mProductNewFollowView = Utils.findRequiredViewAsType(source, R.id.product_new_follow, "field 'mProductNewFollowView'", TextView.class);
    target.mFollowShopEmptyView = Utils.findRequiredViewAsType(source, R.id.follow_shop_empty, "field 'mFollowShopEmptyView'", FollowShopEmptyView.class);
    target.mNetworkErrorView = Utils.findRequiredViewAsType(source, R.id.network_error, "field 'mNetworkErrorView'", NetworkErrorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowMallFragment target = this.target;
    // Rejects a second unbind, since the fields have already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProductRecyclerView = null;
    target.mProductNewFollowView = null;
    target.mFollowShopEmptyView = null;
    target.mNetworkErrorView = null;
  }
}
