/*
 * Butter Knife binding for SplashSelectChannelActivity. It finds the channel list and the submit
 * button, then sends clicks on the submit button and the ignore text to the activity's click
 * method. unbind nulls the fields and detaches both listeners.
 */
package com.mimeria.myxx.channel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;

public class SplashSelectChannelActivity_ViewBinding implements Unbinder {
  private SplashSelectChannelActivity target;

  private View viewSelectLike;

  private View viewIgnore;

  @UiThread
  public SplashSelectChannelActivity_ViewBinding(final SplashSelectChannelActivity target,
      View source) {
    this.target = target;

    View view;
    target.mRvSections = Utils.findRequiredViewAsType(source, R.id.rv_sections, "field 'mRvSections'", RecyclerView.class);
    // The submit button is both a bound field and a click target, so it is found once as a plain
    // View and then cast to Button for the field.
    view = Utils.findRequiredView(source, R.id.bt_select_like, "field 'mBtSelectLike' and method 'click'");
    target.mBtSelectLike = Utils.castView(view, R.id.bt_select_like, "field 'mBtSelectLike'", Button.class);
    viewSelectLike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The ignore text is only a click target, so no field holds it.
    view = Utils.findRequiredView(source, R.id.tv_ignore, "method 'click'");
    viewIgnore = view;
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
    SplashSelectChannelActivity target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvSections = null;
    target.mBtSelectLike = null;

    // Both listeners are detached so the views stop calling into the activity.
    viewSelectLike.setOnClickListener(null);
    viewSelectLike = null;
    viewIgnore.setOnClickListener(null);
    viewIgnore = null;
  }
}
