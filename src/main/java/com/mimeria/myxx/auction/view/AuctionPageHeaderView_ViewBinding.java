/*
 * Binds AuctionPageHeaderView's mAuctionTitle to the view with id auction_title inside source, and
 * fails if that view is missing or of the wrong type. unbind clears both that field and the stored
 * target.
 */
package com.mimeria.myxx.auction.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;

public class AuctionPageHeaderView_ViewBinding implements Unbinder {
  private AuctionPageHeaderView target;

  @UiThread
  public AuctionPageHeaderView_ViewBinding(AuctionPageHeaderView target, View source) {
    this.target = target;

    target.mAuctionTitle = Utils.findRequiredViewAsType(source, R.id.auction_title, "field 'mAuctionTitle'", AuctionTitleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuctionPageHeaderView target = this.target;
    // Because the target is cleared on the first call, any second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAuctionTitle = null;
  }
}
