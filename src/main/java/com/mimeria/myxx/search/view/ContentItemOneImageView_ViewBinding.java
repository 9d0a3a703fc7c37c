/*
 * Connects the view fields of ContentItemOneImageView to the child views of its inflated layout,
 * and releases them again. The constructor looks up each id in source and writes the view straight
 * into the target's package-private fields. unbind clears those fields. ButterKnife.bind(this) in
 * the view finds this class by its name.
 */
package com.mimeria.myxx.search.view;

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

public class ContentItemOneImageView_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; unbind uses the null reference to detect a second call.
   */
  private ContentItemOneImageView target;

  @UiThread
  public ContentItemOneImageView_ViewBinding(ContentItemOneImageView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted field name when an id is missing or its view
    // has another type. A layout change therefore fails at bind time instead of surfacing later as
    // a null field.
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mLlInviteIdentifier = Utils.findRequiredViewAsType(source, R.id.ll_invite_identifier, "field 'mLlInviteIdentifier'", LinearLayout.class);
    target.mTvAnswerCount = Utils.findRequiredViewAsType(source, R.id.tv_answer_count, "field 'mTvAnswerCount'", TextView.class);
    target.mLlAnswer = Utils.findRequiredViewAsType(source, R.id.ll_answer, "field 'mLlAnswer'", LinearLayout.class);
    target.mTvLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'mTvLikeCount'", TextView.class);
    target.mLlLike = Utils.findRequiredViewAsType(source, R.id.ll_like, "field 'mLlLike'", LinearLayout.class);
    target.mTvTopicCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_topic_comment_count, "field 'mTvTopicCommentCount'", TextView.class);
    target.mIv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'mIv'", SimpleDraweeView.class);
    target.mIvVideoLabel = Utils.findRequiredViewAsType(source, R.id.iv_video_label, "field 'mIvVideoLabel'", ImageView.class);
    // The divider is kept as a plain View, so no cast is needed and findRequiredView is enough.
    target.mViewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'mViewDivider'");
    target.mRlImage = Utils.findRequiredViewAsType(source, R.id.rl_image, "field 'mRlImage'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContentItemOneImageView target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binder no longer holds the
    // view.
    this.target = null;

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
  }
}
