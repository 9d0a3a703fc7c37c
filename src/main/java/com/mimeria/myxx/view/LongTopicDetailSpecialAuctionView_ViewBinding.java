/*
 * Assigns LongTopicDetailSpecialAuctionView's four @BindView fields from views found under source,
 * and sets them back to null on unbind. A missing id or a wrong view type makes the lookup fail,
 * naming the quoted field.
 */
package com.mimeria.myxx.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.live.view.LiveStatusView;

public class LongTopicDetailSpecialAuctionView_ViewBinding implements Unbinder {
  private LongTopicDetailSpecialAuctionView target;

  @UiThread
  public LongTopicDetailSpecialAuctionView_ViewBinding(LongTopicDetailSpecialAuctionView target,
      View source) {
    this.target = target;

    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", SimpleDraweeView.class);
    target.mLiveStatus = Utils.findRequiredViewAsType(source, R.id.live_status, "field 'mLiveStatus'", LiveStatusView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvAuctionCount = Utils.findRequiredViewAsType(source, R.id.tv_auction_count, "field 'mTvAuctionCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LongTopicDetailSpecialAuctionView target = this.target;
    // unbind works once. After target is set to null, a repeat call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvCover = null;
    target.mLiveStatus = null;
    target.mTvTitle = null;
    target.mTvAuctionCount = null;
  }
}
