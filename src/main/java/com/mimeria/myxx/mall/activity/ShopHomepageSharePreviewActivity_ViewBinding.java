/*
 * Binds the four score-related views of ShopHomepageSharePreviewActivity by id under a source
 * view, and clears them again on unbind. Each lookup is required and type-checked. unbind throws
 * if called a second time, because the target reference is already null.
 */
package com.mimeria.myxx.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;
import com.mimeria.myxx.mall.view.ShopCommentView;

public class ShopHomepageSharePreviewActivity_ViewBinding implements Unbinder {
  private ShopHomepageSharePreviewActivity target;

  @UiThread
  public ShopHomepageSharePreviewActivity_ViewBinding(ShopHomepageSharePreviewActivity target, View source) {
    this.target = target;

    target.mShopGoodsDesc = Utils.findRequiredViewAsType(source, R.id.shop_comment_goods_desc, "field 'mShopGoodsDesc'", ShopCommentView.class);
    target.mShopAttitudeService = Utils.findRequiredViewAsType(source, R.id.shop_comment_attitude_service, "field 'mShopAttitudeService'", ShopCommentView.class);
    target.mShopExpressService = Utils.findRequiredViewAsType(source, R.id.shop_comment_express_service, "field 'mShopExpressService'", ShopCommentView.class);
    // The lookups write separate fields, so their order does not matter.
    target.mLlShopStarComment = Utils.findRequiredViewAsType(source, R.id.ll_shop_star_comment, "field 'mLlShopStarComment'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopHomepageSharePreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before nulling the fields is what makes a repeated unbind fail at the
    // null check.
    this.target = null;

    target.mShopGoodsDesc = null;
    target.mShopAttitudeService = null;
    target.mShopExpressService = null;
    target.mLlShopStarComment = null;
  }
}
