/*
 * Binds the auction dialog's views to its fields and routes taps on both arrow views to
 * onViewClicked, then undoes all of this in unbind. The constructor finds each required view in
 * the inflated source and casts it to the field's type. The two clickable views are also held here
 * so that their listeners can be removed later. unbind may run only once.
 */
package com.mimeria.myxx.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;

public class AudienceAuctionListDialogFragment_ViewBinding implements Unbinder {
  private AudienceAuctionListDialogFragment target;

  /**
   * Held only so that unbind can detach the click listener.
   */
  private View lastItemView;
  private View nextItemView;

  @UiThread
  public AudienceAuctionListDialogFragment_ViewBinding(final AudienceAuctionListDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the description text if the layout lacks this id, so a missing
    // arrow shows up at bind time.
    view = Utils.findRequiredView(source, R.id.last_item, "field 'mLastItem' and method 'onViewClicked'");
    target.mLastItem = Utils.castView(view, R.id.last_item, "field 'mLastItem'", TextView.class);
    lastItemView = view;
    // A debouncing listener ignores a second tap that arrives before the first has been fully
    // dispatched, so a quick double tap moves only one page.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.next_item, "field 'mNextItem' and method 'onViewClicked'");
    target.mNextItem = Utils.castView(view, R.id.next_item, "field 'mNextItem'", TextView.class);
    nextItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mViewPagerAuction = Utils.findRequiredViewAsType(source, R.id.view_pager_auction, "field 'mViewPagerAuction'", ViewPager.class);
    target.mNoDataImage = Utils.findRequiredViewAsType(source, R.id.no_data_image, "field 'mNoDataImage'", ImageView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudienceAuctionListDialogFragment target = this.target;
    // target is cleared before the fields are nulled, so a second unbind throws instead of
    // touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLastItem = null;
    target.mTitle = null;
    target.mNextItem = null;
    target.mViewPagerAuction = null;
    target.mNoDataImage = null;
    target.mEmptyLayout = null;

    // Removing the listeners stops the views from keeping a reference back to the fragment after
    // unbinding.
    lastItemView.setOnClickListener(null);
    lastItemView = null;
    nextItemView.setOnClickListener(null);
    nextItemView = null;
  }
}
