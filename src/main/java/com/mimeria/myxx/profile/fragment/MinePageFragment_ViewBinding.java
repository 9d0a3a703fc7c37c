/*
 * Looks up six views of MinePageFragment by id in the given source view and writes them into the
 * fragment's fields. unbind sets all six back to null, so the fragment no longer holds those
 * views. Every lookup is required, so a layout that lacks one of these ids, or holds it with
 * another view type, fails in the constructor with the quoted field name in the message.
 */
package com.mimeria.myxx.profile.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.profile.homepage.view.MinePurchasedRedDotView;

public class MinePageFragment_ViewBinding implements Unbinder {
  private MinePageFragment target;

  @UiThread
  public MinePageFragment_ViewBinding(MinePageFragment target, View source) {
    this.target = target;

    target.mAfterComment = Utils.findRequiredViewAsType(source, R.id.after_comment, "field 'mAfterComment'", MinePurchasedRedDotView.class);
    target.mIvShopLogo = Utils.findRequiredViewAsType(source, R.id.iv_shop_logo, "field 'mIvShopLogo'", SimpleDraweeView.class);
    target.mTvShopWaitDeal = Utils.findRequiredViewAsType(source, R.id.tv_mine_shop_wait_deal, "field 'mTvShopWaitDeal'", TextView.class);
    target.mTvShopName = Utils.findRequiredViewAsType(source, R.id.tv_mine_shop_name, "field 'mTvShopName'", TextView.class);
    target.mLlShopWaiDeal = Utils.findRequiredViewAsType(source, R.id.ll_shop_wait_deal, "field 'mLlShopWaiDeal'", LinearLayout.class);
    target.mLlEnterShop = Utils.findRequiredViewAsType(source, R.id.ll_enter_shop, "field 'mLlEnterShop'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MinePageFragment target = this.target;
    // Guards against a second unbind; target is nulled before the fields so the binder also lets
    // go of the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAfterComment = null;
    target.mIvShopLogo = null;
    target.mTvShopWaitDeal = null;
    target.mTvShopName = null;
    target.mLlShopWaiDeal = null;
    target.mLlEnterShop = null;
  }
}
