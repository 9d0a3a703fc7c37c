/*
 * Fills the seven view fields of ActivityProductAdapter.ItemViewHolder from a row's views and
 * clears them on unbind. Each lookup requires its id to be present in source with the stated type,
 * otherwise binding fails with the quoted field description. unbind nulls every field and the
 * stored target, and calling it twice throws IllegalStateException.
 */
package com.mimeria.myxx.platformactivity.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;

public class ActivityProductAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private ActivityProductAdapter.ItemViewHolder target;

  @UiThread
  public ActivityProductAdapter$ItemViewHolder_ViewBinding(ActivityProductAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.ivProductPhoto = Utils.findRequiredViewAsType(source, R.id.product_photo, "field 'ivProductPhoto'", SimpleDraweeView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tvOriginalPrice'", TextView.class);
    // The holder constructor calls ButterKnife.bind before adding its text watcher, so
    // etActivityPrice must already be assigned here by then.
    target.etActivityPrice = Utils.findRequiredViewAsType(source, R.id.et_activity_price, "field 'etActivityPrice'", EditText.class);
    target.rlDelete = Utils.findRequiredViewAsType(source, R.id.rl_delete, "field 'rlDelete'", RelativeLayout.class);
    target.tvActivityPrice = Utils.findRequiredViewAsType(source, R.id.tv_activity_price, "field 'tvActivityPrice'", TextView.class);
    // The adapter shows or hides mRlActivityPrice as a whole, separately from tvActivityPrice and
    // etActivityPrice.
    target.mRlActivityPrice = Utils.findRequiredViewAsType(source, R.id.rl_activity_price, "field 'mRlActivityPrice'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityProductAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivProductPhoto = null;
    target.tvTitle = null;
    target.tvOriginalPrice = null;
    target.etActivityPrice = null;
    target.rlDelete = null;
    target.tvActivityPrice = null;
    target.mRlActivityPrice = null;
  }
}
