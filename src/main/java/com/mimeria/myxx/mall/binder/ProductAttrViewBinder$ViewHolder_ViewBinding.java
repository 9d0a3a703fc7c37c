/*
 * Connects a ProductAttrViewBinder.ViewHolder to its row views: the constructor finds the name
 * text, the arrow image, the expand container and its tip text by id and assigns them to the
 * holder, and unbind clears those fields and the stored target.
 */
package com.mimeria.myxx.mall.binder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;

public class ProductAttrViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private ProductAttrViewBinder.ViewHolder target;

  @UiThread
  public ProductAttrViewBinder$ViewHolder_ViewBinding(ProductAttrViewBinder.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at once if the row layout lacks that id or if the view has another type.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mIvOpen = Utils.findRequiredViewAsType(source, R.id.iv_open, "field 'mIvOpen'", ImageView.class);
    target.mLlOpen = Utils.findRequiredViewAsType(source, R.id.ll_open, "field 'mLlOpen'", LinearLayout.class);
    target.mTvOpenTip = Utils.findRequiredViewAsType(source, R.id.tv_open_tip, "field 'mTvOpenTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductAttrViewBinder.ViewHolder target = this.target;
    // Unbinding twice fails here because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mIvOpen = null;
    target.mLlOpen = null;
    target.mTvOpenTip = null;
  }
}
