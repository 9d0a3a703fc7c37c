/*
 * Looks up the mall fragment's search bar, tab layout and pager by id and assigns them to its
 * fields. findRequiredViewAsType fails at bind time if any view is missing or of the wrong type.
 * unbind nulls all three fields and drops the target, so a second unbind throws
 * IllegalStateException instead of clearing again.
 */
package com.mimeria.myxx.mall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;
import com.mimeria.myxx.mall.view.MallSearchBar;
import com.mimeria.myxx.mall.view.NestScrollViewPager;

public class MallFragment_ViewBinding implements Unbinder {
  private MallFragment target;

  @UiThread
  public MallFragment_ViewBinding(MallFragment target, View source) {
    this.target = target;

    target.mMallSearchBar = Utils.findRequiredViewAsType(source, R.id.mall_search_bar, "field 'mMallSearchBar'", MallSearchBar.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPagerMall = Utils.findRequiredViewAsType(source, R.id.view_pager_mall, "field 'mViewPagerMall'", NestScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MallFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMallSearchBar = null;
    target.mTabLayout = null;
    target.mViewPagerMall = null;
  }
}
