/*
 * Binds and releases the three MediaView tiles of MediaCommonStyleView. ButterKnife.bind creates
 * it with the inflated layout as source.
 */
package com.mimeria.myxx.improve.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;

public class MediaCommonStyleView_ViewBinding implements Unbinder {
  private MediaCommonStyleView target;

  @UiThread
  public MediaCommonStyleView_ViewBinding(MediaCommonStyleView target, View source) {
    this.target = target;

    // A lookup throws if an id is missing or its view is of another type, so the layout must keep
    // all three tiles as MediaView.
    target.firstMedia = Utils.findRequiredViewAsType(source, R.id.first_media, "field 'firstMedia'", MediaView.class);
    target.secondMedia = Utils.findRequiredViewAsType(source, R.id.second_media, "field 'secondMedia'", MediaView.class);
    target.thirdMedia = Utils.findRequiredViewAsType(source, R.id.third_media, "field 'thirdMedia'", MediaView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaCommonStyleView target = this.target;
    // Only one unbind is allowed; the next one throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstMedia = null;
    target.secondMedia = null;
    target.thirdMedia = null;
  }
}
