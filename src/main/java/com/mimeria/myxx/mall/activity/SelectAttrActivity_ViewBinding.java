/*
 * Fills SelectAttrActivity's title bar and recycler view fields with the views found by id under a
 * source view, and sets them back to null on unbind. unbind works once: a second call finds target
 * null and throws.
 */
package com.mimeria.myxx.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;
import com.mimeria.myxx.view.TitleBar;

public class SelectAttrActivity_ViewBinding implements Unbinder {
  private SelectAttrActivity target;

  @UiThread
  public SelectAttrActivity_ViewBinding(SelectAttrActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another class, and the
    // field text names the field in the message.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mRecyclerViewAttr = Utils.findRequiredViewAsType(source, R.id.recycler_view_attr, "field 'mRecyclerViewAttr'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectAttrActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mRecyclerViewAttr = null;
  }
}
