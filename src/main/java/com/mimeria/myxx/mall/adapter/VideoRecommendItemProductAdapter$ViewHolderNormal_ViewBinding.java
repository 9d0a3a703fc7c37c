/*
 * Binds the single SingleProductView of VideoRecommendItemProductAdapter.ViewHolderNormal from its
 * item view and nulls it on unbind.
 */
package com.mimeria.myxx.mall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;
import com.mimeria.myxx.mall.view.SingleProductView;

public class VideoRecommendItemProductAdapter$ViewHolderNormal_ViewBinding implements Unbinder {
  private VideoRecommendItemProductAdapter.ViewHolderNormal target;

  @UiThread
  public VideoRecommendItemProductAdapter$ViewHolderNormal_ViewBinding(VideoRecommendItemProductAdapter.ViewHolderNormal target,
      View source) {
    this.target = target;

    // The item layout must contain single_product as a SingleProductView, or construction throws.
    target.singleProductView = Utils.findRequiredViewAsType(source, R.id.single_product, "field 'singleProductView'", SingleProductView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoRecommendItemProductAdapter.ViewHolderNormal target = this.target;
    // After this the binding is spent; a further unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.singleProductView = null;
  }
}
