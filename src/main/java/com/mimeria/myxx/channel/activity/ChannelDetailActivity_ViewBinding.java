/*
 * Butter Knife binding for ChannelDetailActivity. The constructor looks up five views in the
 * source view, stores them in the activity's fields and routes clicks on the publish icon to the
 * activity's click method. unbind reverses this. The activity creates it through ButterKnife.bind
 * in setupViews after its second setContentView, so the lookups run against the detail layout.
 */
package com.mimeria.myxx.channel.activity;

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
import com.mimeria.myxx.channel.view.ChannelDetailHeadView;
import com.mimeria.myxx.improve.home.view.SlidingTabLayout;

public class ChannelDetailActivity_ViewBinding implements Unbinder {
  private ChannelDetailActivity target;

  /**
   * Held so unbind can detach the click listener.
   */
  private View viewChannelPublish;

  @UiThread
  public ChannelDetailActivity_ViewBinding(final ChannelDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the field name if the id is missing or the view has another
    // type, so a layout mismatch shows up at bind time.
    target.mTabChannel = Utils.findRequiredViewAsType(source, R.id.tab_channel_detail, "field 'mTabChannel'", SlidingTabLayout.class);
    target.mVpChannel = Utils.findRequiredViewAsType(source, R.id.vp_channel, "field 'mVpChannel'", ViewPager.class);
    target.mChannelHeadView = Utils.findRequiredViewAsType(source, R.id.header_channel_detail, "field 'mChannelHeadView'", ChannelDetailHeadView.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_channel_detail, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar_top, "field 'mToolBar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.iv_channel_publish, "method 'click'");
    viewChannelPublish = view;
    // The debouncing listener ignores further clicks until the main thread has moved past the one
    // just handled, so a rapid double tap opens one popup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelDetailActivity target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabChannel = null;
    target.mVpChannel = null;
    target.mChannelHeadView = null;
    target.mAppBarLayout = null;
    target.mToolBar = null;

    viewChannelPublish.setOnClickListener(null);
    viewChannelPublish = null;
  }
}
