/*
 * Finds the content TextView of a system-message row and stores it in the holder, then clears it
 * on unbind. A second unbind throws, because the stored target is nulled on the first.
 */
package com.mimeria.myxx.live.binder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;

public class LiveSystemMessageViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private LiveSystemMessageViewBinder.ViewHolder target;

  @UiThread
  public LiveSystemMessageViewBinder$ViewHolder_ViewBinding(
      LiveSystemMessageViewBinder.ViewHolder target, View source) {
    this.target = target;

    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveSystemMessageViewBinder.ViewHolder target = this.target;
    // Repeated unbind is treated as an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvContent = null;
  }
}
