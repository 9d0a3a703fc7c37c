/*
 * Fills the five view fields of an associate special auction row holder from its inflated row
 * view, and clears them again on unbind. The constructor looks up each view by resource id inside
 * source and casts it to the declared class. The unbind method nulls its own holder reference
 * before clearing the fields, so it can run only once per binding.
 */
package com.mimeria.myxx.live.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;

public class AssociateSpecialAuctionRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; it stays set until unbind and is null afterwards, which is how a repeated
   * unbind is detected.
   */
  private AssociateSpecialAuctionRecyclerViewAdapter.ViewHolder target;

  @UiThread
  public AssociateSpecialAuctionRecyclerViewAdapter$ViewHolder_ViewBinding(AssociateSpecialAuctionRecyclerViewAdapter.ViewHolder target,
                                                                           View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row layout or the view has
    // another class; the quoted field name goes into that error message.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", SimpleDraweeView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssociateSpecialAuctionRecyclerViewAdapter.ViewHolder target = this.target;
    // A second unbind call lands here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.tvTitle = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.ivCheck = null;
  }
}
