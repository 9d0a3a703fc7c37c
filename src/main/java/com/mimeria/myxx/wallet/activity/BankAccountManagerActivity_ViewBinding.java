/*
 * Binds BankAccountManagerActivity's annotated mTitleBar field to the R.id.title_bar view under
 * the given source, and clears it again on unbind. findRequiredViewAsType makes the constructor
 * fail when that view is missing or of another type. unbind works once; a second call throws
 * because target has already been set to null.
 */
package com.mimeria.myxx.wallet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;
import com.mimeria.myxx.view.TitleBar;

public class BankAccountManagerActivity_ViewBinding implements Unbinder {
  private BankAccountManagerActivity target;

  @UiThread
  public BankAccountManagerActivity_ViewBinding(BankAccountManagerActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BankAccountManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the field means any repeat call stops at the check above.
    this.target = null;

    target.mTitleBar = null;
  }
}
