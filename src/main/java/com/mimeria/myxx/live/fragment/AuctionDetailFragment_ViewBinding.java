/*
 * Fills the fragment's two view fields from the inflated layout by id, checking each view's type,
 * and sets them back to null on unbind.
 */
package com.mimeria.myxx.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;
import com.mimeria.myxx.live.view.AudienceAuctionItemView;

public class AuctionDetailFragment_ViewBinding implements Unbinder {
  private AuctionDetailFragment target;

  @UiThread
  public AuctionDetailFragment_ViewBinding(AuctionDetailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view is not of the given class.
    target.mAudienceAuctionItemView = Utils.findRequiredViewAsType(source, R.id.audience_auction_item_view, "field 'mAudienceAuctionItemView'", AudienceAuctionItemView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local before the field is cleared, so a second call finds null and
    // throws.
    AuctionDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAudienceAuctionItemView = null;
    target.mProgressBar = null;
  }
}
