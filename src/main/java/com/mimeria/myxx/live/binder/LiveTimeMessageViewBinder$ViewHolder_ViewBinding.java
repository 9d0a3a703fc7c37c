/*
 * Finds the time-info TextView of a time row and stores it in the holder, then clears it on
 * unbind. The target is nulled on the first unbind, so a second one throws.
 */
package com.mimeria.myxx.live.binder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;

public class LiveTimeMessageViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private LiveTimeMessageViewBinder.ViewHolder target;

  @UiThread
  public LiveTimeMessageViewBinder$ViewHolder_ViewBinding(
      LiveTimeMessageViewBinder.ViewHolder target, View source) {
    this.target = target;

    target.mTvTimeInfo = Utils.findRequiredViewAsType(source, R.id.tv_time_info, "field 'mTvTimeInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveTimeMessageViewBinder.ViewHolder target = this.target;
    // A repeated unbind is rejected rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTimeInfo = null;
  }
}
