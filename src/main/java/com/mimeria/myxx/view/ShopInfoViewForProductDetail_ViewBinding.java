/*
 * Connects the @BindView fields of ShopInfoViewForProductDetail to child views under a root view,
 * and later clears them. The constructor looks up each id under source and assigns the typed view
 * to the target's field. findRequiredViewAsType fails, naming the quoted field, when a view is
 * missing or has another type. unbind sets the same fields to null so the view no longer holds
 * those children, and it works only once per binding.
 */
package com.mimeria.myxx.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;
import com.mimeria.myxx.mall.view.CommentStarBar;

public class ShopInfoViewForProductDetail_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private ShopInfoViewForProductDetail target;

  @UiThread
  public ShopInfoViewForProductDetail_ViewBinding(ShopInfoViewForProductDetail target,
      View source) {
    this.target = target;

    target.mTvOnSale = Utils.findRequiredViewAsType(source, R.id.tv_on_sale, "field 'mTvOnSale'", TextView.class);
    target.mTvFansCount = Utils.findRequiredViewAsType(source, R.id.tv_fans_count, "field 'mTvFansCount'", TextView.class);
    // initViews also looks up shop_locale into shopLocale, so both fields end up holding the same
    // TextView.
    target.mTvShopLocale = Utils.findRequiredViewAsType(source, R.id.shop_locale, "field 'mTvShopLocale'", TextView.class);
    target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", TextView.class);
    target.mLlScore = Utils.findRequiredViewAsType(source, R.id.ll_layout_score, "field 'mLlScore'", LinearLayout.class);
    target.mCommentStar = Utils.findRequiredViewAsType(source, R.id.comment_star, "field 'mCommentStar'", CommentStarBar.class);
    target.mTvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'mTvGrade'", TextView.class);
    target.mTvScoreCount = Utils.findRequiredViewAsType(source, R.id.tv_score_count, "field 'mTvScoreCount'", TextView.class);
    target.mIvBrandShop = Utils.findRequiredViewAsType(source, R.id.iv_brand_shop, "field 'mIvBrandShop'", ImageView.class);
    target.mIvPersonalAuth = Utils.findRequiredViewAsType(source, R.id.iv_personal_auth, "field 'mIvPersonalAuth'", ImageView.class);
    target.mLlFollowUser = Utils.findRequiredViewAsType(source, R.id.ll_follow_user, "field 'mLlFollowUser'", LinearLayout.class);
    target.mFollowLoveShape = Utils.findRequiredViewAsType(source, R.id.follow_love_shape, "field 'mFollowLoveShape'", FollowLoveShapeView.class);
    target.mLlCommentDetail = Utils.findRequiredViewAsType(source, R.id.ll_comment_detail, "field 'mLlCommentDetail'", LinearLayout.class);
    // mViewLine is declared as a plain View, so it needs only a presence check and no type check.
    target.mViewLine = Utils.findRequiredView(source, R.id.view_line, "field 'mViewLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopInfoViewForProductDetail target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored reference is cleared before the fields; the local copy is still used to null
    // them.
    this.target = null;

    target.mTvOnSale = null;
    target.mTvFansCount = null;
    target.mTvShopLocale = null;
    target.mTvScore = null;
    target.mLlScore = null;
    target.mCommentStar = null;
    target.mTvGrade = null;
    target.mTvScoreCount = null;
    target.mIvBrandShop = null;
    target.mIvPersonalAuth = null;
    target.mLlFollowUser = null;
    target.mFollowLoveShape = null;
    target.mLlCommentDetail = null;
    target.mViewLine = null;
  }
}
