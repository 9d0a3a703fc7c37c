/*
 * Fills the four view fields of ActivityListAdapter.ItemViewHolder from a row's views and clears
 * them on unbind. Each lookup in the constructor requires its id to exist in source with the named
 * type, so the row layout must contain iv_icon, tv_name, tv_description and tv_activity_status.
 * unbind nulls every field and the target, and calling it a second time throws
 * IllegalStateException.
 */
package com.mimeria.myxx.platformactivity.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;

public class ActivityListAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private ActivityListAdapter.ItemViewHolder target;

  @UiThread
  public ActivityListAdapter$ItemViewHolder_ViewBinding(ActivityListAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each quoted description names the field in the error raised when its view is absent.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", SimpleDraweeView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.tvActivityStatus = Utils.findRequiredViewAsType(source, R.id.tv_activity_status, "field 'tvActivityStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityListAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvName = null;
    target.tvDescription = null;
    target.tvActivityStatus = null;
  }
}
