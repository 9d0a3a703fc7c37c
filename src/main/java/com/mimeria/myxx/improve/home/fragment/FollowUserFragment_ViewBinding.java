/*
 * Connects FollowUserFragment's three view fields to the views with matching ids and clears them
 * on unbind. Each lookup fails at bind time if the view is missing or of the wrong type. A second
 * unbind throws IllegalStateException because target is cleared by the first.
 */
package com.mimeria.myxx.improve.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;
import com.mimeria.myxx.improve.home.view.FollowUserEmptyView;
import com.mimeria.myxx.improve.home.view.FollowUserView;
import com.mimeria.myxx.mall.view.NetworkErrorView;

public class FollowUserFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings are already gone.
   */
  private FollowUserFragment target;

  @UiThread
  public FollowUserFragment_ViewBinding(FollowUserFragment target, View source) {
    this.target = target;

    target.mFollowView = Utils.findRequiredViewAsType(source, R.id.follow_user, "field 'mFollowView'", FollowUserView.class);
    target.mFollowEmptyView = Utils.findRequiredViewAsType(source, R.id.follow_user_empty, "field 'mFollowEmptyView'", FollowUserEmptyView.class);
    target.mNetworkErrorView = Utils.findRequiredViewAsType(source, R.id.network_error, "field 'mNetworkErrorView'", NetworkErrorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowUserFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFollowView = null;
    target.mFollowEmptyView = null;
    target.mNetworkErrorView = null;
  }
}
