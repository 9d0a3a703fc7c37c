/*
 * ButterKnife binding for BindAccountView. It looks up the required icon and description views
 * into the target's fields and attaches no click listeners. unbind() clears both fields and throws
 * IllegalStateException on a second call.
 */
package com.mimeria.myxx.wallet.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;

public class BindAccountView_ViewBinding implements Unbinder {
  private BindAccountView target;

  @UiThread
  public BindAccountView_ViewBinding(BindAccountView target, View source) {
    this.target = target;

    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindAccountView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvIcon = null;
    target.mTvDesc = null;
  }
}
