/*
 * Connects ProductDetailDialogFragment to its inflated view: the title and pager are looked up by
 * id, and the previous and next labels get debounced click listeners that call onViewClicked.
 * unbind clears the fragment's fields and those listeners, and it throws if it runs twice.
 */
package com.mimeria.myxx.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;

public class ProductDetailDialogFragment_ViewBinding implements Unbinder {
  private ProductDetailDialogFragment target;

  /**
   * Kept so unbind can detach the click listeners from these two views.
   */
  private View lastItemView;
  private View nextItemView;

  @UiThread
  public ProductDetailDialogFragment_ViewBinding(final ProductDetailDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredView fail with this description, so the layout must have all
    // four views.
    view = Utils.findRequiredView(source, R.id.last_item, "field 'mLastItem' and method 'onViewClicked'");
    target.mLastItem = Utils.castView(view, R.id.last_item, "field 'mLastItem'", TextView.class);
    lastItemView = view;
    // Both labels share onViewClicked, which chooses the previous or next action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.next_item, "field 'mNextItem' and method 'onViewClicked'");
    target.mNextItem = Utils.castView(view, R.id.next_item, "field 'mNextItem'", TextView.class);
    nextItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mProductViewPager = Utils.findRequiredViewAsType(source, R.id.product_view_pager, "field 'mProductViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailDialogFragment target = this.target;
    // target being null means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLastItem = null;
    target.mTitle = null;
    target.mNextItem = null;
    target.mProductViewPager = null;

    lastItemView.setOnClickListener(null);
    lastItemView = null;
    nextItemView.setOnClickListener(null);
    nextItemView = null;
  }
}
