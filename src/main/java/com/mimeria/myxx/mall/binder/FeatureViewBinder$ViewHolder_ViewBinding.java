/*
 * Binds the name, description and check box fields of a FeatureViewBinder.ViewHolder from views in
 * the source view, and clears them in unbind. Every lookup is required and typed, so the layout
 * must contain all three ids with matching view classes. unbind nulls the target first and throws
 * IllegalStateException if it is called again.
 */
package com.mimeria.myxx.mall.binder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;

public class FeatureViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private FeatureViewBinder.ViewHolder target;

  @UiThread
  public FeatureViewBinder$ViewHolder_ViewBinding(FeatureViewBinder.ViewHolder target, View source) {
    this.target = target;

    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'mCheckBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeatureViewBinder.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mTvDesc = null;
    target.mCheckBox = null;
  }
}
