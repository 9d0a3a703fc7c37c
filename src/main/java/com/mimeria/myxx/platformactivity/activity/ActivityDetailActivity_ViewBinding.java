/*
 * Butter Knife view binding for ActivityDetailActivity. The constructor looks up each annotated
 * view in the source view and assigns it to the matching field, and unbind clears those fields
 * again. Each instance can be unbound once; a second call throws.
 */
package com.mimeria.myxx.platformactivity.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;

public class ActivityDetailActivity_ViewBinding implements Unbinder {
  private ActivityDetailActivity target;

  @UiThread
  public ActivityDetailActivity_ViewBinding(ActivityDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with a message naming the field if the id is missing from the
    // layout or has a different view type.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvActivityTime = Utils.findRequiredViewAsType(source, R.id.tv_activity_time, "field 'mTvActivityTime'", TextView.class);
    target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_apply_end_time, "field 'mTvEndTime'", TextView.class);
    target.mTvProgram = Utils.findRequiredViewAsType(source, R.id.tv_program, "field 'mTvProgram'", TextView.class);
    target.mTvProductDemand = Utils.findRequiredViewAsType(source, R.id.tv_product_demand_desc, "field 'mTvProductDemand'", TextView.class);
    target.mTvActivityCost = Utils.findRequiredViewAsType(source, R.id.tv_activity_cost, "field 'mTvActivityCost'", TextView.class);
    target.mTvOtherDesc = Utils.findRequiredViewAsType(source, R.id.tv_other_desc, "field 'mTvOtherDesc'", TextView.class);
    target.mTvApplyStatus = Utils.findRequiredViewAsType(source, R.id.tv_apply_status, "field 'mTvApplyStatus'", TextView.class);
    target.mTvAccountDown = Utils.findRequiredViewAsType(source, R.id.tv_apply_countdown, "field 'mTvAccountDown'", TextView.class);
    target.mRlApplyStatus = Utils.findRequiredViewAsType(source, R.id.rl_apply_status, "field 'mRlApplyStatus'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityDetailActivity target = this.target;
    // A null target means unbind already ran, so a repeat call throws rather than silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first means the binding no longer holds the activity.
    this.target = null;

    // After this, the activity's view fields are null and must not be used.
    target.mTvTitle = null;
    target.mTvActivityTime = null;
    target.mTvEndTime = null;
    target.mTvProgram = null;
    target.mTvProductDemand = null;
    target.mTvActivityCost = null;
    target.mTvOtherDesc = null;
    target.mTvApplyStatus = null;
    target.mTvAccountDown = null;
    target.mRlApplyStatus = null;
  }
}
