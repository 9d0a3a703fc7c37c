/*
 * Binds the views of a three-image content item to the fields of a ContentItemThreeImageView and
 * clears them again. The constructor finds each view by id in source and casts it to the field's
 * type. unbind drops the target and nulls every field, and it may run only once for each binding.
 */
package com.mimeria.myxx.search.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;

/**
 * Implements Butter Knife's Unbinder and holds the target only from construction until unbind.
 */
public class ContentItemThreeImageView_ViewBinding implements Unbinder {
  /**
   * Stays non-null until unbind runs; unbind then uses null here to detect a second call.
   */
  private ContentItemThreeImageView target;

  /**
   * Must run on the UI thread. findRequiredViewAsType fails if an id is absent from source or the
   * found view is not of the requested class, and the quoted field name appears in that failure.
   */
  @UiThread
  public ContentItemThreeImageView_ViewBinding(ContentItemThreeImageView target, View source) {
    this.target = target;

    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mIv1 = Utils.findRequiredViewAsType(source, R.id.iv_1, "field 'mIv1'", SimpleDraweeView.class);
    target.mIv2 = Utils.findRequiredViewAsType(source, R.id.iv_2, "field 'mIv2'", SimpleDraweeView.class);
    target.mIv3 = Utils.findRequiredViewAsType(source, R.id.iv_3, "field 'mIv3'", SimpleDraweeView.class);
    target.mTvImageCount = Utils.findRequiredViewAsType(source, R.id.tv_image_count, "field 'mTvImageCount'", TextView.class);
    target.mLlInviteIdentifier = Utils.findRequiredViewAsType(source, R.id.ll_invite_identifier, "field 'mLlInviteIdentifier'", LinearLayout.class);
    target.mTvAnswerCount = Utils.findRequiredViewAsType(source, R.id.tv_answer_count, "field 'mTvAnswerCount'", TextView.class);
    target.mLlAnswer = Utils.findRequiredViewAsType(source, R.id.ll_answer, "field 'mLlAnswer'", LinearLayout.class);
    target.mTvLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'mTvLikeCount'", TextView.class);
    target.mLlLike = Utils.findRequiredViewAsType(source, R.id.ll_like, "field 'mLlLike'", LinearLayout.class);
    target.mTvTopicCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_topic_comment_count, "field 'mTvTopicCommentCount'", TextView.class);
    // The view is looked up without a type check because the field is a plain View.
    target.mViewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'mViewDivider'");
    target.mLlImage = Utils.findRequiredViewAsType(source, R.id.ll_image, "field 'mLlImage'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContentItemThreeImageView target = this.target;
    // A second unbind call throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the target's references to the bound views once unbind has run.
    target.mTvContent = null;
    target.mIv1 = null;
    target.mIv2 = null;
    target.mIv3 = null;
    target.mTvImageCount = null;
    target.mLlInviteIdentifier = null;
    target.mTvAnswerCount = null;
    target.mLlAnswer = null;
    target.mTvLikeCount = null;
    target.mLlLike = null;
    target.mTvTopicCommentCount = null;
    target.mViewDivider = null;
    target.mLlImage = null;
  }
}
