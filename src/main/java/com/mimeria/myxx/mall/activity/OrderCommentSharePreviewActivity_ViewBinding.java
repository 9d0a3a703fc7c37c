/*
 * Connects and clears the three star-view fields of OrderCommentSharePreviewActivity. The
 * constructor looks up each id in the source view as a CommentCardStarView and throws if one is
 * missing. unbind nulls the fields and throws IllegalStateException on a second call.
 */
package com.mimeria.myxx.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;
import com.mimeria.myxx.mall.view.CommentCardStarView;

public class OrderCommentSharePreviewActivity_ViewBinding implements Unbinder {
  private OrderCommentSharePreviewActivity target;

  @UiThread
  public OrderCommentSharePreviewActivity_ViewBinding(OrderCommentSharePreviewActivity target,
      View source) {
    this.target = target;

    target.mJudgeDesc = Utils.findRequiredViewAsType(source, R.id.judge_star_desc, "field 'mJudgeDesc'", CommentCardStarView.class);
    target.mJudgeService = Utils.findRequiredViewAsType(source, R.id.judge_star_service, "field 'mJudgeService'", CommentCardStarView.class);
    target.mJudgeTrans = Utils.findRequiredViewAsType(source, R.id.judge_star_transportation, "field 'mJudgeTrans'", CommentCardStarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderCommentSharePreviewActivity target = this.target;
    // target serves as the bound flag: the constructor sets it and the first unbind clears it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mJudgeDesc = null;
    target.mJudgeService = null;
    target.mJudgeTrans = null;
  }
}
