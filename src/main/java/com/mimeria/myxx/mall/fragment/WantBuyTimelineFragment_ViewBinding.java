/*
 * Binds and releases the recycler view field of WantBuyTimelineFragment, reached through
 * ButterKnife.bind with the fragment and its inflated root.
 */
package com.mimeria.myxx.mall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;
import com.mimeria.myxx.mall.view.WantBuyTimelineRecyclerView;

public class WantBuyTimelineFragment_ViewBinding implements Unbinder {
  private WantBuyTimelineFragment target;

  @UiThread
  public WantBuyTimelineFragment_ViewBinding(WantBuyTimelineFragment target, View source) {
    this.target = target;

    // Throws if R.id.recycler_view is missing or of another type, naming mRecyclerView in the
    // message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", WantBuyTimelineRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WantBuyTimelineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the field keeps a second unbind call failing.
    this.target = null;

    target.mRecyclerView = null;
  }
}
