/*
 * Links OfficialLatestSaleFragment to its layout: the constructor finds the product grid by id and
 * stores it in the fragment's field, and unbind sets that field back to null.
 */
package com.mimeria.myxx.mall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;
import com.mimeria.myxx.improve.home.view.recycle.ProductItemGridRecyclerView;

public class OfficialLatestSaleFragment_ViewBinding implements Unbinder {
  private OfficialLatestSaleFragment target;

  @UiThread
  public OfficialLatestSaleFragment_ViewBinding(OfficialLatestSaleFragment target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout or the view is not a
    // ProductItemGridRecyclerView.
    target.mRvOfficialLatestSale = Utils.findRequiredViewAsType(source, R.id.rv_official_latest_sale, "field 'mRvOfficialLatestSale'", ProductItemGridRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfficialLatestSaleFragment target = this.target;
    // Target is cleared on the first unbind, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvOfficialLatestSale = null;
  }
}
