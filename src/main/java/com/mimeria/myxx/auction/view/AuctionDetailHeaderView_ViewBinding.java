/*
 * Binds the single ButterKnife-annotated field of AuctionDetailHeaderView and clears it again. The
 * constructor requires the view with that id and type to exist, and unbind nulls the reference,
 * throwing if it is called a second time.
 */
package com.mimeria.myxx.auction.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;

public class AuctionDetailHeaderView_ViewBinding implements Unbinder {
  private AuctionDetailHeaderView target;

  @UiThread
  public AuctionDetailHeaderView_ViewBinding(AuctionDetailHeaderView target, View source) {
    this.target = target;

    target.mTvEnterShop = Utils.findRequiredViewAsType(source, R.id.tv_enter_shop, "field 'mTvEnterShop'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuctionDetailHeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvEnterShop = null;
  }
}
