/*
 * Binds the two JianBaoView row fields of an AdjustGridView to the views with the matching ids
 * inside a source view, and clears them again on unbind.
 */
package com.mimeria.myxx.improve.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;

public class AdjustGridView_ViewBinding implements Unbinder {
  private AdjustGridView target;

  @UiThread
  public AdjustGridView_ViewBinding(AdjustGridView target, View source) {
    this.target = target;

    // If either view is missing or has another type, ButterKnife's lookup throws and names the
    // field in its message.
    target.mFirstRowMedia = Utils.findRequiredViewAsType(source, R.id.first_row_media, "field 'mFirstRowMedia'", JianBaoView.class);
    target.mSecondRowMedia = Utils.findRequiredViewAsType(source, R.id.second_row_media, "field 'mSecondRowMedia'", JianBaoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdjustGridView target = this.target;
    // Unbinding works only once: the target reference is dropped on the first call, so a second
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFirstRowMedia = null;
    target.mSecondRowMedia = null;
  }
}
