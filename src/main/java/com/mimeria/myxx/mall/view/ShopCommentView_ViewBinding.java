/*
 * Finds the four required child views of a ShopCommentView by id and stores them in its fields.
 * unbind clears those fields and the stored target, so a second unbind throws
 * IllegalStateException.
 */
package com.mimeria.myxx.mall.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;

public class ShopCommentView_ViewBinding implements Unbinder {
  private ShopCommentView target;

  @UiThread
  public ShopCommentView_ViewBinding(ShopCommentView target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the layout or the view is not of the
    // given type.
    target.mCommentStar = Utils.findRequiredViewAsType(source, R.id.comment_star, "field 'mCommentStar'", CommentStarBar.class);
    target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", TextView.class);
    target.mTvCompare = Utils.findRequiredViewAsType(source, R.id.tv_compare, "field 'mTvCompare'", TextView.class);
    target.mTvStarDesc = Utils.findRequiredViewAsType(source, R.id.tv_star_desc, "field 'mTvStarDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopCommentView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommentStar = null;
    target.mTvScore = null;
    target.mTvCompare = null;
    target.mTvStarDesc = null;
  }
}
