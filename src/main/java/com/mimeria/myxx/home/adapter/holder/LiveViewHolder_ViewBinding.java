/*
 * Fills and later clears LiveViewHolder's view fields. The constructor looks up each annotated id
 * in the source view, and unbind nulls the fields so the holder stops referencing its views. The
 * two must run in that order, and unbind may run only once.
 */
package com.mimeria.myxx.home.adapter.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.live.view.LiveStatusViewImprove;

public class LiveViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets this to null, which marks the binding as cleared.
   */
  private LiveViewHolder target;

  @UiThread
  public LiveViewHolder_ViewBinding(LiveViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent or its view is of another type, and names
    // the quoted field in the error message.
    target.mIvUserPhoto = Utils.findRequiredViewAsType(source, R.id.iv_user_photo, "field 'mIvUserPhoto'", SimpleDraweeView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    target.mLlUser = Utils.findRequiredViewAsType(source, R.id.ll_user, "field 'mLlUser'", LinearLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mLiveStatus = Utils.findRequiredViewAsType(source, R.id.live_status, "field 'mLiveStatus'", LiveStatusViewImprove.class);
    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", SimpleDraweeView.class);
    target.mTvVideoLength = Utils.findRequiredViewAsType(source, R.id.tv_video_length, "field 'mTvVideoLength'", TextView.class);
    target.mLlVideo = Utils.findRequiredViewAsType(source, R.id.ll_video, "field 'mLlVideo'", LinearLayout.class);
    target.mLlVideoInfo = Utils.findRequiredViewAsType(source, R.id.ll_video_info, "field 'mLlVideoInfo'", LinearLayout.class);
    target.mIvVideoPlay = Utils.findRequiredViewAsType(source, R.id.iv_video_play, "field 'mIvVideoPlay'", ImageView.class);
    target.mRlBg = Utils.findRequiredViewAsType(source, R.id.rl_bg, "field 'mRlBg'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveViewHolder target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer refers to the holder.
    this.target = null;

    // Nulling each field drops the holder's references to the item views.
    target.mIvUserPhoto = null;
    target.mTvUserName = null;
    target.mLlUser = null;
    target.mTvTitle = null;
    target.mLiveStatus = null;
    target.mIvCover = null;
    target.mTvVideoLength = null;
    target.mLlVideo = null;
    target.mLlVideoInfo = null;
    target.mIvVideoPlay = null;
    target.mRlBg = null;
  }
}
