/*
 * Looks up the edit row by id inside a publish-box row and stores it in the holder's llEdit field,
 * throwing if the view is missing or is not a LinearLayout. unbind clears that field and the
 * target, and a second unbind throws.
 */
package com.mimeria.myxx.publish.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;

public class PublishBoxAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PublishBoxAdapter.ViewHolder target;

  @UiThread
  public PublishBoxAdapter$ViewHolder_ViewBinding(PublishBoxAdapter.ViewHolder target, View source) {
    this.target = target;

    target.llEdit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'llEdit'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishBoxAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llEdit = null;
  }
}
