/*
 * Fills LiveListFragment's two view fields from the inflated layout and clears them again. The
 * constructor looks up each required id and casts the view to the field's type. unbind nulls both
 * fields and can run only once per binding.
 */
package com.mimeria.myxx.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;
import com.mimeria.myxx.home.view.recycler.HomeLiveListRecyclerView;
import com.mimeria.myxx.mall.view.NetworkErrorView;

public class LiveListFragment_ViewBinding implements Unbinder {
  private LiveListFragment target;

  @UiThread
  public LiveListFragment_ViewBinding(LiveListFragment target, View source) {
    this.target = target;

    target.mRecyclerViewHomeLive = Utils.findRequiredViewAsType(source, R.id.recycler_view_home_live, "field 'mRecyclerViewHomeLive'", HomeLiveListRecyclerView.class);
    target.mNetworkErrorView = Utils.findRequiredViewAsType(source, R.id.network_error, "field 'mNetworkErrorView'", NetworkErrorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveListFragment target = this.target;
    // A second unbind throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerViewHomeLive = null;
    target.mNetworkErrorView = null;
  }
}
