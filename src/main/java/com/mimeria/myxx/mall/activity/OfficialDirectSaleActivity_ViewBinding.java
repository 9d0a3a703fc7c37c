/*
 * Binds the activity's dock, header and ViewPager fields to the views with their ids in the given
 * source view, and clears them again on unbind. findRequiredViewAsType throws when a view is
 * missing or of the wrong type.
 */
package com.mimeria.myxx.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;
import com.mimeria.myxx.auction.view.AuctionSpecialDockView;
import com.mimeria.myxx.auction.view.AuctionSpecialHeaderView;

public class OfficialDirectSaleActivity_ViewBinding implements Unbinder {
  private OfficialDirectSaleActivity target;

  @UiThread
  public OfficialDirectSaleActivity_ViewBinding(OfficialDirectSaleActivity target, View source) {
    this.target = target;

    target.mDockView = Utils.findRequiredViewAsType(source, R.id.dock_view, "field 'mDockView'", AuctionSpecialDockView.class);
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.official_direct_sale_head_view, "field 'mHeaderView'", AuctionSpecialHeaderView.class);
    target.mVpOfficial = Utils.findRequiredViewAsType(source, R.id.vp_official_sale, "field 'mVpOfficial'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfficialDirectSaleActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDockView = null;
    target.mHeaderView = null;
    target.mVpOfficial = null;
  }
}
