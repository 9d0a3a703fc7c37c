/*
 * Fills the eighteen view fields of a live list row holder from its inflated row view, and clears
 * all eighteen again on unbind. The fields cover the cover image, the status and title texts, an
 * audit block with its status and reason, a start time and action row, and three share, edit and
 * delete groups. Each group has an icon, a label and a container. The constructor finds every view
 * by resource id and checks its class. The unbind method drops the holder reference first, so a
 * second call fails instead of clearing twice.
 */
package com.mimeria.myxx.live.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;

public class LiveListManagerRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are assigned; null once unbind has run.
   */
  private LiveListManagerRecyclerViewAdapter.ViewHolder target;

  @UiThread
  public LiveListManagerRecyclerViewAdapter$ViewHolder_ViewBinding(LiveListManagerRecyclerViewAdapter.ViewHolder target,
                                                                   View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row layout or the view is not of the stated
    // class, naming the field in the message.
    target.mIvLiveCover = Utils.findRequiredViewAsType(source, R.id.iv_live_cover, "field 'mIvLiveCover'", SimpleDraweeView.class);
    target.mTvLiveStatus = Utils.findRequiredViewAsType(source, R.id.tv_live_status, "field 'mTvLiveStatus'", TextView.class);
    target.mTvLiveTitle = Utils.findRequiredViewAsType(source, R.id.tv_live_title, "field 'mTvLiveTitle'", TextView.class);
    target.mTvAuditedStatus = Utils.findRequiredViewAsType(source, R.id.tv_audited_status, "field 'mTvAuditedStatus'", TextView.class);
    target.mTvUnauditedReason = Utils.findRequiredViewAsType(source, R.id.tv_unaudited_reason, "field 'mTvUnauditedReason'", TextView.class);
    // mLlUnaudited, mLlLiveAction and the three action containers are LinearLayouts whose
    // visibility and enabled state the adapter switches per row.
    target.mLlUnaudited = Utils.findRequiredViewAsType(source, R.id.ll_unaudited, "field 'mLlUnaudited'", LinearLayout.class);
    target.mTvLiveStartTime = Utils.findRequiredViewAsType(source, R.id.tv_live_start_time, "field 'mTvLiveStartTime'", TextView.class);
    target.mTvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'mTvAction'", TextView.class);
    target.mLlLiveAction = Utils.findRequiredViewAsType(source, R.id.ll_live_action, "field 'mLlLiveAction'", LinearLayout.class);
    target.mIvLiveShare = Utils.findRequiredViewAsType(source, R.id.iv_live_share, "field 'mIvLiveShare'", ImageView.class);
    target.mTvLiveShare = Utils.findRequiredViewAsType(source, R.id.tv_live_share, "field 'mTvLiveShare'", TextView.class);
    // The share, edit and delete containers are the views the holder attaches click handling to,
    // besides the row and mTvAction.
    target.mLlLiveShare = Utils.findRequiredViewAsType(source, R.id.ll_live_share, "field 'mLlLiveShare'", LinearLayout.class);
    target.mIvLiveEdit = Utils.findRequiredViewAsType(source, R.id.iv_live_edit, "field 'mIvLiveEdit'", ImageView.class);
    target.mTvLiveEdit = Utils.findRequiredViewAsType(source, R.id.tv_live_edit, "field 'mTvLiveEdit'", TextView.class);
    target.mLlLiveEdit = Utils.findRequiredViewAsType(source, R.id.ll_live_edit, "field 'mLlLiveEdit'", LinearLayout.class);
    target.mIvLiveDelete = Utils.findRequiredViewAsType(source, R.id.iv_live_delete, "field 'mIvLiveDelete'", ImageView.class);
    target.mTvLiveDelete = Utils.findRequiredViewAsType(source, R.id.tv_live_delete, "field 'mTvLiveDelete'", TextView.class);
    target.mLlLiveDelete = Utils.findRequiredViewAsType(source, R.id.ll_live_delete, "field 'mLlLiveDelete'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveListManagerRecyclerViewAdapter.ViewHolder target = this.target;
    // Reached on a repeated unbind, since target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field means the holder holds no view references from this binding once unbind
    // returns.
    target.mIvLiveCover = null;
    target.mTvLiveStatus = null;
    target.mTvLiveTitle = null;
    target.mTvAuditedStatus = null;
    target.mTvUnauditedReason = null;
    target.mLlUnaudited = null;
    target.mTvLiveStartTime = null;
    target.mTvAction = null;
    target.mLlLiveAction = null;
    target.mIvLiveShare = null;
    target.mTvLiveShare = null;
    target.mLlLiveShare = null;
    target.mIvLiveEdit = null;
    target.mTvLiveEdit = null;
    target.mLlLiveEdit = null;
    target.mIvLiveDelete = null;
    target.mTvLiveDelete = null;
    target.mLlLiveDelete = null;
  }
}
