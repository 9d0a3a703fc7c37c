/*
 * Binds and clears the two view fields of a BannerListViewBinder.ViewHolder. The constructor finds
 * the pager and the indicator layout by id in the source view and casts them. unbind nulls both
 * again, so the holder no longer refers to the views. A binding can be unbound only once.
 */
package com.mimeria.myxx.mall.binder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.mimeria.myxx.R;

public class BannerListViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private BannerListViewBinder.ViewHolder target;

  @UiThread
  public BannerListViewBinder$ViewHolder_ViewBinding(BannerListViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is missing or the view
    // has another class, so the source layout must contain both views.
    target.mViewPagerImage = Utils.findRequiredViewAsType(source, R.id.view_pager_image, "field 'mViewPagerImage'", RecyclerViewPager.class);
    target.mLlPageIndicator = Utils.findRequiredViewAsType(source, R.id.ll_page_indicator, "field 'mLlPageIndicator'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BannerListViewBinder.ViewHolder target = this.target;
    // A second unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPagerImage = null;
    target.mLlPageIndicator = null;
  }
}
