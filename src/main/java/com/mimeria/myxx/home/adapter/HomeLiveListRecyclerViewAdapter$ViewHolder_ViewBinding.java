/*
 * Fills the seventeen view fields of the live-list row holder from the row view passed in. Each
 * view is looked up by its resource id and checked against its expected type. unbind sets them all
 * to null so the holder no longer references the views. A missing id or a wrong type makes the
 * lookup throw, and the message names the field quoted in the call.
 */
package com.mimeria.myxx.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.live.view.LiveStatusViewImprove;

public class HomeLiveListRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeLiveListRecyclerViewAdapter.ViewHolder target;

  @UiThread
  public HomeLiveListRecyclerViewAdapter$ViewHolder_ViewBinding(HomeLiveListRecyclerViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mIvUserPhoto = Utils.findRequiredViewAsType(source, R.id.iv_user_photo, "field 'mIvUserPhoto'", SimpleDraweeView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    target.mLlUser = Utils.findRequiredViewAsType(source, R.id.ll_user, "field 'mLlUser'", LinearLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The status view is the live package's custom class, so the layout element behind live_status
    // must be of that type.
    target.mLiveStatus = Utils.findRequiredViewAsType(source, R.id.live_status, "field 'mLiveStatus'", LiveStatusViewImprove.class);
    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", SimpleDraweeView.class);
    target.mTvVideoLength = Utils.findRequiredViewAsType(source, R.id.tv_video_length, "field 'mTvVideoLength'", TextView.class);
    target.mLlVideo = Utils.findRequiredViewAsType(source, R.id.ll_video, "field 'mLlVideo'", LinearLayout.class);
    target.mLlVideoInfo = Utils.findRequiredViewAsType(source, R.id.ll_video_info, "field 'mLlVideoInfo'", LinearLayout.class);
    target.mIvVideoPlay = Utils.findRequiredViewAsType(source, R.id.iv_video_play, "field 'mIvVideoPlay'", ImageView.class);
    // rl_bg is the container that the adapter resizes to a 16:9 box on every bind.
    target.mRlBg = Utils.findRequiredViewAsType(source, R.id.rl_bg, "field 'mRlBg'", RelativeLayout.class);
    target.mLlProductShow = Utils.findRequiredViewAsType(source, R.id.ll_product_show, "field 'mLlProductShow'", LinearLayout.class);
    // The four product thumbnails are bound one by one; the adapter fills them from the first four
    // products, in order.
    target.mIvProductOne = Utils.findRequiredViewAsType(source, R.id.iv_product_one, "field 'mIvProductOne'", SimpleDraweeView.class);
    target.mIvProductTwo = Utils.findRequiredViewAsType(source, R.id.iv_product_two, "field 'mIvProductTwo'", SimpleDraweeView.class);
    target.mIvProductThree = Utils.findRequiredViewAsType(source, R.id.iv_product_three, "field 'mIvProductThree'", SimpleDraweeView.class);
    target.mIvProductFour = Utils.findRequiredViewAsType(source, R.id.iv_product_four, "field 'mIvProductFour'", SimpleDraweeView.class);
    target.mTvAuction = Utils.findRequiredViewAsType(source, R.id.tv_auction, "field 'mTvAuction'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeLiveListRecyclerViewAdapter.ViewHolder target = this.target;
    // A second unbind throws here because the first call already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is cleared below. A field added there needs a
    // matching null assignment here.
    target.mIvUserPhoto = null;
    target.mTvUserName = null;
    target.mLlUser = null;
    target.mTvTitle = null;
    target.mLiveStatus = null;
    target.mIvCover = null;
    target.mTvVideoLength = null;
    target.mLlVideo = null;
    target.mLlVideoInfo = null;
    target.mIvVideoPlay = null;
    target.mRlBg = null;
    target.mLlProductShow = null;
    target.mIvProductOne = null;
    target.mIvProductTwo = null;
    target.mIvProductThree = null;
    target.mIvProductFour = null;
    target.mTvAuction = null;
  }
}
