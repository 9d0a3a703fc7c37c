/*
 * Wires the personal and enterprise rows to the activity's click method through debounced
 * listeners. Each listener passes the tapped view so that click can switch on its id. unbind
 * detaches both listeners once, and a second call throws.
 */
package com.mimeria.myxx.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;

public class RequestOpenShopTypeActivity_ViewBinding implements Unbinder {
  private RequestOpenShopTypeActivity target;

  /**
   * Kept only so that unbind can detach this row's listener; viewEnterpriseShop does the same for
   * the other row.
   */
  private View viewPersonShop;

  private View viewEnterpriseShop;

  @UiThread
  public RequestOpenShopTypeActivity_ViewBinding(final RequestOpenShopTypeActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id; the message names the click method.
    view = Utils.findRequiredView(source, R.id.rl_person_shop, "method 'click'");
    viewPersonShop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_enterprise_shop, "method 'click'");
    viewEnterpriseShop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RequestOpenShopTypeActivity target = this.target;
    // target is cleared on the next line, so unbinding twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewPersonShop.setOnClickListener(null);
    viewPersonShop = null;
    viewEnterpriseShop.setOnClickListener(null);
    viewEnterpriseShop = null;
  }
}
