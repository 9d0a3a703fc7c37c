/*
 * Binds the see-more text view of VideoRecommendItemProductAdapter.ViewHolderMore from its item
 * view and clears it on unbind.
 */
package com.mimeria.myxx.mall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;

public class VideoRecommendItemProductAdapter$ViewHolderMore_ViewBinding implements Unbinder {
  private VideoRecommendItemProductAdapter.ViewHolderMore target;

  @UiThread
  public VideoRecommendItemProductAdapter$ViewHolderMore_ViewBinding(VideoRecommendItemProductAdapter.ViewHolderMore target,
      View source) {
    this.target = target;

    // Throws if tv_see_more is missing or not a TextView, so the see-more video layout must
    // contain it.
    target.mTvSeeMore = Utils.findRequiredViewAsType(source, R.id.tv_see_more, "field 'mTvSeeMore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoRecommendItemProductAdapter.ViewHolderMore target = this.target;
    // Unbinding twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSeeMore = null;
  }
}
