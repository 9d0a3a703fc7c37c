/*
 * Binds the capture dialog's preview, text fields and two buttons to its fields, and routes taps
 * on both buttons to onViewClicked. The constructor finds each required view in the inflated
 * source and casts it. The two clickable views are kept so unbind can detach their listeners after
 * clearing the fragment's fields. A second unbind throws.
 */
package com.mimeria.myxx.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;

public class CaptureImageProductDialogFragment_ViewBinding implements Unbinder {
  private CaptureImageProductDialogFragment target;

  /**
   * Held only so that unbind can remove this view's click listener.
   */
  private View tvCancelView;
  private View tvPublishView;

  @UiThread
  public CaptureImageProductDialogFragment_ViewBinding(final CaptureImageProductDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", ImageView.class);
    target.mEtTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'mEtTitle'", EditText.class);
    target.mEtPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'mEtPrice'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClicked'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_publish, "field 'mTvPublish' and method 'onViewClicked'");
    target.mTvPublish = Utils.castView(view, R.id.tv_publish, "field 'mTvPublish'", TextView.class);
    tvPublishView = view;
    // The debouncing listener keeps a rapid double tap on publish from starting two uploads at
    // once.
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
    CaptureImageProductDialogFragment target = this.target;
    // target is cleared first, so any repeated unbind fails fast instead of nulling the fields a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvCover = null;
    target.mEtTitle = null;
    target.mEtPrice = null;
    target.mTvCancel = null;
    target.mTvPublish = null;

    // Detaching the listeners drops the views' references to the fragment once its fields are
    // cleared.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvPublishView.setOnClickListener(null);
    tvPublishView = null;
  }
}
