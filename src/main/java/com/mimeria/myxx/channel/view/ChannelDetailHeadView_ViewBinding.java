/*
 * Connects ChannelDetailHeadView to its six child views. The constructor looks up each id in
 * source and casts it to the field's type, failing on a missing or mismatched view. unbind clears
 * all six fields and its target, and may run only once.
 */
package com.mimeria.myxx.channel.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;

public class ChannelDetailHeadView_ViewBinding implements Unbinder {
  private ChannelDetailHeadView target;

  @UiThread
  public ChannelDetailHeadView_ViewBinding(ChannelDetailHeadView target, View source) {
    this.target = target;

    // Photo and cover must be SimpleDraweeView and the four text fields TextView. The quoted text
    // names the field in any failure.
    target.mChannelPhoto = Utils.findRequiredViewAsType(source, R.id.channel_photo, "field 'mChannelPhoto'", SimpleDraweeView.class);
    target.mChannelCover = Utils.findRequiredViewAsType(source, R.id.channel_cover, "field 'mChannelCover'", SimpleDraweeView.class);
    target.mTvChannelName = Utils.findRequiredViewAsType(source, R.id.tv_channel_name, "field 'mTvChannelName'", TextView.class);
    target.mTvChannelTheme = Utils.findRequiredViewAsType(source, R.id.tv_channel_theme, "field 'mTvChannelTheme'", TextView.class);
    target.mTvChannelIncrease = Utils.findRequiredViewAsType(source, R.id.tv_channel_yesterday_increase, "field 'mTvChannelIncrease'", TextView.class);
    target.mTvChannelDesc = Utils.findRequiredViewAsType(source, R.id.tv_channel_desc, "field 'mTvChannelDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelDetailHeadView target = this.target;
    // target is cleared before the fields, so a repeated unbind stops here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the head view's references to its children.
    target.mChannelPhoto = null;
    target.mChannelCover = null;
    target.mTvChannelName = null;
    target.mTvChannelTheme = null;
    target.mTvChannelIncrease = null;
    target.mTvChannelDesc = null;
  }
}
