/*
 * Connects a ProductAttrItemViewBinder.ViewHolder to its row views: the constructor looks up the
 * image and name views by id in the inflated row and assigns them to the holder's fields, and
 * unbind clears those fields and the stored target.
 */
package com.mimeria.myxx.mall.binder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;

public class ProductAttrItemViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private ProductAttrItemViewBinder.ViewHolder target;

  @UiThread
  public ProductAttrItemViewBinder$ViewHolder_ViewBinding(ProductAttrItemViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", SimpleDraweeView.class);
    target.mTypeName = Utils.findRequiredViewAsType(source, R.id.type_name, "field 'mTypeName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductAttrItemViewBinder.ViewHolder target = this.target;
    // A second unbind call fails here, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mTypeName = null;
  }
}
