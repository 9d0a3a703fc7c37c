/*
 * Assigns LongTopicDetailLiveView's four @BindView fields from views found under source, and sets
 * them back to null on unbind. Each lookup fails with the quoted field name when the id is missing
 * or has the wrong view type.
 */
package com.mimeria.myxx.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.live.view.LiveStatusView;

public class LongTopicDetailLiveView_ViewBinding implements Unbinder {
  private LongTopicDetailLiveView target;

  @UiThread
  public LongTopicDetailLiveView_ViewBinding(LongTopicDetailLiveView target, View source) {
    this.target = target;

    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", SimpleDraweeView.class);
    target.mLiveStatus = Utils.findRequiredViewAsType(source, R.id.live_status, "field 'mLiveStatus'", LiveStatusView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvVideoPlay = Utils.findRequiredViewAsType(source, R.id.iv_video_play, "field 'mIvVideoPlay'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LongTopicDetailLiveView target = this.target;
    // The target is cleared before the fields, so any second unbind call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvCover = null;
    target.mLiveStatus = null;
    target.mTvTitle = null;
    target.mIvVideoPlay = null;
  }
}
