/*
 * ButterKnife binding for AccountManagerHeadView. The constructor looks up the four required child
 * views, casts them into the target's fields, and sends their clicks to target.click through
 * debouncing listeners. Each view is also kept here so that unbind() can clear its click listener.
 * unbind() nulls the target's view fields and works once; a second call throws
 * IllegalStateException.
 */
package com.mimeria.myxx.wallet.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;

public class AccountManagerHeadView_ViewBinding implements Unbinder {
  private AccountManagerHeadView target;

  private View accountAlipayView;

  private View bindAlipayView;

  private View accountWechatView;

  private View bindWechatView;

  @UiThread
  public AccountManagerHeadView_ViewBinding(final AccountManagerHeadView target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description when the layout lacks the id, so a missing view
    // is reported at bind time.
    view = Utils.findRequiredView(source, R.id.account_alipay, "field 'mAccountAliPayView' and method 'click'");
    target.mAccountAliPayView = Utils.castView(view, R.id.account_alipay, "field 'mAccountAliPayView'", AliAccountView.class);
    accountAlipayView = view;
    // DebouncingOnClickListener ignores repeat clicks until the current one has been handled, so a
    // quick double tap starts one action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_alipay, "field 'mBindAlipayView' and method 'click'");
    target.mBindAlipayView = Utils.castView(view, R.id.bind_alipay, "field 'mBindAlipayView'", BindAccountView.class);
    bindAlipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_wechat, "field 'mAccountWechatView' and method 'click'");
    target.mAccountWechatView = Utils.castView(view, R.id.account_wechat, "field 'mAccountWechatView'", UserAccountView.class);
    accountWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_wechat, "field 'mBindWechatView' and method 'click'");
    target.mBindWechatView = Utils.castView(view, R.id.bind_wechat, "field 'mBindWechatView'", BindAccountView.class);
    bindWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountManagerHeadView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes the guard above throw on any later call.
    this.target = null;

    target.mAccountAliPayView = null;
    target.mBindAlipayView = null;
    target.mAccountWechatView = null;
    target.mBindWechatView = null;

    // Detaching the listeners stops the views from holding the anonymous listeners and, through
    // them, the target.
    accountAlipayView.setOnClickListener(null);
    accountAlipayView = null;
    bindAlipayView.setOnClickListener(null);
    bindAlipayView = null;
    accountWechatView.setOnClickListener(null);
    accountWechatView = null;
    bindWechatView.setOnClickListener(null);
    bindWechatView = null;
  }
}
