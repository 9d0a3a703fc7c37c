/*
 * Binds the seller-shop screen's views into fields of a SellerShopActivity and later clears them.
 * The constructor looks up each field by resource id under the given source view and checks its
 * type. unbind nulls the same fields so the activity no longer holds the views. It works once per
 * binding: a second call finds target null and throws.
 */
package com.mimeria.myxx.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;
import com.mimeria.myxx.view.MineShopManageRedDotView;

public class SellerShopActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity whose fields were filled. unbind sets it to null, which marks this binding
   * as spent.
   */
  private SellerShopActivity target;

  @UiThread
  public SellerShopActivity_ViewBinding(SellerShopActivity target, View source) {
    this.target = target;

    // Each lookup is required: findRequiredViewAsType throws if the id is absent under source or
    // the view is not of the given class. The quoted field name is what that error message names.
    target.mLlTabComment = Utils.findRequiredViewAsType(source, R.id.tab_comment, "field 'mLlTabComment'", LinearLayout.class);
    target.mLlTabKnowledge = Utils.findRequiredViewAsType(source, R.id.tab_knowledge, "field 'mLlTabKnowledge'", LinearLayout.class);
    target.mLlTabManage = Utils.findRequiredViewAsType(source, R.id.tab_manage, "field 'mLlTabManage'", LinearLayout.class);
    target.mLlTabOperationData = Utils.findRequiredViewAsType(source, R.id.tab_operation_data, "field 'mLlTabOperationData'", LinearLayout.class);
    target.mLlLastWeekUpdate = Utils.findRequiredViewAsType(source, R.id.ll_last_week_update, "field 'mLlLastWeekUpdate'", LinearLayout.class);
    target.mTvLastWeekUpdate = Utils.findRequiredViewAsType(source, R.id.tv_last_week_update, "field 'mTvLastWeekUpdate'", TextView.class);
    target.mTvBuyerComment = Utils.findRequiredViewAsType(source, R.id.tv_buyer_comment, "field 'mTvBuyerComment'", TextView.class);
    target.mTvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'mTvCommentCount'", TextView.class);
    target.mTvGoodsDesc = Utils.findRequiredViewAsType(source, R.id.tv_goods_desc, "field 'mTvGoodsDesc'", TextView.class);
    target.mTvAttitudeService = Utils.findRequiredViewAsType(source, R.id.tv_attitude_service, "field 'mTvAttitudeService'", TextView.class);
    target.mTvExpressService = Utils.findRequiredViewAsType(source, R.id.tv_express_service, "field 'mTvExpressService'", TextView.class);
    target.mServicePromiseView = Utils.findRequiredViewAsType(source, R.id.service_promise, "field 'mServicePromiseView'", TextView.class);
    target.mOrderManagerRedDotView = Utils.findRequiredViewAsType(source, R.id.order_manage, "field 'mOrderManagerRedDotView'", MineShopManageRedDotView.class);
    // mViewSpace is found without a type check, so it is held as a plain View.
    target.mViewSpace = Utils.findRequiredView(source, R.id.view_space, "field 'mViewSpace'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied into a local before the field is cleared, so the nulling below can
    // still reach the activity after the binding is marked as cleared.
    SellerShopActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlTabComment = null;
    target.mLlTabKnowledge = null;
    target.mLlTabManage = null;
    target.mLlTabOperationData = null;
    target.mLlLastWeekUpdate = null;
    target.mTvLastWeekUpdate = null;
    target.mTvBuyerComment = null;
    target.mTvCommentCount = null;
    target.mTvGoodsDesc = null;
    target.mTvAttitudeService = null;
    target.mTvExpressService = null;
    target.mServicePromiseView = null;
    target.mOrderManagerRedDotView = null;
    target.mViewSpace = null;
  }
}
