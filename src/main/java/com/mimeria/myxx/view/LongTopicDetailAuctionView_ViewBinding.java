/*
 * Assigns LongTopicDetailAuctionView's five @BindView fields from views found under source, and
 * sets them back to null on unbind. Each lookup uses Utils.findRequiredViewAsType. That call
 * fails, naming the quoted field, when the id is missing or the view has another type, so the
 * layout must contain all five ids.
 */
package com.mimeria.myxx.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;

public class LongTopicDetailAuctionView_ViewBinding implements Unbinder {
  private LongTopicDetailAuctionView target;

  @UiThread
  public LongTopicDetailAuctionView_ViewBinding(LongTopicDetailAuctionView target, View source) {
    this.target = target;

    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", SimpleDraweeView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mIvStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'mIvStatus'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LongTopicDetailAuctionView target = this.target;
    // unbind works once. The first call sets target to null, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvCover = null;
    target.mTvTitle = null;
    target.mTvStatus = null;
    target.mTvTime = null;
    target.mIvStatus = null;
  }
}
