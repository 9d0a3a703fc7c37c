/*
 * Binds the want-buy publish screen's views into fields of the activity and later releases them.
 * The constructor looks up each view by id under the given root and casts it to the field's type.
 * It throws if a view is missing or has another type. unbind nulls the same fields and the stored
 * target, so each binding can be cleared once.
 */
package com.mimeria.myxx.publish.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;
import com.mimeria.myxx.view.EditPreferenceView;
import com.mimeria.myxx.view.TitleBar;
import com.mimeria.myxx.view.recycler.AddImageGridRecyclerView;

public class PublishWantBuyActivity_ViewBinding implements Unbinder {
  private PublishWantBuyActivity target;

  @UiThread
  public PublishWantBuyActivity_ViewBinding(PublishWantBuyActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", EditText.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", EditPreferenceView.class);
    target.mLlRequire = Utils.findRequiredViewAsType(source, R.id.ll_require, "field 'mLlRequire'", LinearLayout.class);
    target.mAddImageRecyclerView = Utils.findRequiredViewAsType(source, R.id.add_image_recycler_view, "field 'mAddImageRecyclerView'", AddImageGridRecyclerView.class);
    target.mLlBetter = Utils.findRequiredViewAsType(source, R.id.ll_better, "field 'mLlBetter'", LinearLayout.class);
    target.mWeight = Utils.findRequiredViewAsType(source, R.id.weight, "field 'mWeight'", EditPreferenceView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishWantBuyActivity target = this.target;
    // A second unbind finds the target already null and throws, so a double release is reported
    // rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mDescription = null;
    target.mPrice = null;
    target.mLlRequire = null;
    target.mAddImageRecyclerView = null;
    target.mLlBetter = null;
    target.mWeight = null;
  }
}
