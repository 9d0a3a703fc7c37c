/*
 * Looks up each view the row holder needs in the inflated item layout by resource id and stores it
 * in the holder's fields, then clears those fields again in unbind. The constructor must run
 * before any binding code reads the holder's fields, and unbind may run only once after that. The
 * holder reference kept here is the only state, and it tells unbind whether the fields have
 * already been cleared.
 */
package com.mimeria.myxx.view.recycler.binder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;

public class RecommendMultiInfoModel3ImageViewBinder$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled in; it is set to null on unbind, and a later unbind call
   * detects that null.
   */
  private RecommendMultiInfoModel3ImageViewBinder.ViewHolder target;

  @UiThread
  public RecommendMultiInfoModel3ImageViewBinder$ViewHolder_ViewBinding(
      RecommendMultiInfoModel3ImageViewBinder.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source or the view has another
    // class, and the quoted text names the field in that error, so the layout must contain every
    // id below.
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
    // Uses a lookup without a type check because the divider field is declared as a plain View.
    target.mViewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'mViewDivider'");
    target.mLlImage = Utils.findRequiredViewAsType(source, R.id.ll_image, "field 'mLlImage'", LinearLayout.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvScanCount = Utils.findRequiredViewAsType(source, R.id.tv_scan_count, "field 'mTvScanCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendMultiInfoModel3ImageViewBinder.ViewHolder target = this.target;
    // A second unbind fails here rather than silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so any later unbind hits the check
    // above.
    this.target = null;

    // Nulling every field releases the views; the holder must not be bound or read after this.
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
    target.mTvName = null;
    target.mTvScanCount = null;
  }
}
