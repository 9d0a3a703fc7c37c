/*
 * Binds the enterprise shop request screen's views to its activity's fields after the layout is
 * inflated, and clears them again on unbind. The constructor looks up each view by id in the
 * source hierarchy and casts it to the field's type. It sends next-step button clicks to the
 * activity's onNextStepClick through a debouncing listener. It also keeps the button view here so
 * unbind can detach that listener. unbind may run only once: a second call finds the target
 * already cleared and throws.
 */
package com.mimeria.myxx.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;
import com.mimeria.myxx.view.EditPreferenceViewImprove;
import com.mimeria.myxx.view.UploadPhotoViewImprove;

public class RequestOpenEnterpriseShop_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null afterwards marks the bindings as cleared.
   */
  private RequestOpenEnterpriseShop target;

  /**
   * Kept apart from the target's field so unbind can still reach the button and remove its
   * listener after the target's references are nulled.
   */
  private View viewNextStep;

  @UiThread
  public RequestOpenEnterpriseShop_ViewBinding(RequestOpenEnterpriseShop target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the inflated layout; its description names
    // both the field and the click method so the error shows what required the view.
    target.mBtNextStep = Utils.castView(view = Utils.findRequiredView(source, R.id.bt_next_step, "field 'mBtNextStep' and method 'onNextStepClick'"), R.id.bt_next_step, "field 'mBtNextStep'", Button.class);
    viewNextStep = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has finished
    // posting, so a quick double tap reaches onNextStepClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNextStepClick();
      }
    });
    // Each remaining lookup also throws if its id is missing or the view is not the expected
    // class.
    target.mEtOwnerName = Utils.findRequiredViewAsType(source, R.id.et_enterprise_owner_name, "field 'mEtOwnerName'", EditPreferenceViewImprove.class);
    target.mEtIdCard = Utils.findRequiredViewAsType(source, R.id.et_id_card, "field 'mEtIdCard'", EditPreferenceViewImprove.class);
    target.mEtManagerName = Utils.findRequiredViewAsType(source, R.id.et_manager_name, "field 'mEtManagerName'", EditPreferenceViewImprove.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditPreferenceViewImprove.class);
    target.mEtWechat = Utils.findRequiredViewAsType(source, R.id.et_wechat, "field 'mEtWechat'", EditPreferenceViewImprove.class);
    target.mUploadIdentificationView = Utils.findRequiredViewAsType(source, R.id.upload_enterprise_identification_photo, "field 'mUploadIdentificationView'", UploadPhotoViewImprove.class);
    target.mUploadHandledIdView = Utils.findRequiredViewAsType(source, R.id.upload_handled_id_photo, "field 'mUploadHandledIdView'", UploadPhotoViewImprove.class);
    target.mUpLoadIdPhotoFrontView = Utils.findRequiredViewAsType(source, R.id.upload_id_photo_front, "field 'mUpLoadIdPhotoFrontView'", UploadPhotoViewImprove.class);
    target.mUpLoadIdBackView = Utils.findRequiredViewAsType(source, R.id.upload_id_photo_back, "field 'mUpLoadIdBackView'", UploadPhotoViewImprove.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RequestOpenEnterpriseShop target = this.target;
    // Reading and nulling the target first makes a second unbind fail loudly instead of touching a
    // detached activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtNextStep = null;
    target.mEtOwnerName = null;
    target.mEtIdCard = null;
    target.mEtManagerName = null;
    target.mEtPhone = null;
    target.mEtWechat = null;
    target.mUploadIdentificationView = null;
    target.mUploadHandledIdView = null;
    target.mUpLoadIdPhotoFrontView = null;
    target.mUpLoadIdBackView = null;

    // The anonymous listener captures the target, so removing it stops the button from keeping the
    // activity reachable.
    viewNextStep.setOnClickListener(null);
    viewNextStep = null;
  }
}
