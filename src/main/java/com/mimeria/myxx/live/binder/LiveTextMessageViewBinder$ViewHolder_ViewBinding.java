/*
 * Finds the photo, name and content views of a text-message row and stores them in the holder,
 * then clears them on unbind. Only one unbind is allowed; a second finds the target already nulled
 * and throws.
 */
package com.mimeria.myxx.live.binder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;

public class LiveTextMessageViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private LiveTextMessageViewBinder.ViewHolder target;

  @UiThread
  public LiveTextMessageViewBinder$ViewHolder_ViewBinding(LiveTextMessageViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    target.mIvUserPhoto = Utils.findRequiredViewAsType(source, R.id.iv_user_photo, "field 'mIvUserPhoto'", SimpleDraweeView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveTextMessageViewBinder.ViewHolder target = this.target;
    // The null check turns a repeated unbind into an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvUserPhoto = null;
    target.mTvUserName = null;
    target.mTvContent = null;
  }
}
