/*
 * Connects the icon and name fields of a CategoryBannerViewBinder.ViewHolder to views found by id
 * in the source view, and clears them again in unbind. Each lookup is required and typed, so a
 * missing id or a view of another class makes construction throw. unbind works once and throws on
 * any later call.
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

public class CategoryBannerViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private CategoryBannerViewBinder.ViewHolder target;

  @UiThread
  public CategoryBannerViewBinder$ViewHolder_ViewBinding(CategoryBannerViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", SimpleDraweeView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryBannerViewBinder.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvIcon = null;
    target.mTvName = null;
  }
}
