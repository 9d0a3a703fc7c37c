/*
 * Connects MediaGalleryFragment to its inflated view: the pager, the indicator and the three
 * action views are looked up by id and stored in the fragment's fields. The three action views get
 * debounced click listeners that all call onViewClicked. unbind clears the fields and the
 * listeners, and the fragment calls it in onDestroyView.
 */
package com.mimeria.myxx.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;

public class MediaGalleryFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private MediaGalleryFragment target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the fragment
   * fields are cleared.
   */
  private View sendToWxView;
  private View originStatusView;
  private View savePictureView;

  @UiThread
  public MediaGalleryFragment_ViewBinding(final MediaGalleryFragment target, View source) {
    this.target = target;

    target.mMediaPager = Utils.findRequiredViewAsType(source, R.id.media_pager, "field 'mMediaPager'", ViewPager.class);
    target.mPageIndicator = Utils.findRequiredViewAsType(source, R.id.page_indicator, "field 'mPageIndicator'", TextView.class);
    View view;
    // findRequiredView fails with the description string when the layout has no view with this id,
    // so the layout must contain all five ids.
    view = Utils.findRequiredView(source, R.id.send_to_wx_button, "field 'mSendToWxButton' and method 'onViewClicked'");
    target.mSendToWxButton = Utils.castView(view, R.id.send_to_wx_button, "field 'mSendToWxButton'", ImageView.class);
    sendToWxView = view;
    // The debouncing listener drops clicks that follow too closely, then hands the view to
    // onViewClicked, which branches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.origin_image_status, "field 'mOriginImageStatus' and method 'onViewClicked'");
    target.mOriginImageStatus = Utils.castView(view, R.id.origin_image_status, "field 'mOriginImageStatus'", TextView.class);
    originStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_picture_button, "field 'mSavePictureButton' and method 'onViewClicked'");
    target.mSavePictureButton = Utils.castView(view, R.id.save_picture_button, "field 'mSavePictureButton'", ImageView.class);
    savePictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaGalleryFragment target = this.target;
    // A second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields makes the fragment's null checks on mOriginImageStatus skip download
    // callbacks that arrive after the view is gone.
    target.mMediaPager = null;
    target.mPageIndicator = null;
    target.mSendToWxButton = null;
    target.mOriginImageStatus = null;
    target.mSavePictureButton = null;

    sendToWxView.setOnClickListener(null);
    sendToWxView = null;
    originStatusView.setOnClickListener(null);
    originStatusView = null;
    savePictureView.setOnClickListener(null);
    savePictureView = null;
  }
}
