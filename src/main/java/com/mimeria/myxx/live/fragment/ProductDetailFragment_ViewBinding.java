/*
 * Connects ProductDetailFragment's annotated fields to views in its inflated layout and wires the
 * tv_operation click to the fragment's operation method. ButterKnife.bind in the fragment's
 * onCreateView constructs this object, and the fragment's onDestroyView calls unbind through the
 * Unbinder that bind returned.
 */
package com.mimeria.myxx.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;
import com.mimeria.myxx.view.SensitiveViewPager;

public class ProductDetailFragment_ViewBinding implements Unbinder {
  private ProductDetailFragment target;

  /**
   * Kept so that unbind can remove the click listener.
   */
  private View operationView;

  @UiThread
  public ProductDetailFragment_ViewBinding(final ProductDetailFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type. The quoted description
    // is used in that error message.
    target.mLlIndicator = Utils.findRequiredViewAsType(source, R.id.ll_indicator, "field 'mLlIndicator'", LinearLayout.class);
    target.mTvPriceLabel = Utils.findRequiredViewAsType(source, R.id.tv_price_label, "field 'mTvPriceLabel'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    // This one view is found once and serves both as the mTvOperation field and as the click
    // source.
    view = Utils.findRequiredView(source, R.id.tv_operation, "field 'mTvOperation' and method 'operation'");
    target.mTvOperation = Utils.castView(view, R.id.tv_operation, "field 'mTvOperation'", TextView.class);
    operationView = view;
    // DebouncingOnClickListener ignores clicks that arrive right after one it has already handled,
    // so rapid taps call operation once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.operation();
      }
    });
    target.mRecycleViewProductAttributes = Utils.findRequiredViewAsType(source, R.id.recycle_view_product_attributes, "field 'mRecycleViewProductAttributes'", RecyclerView.class);
    target.mTvProductContent = Utils.findRequiredViewAsType(source, R.id.tv_product_content, "field 'mTvProductContent'", TextView.class);
    target.mImageViewPager = Utils.findRequiredViewAsType(source, R.id.image_view_pager, "field 'mImageViewPager'", SensitiveViewPager.class);
    target.mTvImageIndicator = Utils.findRequiredViewAsType(source, R.id.tv_image_indicator, "field 'mTvImageIndicator'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailFragment target = this.target;
    // A second call finds target null and throws, so unbind may run only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlIndicator = null;
    target.mTvPriceLabel = null;
    target.mTvPrice = null;
    target.mTvOperation = null;
    target.mRecycleViewProductAttributes = null;
    target.mTvProductContent = null;
    target.mImageViewPager = null;
    target.mTvImageIndicator = null;

    // Detaching the listener removes the path from the view back to the fragment's operation
    // method.
    operationView.setOnClickListener(null);
    operationView = null;
  }
}
