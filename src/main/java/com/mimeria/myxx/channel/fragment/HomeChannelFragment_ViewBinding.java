/*
 * Connects HomeChannelFragment to its layout. The constructor looks up the recycler and the
 * network error view by id and assigns them to the fragment's fields, failing if either is missing
 * or of another type. unbind clears both fields and its target, and may run only once.
 */
package com.mimeria.myxx.channel.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;
import com.mimeria.myxx.channel.view.recycleview.HomeChannelRecycleView;
import com.mimeria.myxx.mall.view.NetworkErrorView;

public class HomeChannelFragment_ViewBinding implements Unbinder {
  private HomeChannelFragment target;

  @UiThread
  public HomeChannelFragment_ViewBinding(HomeChannelFragment target, View source) {
    this.target = target;

    target.mSelectionRv = Utils.findRequiredViewAsType(source, R.id.rv_selection, "field 'mSelectionRv'", HomeChannelRecycleView.class);
    // The quoted text is used only to name the field in the failure message.
    target.mNetworkErrorView = Utils.findRequiredViewAsType(source, R.id.network_error, "field 'mNetworkErrorView'", NetworkErrorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeChannelFragment target = this.target;
    // A second unbind throws here, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectionRv = null;
    target.mNetworkErrorView = null;
  }
}
