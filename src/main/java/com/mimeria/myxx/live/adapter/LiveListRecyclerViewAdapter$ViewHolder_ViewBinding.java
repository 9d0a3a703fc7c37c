/*
 * Binds each of the ten view fields of a live-list row holder to its child view by resource id,
 * and clears them again on unbind. The constructor does every lookup up front against the row's
 * root view. unbind() first drops the holder reference and then nulls each field, so one binding
 * instance can be released only once.
 */
package com.mimeria.myxx.live.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.live.view.LiveStatusView;

public class LiveListRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled. unbind() sets it to null, which is how a second unbind is
   * detected.
   */
  private LiveListRecyclerViewAdapter.ViewHolder target;

  @UiThread
  public LiveListRecyclerViewAdapter$ViewHolder_ViewBinding(
      LiveListRecyclerViewAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at construction with an exception naming the field if the id is absent
    // from source or the view is not of the given class, so the row layout must contain all ten
    // ids.
    target.ivLiveCover = Utils.findRequiredViewAsType(source, R.id.iv_live_cover, "field 'ivLiveCover'", SimpleDraweeView.class);
    target.liveStatus = Utils.findRequiredViewAsType(source, R.id.live_status, "field 'liveStatus'", LiveStatusView.class);
    target.tvLiveTitle = Utils.findRequiredViewAsType(source, R.id.tv_live_title, "field 'tvLiveTitle'", TextView.class);
    target.ivLiveHostAvatar = Utils.findRequiredViewAsType(source, R.id.iv_live_host_avatar, "field 'ivLiveHostAvatar'", SimpleDraweeView.class);
    target.tvLiveHostName = Utils.findRequiredViewAsType(source, R.id.tv_live_host_name, "field 'tvLiveHostName'", TextView.class);
    target.llUser = Utils.findRequiredViewAsType(source, R.id.ll_user, "field 'llUser'", LinearLayout.class);
    target.tvRemind = Utils.findRequiredViewAsType(source, R.id.tv_remind, "field 'tvRemind'", TextView.class);
    target.mTvVideoLength = Utils.findRequiredViewAsType(source, R.id.tv_video_length, "field 'mTvVideoLength'", TextView.class);
    target.mLlVideo = Utils.findRequiredViewAsType(source, R.id.ll_video, "field 'mLlVideo'", LinearLayout.class);
    target.mIvVideoPlay = Utils.findRequiredViewAsType(source, R.id.iv_video_play, "field 'mIvVideoPlay'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveListRecyclerViewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind() hits the check above.
    this.target = null;

    target.ivLiveCover = null;
    target.liveStatus = null;
    target.tvLiveTitle = null;
    target.ivLiveHostAvatar = null;
    target.tvLiveHostName = null;
    target.llUser = null;
    target.tvRemind = null;
    target.mTvVideoLength = null;
    target.mLlVideo = null;
    target.mIvVideoPlay = null;
  }
}
