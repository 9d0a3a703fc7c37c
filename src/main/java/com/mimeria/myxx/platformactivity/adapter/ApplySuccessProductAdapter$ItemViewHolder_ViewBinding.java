/*
 * Connects an ApplySuccessProductAdapter.ItemViewHolder to the four views of its row. The
 * constructor looks each view up by id in the source view and stores it in the holder's
 * package-private field, and unbind drops those references again. ButterKnife.bind in the holder's
 * constructor creates this object.
 */
package com.mimeria.myxx.platformactivity.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;

public class ApplySuccessProductAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private ApplySuccessProductAdapter.ItemViewHolder target;

  @UiThread
  public ApplySuccessProductAdapter$ItemViewHolder_ViewBinding(
      ApplySuccessProductAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // If the id is missing or the view has another type, Utils throws, and the quoted field name
    // appears in the message.
    target.ivProductPhoto = Utils.findRequiredViewAsType(source, R.id.product_photo, "field 'ivProductPhoto'", SimpleDraweeView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tvOriginalPrice'", TextView.class);
    target.tvActivityPrice = Utils.findRequiredViewAsType(source, R.id.activity_price, "field 'tvActivityPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplySuccessProductAdapter.ItemViewHolder target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivProductPhoto = null;
    target.tvTitle = null;
    target.tvOriginalPrice = null;
    target.tvActivityPrice = null;
  }
}
