/*
 * Binds the tvName field of a SimpleStrAdapter.ViewHolder to the TextView with id tv_name inside
 * the row view, and clears it again in unbind. The stored target is what makes unbind work exactly
 * once.
 */
package com.mimeria.myxx.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;

public class SimpleStrAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SimpleStrAdapter.ViewHolder target;

  @UiThread
  public SimpleStrAdapter$ViewHolder_ViewBinding(SimpleStrAdapter.ViewHolder target, View source) {
    this.target = target;

    // Fails with an exception if the row has no tv_name view or it is not a TextView, naming the
    // field in the message.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleStrAdapter.ViewHolder target = this.target;
    // Unbinding a second time throws, since the target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
  }
}
