/*
 * Connects the image-message holder's four views to its layout and later clears them. The
 * constructor looks up the avatar, name, image and send-error views in the inflated row and stores
 * them on the holder. unbind drops the target and nulls each field, and a second unbind throws.
 */
package com.mimeria.myxx.live.binder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;

public class LiveImageMessageViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private LiveImageMessageViewBinder.ViewHolder target;

  @UiThread
  public LiveImageMessageViewBinder$ViewHolder_ViewBinding(LiveImageMessageViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type, so the row layout must
    // contain all four views.
    target.mIvUserPhoto = Utils.findRequiredViewAsType(source, R.id.iv_user_photo, "field 'mIvUserPhoto'", SimpleDraweeView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImage'", SimpleDraweeView.class);
    target.mIvSendError = Utils.findRequiredViewAsType(source, R.id.iv_send_error, "field 'mIvSendError'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveImageMessageViewBinder.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvUserPhoto = null;
    target.mTvUserName = null;
    target.mIvImage = null;
    target.mIvSendError = null;
  }
}
