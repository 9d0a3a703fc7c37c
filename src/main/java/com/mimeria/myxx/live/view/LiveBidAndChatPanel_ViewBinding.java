/*
 * Wires the bid and chat panel's views to its fields and click handlers, and later undoes that
 * wiring. The constructor finds each view under the given root by id and stores it in the panel's
 * matching field. For eight clickable views it also keeps the view in a field of its own and
 * attaches a DebouncingOnClickListener that calls back into the panel. unbind may succeed only
 * once: it clears the panel's view fields, then removes those eight listeners so that no view
 * still reaches the panel through them.
 */
package com.mimeria.myxx.live.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;

public class LiveBidAndChatPanel_ViewBinding implements Unbinder {
  /**
   * The panel that receives the views and clicks; unbind sets it to null, and that null is how a
   * second unbind call is detected.
   */
  private LiveBidAndChatPanel target;

  /**
   * Kept only so unbind can remove the click listeners, because unbind nulls the panel's own
   * fields before it gets to the listeners.
   */
  private View flChatView;
  private View ivSubView;
  private View flBidPriceView;
  private View flAddEmojiView;
  private View flAddImageView;
  private View ivAddView;
  private View tvBidView;
  private View ivIsAnonymousView;

  @UiThread
  public LiveBidAndChatPanel_ViewBinding(final LiveBidAndChatPanel target, View source) {
    this.target = target;

    View view;
    target.mIvChat = Utils.findRequiredViewAsType(source, R.id.iv_chat, "field 'mIvChat'", ImageView.class);
    // A clickable view is first found untyped so that one reference can be cast into the panel
    // field, kept for unbind and given its listener.
    view = Utils.findRequiredView(source, R.id.fl_chat, "field 'mFlChat' and method 'onViewClicked'");
    target.mFlChat = Utils.castView(view, R.id.fl_chat, "field 'mFlChat'", FrameLayout.class);
    flChatView = view;
    // The chat, bid price, emoji and image containers all share onViewClicked and are told apart
    // by the argument, which is the clicked container itself; the debouncing listener filters out
    // rapid repeat taps before they reach the panel.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The minus, plus, bid and anonymous buttons call panel methods that take no argument, so the
    // clicked view is not passed on for them.
    view = Utils.findRequiredView(source, R.id.iv_sub, "field 'mIvSub' and method 'subPrice'");
    target.mIvSub = Utils.castView(view, R.id.iv_sub, "field 'mIvSub'", ImageView.class);
    ivSubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.subPrice();
      }
    });
    target.mLlBidPrice = Utils.findRequiredViewAsType(source, R.id.ll_bid_price, "field 'mLlBidPrice'", LinearLayout.class);
    target.mIvBidPrice = Utils.findRequiredViewAsType(source, R.id.iv_bid_price, "field 'mIvBidPrice'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fl_bid_price, "field 'mFlBidPrice' and method 'onViewClicked'");
    target.mFlBidPrice = Utils.castView(view, R.id.fl_bid_price, "field 'mFlBidPrice'", FrameLayout.class);
    flBidPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtChat = Utils.findRequiredViewAsType(source, R.id.et_chat, "field 'mEtChat'", EditText.class);
    target.mIvAddEmoji = Utils.findRequiredViewAsType(source, R.id.iv_add_emoji, "field 'mIvAddEmoji'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fl_add_emoji, "field 'mFlAddEmoji' and method 'onViewClicked'");
    target.mFlAddEmoji = Utils.castView(view, R.id.fl_add_emoji, "field 'mFlAddEmoji'", FrameLayout.class);
    flAddEmojiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvAddImage = Utils.findRequiredViewAsType(source, R.id.iv_add_image, "field 'mIvAddImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fl_add_image, "field 'mFlAddImage' and method 'onViewClicked'");
    target.mFlAddImage = Utils.castView(view, R.id.fl_add_image, "field 'mFlAddImage'", FrameLayout.class);
    flAddImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlChat = Utils.findRequiredViewAsType(source, R.id.ll_chat, "field 'mLlChat'", LinearLayout.class);
    target.mEmojiBoard = Utils.findRequiredViewAsType(source, R.id.emoji_board, "field 'mEmojiBoard'", EmojiBoard.class);
    target.mTvBidPrice = Utils.findRequiredViewAsType(source, R.id.tv_bid_price, "field 'mTvBidPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'mIvAdd' and method 'addPrice'");
    target.mIvAdd = Utils.castView(view, R.id.iv_add, "field 'mIvAdd'", ImageView.class);
    ivAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPrice();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bid, "field 'mTvBid' and method 'bid'");
    target.mTvBid = Utils.castView(view, R.id.tv_bid, "field 'mTvBid'", TextView.class);
    tvBidView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bid();
      }
    });
    target.mTvBidCurrentPrice = Utils.findRequiredViewAsType(source, R.id.tv_bid_current_price, "field 'mTvBidCurrentPrice'", TextView.class);
    target.mTvBidIncrement = Utils.findRequiredViewAsType(source, R.id.tv_bid_increment, "field 'mTvBidIncrement'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_is_anonymous, "field 'mIvIsAnonymous' and method 'checkAnonymous'");
    target.mIvIsAnonymous = Utils.castView(view, R.id.iv_is_anonymous, "field 'mIvIsAnonymous'", ImageView.class);
    ivIsAnonymousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkAnonymous();
      }
    });
    target.mLlBidIcon = Utils.findRequiredViewAsType(source, R.id.ll_bid_icon, "field 'mLlBidIcon'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveBidAndChatPanel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvChat = null;
    target.mFlChat = null;
    target.mIvSub = null;
    target.mLlBidPrice = null;
    target.mIvBidPrice = null;
    target.mFlBidPrice = null;
    target.mEtChat = null;
    target.mIvAddEmoji = null;
    target.mFlAddEmoji = null;
    target.mIvAddImage = null;
    target.mFlAddImage = null;
    target.mLlChat = null;
    target.mEmojiBoard = null;
    target.mTvBidPrice = null;
    target.mIvAdd = null;
    target.mTvBid = null;
    target.mTvBidCurrentPrice = null;
    target.mTvBidIncrement = null;
    target.mIvIsAnonymous = null;
    target.mLlBidIcon = null;

    flChatView.setOnClickListener(null);
    flChatView = null;
    ivSubView.setOnClickListener(null);
    ivSubView = null;
    flBidPriceView.setOnClickListener(null);
    flBidPriceView = null;
    flAddEmojiView.setOnClickListener(null);
    flAddEmojiView = null;
    flAddImageView.setOnClickListener(null);
    flAddImageView = null;
    ivAddView.setOnClickListener(null);
    ivAddView = null;
    tvBidView.setOnClickListener(null);
    tvBidView = null;
    ivIsAnonymousView.setOnClickListener(null);
    ivIsAnonymousView = null;
  }
}
