/*
 * Finds SelectMultiAttrActivity's title bar, tip text, top tag layout and selection container by
 * id under a source view and stores them in the activity's fields. unbind nulls all four fields
 * and drops the activity reference. A second unbind throws IllegalStateException, because target
 * is already null.
 */
package com.mimeria.myxx.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;
import com.mimeria.myxx.view.TitleBar;
import com.mimeria.myxx.view.tag.WrapTagViewLayout;

public class SelectMultiAttrActivity_ViewBinding implements Unbinder {
  private SelectMultiAttrActivity target;

  @UiThread
  public SelectMultiAttrActivity_ViewBinding(SelectMultiAttrActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mTvSelectTip = Utils.findRequiredViewAsType(source, R.id.tv_select_tip, "field 'mTvSelectTip'", TextView.class);
    // The view is requested as WrapTagViewLayout, so the view with this id in the layout must be
    // that class or the lookup throws.
    target.mTagTop = Utils.findRequiredViewAsType(source, R.id.tag_top, "field 'mTagTop'", WrapTagViewLayout.class);
    target.mLlSelect = Utils.findRequiredViewAsType(source, R.id.ll_select, "field 'mLlSelect'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectMultiAttrActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mTvSelectTip = null;
    target.mTagTop = null;
    target.mLlSelect = null;
  }
}
