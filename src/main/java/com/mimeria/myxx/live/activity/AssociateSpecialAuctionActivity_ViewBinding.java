/*
 * Binds the activity's two annotated fields to views found in a given root view, and clears them
 * again on unbind. One instance holds the activity only until unbind is called.
 */
package com.mimeria.myxx.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;
import com.mimeria.myxx.live.view.AssociateSpecialAuctionRecyclerView;

public class AssociateSpecialAuctionActivity_ViewBinding implements Unbinder {
  private AssociateSpecialAuctionActivity target;

  @UiThread
  public AssociateSpecialAuctionActivity_ViewBinding(AssociateSpecialAuctionActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the requested type,
    // so a layout mismatch fails at bind time.
    target.mRecyclerViewAssociateSpecialAuction = Utils
        .findRequiredViewAsType(source, R.id.recycler_view_associate_special_auction, "field 'mRecyclerViewAssociateSpecialAuction'", AssociateSpecialAuctionRecyclerView.class);
    target.mTvAssociate = Utils.findRequiredViewAsType(source, R.id.tv_associate, "field 'mTvAssociate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssociateSpecialAuctionActivity target = this.target;
    // A second unbind call throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerViewAssociateSpecialAuction = null;
    target.mTvAssociate = null;
  }
}
