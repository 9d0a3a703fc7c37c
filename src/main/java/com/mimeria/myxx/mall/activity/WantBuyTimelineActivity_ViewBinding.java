/*
 * ButterKnife binding for WantBuyTimelineActivity. The constructor looks up the tab layout and
 * view pager in the source view and assigns them to the activity's fields, and unbind clears both.
 * findRequiredViewAsType throws when a view is missing or has the wrong type.
 */
package com.mimeria.myxx.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;

public class WantBuyTimelineActivity_ViewBinding implements Unbinder {
  private WantBuyTimelineActivity target;

  @UiThread
  public WantBuyTimelineActivity_ViewBinding(WantBuyTimelineActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPagerMall = Utils.findRequiredViewAsType(source, R.id.view_pager_mall, "field 'mViewPagerMall'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WantBuyTimelineActivity target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPagerMall = null;
  }
}
