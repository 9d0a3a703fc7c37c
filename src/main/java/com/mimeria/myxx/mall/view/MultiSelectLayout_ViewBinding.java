/*
 * Binder that fills MultiSelectLayout's two view fields from a source view and clears them again
 * on unbind.
 */
package com.mimeria.myxx.mall.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;
import com.mimeria.myxx.view.tag.WrapTagViewLayout;

public class MultiSelectLayout_ViewBinding implements Unbinder {
  private MultiSelectLayout target;

  @UiThread
  public MultiSelectLayout_ViewBinding(MultiSelectLayout target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if either id is missing or has the wrong type, and the quoted
    // field names label that failure.
    target.mTvParent = Utils.findRequiredViewAsType(source, R.id.tv_parent, "field 'mTvParent'", TextView.class);
    target.mTagChild = Utils.findRequiredViewAsType(source, R.id.tag_child, "field 'mTagChild'", WrapTagViewLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiSelectLayout target = this.target;
    // A second unbind throws, because the first one drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvParent = null;
    target.mTagChild = null;
  }
}
