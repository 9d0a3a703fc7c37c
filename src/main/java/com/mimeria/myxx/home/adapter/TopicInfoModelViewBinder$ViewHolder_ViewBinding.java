/*
 * Fills the topic card holder's five view fields from the card view, looking each up by resource
 * id with a type check. unbind clears them and fails if it is called a second time.
 */
package com.mimeria.myxx.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.view.AspectRatioFrameLayout;

public class TopicInfoModelViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private TopicInfoModelViewBinder.ViewHolder target;

  @UiThread
  public TopicInfoModelViewBinder$ViewHolder_ViewBinding(TopicInfoModelViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    // fl_cover is the frame whose aspect ratio the binder sets for each item.
    target.mFlCover = Utils.findRequiredViewAsType(source, R.id.fl_cover, "field 'mFlCover'", AspectRatioFrameLayout.class);
    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", SimpleDraweeView.class);
    target.mTvViewCount = Utils.findRequiredViewAsType(source, R.id.tv_view_count, "field 'mTvViewCount'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicInfoModelViewBinder.ViewHolder target = this.target;
    // A second unbind throws here because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is set to null so the holder keeps no view references.
    target.mFlCover = null;
    target.mIvCover = null;
    target.mTvViewCount = null;
    target.mTvTitle = null;
    target.mTvUserName = null;
  }
}
