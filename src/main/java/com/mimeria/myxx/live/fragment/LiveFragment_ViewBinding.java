/*
 * Wires the live-room fragment to its layout: the constructor looks up each required view under a
 * given root, stores the typed views in the fragment's package-visible fields, and attaches
 * debounced click listeners that call the fragment's handler methods. Every view that gets a
 * listener is also kept in a private field of this object. unbind reverses that work by nulling
 * the fragment's view fields and detaching and dropping each listener. The constructor must run
 * before the fragment touches any bound field, and unbind may run only once for each instance.
 */
package com.mimeria.myxx.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.live.view.IdentifierImageView;
import com.mimeria.myxx.live.view.LiveBidAndChatPanel;

/**
 * Holds the fragment only between construction and unbind, plus one View reference per clickable
 * view so that its listener can be removed later, including views that the fragment itself keeps
 * no field for.
 */
public class LiveFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which sets it to null and uses that null to reject a
   * second unbind call.
   */
  private LiveFragment target;

  /**
   * Each view... field below holds the same View instance that received a click listener in the
   * constructor; unbind needs it to call setOnClickListener(null) and then releases it.
   */
  private View viewBtnBidPrice;

  private View viewTvAddProduct;

  private View viewRlLiveBidPanel;

  private View viewTvResolutionAdmin;

  private View viewIvChat;

  private View viewLiveResolution360;

  private View viewIvLiveHostImage;

  private View viewLiveResolution480;

  private View viewLiveResolution540;

  private View viewRlRelateProduct;

  private View viewLiveResolution720;

  private View viewIvBlack;

  private View viewIvSwitchCamera;

  private View viewTvResolution;

  private View viewLlNormalLiveProduct;

  private View viewTvClearScreen;

  private View viewIvFollowHost;

  private View viewIvLiveShare;

  private View viewIvLiveClose;

  private View viewIvLiveImageText;

  private View viewRlAddProductHost;

  /**
   * Only place this view is kept; the fragment has no field for rl_auction_product, so without
   * this reference its listener could not be removed.
   */
  private View viewRlAuctionProduct;

  private View viewBtAddAuction;

  /**
   * Runs on the main thread because it reads and changes views; source is the root to search,
   * usually the fragment's inflated layout, and target receives the views and handles the clicks.
   */
  @UiThread
  public LiveFragment_ViewBinding(final LiveFragment target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredView throws if the id is not present under source, and the quoted
    // description of the field and method ends up in that error message. So a layout that lacks
    // any of these ids makes binding fail at once instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.iv_live_host_image, "field 'mIvLiveHostImage' and method 'liveHost'");
    // castView checks the found view against SimpleDraweeView and throws, naming the field, if the
    // layout element is of another type. Plain fields further down use findRequiredViewAsType,
    // which does the lookup and the cast in one call.
    target.mIvLiveHostImage = Utils.castView(view, R.id.iv_live_host_image, "field 'mIvLiveHostImage'", SimpleDraweeView.class);
    viewIvLiveHostImage = view;
    // The library's debouncing listener ignores further clicks until the main thread has handled a
    // posted re-enable. Its enabled flag is shared by all such listeners, so a tap here also
    // swallows a tap on any other bound view in the same frame.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.liveHost();
      }
    });
    target.mTvLiveTitle = Utils.findRequiredViewAsType(source, R.id.tv_live_title, "field 'mTvLiveTitle'", TextView.class);
    // Follow and share both go to shareOrFollowClick, which receives the clicked view and has to
    // tell the two apart, for example by comparing it with mIvFollowHost or mIvLiveShare or by
    // checking its id.
    view = Utils.findRequiredView(source, R.id.iv_follow_host, "field 'mIvFollowHost' and method 'shareOrFollowClick'");
    target.mIvFollowHost = Utils.castView(view, R.id.iv_follow_host, "field 'mIvFollowHost'", ImageView.class);
    viewIvFollowHost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareOrFollowClick(v);
      }
    });
    target.mTvViewCount = Utils.findRequiredViewAsType(source, R.id.tv_view_count, "field 'mTvViewCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_live_share, "field 'mIvLiveShare' and method 'shareOrFollowClick'");
    target.mIvLiveShare = Utils.castView(view, R.id.iv_live_share, "field 'mIvLiveShare'", ImageView.class);
    viewIvLiveShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareOrFollowClick(v);
      }
    });
    // closeLive takes no argument; the fragment learns only that the close icon was tapped.
    view = Utils.findRequiredView(source, R.id.iv_live_close, "field 'mIvLiveClose' and method 'closeLive'");
    target.mIvLiveClose = Utils.castView(view, R.id.iv_live_close, "field 'mIvLiveClose'", ImageView.class);
    viewIvLiveClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeLive();
      }
    });
    target.mLlHeader = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'mLlHeader'", LinearLayout.class);
    // The three bidder rows are bound by fixed suffixes 1, 2 and 3, each made of a name text, a
    // price text and a row container. The avatar images for the same rows are bound further down,
    // after the bid panel.
    target.mTvBidPersonName1 = Utils.findRequiredViewAsType(source, R.id.tv_bid_person_name_1, "field 'mTvBidPersonName1'", TextView.class);
    target.mTvBidPrice1 = Utils.findRequiredViewAsType(source, R.id.tv_bid_price_1, "field 'mTvBidPrice1'", TextView.class);
    target.mRlBidPeople1 = Utils.findRequiredViewAsType(source, R.id.rl_bid_people_1, "field 'mRlBidPeople1'", RelativeLayout.class);
    target.mTvBidPersonName2 = Utils.findRequiredViewAsType(source, R.id.tv_bid_person_name_2, "field 'mTvBidPersonName2'", TextView.class);
    target.mTvBidPrice2 = Utils.findRequiredViewAsType(source, R.id.tv_bid_price_2, "field 'mTvBidPrice2'", TextView.class);
    target.mRlBidPeople2 = Utils.findRequiredViewAsType(source, R.id.rl_bid_people_2, "field 'mRlBidPeople2'", RelativeLayout.class);
    target.mTvBidPersonName3 = Utils.findRequiredViewAsType(source, R.id.tv_bid_person_name_3, "field 'mTvBidPersonName3'", TextView.class);
    target.mTvBidPrice3 = Utils.findRequiredViewAsType(source, R.id.tv_bid_price_3, "field 'mTvBidPrice3'", TextView.class);
    target.mRlBidPeople3 = Utils.findRequiredViewAsType(source, R.id.rl_bid_people_3, "field 'mRlBidPeople3'", RelativeLayout.class);
    target.mLlBidPeople = Utils.findRequiredViewAsType(source, R.id.ll_bid_people, "field 'mLlBidPeople'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_chat, "field 'mIvChat' and method 'onChat'");
    target.mIvChat = Utils.castView(view, R.id.iv_chat, "field 'mIvChat'", ImageView.class);
    viewIvChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChat();
      }
    });
    // tv_resolution, live_resolution_360, 480, 540, 720 and tv_resolution_admin all route to the
    // same onResolutionClick(v), so that handler must branch on the passed view. Adding a new
    // resolution option means binding it here with the same handler and clearing it in unbind.
    view = Utils.findRequiredView(source, R.id.tv_resolution, "field 'mTvResolution' and method 'onResolutionClick'");
    target.mTvResolution = Utils.castView(view, R.id.tv_resolution, "field 'mTvResolution'", TextView.class);
    viewTvResolution = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onResolutionClick(v);
      }
    });
    // The click goes to manageBlackList without the view, so this handler cannot tell where it
    // came from and relies on this one binding.
    view = Utils.findRequiredView(source, R.id.iv_black, "field 'mIvBlack' and method 'manageBlackList'");
    target.mIvBlack = Utils.castView(view, R.id.iv_black, "field 'mIvBlack'", ImageView.class);
    viewIvBlack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.manageBlackList();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_switch_camera, "field 'mIvSwitchCamera' and method 'switchCamera'");
    target.mIvSwitchCamera = Utils.castView(view, R.id.iv_switch_camera, "field 'mIvSwitchCamera'", ImageView.class);
    viewIvSwitchCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.switchCamera();
      }
    });
    // The field name and the id differ here: mTvAudienceProductNum is looked up by
    // R.id.tv_relate_product_num. The same goes for mTvHostProductNum, which maps to
    // tv_add_product_num below, so search by id when you trace the layout.
    target.mTvAudienceProductNum = Utils.findRequiredViewAsType(source, R.id.tv_relate_product_num, "field 'mTvAudienceProductNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_relate_product, "field 'mRlRelateProduct' and method 'relateProductClick'");
    target.mRlRelateProduct = Utils.castView(view, R.id.rl_relate_product, "field 'mRlRelateProduct'", RelativeLayout.class);
    viewRlRelateProduct = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.relateProductClick();
      }
    });
    // addProduct is also bound to bt_add_auction_product further down. Since it gets no view, both
    // entry points run the same code.
    view = Utils.findRequiredView(source, R.id.tv_add_product, "field 'mTvAddProduct' and method 'addProduct'");
    target.mTvAddProduct = Utils.castView(view, R.id.tv_add_product, "field 'mTvAddProduct'", TextView.class);
    viewTvAddProduct = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addProduct();
      }
    });
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
    target.mTvHostProductNum = Utils.findRequiredViewAsType(source, R.id.tv_add_product_num, "field 'mTvHostProductNum'", TextView.class);
    target.mRecyclerViewChat = Utils.findRequiredViewAsType(source, R.id.recycler_view_chat, "field 'mRecyclerViewChat'", RecyclerView.class);
    // The 360 option shares onResolutionClick with the other resolution views; the handler sees
    // this TextView as v.
    view = Utils.findRequiredView(source, R.id.live_resolution_360, "field 'mLiveResolution360' and method 'onResolutionClick'");
    target.mLiveResolution360 = Utils.castView(view, R.id.live_resolution_360, "field 'mLiveResolution360'", TextView.class);
    viewLiveResolution360 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onResolutionClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_resolution_480, "field 'mLiveResolution480' and method 'onResolutionClick'");
    target.mLiveResolution480 = Utils.castView(view, R.id.live_resolution_480, "field 'mLiveResolution480'", TextView.class);
    viewLiveResolution480 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onResolutionClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_resolution_540, "field 'mLiveResolution540' and method 'onResolutionClick'");
    target.mLiveResolution540 = Utils.castView(view, R.id.live_resolution_540, "field 'mLiveResolution540'", TextView.class);
    viewLiveResolution540 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onResolutionClick(v);
      }
    });
    // Last of the four fixed-resolution options; each stores its view separately because unbind
    // detaches each listener one by one.
    view = Utils.findRequiredView(source, R.id.live_resolution_720, "field 'mLiveResolution720' and method 'onResolutionClick'");
    target.mLiveResolution720 = Utils.castView(view, R.id.live_resolution_720, "field 'mLiveResolution720'", TextView.class);
    viewLiveResolution720 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onResolutionClick(v);
      }
    });
    target.mLlResolution = Utils.findRequiredViewAsType(source, R.id.ll_resolution, "field 'mLlResolution'", LinearLayout.class);
    target.mTvCurrentProductName = Utils.findRequiredViewAsType(source, R.id.tv_current_product_name, "field 'mTvCurrentProductName'", TextView.class);
    target.mTvCurrentNoticeTip = Utils.findRequiredViewAsType(source, R.id.tv_current_notice_tip, "field 'mTvCurrentNoticeTip'", TextView.class);
    target.mLlNoticeVideo = Utils.findRequiredViewAsType(source, R.id.ll_notice_video, "field 'mLlNoticeVideo'", LinearLayout.class);
    target.mIvCurrentProductImage = Utils.findRequiredViewAsType(source, R.id.iv_current_product_image, "field 'mIvCurrentProductImage'", SimpleDraweeView.class);
    target.mTvBidDelayCount = Utils.findRequiredViewAsType(source, R.id.tv_bid_delay_count, "field 'mTvBidDelayCount'", TextView.class);
    target.mTvCountDownTime = Utils.findRequiredViewAsType(source, R.id.tv_count_down_time, "field 'mTvCountDownTime'", TextView.class);
    // A Space widget is bound like any other view; findRequiredViewAsType checks it against
    // android.widget.Space.
    target.mSpaceBid = Utils.findRequiredViewAsType(source, R.id.space_bid, "field 'mSpaceBid'", Space.class);
    // A tap on the bid button calls bidPriceClick with no argument; debouncing keeps a fast double
    // tap from reaching it twice in one frame.
    view = Utils.findRequiredView(source, R.id.btn_bid_price, "field 'mBtnBidPrice' and method 'bidPriceClick'");
    target.mBtnBidPrice = Utils.castView(view, R.id.btn_bid_price, "field 'mBtnBidPrice'", Button.class);
    viewBtnBidPrice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bidPriceClick();
      }
    });
    target.mLlBidPanel = Utils.findRequiredViewAsType(source, R.id.ll_bid_panel, "field 'mLlBidPanel'", LinearLayout.class);
    target.mIvBidPersonImage1 = Utils.findRequiredViewAsType(source, R.id.iv_bid_person_image_1, "field 'mIvBidPersonImage1'", SimpleDraweeView.class);
    target.mIvBidPersonImage2 = Utils.findRequiredViewAsType(source, R.id.iv_bid_person_image_2, "field 'mIvBidPersonImage2'", SimpleDraweeView.class);
    target.mIvBidPersonImage3 = Utils.findRequiredViewAsType(source, R.id.iv_bid_person_image_3, "field 'mIvBidPersonImage3'", SimpleDraweeView.class);
    target.mFlBidPrice = Utils.findRequiredViewAsType(source, R.id.fl_bid_price, "field 'mFlBidPrice'", FrameLayout.class);
    target.mTvBidCount = Utils.findRequiredViewAsType(source, R.id.tv_bid_count, "field 'mTvBidCount'", TextView.class);
    // A custom LiveBidAndChatPanel view type; the layout element for live_bid_chat_view must be
    // that class or a subclass, or the cast check throws.
    target.mLiveBidChatView = Utils.findRequiredViewAsType(source, R.id.live_bid_chat_view, "field 'mLiveBidChatView'", LiveBidAndChatPanel.class);
    // This listener sits on the bid panel container itself; onLiveBidPanelBgClick fires for taps
    // on the container that no clickable child consumes.
    view = Utils.findRequiredView(source, R.id.rl_live_bid_panel, "field 'mRlLiveBidPanel' and method 'onLiveBidPanelBgClick'");
    target.mRlLiveBidPanel = Utils.castView(view, R.id.rl_live_bid_panel, "field 'mRlLiveBidPanel'", RelativeLayout.class);
    viewRlLiveBidPanel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLiveBidPanelBgClick();
      }
    });
    target.mIvTip = Utils.findRequiredViewAsType(source, R.id.iv_tip, "field 'mIvTip'", IdentifierImageView.class);
    // A fifth resolution entry point, again sent to onResolutionClick with the view so the handler
    // can pick it out.
    view = Utils.findRequiredView(source, R.id.tv_resolution_admin, "field 'mTvResolutionAdmin' and method 'onResolutionClick'");
    target.mTvResolutionAdmin = Utils.castView(view, R.id.tv_resolution_admin, "field 'mTvResolutionAdmin'", TextView.class);
    viewTvResolutionAdmin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onResolutionClick(v);
      }
    });
    target.mIvLatestProduct = Utils.findRequiredViewAsType(source, R.id.iv_latest_product, "field 'mIvLatestProduct'", SimpleDraweeView.class);
    target.mTvLatestProductPrice = Utils.findRequiredViewAsType(source, R.id.tv_latest_product_price, "field 'mTvLatestProductPrice'", TextView.class);
    // The id is ll_product_normal_live while the field is mLlNormalLiveProduct; its click calls
    // latestProductClick.
    view = Utils.findRequiredView(source, R.id.ll_product_normal_live, "field 'mLlNormalLiveProduct' and method 'latestProductClick'");
    target.mLlNormalLiveProduct = Utils.castView(view, R.id.ll_product_normal_live, "field 'mLlNormalLiveProduct'", LinearLayout.class);
    viewLlNormalLiveProduct = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.latestProductClick();
      }
    });
    target.mTvJoinMessage = Utils.findRequiredViewAsType(source, R.id.tv_join_message, "field 'mTvJoinMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_clear_screen, "field 'mTvClearScreen' and method 'clearOrRecoveryScreen'");
    target.mTvClearScreen = Utils.castView(view, R.id.tv_clear_screen, "field 'mTvClearScreen'", TextView.class);
    viewTvClearScreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearOrRecoveryScreen();
      }
    });
    target.mTvProductLeftTip = Utils.findRequiredViewAsType(source, R.id.tv_product_left_tip, "field 'mTvProductLeftTip'", TextView.class);
    // Bound without a type argument, so mViewHostGap is a plain View and no cast check applies.
    target.mViewHostGap = Utils.findRequiredView(source, R.id.view_host_gap, "field 'mViewHostGap'");
    target.mIvTriangle = Utils.findRequiredViewAsType(source, R.id.iv_triangle, "field 'mIvTriangle'", ImageView.class);
    target.mTvCurrentAuctionIndex = Utils.findRequiredViewAsType(source, R.id.tv_current_auction_index, "field 'mTvCurrentAuctionIndex'", TextView.class);
    // A second button that calls addProduct; mBtAddAuction is kept typed as Button for the
    // fragment's own use.
    view = Utils.findRequiredView(source, R.id.bt_add_auction_product, "field 'mBtAddAuction' and method 'addProduct'");
    target.mBtAddAuction = Utils.castView(view, R.id.bt_add_auction_product, "field 'mBtAddAuction'", Button.class);
    viewBtAddAuction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addProduct();
      }
    });
    // Three views from here on get a listener only: the description mentions just the method, no
    // fragment field is set, and the View survives only in this object's private field.
    view = Utils.findRequiredView(source, R.id.rl_auction_product, "method 'lookAuctionDetail'");
    viewRlAuctionProduct = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lookAuctionDetail();
      }
    });
    // relateProductClickSeller is a separate handler from relateProductClick, which is bound to
    // rl_relate_product above.
    view = Utils.findRequiredView(source, R.id.rl_add_product_host, "method 'relateProductClickSeller'");
    viewRlAddProductHost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.relateProductClickSeller();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_live_image_text, "method 'goLiveImageText'");
    viewIvLiveImageText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goLiveImageText();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local before nulling the field so the rest of the method can still clear
    // the fragment's fields.
    LiveFragment target = this.target;
    // A second unbind, or one on an instance that was never given a target, reaches this throw
    // instead of failing part way through.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view field that the constructor set on the fragment, so the fragment does not
    // keep the old view tree alive after its view is gone.
    target.mIvLiveHostImage = null;
    target.mTvLiveTitle = null;
    target.mIvFollowHost = null;
    target.mTvViewCount = null;
    target.mIvLiveShare = null;
    target.mIvLiveClose = null;
    target.mLlHeader = null;
    target.mTvBidPersonName1 = null;
    target.mTvBidPrice1 = null;
    target.mRlBidPeople1 = null;
    target.mTvBidPersonName2 = null;
    target.mTvBidPrice2 = null;
    target.mRlBidPeople2 = null;
    target.mTvBidPersonName3 = null;
    target.mTvBidPrice3 = null;
    target.mRlBidPeople3 = null;
    target.mLlBidPeople = null;
    target.mIvChat = null;
    target.mTvResolution = null;
    target.mIvBlack = null;
    target.mIvSwitchCamera = null;
    target.mTvAudienceProductNum = null;
    target.mRlRelateProduct = null;
    target.mTvAddProduct = null;
    target.mLlBottom = null;
    target.mTvHostProductNum = null;
    target.mRecyclerViewChat = null;
    target.mLiveResolution360 = null;
    target.mLiveResolution480 = null;
    target.mLiveResolution540 = null;
    target.mLiveResolution720 = null;
    target.mLlResolution = null;
    target.mTvCurrentProductName = null;
    target.mTvCurrentNoticeTip = null;
    target.mLlNoticeVideo = null;
    target.mIvCurrentProductImage = null;
    target.mTvBidDelayCount = null;
    target.mTvCountDownTime = null;
    target.mSpaceBid = null;
    target.mBtnBidPrice = null;
    target.mLlBidPanel = null;
    target.mIvBidPersonImage1 = null;
    target.mIvBidPersonImage2 = null;
    target.mIvBidPersonImage3 = null;
    target.mFlBidPrice = null;
    target.mTvBidCount = null;
    target.mLiveBidChatView = null;
    target.mRlLiveBidPanel = null;
    target.mIvTip = null;
    target.mTvResolutionAdmin = null;
    target.mIvLatestProduct = null;
    target.mTvLatestProductPrice = null;
    target.mLlNormalLiveProduct = null;
    target.mTvJoinMessage = null;
    target.mTvClearScreen = null;
    target.mTvProductLeftTip = null;
    target.mViewHostGap = null;
    target.mIvTriangle = null;
    target.mTvCurrentAuctionIndex = null;
    target.mBtAddAuction = null;

    // Each anonymous listener captures target, so a listener left on a view would keep the
    // fragment reachable from that view. Removing the listener first and then nulling the field
    // releases both the listener and this object's hold on the view.
    viewIvLiveHostImage.setOnClickListener(null);
    viewIvLiveHostImage = null;
    viewIvFollowHost.setOnClickListener(null);
    viewIvFollowHost = null;
    viewIvLiveShare.setOnClickListener(null);
    viewIvLiveShare = null;
    viewIvLiveClose.setOnClickListener(null);
    viewIvLiveClose = null;
    viewIvChat.setOnClickListener(null);
    viewIvChat = null;
    viewTvResolution.setOnClickListener(null);
    viewTvResolution = null;
    viewIvBlack.setOnClickListener(null);
    viewIvBlack = null;
    viewIvSwitchCamera.setOnClickListener(null);
    viewIvSwitchCamera = null;
    viewRlRelateProduct.setOnClickListener(null);
    viewRlRelateProduct = null;
    viewTvAddProduct.setOnClickListener(null);
    viewTvAddProduct = null;
    viewLiveResolution360.setOnClickListener(null);
    viewLiveResolution360 = null;
    viewLiveResolution480.setOnClickListener(null);
    viewLiveResolution480 = null;
    viewLiveResolution540.setOnClickListener(null);
    viewLiveResolution540 = null;
    viewLiveResolution720.setOnClickListener(null);
    viewLiveResolution720 = null;
    viewBtnBidPrice.setOnClickListener(null);
    viewBtnBidPrice = null;
    viewRlLiveBidPanel.setOnClickListener(null);
    viewRlLiveBidPanel = null;
    viewTvResolutionAdmin.setOnClickListener(null);
    viewTvResolutionAdmin = null;
    viewLlNormalLiveProduct.setOnClickListener(null);
    viewLlNormalLiveProduct = null;
    viewTvClearScreen.setOnClickListener(null);
    viewTvClearScreen = null;
    viewBtAddAuction.setOnClickListener(null);
    viewBtAddAuction = null;
    // The last three views have no fragment field, so these private references are the only way
    // their listeners can be found and removed.
    viewRlAuctionProduct.setOnClickListener(null);
    viewRlAuctionProduct = null;
    viewRlAddProductHost.setOnClickListener(null);
    viewRlAddProductHost = null;
    viewIvLiveImageText.setOnClickListener(null);
    viewIvLiveImageText = null;
  }
}
