/*
 * Connects the live image-text screen's layout views to the activity's fields and wires two click
 * handlers. The constructor runs on the UI thread and looks up each id in the source view, casts
 * it to its declared type and stores it on the target. The two clickable views are also kept here,
 * so that unbind can detach their listeners. After that, unbind nulls every bound field, and
 * calling it a second time throws.
 */
package com.mimeria.myxx.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.live.view.LiveBidAndChatPanel;
import com.mimeria.myxx.view.TitleBar;

public class LiveImageTextActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind runs. A null value marks the bindings as cleared, and the
   * check in unbind depends on that.
   */
  private LiveImageTextActivity target;

  /**
   * Kept only so unbind can remove its click listener. The matching field on the target is cleared
   * separately.
   */
  private View liveVideoView;

  private View lookDetailView;

  /**
   * Each lookup fails, using its description string in the error, if the id is absent from the
   * layout or the view has another type. The layout must therefore contain every id used below.
   */
  @UiThread
  public LiveImageTextActivity_ViewBinding(LiveImageTextActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mIvCurrentProductImage = Utils.findRequiredViewAsType(source, R.id.iv_current_product_image, "field 'mIvCurrentProductImage'", SimpleDraweeView.class);
    target.mTvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'mTvProductName'", TextView.class);
    target.mTvProductStartTime = Utils.findRequiredViewAsType(source, R.id.tv_product_start_time, "field 'mTvProductStartTime'", TextView.class);
    target.mTvLiveViewCount = Utils.findRequiredViewAsType(source, R.id.tv_live_view_count, "field 'mTvLiveViewCount'", TextView.class);
    target.mTvLiveBidCount = Utils.findRequiredViewAsType(source, R.id.tv_live_bid_count, "field 'mTvLiveBidCount'", TextView.class);
    target.mLlProductInfo = Utils.findRequiredViewAsType(source, R.id.ll_product_info, "field 'mLlProductInfo'", LinearLayout.class);
    target.mRecyclerViewMessage = Utils.findRequiredViewAsType(source, R.id.recycler_view_message, "field 'mRecyclerViewMessage'", RecyclerView.class);
    // The view is found first and cast afterwards, because the same view fills a field and also
    // receives a click method. For that reason the description names both.
    view = Utils.findRequiredView(source, R.id.iv_live_video, "field 'mIvLiveVideo' and method 'onBackToVideo'");
    target.mIvLiveVideo = Utils.castView(view, R.id.iv_live_video, "field 'mIvLiveVideo'", ImageView.class);
    liveVideoView = view;
    // The debouncing listener filters rapid repeat clicks before it forwards a click to
    // onBackToVideo.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackToVideo();
      }
    });
    // There are three bid-person rows, numbered 1 to 3 to match their ids. Each row has an image,
    // a name, a price and a container layout.
    target.mIvBidPersonImage1 = Utils.findRequiredViewAsType(source, R.id.iv_bid_person_image_1, "field 'mIvBidPersonImage1'", SimpleDraweeView.class);
    target.mTvBidPersonName1 = Utils.findRequiredViewAsType(source, R.id.tv_bid_person_name_1, "field 'mTvBidPersonName1'", TextView.class);
    target.mTvBidPersonPrice1 = Utils.findRequiredViewAsType(source, R.id.tv_bid_person_price_1, "field 'mTvBidPersonPrice1'", TextView.class);
    target.mLlBidPerson1 = Utils.findRequiredViewAsType(source, R.id.ll_bid_person_1, "field 'mLlBidPerson1'", LinearLayout.class);
    target.mIvBidPersonImage2 = Utils.findRequiredViewAsType(source, R.id.iv_bid_person_image_2, "field 'mIvBidPersonImage2'", SimpleDraweeView.class);
    target.mTvBidPersonName2 = Utils.findRequiredViewAsType(source, R.id.tv_bid_person_name_2, "field 'mTvBidPersonName2'", TextView.class);
    target.mTvBidPersonPrice2 = Utils.findRequiredViewAsType(source, R.id.tv_bid_person_price_2, "field 'mTvBidPersonPrice2'", TextView.class);
    target.mLlBidPerson2 = Utils.findRequiredViewAsType(source, R.id.ll_bid_person_2, "field 'mLlBidPerson2'", LinearLayout.class);
    target.mIvBidPersonImage3 = Utils.findRequiredViewAsType(source, R.id.iv_bid_person_image_3, "field 'mIvBidPersonImage3'", SimpleDraweeView.class);
    target.mTvBidPersonName3 = Utils.findRequiredViewAsType(source, R.id.tv_bid_person_name_3, "field 'mTvBidPersonName3'", TextView.class);
    target.mTvBidPersonPrice3 = Utils.findRequiredViewAsType(source, R.id.tv_bid_person_price_3, "field 'mTvBidPersonPrice3'", TextView.class);
    target.mLlBidPerson3 = Utils.findRequiredViewAsType(source, R.id.ll_bid_person_3, "field 'mLlBidPerson3'", LinearLayout.class);
    target.mLlBidPeople = Utils.findRequiredViewAsType(source, R.id.ll_bid_people, "field 'mLlBidPeople'", LinearLayout.class);
    target.mTvNoticeText = Utils.findRequiredViewAsType(source, R.id.tv_notice_text, "field 'mTvNoticeText'", TextView.class);
    target.mLlNoticeImageText = Utils.findRequiredViewAsType(source, R.id.ll_notice_image_text, "field 'mLlNoticeImageText'", LinearLayout.class);
    target.mLiveBidChatView = Utils.findRequiredViewAsType(source, R.id.live_bid_chat_view, "field 'mLiveBidChatView'", LiveBidAndChatPanel.class);
    target.mIvBidLabel = Utils.findRequiredViewAsType(source, R.id.iv_bid_label, "field 'mIvBidLabel'", ImageView.class);
    // Uses the same find, cast, store and listen pattern as the live video icon, but the click
    // forwards to lookAuctionDetail.
    view = Utils.findRequiredView(source, R.id.tv_look_detail, "field 'mTvLookDetail' and method 'lookAuctionDetail'");
    target.mTvLookDetail = Utils.castView(view, R.id.tv_look_detail, "field 'mTvLookDetail'", TextView.class);
    lookDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lookAuctionDetail();
      }
    });
    target.mIvLookLabel = Utils.findRequiredViewAsType(source, R.id.iv_look_label, "field 'mIvLookLabel'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveImageTextActivity target = this.target;
    // A second unbind call fails here, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so any later call reaches the check
    // above.
    this.target = null;

    target.mTitleBar = null;
    target.mIvCurrentProductImage = null;
    target.mTvProductName = null;
    target.mTvProductStartTime = null;
    target.mTvLiveViewCount = null;
    target.mTvLiveBidCount = null;
    target.mLlProductInfo = null;
    target.mRecyclerViewMessage = null;
    target.mIvLiveVideo = null;
    target.mIvBidPersonImage1 = null;
    target.mTvBidPersonName1 = null;
    target.mTvBidPersonPrice1 = null;
    target.mLlBidPerson1 = null;
    target.mIvBidPersonImage2 = null;
    target.mTvBidPersonName2 = null;
    target.mTvBidPersonPrice2 = null;
    target.mLlBidPerson2 = null;
    target.mIvBidPersonImage3 = null;
    target.mTvBidPersonName3 = null;
    target.mTvBidPersonPrice3 = null;
    target.mLlBidPerson3 = null;
    target.mLlBidPeople = null;
    target.mTvNoticeText = null;
    target.mLlNoticeImageText = null;
    target.mLiveBidChatView = null;
    target.mIvBidLabel = null;
    target.mTvLookDetail = null;
    target.mIvLookLabel = null;

    // The anonymous listeners capture the activity, so removing them cuts the views' path back to
    // it.
    liveVideoView.setOnClickListener(null);
    liveVideoView = null;
    lookDetailView.setOnClickListener(null);
    lookDetailView = null;
  }
}
