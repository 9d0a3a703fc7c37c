/*
 * Binds MediaView's image, badge and play-icon fields to views in its inflated layout and clears
 * them again on unbind. ButterKnife.bind creates it.
 */
package com.mimeria.myxx.improve.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;

public class MediaView_ViewBinding implements Unbinder {
  private MediaView target;

  @UiThread
  public MediaView_ViewBinding(MediaView target, View source) {
    this.target = target;

    // A missing id or a view of another type throws here, so media_view_layout must hold a
    // SimpleDraweeView, a TextView and an ImageView with these ids.
    target.picView = Utils.findRequiredViewAsType(source, R.id.pic_view, "field 'picView'", SimpleDraweeView.class);
    target.tvMoreCount = Utils.findRequiredViewAsType(source, R.id.image_count, "field 'tvMoreCount'", TextView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_video_play, "field 'ivPlay'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaView target = this.target;
    // unbind works once; a later call throws because target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picView = null;
    target.tvMoreCount = null;
    target.ivPlay = null;
  }
}
