/*
 * Butter Knife view binding for ActivityProductActivity. The constructor looks up the list, the
 * submit button and the title bar in the source view and assigns them to the matching fields, and
 * unbind clears them.
 */
package com.mimeria.myxx.platformactivity.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;
import com.mimeria.myxx.view.TitleBar;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;

public class ActivityProductActivity_ViewBinding implements Unbinder {
  private ActivityProductActivity target;

  @UiThread
  public ActivityProductActivity_ViewBinding(ActivityProductActivity target, View source) {
    this.target = target;

    target.mRvProductList = Utils.findRequiredViewAsType(source, R.id.rv_product_list, "field 'mRvProductList'", BaseRecyclerView.class);
    target.mBtSubmit = Utils.findRequiredViewAsType(source, R.id.bt_submit, "field 'mBtSubmit'", Button.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityProductActivity target = this.target;
    // A null target means unbind already ran, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields are null and must not be used.
    target.mRvProductList = null;
    target.mBtSubmit = null;
    target.mTitleBar = null;
  }
}
