/*
 * Binds VideoActivity's view fields and click handlers and releases them again. The constructor
 * looks up each required view in the source view by resource id, casts it to the field's declared
 * type and stores it on the activity. It attaches a debouncing click listener to eight of those
 * views, each calling a handler on the activity. unbind() reverses this: it nulls every activity
 * field, detaches the eight listeners and drops its own references. The constructor runs once on
 * the UI thread after the layout exists, and unbind() may run only once after that, since a second
 * call throws.
 */
package com.mimeria.myxx.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.pili.pldroid.player.widget.PLVideoView;

public class VideoActivity_ViewBinding implements Unbinder {
  /**
   * Activity receiving the views; it becomes null in unbind(), which is how a repeated unbind is
   * detected.
   */
  private VideoActivity target;

  /**
   * Each of these eight fields holds a view that received a click listener, kept so unbind() can
   * remove that listener later.
   */
  private View viewVideoPlayCenter;

  private View viewVideoReplay;

  private View viewLiveClose;

  private View viewVideoPlay;

  private View viewFollowHost;

  private View viewLiveShare;

  private View viewRelateProduct;

  private View viewCurrentProductImage;

  /**
   * Every lookup here is required, so a view missing from the layout, or of the wrong type, makes
   * construction throw rather than leave a null field.
   */
  @UiThread
  public VideoActivity_ViewBinding(final VideoActivity target, View source) {
    this.target = target;

    View view;
    target.mPlVideoView = Utils.findRequiredViewAsType(source, R.id.pl_video_view, "field 'mPlVideoView'", PLVideoView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    // Clickable views are found and cast in two steps because the untyped view is also needed for
    // the listener and for the field that unbind() clears.
    view = Utils.findRequiredView(source, R.id.iv_video_play_center, "field 'mIvVideoPlayCenter' and method 'onViewClicked'");
    target.mIvVideoPlayCenter = Utils.castView(view, R.id.iv_video_play_center, "field 'mIvVideoPlayCenter'", ImageView.class);
    viewVideoPlayCenter = view;
    // A debouncing listener suppresses rapid repeated clicks, so a double tap does not run the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on because the center play, replay and play icons share
        // onViewClicked and are told apart by it.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_replay, "field 'mIvVideoReplay' and method 'onViewClicked'");
    target.mIvVideoReplay = Utils.castView(view, R.id.iv_video_replay, "field 'mIvVideoReplay'", ImageView.class);
    viewVideoReplay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Unlike the play controls, the close, follow, share, related-product and product-image
    // handlers take no argument, so each view has its own method.
    view = Utils.findRequiredView(source, R.id.iv_live_close, "field 'mIvLiveClose' and method 'onCloseClick'");
    target.mIvLiveClose = Utils.castView(view, R.id.iv_live_close, "field 'mIvLiveClose'", ImageView.class);
    viewLiveClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_play, "field 'mIvVideoPlay' and method 'onViewClicked'");
    target.mIvVideoPlay = Utils.castView(view, R.id.iv_video_play, "field 'mIvVideoPlay'", ImageView.class);
    viewVideoPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mSeekBarVideoPlay = Utils.findRequiredViewAsType(source, R.id.seek_bar_video_play, "field 'mSeekBarVideoPlay'", SeekBar.class);
    target.mTvVideoRemainTime = Utils.findRequiredViewAsType(source, R.id.tv_video_remain_time, "field 'mTvVideoRemainTime'", TextView.class);
    target.mLlVideoController = Utils.findRequiredViewAsType(source, R.id.ll_video_controller, "field 'mLlVideoController'", LinearLayout.class);
    target.mIvLiveHostImage = Utils.findRequiredViewAsType(source, R.id.iv_live_host_image, "field 'mIvLiveHostImage'", SimpleDraweeView.class);
    target.mTvLiveTitle = Utils.findRequiredViewAsType(source, R.id.tv_live_title, "field 'mTvLiveTitle'", TextView.class);
    // The follow icon is bound like the other clickable views: found, cast to ImageView, kept,
    // then wired to onFollowClick.
    view = Utils.findRequiredView(source, R.id.iv_follow_host, "field 'mIvFollowHost' and method 'onFollowClick'");
    target.mIvFollowHost = Utils.castView(view, R.id.iv_follow_host, "field 'mIvFollowHost'", ImageView.class);
    viewFollowHost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFollowClick();
      }
    });
    target.mTvViewCount = Utils.findRequiredViewAsType(source, R.id.tv_view_count, "field 'mTvViewCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_live_share, "field 'mIvLiveShare' and method 'onShareClick'");
    target.mIvLiveShare = Utils.castView(view, R.id.iv_live_share, "field 'mIvLiveShare'", ImageView.class);
    viewLiveShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareClick();
      }
    });
    target.mLlHeader = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'mLlHeader'", LinearLayout.class);
    target.mTvRelateProductNum = Utils.findRequiredViewAsType(source, R.id.tv_relate_product_num, "field 'mTvRelateProductNum'", TextView.class);
    // The whole related-products row is the click target, cast to RelativeLayout rather than an
    // image.
    view = Utils.findRequiredView(source, R.id.rl_relate_product, "field 'mRlRelateProduct' and method 'relateProductClick'");
    target.mRlRelateProduct = Utils.castView(view, R.id.rl_relate_product, "field 'mRlRelateProduct'", RelativeLayout.class);
    viewRelateProduct = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.relateProductClick();
      }
    });
    // The product image is a SimpleDraweeView; the cast fails with an exception if the layout uses
    // another type.
    view = Utils.findRequiredView(source, R.id.iv_current_product_image, "field 'mIvCurrentProductImage' and method 'lookAuctionDetail'");
    target.mIvCurrentProductImage = Utils.castView(view, R.id.iv_current_product_image, "field 'mIvCurrentProductImage'", SimpleDraweeView.class);
    viewCurrentProductImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lookAuctionDetail();
      }
    });
    // The remaining bid panel, user area, spacer, bid button and watermark views get fields only,
    // no listeners.
    target.mTvBidCount = Utils.findRequiredViewAsType(source, R.id.tv_bid_count, "field 'mTvBidCount'", TextView.class);
    target.mTvBidDelayCount = Utils.findRequiredViewAsType(source, R.id.tv_bid_delay_count, "field 'mTvBidDelayCount'", TextView.class);
    target.mTvCountDownTime = Utils.findRequiredViewAsType(source, R.id.tv_count_down_time, "field 'mTvCountDownTime'", TextView.class);
    target.mLlBidPanel = Utils.findRequiredViewAsType(source, R.id.ll_bid_panel, "field 'mLlBidPanel'", LinearLayout.class);
    target.mLlUser = Utils.findRequiredViewAsType(source, R.id.ll_user, "field 'mLlUser'", LinearLayout.class);
    target.mSpaceBid = Utils.findRequiredViewAsType(source, R.id.space_bid, "field 'mSpaceBid'", Space.class);
    target.mBtnBidPrice = Utils.findRequiredViewAsType(source, R.id.btn_bid_price, "field 'mBtnBidPrice'", Button.class);
    target.mFlBidPrice = Utils.findRequiredViewAsType(source, R.id.fl_bid_price, "field 'mFlBidPrice'", FrameLayout.class);
    target.mIvWaterMark = Utils.findRequiredViewAsType(source, R.id.iv_water_mark, "field 'mIvWaterMark'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading the target into a local and nulling the field first means any later call finds null
    // and throws at once.
    VideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from keeping views of the torn-down layout reachable.
    target.mPlVideoView = null;
    target.mProgressBar = null;
    target.mIvVideoPlayCenter = null;
    target.mIvVideoReplay = null;
    target.mIvLiveClose = null;
    target.mIvVideoPlay = null;
    target.mSeekBarVideoPlay = null;
    target.mTvVideoRemainTime = null;
    target.mLlVideoController = null;
    target.mIvLiveHostImage = null;
    target.mTvLiveTitle = null;
    target.mIvFollowHost = null;
    target.mTvViewCount = null;
    target.mIvLiveShare = null;
    target.mLlHeader = null;
    target.mTvRelateProductNum = null;
    target.mRlRelateProduct = null;
    target.mIvCurrentProductImage = null;
    target.mTvBidCount = null;
    target.mTvBidDelayCount = null;
    target.mTvCountDownTime = null;
    target.mLlBidPanel = null;
    target.mLlUser = null;
    target.mSpaceBid = null;
    target.mBtnBidPrice = null;
    target.mFlBidPrice = null;
    target.mIvWaterMark = null;

    // Each anonymous listener holds the activity, so removing it breaks the
    // view-to-listener-to-activity chain before the view reference is dropped.
    viewVideoPlayCenter.setOnClickListener(null);
    viewVideoPlayCenter = null;
    viewVideoReplay.setOnClickListener(null);
    viewVideoReplay = null;
    viewLiveClose.setOnClickListener(null);
    viewLiveClose = null;
    viewVideoPlay.setOnClickListener(null);
    viewVideoPlay = null;
    viewFollowHost.setOnClickListener(null);
    viewFollowHost = null;
    viewLiveShare.setOnClickListener(null);
    viewLiveShare = null;
    viewRelateProduct.setOnClickListener(null);
    viewRelateProduct = null;
    viewCurrentProductImage.setOnClickListener(null);
    viewCurrentProductImage = null;
  }
}
