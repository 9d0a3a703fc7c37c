/*
 * Connects JianBaoView's three tile fields to the views inside its inflated layout and disconnects
 * them again. ButterKnife.bind creates it, and unbind undoes it.
 */
package com.mimeria.myxx.improve.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;

public class JianBaoView_ViewBinding implements Unbinder {
  private JianBaoView target;

  @UiThread
  public JianBaoView_ViewBinding(JianBaoView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not a MediaView, so a
    // broken layout fails at bind time.
    target.firstMedia = Utils.findRequiredViewAsType(source, R.id.first_media, "field 'firstMedia'", MediaView.class);
    target.secondMedia = Utils.findRequiredViewAsType(source, R.id.second_media, "field 'secondMedia'", MediaView.class);
    target.thirdMedia = Utils.findRequiredViewAsType(source, R.id.third_media, "field 'thirdMedia'", MediaView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JianBaoView target = this.target;
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstMedia = null;
    target.secondMedia = null;
    target.thirdMedia = null;
  }
}
