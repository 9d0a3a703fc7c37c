/*
 * Fills the cover, currency, title and price fields of
 * RecommendItemProductAdapter.ViewHolderNormal from its item view. On unbind it nulls all four, so
 * the holder no longer references the views.
 */
package com.mimeria.myxx.mall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;

public class RecommendItemProductAdapter$ViewHolderNormal_ViewBinding implements Unbinder {
  private RecommendItemProductAdapter.ViewHolderNormal target;

  @UiThread
  public RecommendItemProductAdapter$ViewHolderNormal_ViewBinding(RecommendItemProductAdapter.ViewHolderNormal target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the item layout or the view has another type,
    // so the layout must contain all four views.
    target.productCoverView = Utils.findRequiredViewAsType(source, R.id.product_photo, "field 'productCoverView'", SimpleDraweeView.class);
    target.rmbView = Utils.findRequiredViewAsType(source, R.id.rmb, "field 'rmbView'", TextView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.product_title, "field 'titleView'", TextView.class);
    target.priceView = Utils.findRequiredViewAsType(source, R.id.product_price, "field 'priceView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendItemProductAdapter.ViewHolderNormal target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productCoverView = null;
    target.rmbView = null;
    target.titleView = null;
    target.priceView = null;
  }
}
