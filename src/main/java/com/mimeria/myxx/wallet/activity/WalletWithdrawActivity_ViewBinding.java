/*
 * Binds WalletWithdrawActivity's fields and its click handler. Four views get a debouncing
 * listener that forwards to target.click, and three of them are also cast into fields. The
 * withdrawable-amount view is only a field, and all_withdraw is only a click target. References to
 * the four clicked views are kept so unbind can remove their listeners.
 */
package com.mimeria.myxx.wallet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;

public class WalletWithdrawActivity_ViewBinding implements Unbinder {
  private WalletWithdrawActivity target;

  /**
   * Kept only so unbind can clear this view's listener.
   */
  private View chooseAccountView;

  private View withdrawAmountView;

  private View withdrawButtonView;

  private View allWithdrawView;

  @UiThread
  public WalletWithdrawActivity_ViewBinding(final WalletWithdrawActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails for an id missing from source, and castView fails for a view of
    // another type.
    view = Utils.findRequiredView(source, R.id.tv_choose_account, "field 'mTvChooseAccount' and method 'click'");
    target.mTvChooseAccount = Utils.castView(view, R.id.tv_choose_account, "field 'mTvChooseAccount'", TextView.class);
    chooseAccountView = view;
    // ButterKnife's debouncing listener, so quick repeated taps collapse into a single click call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.withdraw_amount, "field 'mWithdrawAmountView' and method 'click'");
    target.mWithdrawAmountView = Utils.castView(view, R.id.withdraw_amount, "field 'mWithdrawAmountView'", EditText.class);
    withdrawAmountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.withdraw_button, "field 'mWithdrawButton' and method 'click'");
    target.mWithdrawButton = Utils.castView(view, R.id.withdraw_button, "field 'mWithdrawButton'", TextView.class);
    withdrawButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    target.mWithdrawableAmountView = Utils.findRequiredViewAsType(source, R.id.withdrawable_amount, "field 'mWithdrawableAmountView'", TextView.class);
    // all_withdraw has no field; only its click is forwarded.
    view = Utils.findRequiredView(source, R.id.all_withdraw, "method 'click'");
    allWithdrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletWithdrawActivity target = this.target;
    // A second unbind call throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvChooseAccount = null;
    target.mWithdrawAmountView = null;
    target.mWithdrawButton = null;
    target.mWithdrawableAmountView = null;

    // Listeners are removed before the references are dropped, so these views stop calling into
    // the activity.
    chooseAccountView.setOnClickListener(null);
    chooseAccountView = null;
    withdrawAmountView.setOnClickListener(null);
    withdrawAmountView = null;
    withdrawButtonView.setOnClickListener(null);
    withdrawButtonView = null;
    allWithdrawView.setOnClickListener(null);
    allWithdrawView = null;
  }
}
