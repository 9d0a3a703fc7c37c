/*
 * ButterKnife binding for UserAccountView. It fetches the name, account and unbind text views into
 * the target's fields and sends debounced taps on the unbind label to target.click. unbind()
 * clears the fields and the label's listener, and throws IllegalStateException if the bindings
 * were already cleared.
 */
package com.mimeria.myxx.wallet.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;

public class UserAccountView_ViewBinding implements Unbinder {
  private UserAccountView target;

  private View unbindView;

  @UiThread
  public UserAccountView_ViewBinding(final UserAccountView target, View source) {
    this.target = target;

    View view;
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'mTvAccount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_unbind, "field 'mTvUnbind' and method 'click'");
    target.mTvUnbind = Utils.castView(view, R.id.tv_unbind, "field 'mTvUnbind'", TextView.class);
    unbindView = view;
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
    UserAccountView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mTvAccount = null;
    target.mTvUnbind = null;

    // Removing the listener drops its reference to the target view.
    unbindView.setOnClickListener(null);
    unbindView = null;
  }
}
