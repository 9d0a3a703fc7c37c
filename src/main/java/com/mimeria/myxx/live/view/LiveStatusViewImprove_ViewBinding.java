/*
 * Used by ButterKnife.bind on LiveStatusViewImprove: it finds the label, the icon and the
 * count-or-time text in the inflated layout and stores them in the view's fields. unbind clears
 * those fields again.
 */
package com.mimeria.myxx.live.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;

public class LiveStatusViewImprove_ViewBinding implements Unbinder {
  private LiveStatusViewImprove target;

  @UiThread
  public LiveStatusViewImprove_ViewBinding(LiveStatusViewImprove target, View source) {
    this.target = target;

    // Each lookup is required. A missing id or a wrong view type throws, and the quoted field name
    // appears in the error.
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    target.mIvStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'mIvStatus'", ImageView.class);
    target.mTvEyeCountOrTime = Utils.findRequiredViewAsType(source, R.id.tv_eye_count_or_time, "field 'mTvEyeCountOrTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveStatusViewImprove target = this.target;
    // Single-use: target is nulled first, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvStatus = null;
    target.mIvStatus = null;
    target.mTvEyeCountOrTime = null;
  }
}
