/*
 * Binds the view fields of ShortVideoModelViewBinder.ViewHolder to the child views of one inflated
 * row, and clears them again on unbind. The constructor looks up each view by id under the given
 * root and stores it in the matching holder field. unbind nulls the same fields and the stored
 * holder, so one binding can be cleared only once.
 */
package com.mimeria.myxx.home.adapter.binder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.pili.pldroid.player.widget.PLVideoView;

/**
 * ButterKnife's Unbinder for one holder, created with the holder and its row view as the search
 * root.
 */
public class ShortVideoModelViewBinder$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields this binding fills; it becomes null after unbind, which marks the
   * binding as cleared.
   */
  private ShortVideoModelViewBinder.ViewHolder target;

  @UiThread
  public ShortVideoModelViewBinder$ViewHolder_ViewBinding(ShortVideoModelViewBinder.ViewHolder target, View source) {
    // Kept so that unbind can later reach the same holder and null its fields.
    this.target = target;

    // Each lookup searches the subtree of source for the id and casts the view to the given class.
    // The quoted string names the field in the exception thrown when the view is missing or has
    // another type, so every one of these ids must exist in the row layout.
    target.mPlVideoView = Utils.findRequiredViewAsType(source, R.id.pl_video_view, "field 'mPlVideoView'", PLVideoView.class);
    target.mIvVideoFrame = Utils.findRequiredViewAsType(source, R.id.iv_video_frame, "field 'mIvVideoFrame'", SimpleDraweeView.class);
    target.mProgressBarLoading = Utils.findRequiredViewAsType(source, R.id.progress_bar_loading, "field 'mProgressBarLoading'", ProgressBar.class);
    target.mIvLiveHostImage = Utils.findRequiredViewAsType(source, R.id.iv_live_host_image, "field 'mIvLiveHostImage'", SimpleDraweeView.class);
    target.mTvLiveTitle = Utils.findRequiredViewAsType(source, R.id.tv_live_title, "field 'mTvLiveTitle'", TextView.class);
    target.mIvFollowHost = Utils.findRequiredViewAsType(source, R.id.iv_follow_host, "field 'mIvFollowHost'", ImageView.class);
    target.mTvViewCount = Utils.findRequiredViewAsType(source, R.id.tv_view_count, "field 'mTvViewCount'", TextView.class);
    target.mLlUser = Utils.findRequiredViewAsType(source, R.id.ll_user, "field 'mLlUser'", LinearLayout.class);
    target.mIvLiveShare = Utils.findRequiredViewAsType(source, R.id.iv_live_share, "field 'mIvLiveShare'", ImageView.class);
    target.mIvLiveClose = Utils.findRequiredViewAsType(source, R.id.iv_live_close, "field 'mIvLiveClose'", ImageView.class);
    target.mLlHeader = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'mLlHeader'", LinearLayout.class);
    target.mIvVideoPlayCenter = Utils.findRequiredViewAsType(source, R.id.iv_video_play_center, "field 'mIvVideoPlayCenter'", ImageView.class);
    target.mIvVideoReplay = Utils.findRequiredViewAsType(source, R.id.iv_video_replay, "field 'mIvVideoReplay'", ImageView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvPostComment = Utils.findRequiredViewAsType(source, R.id.tv_post_comment, "field 'mTvPostComment'", TextView.class);
    target.mTvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'mTvComment'", TextView.class);
    target.mTvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'mTvLike'", TextView.class);
    target.mTvCollect = Utils.findRequiredViewAsType(source, R.id.tv_collect, "field 'mTvCollect'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mTvTopic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'mTvTopic'", TextView.class);
    target.mTvRecommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'mTvRecommend'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortVideoModelViewBinder.ViewHolder target = this.target;
    // A second call finds target already null and throws, so unbind must be called at most once
    // per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored reference is dropped before the fields are cleared, so the check above holds even
    // if clearing is interrupted.
    this.target = null;

    // Nulling every view field lets the holder outlive its row without keeping the views alive;
    // the holder must not use these fields after unbind.
    target.mPlVideoView = null;
    target.mIvVideoFrame = null;
    target.mProgressBarLoading = null;
    target.mIvLiveHostImage = null;
    target.mTvLiveTitle = null;
    target.mIvFollowHost = null;
    target.mTvViewCount = null;
    target.mLlUser = null;
    target.mIvLiveShare = null;
    target.mIvLiveClose = null;
    target.mLlHeader = null;
    target.mIvVideoPlayCenter = null;
    target.mIvVideoReplay = null;
    target.mTvContent = null;
    target.mTvPostComment = null;
    target.mTvComment = null;
    target.mTvLike = null;
    target.mTvCollect = null;
    target.mProgressBar = null;
    target.mTvTopic = null;
    target.mTvRecommend = null;
  }
}
