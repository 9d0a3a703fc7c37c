/*
 * Binds the RecommendMasterRecyclerView field of a FollowUserEmptyView to the view with id
 * rm_user_recycle inside a source view, and clears it on unbind.
 */
package com.mimeria.myxx.improve.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;
import com.mimeria.myxx.improve.home.view.recycle.RecommendMasterRecyclerView;

public class FollowUserEmptyView_ViewBinding implements Unbinder {
  private FollowUserEmptyView target;

  @UiThread
  public FollowUserEmptyView_ViewBinding(FollowUserEmptyView target, View source) {
    this.target = target;

    // ButterKnife throws here if the view is missing or has another type.
    target.mRvRecommand = Utils.findRequiredViewAsType(source, R.id.rm_user_recycle, "field 'mRvRecommand'", RecommendMasterRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowUserEmptyView target = this.target;
    // Calling unbind twice throws, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvRecommand = null;
  }
}
