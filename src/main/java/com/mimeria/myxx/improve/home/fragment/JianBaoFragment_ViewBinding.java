/*
 * Binds JianBaoFragment's recycler view and network error view from an inflated layout, and unbind
 * clears them again. findRequiredViewAsType throws if either view is missing or has the wrong
 * type.
 */
package com.mimeria.myxx.improve.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;
import com.mimeria.myxx.improve.home.view.recycle.HomeJianbaoTimelineRecyclerView;
import com.mimeria.myxx.mall.view.NetworkErrorView;

public class JianBaoFragment_ViewBinding implements Unbinder {
  private JianBaoFragment target;

  @UiThread
  public JianBaoFragment_ViewBinding(JianBaoFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", HomeJianbaoTimelineRecyclerView.class);
    target.mNetworkErrorView = Utils.findRequiredViewAsType(source, R.id.network_error, "field 'mNetworkErrorView'", NetworkErrorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JianBaoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind find null and throw
    // IllegalStateException, so unbinding can happen only once.
    this.target = null;

    target.mRecyclerView = null;
    target.mNetworkErrorView = null;
  }
}
