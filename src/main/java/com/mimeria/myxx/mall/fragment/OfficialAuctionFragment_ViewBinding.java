/*
 * Links OfficialAuctionFragment to its layout by finding the auction list by id and storing it in
 * mRvSpecialAuction, then sets that field back to null on unbind.
 */
package com.mimeria.myxx.mall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;
import com.mimeria.myxx.auction.view.SpecialAuctionRecyclerView;

public class OfficialAuctionFragment_ViewBinding implements Unbinder {
  private OfficialAuctionFragment target;

  @UiThread
  public OfficialAuctionFragment_ViewBinding(OfficialAuctionFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or if the view there has a different type.
    target.mRvSpecialAuction = Utils.findRequiredViewAsType(source, R.id.rv_special_auction, "field 'mRvSpecialAuction'", SpecialAuctionRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfficialAuctionFragment target = this.target;
    // A repeated unbind stops here, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvSpecialAuction = null;
  }
}
