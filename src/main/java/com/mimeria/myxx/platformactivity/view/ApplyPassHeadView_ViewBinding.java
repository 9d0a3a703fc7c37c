/*
 * Binds ApplyPassHeadView's description TextView by id and clears it on unbind. ButterKnife.bind
 * in the view's constructor creates this object, with the view itself as the source.
 */
package com.mimeria.myxx.platformactivity.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;

public class ApplyPassHeadView_ViewBinding implements Unbinder {
  private ApplyPassHeadView target;

  @UiThread
  public ApplyPassHeadView_ViewBinding(ApplyPassHeadView target, View source) {
    this.target = target;

    target.mTvApplySuccess = Utils.findRequiredViewAsType(source, R.id.tv_apply_success_desc, "field 'mTvApplySuccess'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyPassHeadView target = this.target;
    // Unbind works only once; later calls throw because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvApplySuccess = null;
  }
}
