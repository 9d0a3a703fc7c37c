/*
 * Binds the four views of a brand shop row to the fields of
 * BrandShopRecycleViewAdapter.ViewHolder, then releases them. The constructor looks each view up
 * by id and expected type inside source; unbind nulls the same fields and may be called only once
 * per binding.
 */
package com.mimeria.myxx.improve.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.view.FollowViewTemp;

public class BrandShopRecycleViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BrandShopRecycleViewAdapter.ViewHolder target;

  @UiThread
  public BrandShopRecycleViewAdapter$ViewHolder_ViewBinding(BrandShopRecycleViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup fail; the quoted text names the
    // field in that error.
    target.photoView = Utils.findRequiredViewAsType(source, R.id.shop_photo, "field 'photoView'", SimpleDraweeView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'nameView'", TextView.class);
    target.titileView = Utils.findRequiredViewAsType(source, R.id.user_title, "field 'titileView'", TextView.class);
    target.followView = Utils.findRequiredViewAsType(source, R.id.shop_follow, "field 'followView'", FollowViewTemp.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrandShopRecycleViewAdapter.ViewHolder target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoView = null;
    target.nameView = null;
    target.titileView = null;
    target.followView = null;
  }
}
