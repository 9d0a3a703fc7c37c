/*
 * Wires the views of one RecommendMultiInfoModelViewBinder row holder to that holder's fields,
 * then releases them again. The constructor looks up each required child of the row view by id and
 * assigns it to the matching holder field. unbind sets the same fields back to null. It must
 * follow construction at most once, because a second call finds no target and throws.
 */
package com.mimeria.myxx.view.recycler.binder;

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

public class RecommendMultiInfoModelViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private RecommendMultiInfoModelViewBinder.ViewHolder target;

  @UiThread
  public RecommendMultiInfoModelViewBinder$ViewHolder_ViewBinding(RecommendMultiInfoModelViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    // Butter Knife throws if the id is absent or the view has another type; the quoted field name
    // only labels that error.
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mLlInviteIdentifier = Utils.findRequiredViewAsType(source, R.id.ll_invite_identifier, "field 'mLlInviteIdentifier'", LinearLayout.class);
    target.mTvAnswerCount = Utils.findRequiredViewAsType(source, R.id.tv_answer_count, "field 'mTvAnswerCount'", TextView.class);
    target.mLlAnswer = Utils.findRequiredViewAsType(source, R.id.ll_answer, "field 'mLlAnswer'", LinearLayout.class);
    target.mTvLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'mTvLikeCount'", TextView.class);
    target.mLlLike = Utils.findRequiredViewAsType(source, R.id.ll_like, "field 'mLlLike'", LinearLayout.class);
    target.mTvTopicCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_topic_comment_count, "field 'mTvTopicCommentCount'", TextView.class);
    target.mIv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'mIv'", SimpleDraweeView.class);
    target.mIvVideoLabel = Utils.findRequiredViewAsType(source, R.id.iv_video_label, "field 'mIvVideoLabel'", ImageView.class);
    // The plain lookup is used because the field is typed as a bare View, so no cast is needed.
    target.mViewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'mViewDivider'");
    target.mRlImage = Utils.findRequiredViewAsType(source, R.id.rl_image, "field 'mRlImage'", RelativeLayout.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvScanCount = Utils.findRequiredViewAsType(source, R.id.tv_scan_count, "field 'mTvScanCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendMultiInfoModelViewBinder.ViewHolder target = this.target;
    // target is null only after an earlier unbind, so this guard makes a repeated unbind fail
    // loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the row's views.
    target.mTvContent = null;
    target.mLlInviteIdentifier = null;
    target.mTvAnswerCount = null;
    target.mLlAnswer = null;
    target.mTvLikeCount = null;
    target.mLlLike = null;
    target.mTvTopicCommentCount = null;
    target.mIv = null;
    target.mIvVideoLabel = null;
    target.mViewDivider = null;
    target.mRlImage = null;
    target.mTvName = null;
    target.mTvScanCount = null;
  }
}
