/*
 * Connects a PublishProductActivity to its inflated layout by copying eleven required views (title
 * and description inputs, cover tip, image grid, preference rows, section layouts and the publish
 * button) into the activity's fields. unbind clears the same fields and may run only once. The
 * activity keeps working with these fields between construction and unbind, and they are null
 * afterwards.
 */
package com.mimeria.myxx.publish.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;
import com.mimeria.myxx.view.EditPreferenceView;
import com.mimeria.myxx.view.PreferenceView;
import com.mimeria.myxx.view.recycler.AddImageGridRecyclerView;

public class PublishProductActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled on unbind, and it doubles as the already-unbound flag.
   */
  private PublishProductActivity activity;

  @UiThread
  public PublishProductActivity_ViewBinding(PublishProductActivity activity, View view) {
    this.activity = activity;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has the
    // wrong class, and the quoted text names the field in that error. So a layout change surfaces
    // at bind time, not later as a null field.
    activity.mProductTitleView = Utils.findRequiredViewAsType(view, R.id.product_title_view, "field 'mProductTitleView'", EditText.class);
    activity.mProductDescriptionView = Utils.findRequiredViewAsType(view, R.id.product_description_view, "field 'mProductDescriptionView'", EditText.class);
    activity.mSetCoverTip = Utils.findRequiredViewAsType(view, R.id.set_cover_tip, "field 'mSetCoverTip'", ImageView.class);
    activity.mImageGridview = Utils.findRequiredViewAsType(view, R.id.image_gridview, "field 'mImageGridview'", AddImageGridRecyclerView.class);
    activity.mPreferFeature = Utils.findRequiredViewAsType(view, R.id.prefer_feature, "field 'mPreferFeature'", PreferenceView.class);
    activity.mPreferPrice = Utils.findRequiredViewAsType(view, R.id.prefer_price, "field 'mPreferPrice'", EditPreferenceView.class);
    activity.mPreferWeight = Utils.findRequiredViewAsType(view, R.id.prefer_weight, "field 'mPreferWeight'", EditPreferenceView.class);
    activity.mLlRequire = Utils.findRequiredViewAsType(view, R.id.ll_require, "field 'mLlRequire'", LinearLayout.class);
    activity.mLlBetter = Utils.findRequiredViewAsType(view, R.id.ll_better, "field 'mLlBetter'", LinearLayout.class);
    activity.mPublishProduct = Utils.findRequiredViewAsType(view, R.id.publish_product, "field 'mPublishProduct'", TextView.class);
    activity.mLlFeature = Utils.findRequiredViewAsType(view, R.id.ll_feature, "field 'mLlFeature'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishProductActivity activity = this.activity;
    // A second unbind call throws because the reference was already cleared on the first call.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    // Every field assigned in the constructor is reset here, so no view outlives the binding
    // through the activity.
    activity.mProductTitleView = null;
    activity.mProductDescriptionView = null;
    activity.mSetCoverTip = null;
    activity.mImageGridview = null;
    activity.mPreferFeature = null;
    activity.mPreferPrice = null;
    activity.mPreferWeight = null;
    activity.mLlRequire = null;
    activity.mLlBetter = null;
    activity.mPublishProduct = null;
    activity.mLlFeature = null;
  }
}
