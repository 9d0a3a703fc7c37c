/*
 * Wires SelectAttrItemView.mPrefer to the R.id.prefer view, which must exist and be a
 * PreferenceView; unbind clears both the field and the target.
 */
package com.mimeria.myxx.mall.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;
import com.mimeria.myxx.view.PreferenceView;

public class SelectAttrItemView_ViewBinding implements Unbinder {
  private SelectAttrItemView target;

  @UiThread
  public SelectAttrItemView_ViewBinding(SelectAttrItemView target, View source) {
    this.target = target;

    target.mPrefer = Utils.findRequiredViewAsType(source, R.id.prefer, "field 'mPrefer'", PreferenceView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectAttrItemView target = this.target;
    // A second unbind throws because the target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPrefer = null;
  }
}
