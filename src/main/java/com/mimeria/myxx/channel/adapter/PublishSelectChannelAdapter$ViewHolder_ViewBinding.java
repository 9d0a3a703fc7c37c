/*
 * Connects a PublishSelectChannelAdapter.ViewHolder's four view fields to the views of its row and
 * later clears them. The constructor looks up each view by id under the source view. Unbind
 * forgets the target and nulls the fields, and may run only once per binding.
 */
package com.mimeria.myxx.channel.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;

public class PublishSelectChannelAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PublishSelectChannelAdapter.ViewHolder target;

  @UiThread
  public PublishSelectChannelAdapter$ViewHolder_ViewBinding(
      PublishSelectChannelAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, and
    // the quoted field name appears in that error.
    target.ivChannelPhoto = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivChannelPhoto'", SimpleDraweeView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    // Declared as a plain View, so only presence is checked, not type.
    target.tvLineStart = Utils.findRequiredView(source, R.id.view_line_start, "field 'tvLineStart'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishSelectChannelAdapter.ViewHolder target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivChannelPhoto = null;
    target.tvName = null;
    target.ivSelect = null;
    target.tvLineStart = null;
  }
}
