/*
 * Binds the personal shop request screen's views to the activity's fields and releases them on
 * unbind. The constructor looks up each required view by id and casts it to the field's type. It
 * forwards next-step button clicks, debounced, to onNextStepClick. The button view is held
 * separately so unbind can remove that listener after the target is cleared, and a second unbind
 * throws.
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

public class RequestOpenPersonShop_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as released.
   */
  private RequestOpenPersonShop target;

  /**
   * Lets unbind detach the click listener even after the activity's button field is nulled.
   */
  private View viewNextStep;

  @UiThread
  public RequestOpenPersonShop_ViewBinding(RequestOpenPersonShop target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the layout lacks this id; its message names the field and the click
    // method that depend on it.
    target.mBtNextStep = Utils.castView(view = Utils.findRequiredView(source, R.id.bt_next_step, "field 'mBtNextStep' and method 'onNextStepClick'"), R.id.bt_next_step, "field 'mBtNextStep'", Button.class);
    viewNextStep = view;
    // The debouncing listener drops a second click that arrives before the first has finished
    // posting.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNextStepClick();
      }
    });
    // Each lookup throws if the id is missing or the view has another class, so a layout mismatch
    // fails at bind time.
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditPreferenceViewImprove.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditPreferenceViewImprove.class);
    target.mEtWeChat = Utils.findRequiredViewAsType(source, R.id.et_wechat, "field 'mEtWeChat'", EditPreferenceViewImprove.class);
    target.mEtPersonNumber = Utils.findRequiredViewAsType(source, R.id.et_person_number, "field 'mEtPersonNumber'", EditPreferenceViewImprove.class);
    target.mUploadHandledIdView = Utils.findRequiredViewAsType(source, R.id.upload_handled_id_photo, "field 'mUploadHandledIdView'", UploadPhotoViewImprove.class);
    target.mUpLoadIdPhotoFrontView = Utils.findRequiredViewAsType(source, R.id.upload_id_photo_front, "field 'mUpLoadIdPhotoFrontView'", UploadPhotoViewImprove.class);
    target.mUpLoadIdBackView = Utils.findRequiredViewAsType(source, R.id.upload_id_photo_back, "field 'mUpLoadIdBackView'", UploadPhotoViewImprove.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RequestOpenPersonShop target = this.target;
    // Reading then nulling the target makes repeated unbind calls fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtNextStep = null;
    target.mEtName = null;
    target.mEtPhone = null;
    target.mEtWeChat = null;
    target.mEtPersonNumber = null;
    target.mUploadHandledIdView = null;
    target.mUpLoadIdPhotoFrontView = null;
    target.mUpLoadIdBackView = null;

    // The anonymous listener captures the activity; clearing it stops the button keeping the
    // activity reachable.
    viewNextStep.setOnClickListener(null);
    viewNextStep = null;
  }
}
