/*
 * Connects `RequestOpenShopStepThree`'s annotated fields and click methods to views in its layout,
 * and undoes this on unbind. The constructor looks up each required view by id, casts it into the
 * target's field, and installs debouncing listeners on three views that forward clicks to the
 * matching methods. `unbind` clears the fields and listeners so the views no longer call back into
 * the activity.
 */
package com.mimeria.myxx.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;
import com.mimeria.myxx.view.EditPreferenceViewImprove;
import com.mimeria.myxx.view.PreferenceViewImprove;
import com.mimeria.myxx.view.UploadPhotoView;

public class RequestOpenShopStepThree_ViewBinding implements Unbinder {
  /**
   * Set to null by `unbind`, which is how a second unbind is detected.
   */
  private RequestOpenShopStepThree target;

  /**
   * These views are kept only so `unbind` can remove their click listeners.
   */
  private View selectAddressView;
  private View submitButtonView;
  private View shopNameGuideView;

  @UiThread
  public RequestOpenShopStepThree_ViewBinding(RequestOpenShopStepThree target, View source) {
    this.target = target;

    View view;
    target.mUploadShopLogoView = Utils.findRequiredViewAsType(source, R.id.upload_shop_logo, "field 'mUploadShopLogoView'", UploadPhotoView.class);
    target.mEtShopName = Utils.findRequiredViewAsType(source, R.id.et_shop_name, "field 'mEtShopName'", EditPreferenceViewImprove.class);
    // A single lookup serves both as the field value and as the click source. The description
    // string names both uses in the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.prefer_shop_address, "field 'mPreferAddress' and method 'onSelectAddressClick'");
    target.mPreferAddress = Utils.castView(view, R.id.prefer_shop_address, "field 'mPreferAddress'", PreferenceViewImprove.class);
    selectAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectAddressClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_button, "field 'mBtSubmit' and method 'onSubmitClick'");
    target.mBtSubmit = Utils.castView(view, R.id.submit_button, "field 'mBtSubmit'", Button.class);
    submitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitClick();
      }
    });
    target.mEtAddress = Utils.findRequiredViewAsType(source, R.id.et_detail_address, "field 'mEtAddress'", EditPreferenceViewImprove.class);
    target.mRlProgress = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'mRlProgress'", RelativeLayout.class);
    // The guide row has no field, only a click method, which receives the clicked view.
    view = Utils.findRequiredView(source, R.id.ll_shop_name_guide, "method 'onShopNameGuideClick'");
    shopNameGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShopNameGuideClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RequestOpenShopStepThree target = this.target;
    // Unbinding twice throws instead of silently clearing fields of a released target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUploadShopLogoView = null;
    target.mEtShopName = null;
    target.mPreferAddress = null;
    target.mBtSubmit = null;
    target.mEtAddress = null;
    target.mRlProgress = null;

    selectAddressView.setOnClickListener(null);
    selectAddressView = null;
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
    shopNameGuideView.setOnClickListener(null);
    shopNameGuideView = null;
  }
}
