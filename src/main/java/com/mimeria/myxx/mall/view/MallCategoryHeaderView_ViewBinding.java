/*
 * Wires MallCategoryHeaderView's @BindView fields and its onViewClicked handler to the views in a
 * given hierarchy. The constructor finds each required view by id, casts it to the field's type
 * and assigns it on the target. It also attaches debouncing click listeners to the two clickable
 * rows. unbind reverses this: it nulls every field, detaches both listeners and can run only once
 * per binding.
 */
package com.mimeria.myxx.mall.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;

public class MallCategoryHeaderView_ViewBinding implements Unbinder {
  private MallCategoryHeaderView target;

  /**
   * The clickable views are kept here so unbind can remove their listeners.
   */
  private View viewLlRecent;

  private View viewLlTop;

  @UiThread
  public MallCategoryHeaderView_ViewBinding(final MallCategoryHeaderView target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with the given field description if the id is absent or the view has
    // another type.
    target.mRecommendAttrRecyclerView = Utils.findRequiredViewAsType(source, R.id.recommend_attr_recycler_view, "field 'mRecommendAttrRecyclerView'", RecyclerView.class);
    target.mSearchTabView = Utils.findRequiredViewAsType(source, R.id.search_tab_view, "field 'mSearchTabView'", MallSearchTabView.class);
    target.mIvRecentLeft = Utils.findRequiredViewAsType(source, R.id.iv_recent_left, "field 'mIvRecentLeft'", SimpleDraweeView.class);
    target.mIvRecentRight = Utils.findRequiredViewAsType(source, R.id.iv_recent_right, "field 'mIvRecentRight'", SimpleDraweeView.class);
    // The lookup and the cast are done separately because the same view also receives a click
    // listener below.
    view = Utils.findRequiredView(source, R.id.ll_recent, "field 'mLlRecent' and method 'onViewClicked'");
    target.mLlRecent = Utils.castView(view, R.id.ll_recent, "field 'mLlRecent'", LinearLayout.class);
    viewLlRecent = view;
    // The debouncing listener drops a click arriving right after one already handled, so a double
    // tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mIvTopLeft = Utils.findRequiredViewAsType(source, R.id.iv_top_left, "field 'mIvTopLeft'", SimpleDraweeView.class);
    target.mIvTopRight = Utils.findRequiredViewAsType(source, R.id.iv_top_right, "field 'mIvTopRight'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.ll_top, "field 'mLlTop' and method 'onViewClicked'");
    target.mLlTop = Utils.castView(view, R.id.ll_top, "field 'mLlTop'", LinearLayout.class);
    viewLlTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MallCategoryHeaderView target = this.target;
    // target is nulled first, so a second unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecommendAttrRecyclerView = null;
    target.mSearchTabView = null;
    target.mIvRecentLeft = null;
    target.mIvRecentRight = null;
    target.mLlRecent = null;
    target.mIvTopLeft = null;
    target.mIvTopRight = null;
    target.mLlTop = null;

    // Removing the listeners drops the anonymous classes, which capture target, from the views.
    viewLlRecent.setOnClickListener(null);
    viewLlRecent = null;
    viewLlTop.setOnClickListener(null);
    viewLlTop = null;
  }
}
