/*
 * Connects ChannelOrCategoryFragment to its inflated layout. The constructor finds the recycler by
 * id and assigns it to the fragment's field, and unbind clears that field along with its own
 * target reference. unbind works once; a second call throws.
 */
package com.mimeria.myxx.channel.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;
import com.mimeria.myxx.view.recycler.MultiTimelineGridRecyclerView;

public class ChannelOrCategoryFragment_ViewBinding implements Unbinder {
  private ChannelOrCategoryFragment target;

  @UiThread
  public ChannelOrCategoryFragment_ViewBinding(ChannelOrCategoryFragment target, View source) {
    this.target = target;

    // Fails if the layout lacks this id or holds another view type there. The quoted text names
    // the field in that error.
    target.mRvChannelOrCategory = Utils.findRequiredViewAsType(source, R.id.rv_channel_or_category, "field 'mRvChannelOrCategory'", MultiTimelineGridRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelOrCategoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvChannelOrCategory = null;
  }
}
