/*
 * Binds the one button of CreateLiveSubmitActivity to its field and forwards its debounced clicks
 * to onViewClicked(), which takes no view argument because only one view is clickable. Unbind
 * clears the field and detaches the listener, and may run only once.
 */
package com.mimeria.myxx.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;

public class CreateLiveSubmitActivity_ViewBinding implements Unbinder {
  private CreateLiveSubmitActivity target;

  private View submitKnowView;

  @UiThread
  public CreateLiveSubmitActivity_ViewBinding(final CreateLiveSubmitActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_live_submit_know, "field 'mTvLiveSubmitKnow' and method 'onViewClicked'");
    target.mTvLiveSubmitKnow = Utils.castView(view, R.id.tv_live_submit_know, "field 'mTvLiveSubmitKnow'", TextView.class);
    submitKnowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateLiveSubmitActivity target = this.target;
    // A second unbind finds target already null and throws before touching the field or the
    // listener.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvLiveSubmitKnow = null;

    // Removing the listener drops its captured reference to the activity.
    submitKnowView.setOnClickListener(null);
    submitKnowView = null;
  }
}
