/*
 * Used by ButterKnife.bind on LiveProductListView: it looks up the scroll view, the content layout
 * and the empty layout in the inflated tree and assigns them to the view's fields. unbind clears
 * those fields again.
 */
package com.mimeria.myxx.live.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;

public class LiveProductListView_ViewBinding implements Unbinder {
  private LiveProductListView target;

  @UiThread
  public LiveProductListView_ViewBinding(LiveProductListView target, View source) {
    this.target = target;

    // A required lookup throws if the id is missing or the view has the wrong type; the quoted
    // string names the field in that error.
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.product_list_layout, "field 'mContentLayout'", LinearLayout.class);
    target.mEmptyLayout = Utils.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveProductListView target = this.target;
    // The binding is single-use: target is nulled first, so a second unbind throws instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentLayout = null;
    target.mEmptyLayout = null;
    target.mScrollView = null;
  }
}
