/*
 * Looks up the required star bar and description text in a source view and assigns them to a
 * CommentCardStarView's fields; unbind nulls both fields and the stored target, so a second unbind
 * throws.
 */
package com.mimeria.myxx.mall.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;

public class CommentCardStarView_ViewBinding implements Unbinder {
  private CommentCardStarView target;

  @UiThread
  public CommentCardStarView_ViewBinding(CommentCardStarView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, when the id is absent or the view
    // found has another type.
    target.mCommentStar = Utils.findRequiredViewAsType(source, R.id.comment_star, "field 'mCommentStar'", CommentStarBar.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentCardStarView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommentStar = null;
    target.mTvDesc = null;
  }
}
