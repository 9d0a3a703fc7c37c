/*
 * Binds four views of AddOrderCommentActivity's layout into that activity's fields and later
 * clears them. The constructor looks up each id inside the source view and assigns the result to
 * the target. unbind nulls those same fields and can succeed only once per binder.
 */
package com.mimeria.myxx.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;
import com.mimeria.myxx.mall.view.JudgeRatingBarView;
import com.mimeria.myxx.view.recycler.AddImageGridRecyclerView;

public class AddOrderCommentActivity_ViewBinding implements Unbinder {
  private AddOrderCommentActivity target;

  @UiThread
  public AddOrderCommentActivity_ViewBinding(AddOrderCommentActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class,
    // and the quoted field name appears in that error message.
    target.mAddImageRv = Utils.findRequiredViewAsType(source, R.id.add_image_view_add_comment, "field 'mAddImageRv'", AddImageGridRecyclerView.class);
    target.mJudgeViewDesc = Utils.findRequiredViewAsType(source, R.id.judge_star_desc, "field 'mJudgeViewDesc'", JudgeRatingBarView.class);
    target.mJudgeViewService = Utils.findRequiredViewAsType(source, R.id.judge_star_service, "field 'mJudgeViewService'", JudgeRatingBarView.class);
    target.mJudgeViewTransport = Utils.findRequiredViewAsType(source, R.id.judge_star_transportation, "field 'mJudgeViewTransport'", JudgeRatingBarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddOrderCommentActivity target = this.target;
    // The first unbind sets target to null, so a second call reaches this check and throws instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddImageRv = null;
    target.mJudgeViewDesc = null;
    target.mJudgeViewService = null;
    target.mJudgeViewTransport = null;
  }
}
