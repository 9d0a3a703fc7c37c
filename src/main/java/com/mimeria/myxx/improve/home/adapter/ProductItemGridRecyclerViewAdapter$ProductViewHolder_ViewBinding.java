/*
 * Binds the seven views of a product grid cell to the fields of
 * ProductItemGridRecyclerViewAdapter.ProductViewHolder and releases them again. The constructor
 * resolves each id inside source and checks its class; unbind nulls the same fields, so the holder
 * keeps no view references afterwards.
 */
package com.mimeria.myxx.improve.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;

public class ProductItemGridRecyclerViewAdapter$ProductViewHolder_ViewBinding implements Unbinder {
  private ProductItemGridRecyclerViewAdapter.ProductViewHolder target;

  @UiThread
  public ProductItemGridRecyclerViewAdapter$ProductViewHolder_ViewBinding(
      ProductItemGridRecyclerViewAdapter.ProductViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class,
    // naming the field in the message.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.product_title, "field 'titleView'", TextView.class);
    target.priceView = Utils.findRequiredViewAsType(source, R.id.product_price, "field 'priceView'", TextView.class);
    target.shopNameView = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shopNameView'", TextView.class);
    target.productCoverView = Utils.findRequiredViewAsType(source, R.id.product_cover, "field 'productCoverView'", SimpleDraweeView.class);
    target.ivBrandShop = Utils.findRequiredViewAsType(source, R.id.iv_brand_shop, "field 'ivBrandShop'", ImageView.class);
    target.llShop = Utils.findRequiredViewAsType(source, R.id.ll_shop, "field 'llShop'", LinearLayout.class);
    target.rmbView = Utils.findRequiredViewAsType(source, R.id.rmb, "field 'rmbView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductItemGridRecyclerViewAdapter.ProductViewHolder target = this.target;
    // A binding may be released once; a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so any later call finds it null and fails at the check
    // above.
    this.target = null;

    target.titleView = null;
    target.priceView = null;
    target.shopNameView = null;
    target.productCoverView = null;
    target.ivBrandShop = null;
    target.llShop = null;
    target.rmbView = null;
  }
}
