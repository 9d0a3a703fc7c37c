/*
 * Binds a MallRecommendHeaderView to the views in its inflated layout, using ButterKnife. The
 * constructor fills the target's fields with views looked up by id, then attaches debounced click
 * listeners that call the target's goWantBuy, onViewClicked or goWantBuyLayout. Every clickable
 * view is also kept in a field of this class, so that unbind can detach its listener later. The
 * constructor runs once, and unbind may be called only once after it, because a second call
 * throws.
 */
package com.mimeria.myxx.mall.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lsjwzh.widget.recyclerviewpager.LoopRecyclerViewPager;
import com.mimeria.myxx.R;

public class MallRecommendHeaderView_ViewBinding implements Unbinder {
  /**
   * Holds the bound view until unbind; set to null afterwards, which is how a repeated unbind is
   * detected.
   */
  private MallRecommendHeaderView target;

  /**
   * This field and the five View fields below exist only so unbind can clear the click listeners;
   * the target never sees them.
   */
  private View viewWantBuy;

  private View viewOfficial;

  private View viewBrandShop;

  private View viewRecent;

  private View viewTop;

  /**
   * The outer want-buy layout has no matching field on the target; it is looked up only to receive
   * a click listener.
   */
  private View viewWantBuyLayout;

  @UiThread
  public MallRecommendHeaderView_ViewBinding(final MallRecommendHeaderView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has a different
    // type; the quoted text is used only in that error message.
    target.mViewPagerImage = Utils.findRequiredViewAsType(source, R.id.view_pager_image, "field 'mViewPagerImage'", LoopRecyclerViewPager.class);
    target.mLlPageIndicator = Utils.findRequiredViewAsType(source, R.id.ll_page_indicator, "field 'mLlPageIndicator'", LinearLayout.class);
    // One lookup serves both the field and the listener, so the same view object is cast into
    // mLlWantBuy and then kept in viewWantBuy.
    view = Utils.findRequiredView(source, R.id.ll_want_buy, "field 'mLlWantBuy' and method 'goWantBuy'");
    target.mLlWantBuy = Utils.castView(view, R.id.ll_want_buy, "field 'mLlWantBuy'", LinearLayout.class);
    viewWantBuy = view;
    // Debounced listener: it takes no view argument on the target side, because goWantBuy is
    // called without parameters.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goWantBuy();
      }
    });
    target.mIvOfficialLeft = Utils.findRequiredViewAsType(source, R.id.iv_official_left, "field 'mIvOfficialLeft'", SimpleDraweeView.class);
    target.mIvOfficialRight = Utils.findRequiredViewAsType(source, R.id.iv_official_right, "field 'mIvOfficialRight'", SimpleDraweeView.class);
    // The official, brand-shop, recent and top sections all route to the same onViewClicked and
    // pass the clicked view, so the target must tell them apart by that view, for example by its
    // id.
    view = Utils.findRequiredView(source, R.id.ll_official, "field 'mLlOfficial' and method 'onViewClicked'");
    target.mLlOfficial = Utils.castView(view, R.id.ll_official, "field 'mLlOfficial'", LinearLayout.class);
    viewOfficial = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvBrandShopLeft = Utils.findRequiredViewAsType(source, R.id.iv_brand_shop_left, "field 'mIvBrandShopLeft'", SimpleDraweeView.class);
    target.mIvBrandShopRight = Utils.findRequiredViewAsType(source, R.id.iv_brand_shop_right, "field 'mIvBrandShopRight'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.ll_brand_shop, "field 'mLlBrandShop' and method 'onViewClicked'");
    target.mLlBrandShop = Utils.castView(view, R.id.ll_brand_shop, "field 'mLlBrandShop'", LinearLayout.class);
    viewBrandShop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvRecentLeft = Utils.findRequiredViewAsType(source, R.id.iv_recent_left, "field 'mIvRecentLeft'", SimpleDraweeView.class);
    target.mIvRecentRight = Utils.findRequiredViewAsType(source, R.id.iv_recent_right, "field 'mIvRecentRight'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.ll_recent, "field 'mLlRecent' and method 'onViewClicked'");
    target.mLlRecent = Utils.castView(view, R.id.ll_recent, "field 'mLlRecent'", LinearLayout.class);
    viewRecent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvTopLeft = Utils.findRequiredViewAsType(source, R.id.iv_top_left, "field 'mIvTopLeft'", SimpleDraweeView.class);
    target.mIvTopRight = Utils.findRequiredViewAsType(source, R.id.iv_top_right, "field 'mIvTopRight'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.ll_top, "field 'mLlTop' and method 'onViewClicked'");
    target.mLlTop = Utils.castView(view, R.id.ll_top, "field 'mLlTop'", LinearLayout.class);
    viewTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These text views, for the left and right want-buy items and the daily-new label, are plain
    // field bindings with no listeners, so unbind only nulls them.
    target.mTvWantBuyDesLeft = Utils.findRequiredViewAsType(source, R.id.tv_want_buy_des_left, "field 'mTvWantBuyDesLeft'", TextView.class);
    target.mTvWantBuyNameLeft = Utils.findRequiredViewAsType(source, R.id.tv_want_buy_name_left, "field 'mTvWantBuyNameLeft'", TextView.class);
    target.mTvWantBuyBidCountLeft = Utils.findRequiredViewAsType(source, R.id.tv_want_buy_bid_count_left, "field 'mTvWantBuyBidCountLeft'", TextView.class);
    target.mTvWantBuyDesRight = Utils.findRequiredViewAsType(source, R.id.tv_want_buy_des_right, "field 'mTvWantBuyDesRight'", TextView.class);
    target.mTvWantBuyNameRight = Utils.findRequiredViewAsType(source, R.id.tv_want_buy_name_right, "field 'mTvWantBuyNameRight'", TextView.class);
    target.mTvWantBuyBidCountRight = Utils.findRequiredViewAsType(source, R.id.tv_want_buy_bid_count_right, "field 'mTvWantBuyBidCountRight'", TextView.class);
    target.mTvDailyNew = Utils.findRequiredViewAsType(source, R.id.tv_daily_new, "field 'mTvDailyNew'", TextView.class);
    // This lookup is separate from ll_want_buy, so a tap on the inner view and a tap on the outer
    // layout reach different target methods.
    view = Utils.findRequiredView(source, R.id.ll_want_buy_layout, "method 'goWantBuyLayout'");
    viewWantBuyLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goWantBuyLayout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied into a local and the field is cleared before any other work, so a
    // second unbind fails at the null check instead of running twice.
    MallRecommendHeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields stops the host view from holding on to these child views after
    // unbinding.
    target.mViewPagerImage = null;
    target.mLlPageIndicator = null;
    target.mLlWantBuy = null;
    target.mIvOfficialLeft = null;
    target.mIvOfficialRight = null;
    target.mLlOfficial = null;
    target.mIvBrandShopLeft = null;
    target.mIvBrandShopRight = null;
    target.mLlBrandShop = null;
    target.mIvRecentLeft = null;
    target.mIvRecentRight = null;
    target.mLlRecent = null;
    target.mIvTopLeft = null;
    target.mIvTopRight = null;
    target.mLlTop = null;
    target.mTvWantBuyDesLeft = null;
    target.mTvWantBuyNameLeft = null;
    target.mTvWantBuyBidCountLeft = null;
    target.mTvWantBuyDesRight = null;
    target.mTvWantBuyNameRight = null;
    target.mTvWantBuyBidCountRight = null;
    target.mTvDailyNew = null;

    // Each anonymous listener captures the target, so listeners are cleared before the references
    // are dropped; otherwise a later tap would still call into the unbound target.
    viewWantBuy.setOnClickListener(null);
    viewWantBuy = null;
    viewOfficial.setOnClickListener(null);
    viewOfficial = null;
    viewBrandShop.setOnClickListener(null);
    viewBrandShop = null;
    viewRecent.setOnClickListener(null);
    viewRecent = null;
    viewTop.setOnClickListener(null);
    viewTop = null;
    viewWantBuyLayout.setOnClickListener(null);
    viewWantBuyLayout = null;
  }
}
