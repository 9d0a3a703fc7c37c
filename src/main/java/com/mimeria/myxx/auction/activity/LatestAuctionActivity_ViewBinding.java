/*
 * Assigns the activity's search tab view from the source view and clears it on unbind. A second
 * unbind throws. The pager and tab indicator are looked up by the activity itself, not here.
 */
package com.mimeria.myxx.auction.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;
import com.mimeria.myxx.mall.view.MallSearchTabView;

public class LatestAuctionActivity_ViewBinding implements Unbinder {
  private LatestAuctionActivity target;

  @UiThread
  public LatestAuctionActivity_ViewBinding(LatestAuctionActivity target, View source) {
    this.target = target;

    target.mSearchTabView = Utils.findRequiredViewAsType(source, R.id.search_tab_view, "field 'mSearchTabView'", MallSearchTabView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LatestAuctionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchTabView = null;
  }
}
