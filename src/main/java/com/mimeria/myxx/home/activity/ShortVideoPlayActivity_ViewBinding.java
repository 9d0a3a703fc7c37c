/*
 * Links ShortVideoPlayActivity's pager field to the recycle_view_pager view found under the given
 * source view, and unbind clears that field again.
 */
package com.mimeria.myxx.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.mimeria.myxx.R;

public class ShortVideoPlayActivity_ViewBinding implements Unbinder {
  private ShortVideoPlayActivity target;

  @UiThread
  public ShortVideoPlayActivity_ViewBinding(ShortVideoPlayActivity target, View source) {
    this.target = target;

    target.mRecycleViewPager = Utils.findRequiredViewAsType(source, R.id.recycle_view_pager, "field 'mRecycleViewPager'", RecyclerViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortVideoPlayActivity target = this.target;
    // A second unbind fails here because the first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycleViewPager = null;
  }
}
