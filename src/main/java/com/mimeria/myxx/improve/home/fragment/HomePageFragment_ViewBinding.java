/*
 * Connects HomePageFragment's four view fields and sends clicks on four views to its click method,
 * keeping the clickable views so unbind can detach their listeners. The two tab labels are both
 * fields and click sources; search and publish are click sources only. ButterKnife's
 * DebouncingOnClickListener ignores further clicks until it re-enables itself after the current
 * one is handled. unbind works once, then throws IllegalStateException.
 */
package com.mimeria.myxx.improve.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;

public class HomePageFragment_ViewBinding implements Unbinder {
  private HomePageFragment target;

  /**
   * Kept only so unbind can remove the click listener from this view; the same holds for the three
   * fields below.
   */
  private View attentionTabView;

  private View findTabView;

  private View searchView;

  private View publishView;

  @UiThread
  public HomePageFragment_ViewBinding(final HomePageFragment target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the field and the click wiring; castView then checks that the
    // view is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_attention, "field 'mTvAttention' and method 'click'");
    target.mTvAttention = Utils.castView(view, R.id.tv_attention, "field 'mTvAttention'", TextView.class);
    attentionTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_find, "field 'mTvFind' and method 'click'");
    target.mTvFind = Utils.castView(view, R.id.tv_find, "field 'mTvFind'", TextView.class);
    findTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mVpHome = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mVpHome'", ViewPager.class);
    target.mIvAttentionRedDot = Utils.findRequiredViewAsType(source, R.id.iv_attention_red_dot, "field 'mIvAttentionRedDot'", ImageView.class);
    // Search and publish have no fields in the fragment, so they are only looked up and wired to
    // click.
    view = Utils.findRequiredView(source, R.id.fl_recommend_search, "method 'click'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.publish, "method 'click'");
    publishView = view;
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
    HomePageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvAttention = null;
    target.mTvFind = null;
    target.mVpHome = null;
    target.mIvAttentionRedDot = null;

    // Listeners are removed so the views no longer call the fragment, then the references are
    // dropped.
    attentionTabView.setOnClickListener(null);
    attentionTabView = null;
    findTabView.setOnClickListener(null);
    findTabView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    publishView.setOnClickListener(null);
    publishView = null;
  }
}
