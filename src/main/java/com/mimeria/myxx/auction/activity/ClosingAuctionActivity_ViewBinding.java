/*
 * Fills the activity's two annotated view fields from the source view and clears them again on
 * unbind.
 */
package com.mimeria.myxx.auction.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;
import com.mimeria.myxx.auction.view.AuctionGridRecyclerView;
import com.mimeria.myxx.mall.view.MallSearchTabView;

public class ClosingAuctionActivity_ViewBinding implements Unbinder {
  private ClosingAuctionActivity target;

  @UiThread
  public ClosingAuctionActivity_ViewBinding(ClosingAuctionActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type. The quoted
    // field name identifies the field in that error.
    target.mSearchTabView = Utils.findRequiredViewAsType(source, R.id.search_tab_view, "field 'mSearchTabView'", MallSearchTabView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.auction_recycler_view, "field 'mRecyclerView'", AuctionGridRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClosingAuctionActivity target = this.target;
    // A second unbind throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchTabView = null;
    target.mRecyclerView = null;
  }
}
