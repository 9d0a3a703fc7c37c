/*
 * Binds the single recommendation page view from the layout, and findRequiredViewAsType throws if
 * that view is missing or has another type. unbind clears the field and works only once, because a
 * second call finds target null and throws IllegalStateException.
 */
package com.mimeria.myxx.improve.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;
import com.mimeria.myxx.improve.home.view.HomeRecommendPageView;

public class RecommendFragment_ViewBinding implements Unbinder {
  private RecommendFragment target;

  @UiThread
  public RecommendFragment_ViewBinding(RecommendFragment target, View source) {
    this.target = target;

    target.mHomeRecommendPageView = Utils.findRequiredViewAsType(source, R.id.home_hot_page_view, "field 'mHomeRecommendPageView'", HomeRecommendPageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHomeRecommendPageView = null;
  }
}
