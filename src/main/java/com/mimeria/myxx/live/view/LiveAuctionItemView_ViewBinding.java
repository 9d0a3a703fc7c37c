/*
 * Assigns the two bound TextView fields of LiveAuctionItemView by looking up their ids in the
 * source view, failing if either view is missing or has the wrong type. unbind clears them again
 * and may be called only once.
 */
package com.mimeria.myxx.live.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;

public class LiveAuctionItemView_ViewBinding implements Unbinder {
  private LiveAuctionItemView target;

  @UiThread
  public LiveAuctionItemView_ViewBinding(LiveAuctionItemView target, View source) {
    this.target = target;

    target.mAuctionStatus = Utils.findRequiredViewAsType(source, R.id.tv_auction_status, "field 'mAuctionStatus'", TextView.class);
    target.mTvAuctionTime = Utils.findRequiredViewAsType(source, R.id.tv_auction_time, "field 'mTvAuctionTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveAuctionItemView target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAuctionStatus = null;
    target.mTvAuctionTime = null;
  }
}
