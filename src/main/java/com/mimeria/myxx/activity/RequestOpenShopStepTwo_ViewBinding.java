/*
 * Binds the step-two activity's views from a source view. It looks up each required view by id,
 * casts it to the field's type and stores it in the activity. It also attaches a debounced click
 * listener to the next button that calls onNextStepClick. unbind undoes this once: it clears the
 * fields and detaches the listener, and a second call throws.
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
import com.mimeria.myxx.view.PreferenceView;
import com.mimeria.myxx.view.recycler.AddImageGridRecyclerView;

public class RequestOpenShopStepTwo_ViewBinding implements Unbinder {
  private RequestOpenShopStepTwo target;

  /**
   * Kept only so that unbind can detach the next button's listener.
   */
  private View viewNextStep;

  @UiThread
  public RequestOpenShopStepTwo_ViewBinding(RequestOpenShopStepTwo target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.bt_next_step, "field 'mBtNextStep' and method 'onNextStepClick'");
    target.mBtNextStep = Utils.castView(view, R.id.bt_next_step, "field 'mBtNextStep'", Button.class);
    viewNextStep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextStepClick();
      }
    });
    target.mWorkYearsView = Utils.findRequiredViewAsType(source, R.id.prefer_work_years, "field 'mWorkYearsView'", PreferenceView.class);
    target.mMajorProductView = Utils.findRequiredViewAsType(source, R.id.prefer_major_category, "field 'mMajorProductView'", PreferenceView.class);
    target.mMajorDirectionView = Utils.findRequiredViewAsType(source, R.id.prefer_major_direction, "field 'mMajorDirectionView'", PreferenceView.class);
    target.mRvAddIdentification = Utils.findRequiredViewAsType(source, R.id.image_gridview_identification, "field 'mRvAddIdentification'", AddImageGridRecyclerView.class);
    target.mRvAddProduct = Utils.findRequiredViewAsType(source, R.id.image_gridview_product, "field 'mRvAddProduct'", AddImageGridRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RequestOpenShopStepTwo target = this.target;
    // target is cleared on the next line, so any later call to unbind reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field this binding set, so the activity holds no views after unbinding.
    target.mBtNextStep = null;
    target.mWorkYearsView = null;
    target.mMajorProductView = null;
    target.mMajorDirectionView = null;
    target.mRvAddIdentification = null;
    target.mRvAddProduct = null;

    viewNextStep.setOnClickListener(null);
    viewNextStep = null;
  }
}
