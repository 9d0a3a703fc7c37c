/*
 * Connects the six annotated fields of OrderCommentDetailActivity to their views and clears them
 * again. The constructor looks up each id in the source view as the declared type. unbind nulls
 * the same fields and may run only once.
 */
package com.mimeria.myxx.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;
import com.mimeria.myxx.mall.view.JudgeRatingBarView;

public class OrderCommentDetailActivity_ViewBinding implements Unbinder {
  private OrderCommentDetailActivity target;

  @UiThread
  public OrderCommentDetailActivity_ViewBinding(OrderCommentDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if its view is missing or of another type, so the layout must contain all
    // six views.
    target.mJudgeProductDesc = Utils.findRequiredViewAsType(source, R.id.judge_star_desc, "field 'mJudgeProductDesc'", JudgeRatingBarView.class);
    target.mJudgeService = Utils.findRequiredViewAsType(source, R.id.judge_star_service, "field 'mJudgeService'", JudgeRatingBarView.class);
    target.mJudgeTrans = Utils.findRequiredViewAsType(source, R.id.judge_star_transportation, "field 'mJudgeTrans'", JudgeRatingBarView.class);
    target.mTvCreateJudgeCard = Utils.findRequiredViewAsType(source, R.id.tv_create_judge_card, "field 'mTvCreateJudgeCard'", TextView.class);
    target.mTvReply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'mTvReply'", TextView.class);
    target.mRvJudgeImage = Utils.findRequiredViewAsType(source, R.id.rv_judge_image, "field 'mRvJudgeImage'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderCommentDetailActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mJudgeProductDesc = null;
    target.mJudgeService = null;
    target.mJudgeTrans = null;
    target.mTvCreateJudgeCard = null;
    target.mTvReply = null;
    target.mRvJudgeImage = null;
  }
}
