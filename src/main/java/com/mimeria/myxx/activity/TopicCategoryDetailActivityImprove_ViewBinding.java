/*
 * Binds the activity's header, tab, pager, app bar and toolbar views from an inflated view tree,
 * and wires the publish icon to the activity's click method. The constructor fills five of the
 * target's view fields and attaches a debounced click listener. unbind clears those fields and
 * detaches the listener, and a binding can be unbound only once.
 */
package com.mimeria.myxx.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;
import com.mimeria.myxx.improve.home.view.SlidingTabLayout;
import com.mimeria.myxx.view.CategoryDetailHeadView;

public class TopicCategoryDetailActivityImprove_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the binding as already cleared, which is how a second
   * unbind call is detected.
   */
  private TopicCategoryDetailActivityImprove target;

  /**
   * Kept so that unbind can detach the click listener from the same view it was attached to.
   */
  private View viewIvCategoryPublish;

  @UiThread
  public TopicCategoryDetailActivityImprove_ViewBinding(final TopicCategoryDetailActivityImprove target,
          View source) {
    this.target = target;

    View view;
    // The description string is used in the error raised when the id is missing or the view has
    // another type, so a layout mismatch fails here at bind time rather than later.
    target.mTabChannel = Utils.findRequiredViewAsType(source, R.id.tab_category_detail, "field 'mTabChannel'", SlidingTabLayout.class);
    target.mVpCategory = Utils.findRequiredViewAsType(source, R.id.vp_category, "field 'mVpCategory'", ViewPager.class);
    target.mCategoryHeadView = Utils.findRequiredViewAsType(source, R.id.header_category_detail, "field 'mCategoryHeadView'", CategoryDetailHeadView.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_category_detail, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar_top, "field 'mToolBar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.iv_category_publish, "method 'click'");
    viewIvCategoryPublish = view;
    // The debouncing listener drops extra clicks that arrive in quick succession, so a rapid
    // double tap calls click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicCategoryDetailActivityImprove target = this.target;
    // A second unbind finds target already null and throws instead of clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabChannel = null;
    target.mVpCategory = null;
    target.mCategoryHeadView = null;
    target.mAppBarLayout = null;
    target.mToolBar = null;

    // Detaching the listener removes the path from the view back to the activity through the
    // anonymous listener.
    viewIvCategoryPublish.setOnClickListener(null);
    viewIvCategoryPublish = null;
  }
}
