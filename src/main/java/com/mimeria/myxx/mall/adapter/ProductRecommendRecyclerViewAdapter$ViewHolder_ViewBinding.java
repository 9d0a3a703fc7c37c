/*
 * Looks up the title, price, shop-name and cover views of a
 * ProductRecommendRecyclerViewAdapter.ViewHolder in its item view and nulls them on unbind. All
 * four ids must exist with the stated types, or construction fails with an exception.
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

public class ProductRecommendRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProductRecommendRecyclerViewAdapter.ViewHolder target;

  @UiThread
  public ProductRecommendRecyclerViewAdapter$ViewHolder_ViewBinding(ProductRecommendRecyclerViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name appears in the exception message if the lookup fails.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.product_title, "field 'titleView'", TextView.class);
    target.priceView = Utils.findRequiredViewAsType(source, R.id.product_price, "field 'priceView'", TextView.class);
    target.shopNameView = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shopNameView'", TextView.class);
    target.productCoverView = Utils.findRequiredViewAsType(source, R.id.product_cover, "field 'productCoverView'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductRecommendRecyclerViewAdapter.ViewHolder target = this.target;
    // Clearing target first makes unbind one-shot: a repeat call sees null and throws
    // IllegalStateException instead of touching a detached holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.priceView = null;
    target.shopNameView = null;
    target.productCoverView = null;
  }
}
