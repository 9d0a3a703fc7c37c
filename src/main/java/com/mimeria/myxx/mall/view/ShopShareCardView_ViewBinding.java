/*
 * Butter Knife binder for ShopShareCardView. The constructor finds the star bar, the score and
 * grade TextViews, and the comment LinearLayout inside the source view and assigns them to the
 * card's fields. Each lookup fails if its id is missing or the view has the wrong type. unbind
 * nulls those four fields and the target reference.
 */
package com.mimeria.myxx.mall.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;

public class ShopShareCardView_ViewBinding implements Unbinder {
  private ShopShareCardView target;

  @UiThread
  public ShopShareCardView_ViewBinding(ShopShareCardView target, View source) {
    this.target = target;

    // A view that is missing or of the wrong type makes the lookup fail during binding rather than
    // leaving the field null.
    target.mCommentStar = Utils.findRequiredViewAsType(source, R.id.comment_star, "field 'mCommentStar'", CommentStarBar.class);
    target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", TextView.class);
    target.mTvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'mTvGrade'", TextView.class);
    target.mLlShopComment = Utils.findRequiredViewAsType(source, R.id.ll_shop_comment, "field 'mLlShopComment'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopShareCardView target = this.target;
    // Once bindings are cleared, a repeated unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommentStar = null;
    target.mTvScore = null;
    target.mTvGrade = null;
    target.mLlShopComment = null;
  }
}
