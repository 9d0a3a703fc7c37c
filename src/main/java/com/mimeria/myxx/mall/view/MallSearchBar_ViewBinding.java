/*
 * Binds a MallSearchBar to its child views, using ButterKnife. The constructor looks up each
 * required view by id, stores the typed views in the target's fields and gives four of them
 * debounced click listeners that all call target.onViewClicked with the tapped view. unbind clears
 * the fields, detaches the listeners and must be called only once.
 */
package com.mimeria.myxx.mall.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;

public class MallSearchBar_ViewBinding implements Unbinder {
  private MallSearchBar target;

  /**
   * These four View fields keep the clickable views so unbind can remove their listeners; the last
   * one has no counterpart field on the target.
   */
  private View viewCategory;

  private View viewSearchLayout;

  private View viewPublishLayout;

  private View viewSameBaby;

  @UiThread
  public MallSearchBar_ViewBinding(final MallSearchBar target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; castView then checks that the same
    // view is a LinearLayout before it is assigned.
    view = Utils.findRequiredView(source, R.id.ll_category, "field 'mLlCategory' and method 'onViewClicked'");
    target.mLlCategory = Utils.castView(view, R.id.ll_category, "field 'mLlCategory'", LinearLayout.class);
    viewCategory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The search text is only stored on the target; it gets no listener, so it needs no View field
    // here.
    target.mSearchText = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'mSearchText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.search_layout, "field 'mSearchLayout' and method 'onViewClicked'");
    target.mSearchLayout = Utils.castView(view, R.id.search_layout, "field 'mSearchLayout'", LinearLayout.class);
    viewSearchLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.publish_layout, "field 'mPublishLayout' and method 'onViewClicked'");
    target.mPublishLayout = Utils.castView(view, R.id.publish_layout, "field 'mPublishLayout'", FrameLayout.class);
    viewPublishLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Looked up only for its click, since MallSearchBar declares no field for iv_same_baby.
    view = Utils.findRequiredView(source, R.id.iv_same_baby, "method 'onViewClicked'");
    viewSameBaby = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field is cleared first, so a repeated call hits the
    // IllegalStateException.
    MallSearchBar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlCategory = null;
    target.mSearchText = null;
    target.mSearchLayout = null;
    target.mPublishLayout = null;

    // Listeners are detached before the references are dropped, because each anonymous listener
    // captures the target and would keep calling onViewClicked after unbinding.
    viewCategory.setOnClickListener(null);
    viewCategory = null;
    viewSearchLayout.setOnClickListener(null);
    viewSearchLayout = null;
    viewPublishLayout.setOnClickListener(null);
    viewPublishLayout = null;
    viewSameBaby.setOnClickListener(null);
    viewSameBaby = null;
  }
}
