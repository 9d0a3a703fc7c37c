/*
 * Finds each view of a live-list row inside the inflated source view and stores it in the matching
 * LivePlayViewBinder.ViewHolder field, then clears those fields on unbind. The constructor fills
 * every field before the holder uses any of them. The two calls must come in order: unbind may run
 * only once per binding.
 */
package com.mimeria.myxx.live.binder;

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

public class LivePlayViewBinder$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this object filled; set to null by unbind, which is how a second unbind is
   * detected.
   */
  private LivePlayViewBinder.ViewHolder target;

  @UiThread
  public LivePlayViewBinder$ViewHolder_ViewBinding(LivePlayViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent from the layout or its view has a
    // different type, so a layout change that drops or retypes a view breaks here at bind time.
    // The quoted field name is used in that error message.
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
    LivePlayViewBinder.ViewHolder target = this.target;
    // A second unbind reaches this check with a null target and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before nulling the fields means a repeated call fails fast even if
    // nulling below were interrupted.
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
