/*
 * Binds the single list view field of the live list activity. unbind clears that field, and it
 * throws if called again.
 */
package com.mimeria.myxx.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;
import com.mimeria.myxx.live.view.LiveListRecyclerView;

public class LiveListActivity_ViewBinding implements Unbinder {
  private LiveListActivity target;

  @UiThread
  public LiveListActivity_ViewBinding(LiveListActivity target, View source) {
    this.target = target;

    // Fails at bind time if the layout has no view with this id or the view is not a
    // LiveListRecyclerView.
    target.mRecyclerViewLiveList = Utils.findRequiredViewAsType(source, R.id.recycler_view_live_list, "field 'mRecyclerViewLiveList'", LiveListRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveListActivity target = this.target;
    // Nulling the target below makes a repeated unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerViewLiveList = null;
  }
}
