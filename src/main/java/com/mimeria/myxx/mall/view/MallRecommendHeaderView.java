/*
 * Builds the mall recommend header: a looping banner carousel with indicator dots and a side-page
 * shrink effect, four sections that each show two images, and a want-buy strip with two entries.
 * loadHomePage fetches the mall home model and passes it to bindBanners and bindCenterImages,
 * while loadWantBuy fills the want-buy text on its own. The carousel advances through a Handler
 * that posts message 0 after 3000 ms, and each tick posts the next one, so it loops until
 * stopAutoScroll removes the pending message. Attach and detach resume or pause that loop, but
 * only after bindBanners has created the handler. Clicks open the matching activities and report
 * analytics events.
 */
package com.mimeria.myxx.mall.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lsjwzh.widget.recyclerviewpager.LoopRecyclerViewPager;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.home.HomeTabController;
import com.mimeria.myxx.mall.activity.BrandShopActivity;
import com.mimeria.myxx.mall.activity.OfficialDirectSaleActivity;
import com.mimeria.myxx.mall.activity.ProductListActivity;
import com.mimeria.myxx.mall.binder.BannerViewBinder;
import com.mimeria.myxx.mall.model.MallHomePageModel;
import com.mimeria.myxx.mall.model.WantBuyTimelineModel;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.category.CategoryListModel;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.EventReporter;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.lang.ref.WeakReference;

public class MallRecommendHeaderView extends LinearLayout {

    @BindView(R.id.iv_top_right)
    SimpleDraweeView mIvTopRight;
    @BindView(R.id.iv_top_left)
    SimpleDraweeView mIvTopLeft;
    @BindView(R.id.iv_recent_right)
    SimpleDraweeView mIvRecentRight;
    @BindView(R.id.iv_recent_left)
    SimpleDraweeView mIvRecentLeft;
    @BindView(R.id.iv_brand_shop_right)
    SimpleDraweeView mIvBrandShopRight;
    @BindView(R.id.iv_brand_shop_left)
    SimpleDraweeView mIvBrandShopLeft;
    @BindView(R.id.iv_official_right)
    SimpleDraweeView mIvOfficialRight;
    @BindView(R.id.iv_official_left)
    SimpleDraweeView mIvOfficialLeft;
    @BindView(R.id.ll_page_indicator)
    LinearLayout mLlPageIndicator;
    @BindView(R.id.view_pager_image)
    LoopRecyclerViewPager mViewPagerImage;
    @BindView(R.id.tv_want_buy_des_left)
    TextView mTvWantBuyDesLeft;
    @BindView(R.id.tv_want_buy_name_left)
    TextView mTvWantBuyNameLeft;
    @BindView(R.id.tv_want_buy_bid_count_left)
    TextView mTvWantBuyBidCountLeft;
    @BindView(R.id.tv_want_buy_des_right)
    TextView mTvWantBuyDesRight;
    @BindView(R.id.tv_want_buy_name_right)
    TextView mTvWantBuyNameRight;
    @BindView(R.id.tv_want_buy_bid_count_right)
    TextView mTvWantBuyBidCountRight;
    @BindView(R.id.tv_daily_new)
    TextView mTvDailyNew;
    @BindView(R.id.ll_brand_shop)
    LinearLayout mLlBrandShop;
    @BindView(R.id.ll_official)
    LinearLayout mLlOfficial;
    @BindView(R.id.ll_recent)
    LinearLayout mLlRecent;
    @BindView(R.id.ll_top)
    LinearLayout mLlTop;
    @BindView(R.id.ll_want_buy)
    LinearLayout mLlWantBuy;
    /**
     * Backing list shared with the adapter; bindBanners clears and refills it with the banners of
     * each new response.
     */
    private Items bannerItems = new Items();
    private MultiTypeAdapter adapter;
    /**
     * Stays null until the first bindBanners call with a non-empty banner list, which is why
     * attach and detach check it before starting or stopping.
     */
    private AutoScrollHandler autoScrollHandler;
    /**
     * Reset to 0 on each bind and overwritten with the pager's position when a drag begins.
     */
    private int currentPosition;
    /**
     * Holds the last home model that came back with status 200.
     */
    private MallHomePageModel homePage;
    /**
     * The three listener fields let a rebind remove the previous listener before adding a new one,
     * so listeners do not pile up across repeated loadHomePage calls.
     */
    private RecyclerView.OnScrollListener bannerScrollListener;
    private RecyclerViewPager.OnPageChangedListener bannerPageListener;
    private View.OnLayoutChangeListener bannerLayoutListener;

    public MallRecommendHeaderView(Context context) {
        this(context, null);
    }

    public MallRecommendHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MallRecommendHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view first, so ButterKnife.bind can find every bound
        // id; binding before inflating would leave the fields null.
        inflate(context, R.layout.layout_mall_recommend_header_view, this);
        ButterKnife.bind(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes auto-scrolling when the view is re-attached, but only if banners were bound
        // earlier.
        if (autoScrollHandler != null) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending tick so the handler stops scrolling a pager that is off screen.
        if (autoScrollHandler != null) {
            stopAutoScroll();
        }
        super.onDetachedFromWindow();
    }

    public void loadHomePage() {
        ApiClient.getMallHome().enqueue(new Callback<ApiResponse<MallHomePageModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<MallHomePageModel>> call, Response<ApiResponse<MallHomePageModel>> response) {
                // Only status 200 binds data; any other code, or a network failure, leaves the
                // header as it was.
                if (200 == ApiResponseUtil.checkResponse(response)) {
                    homePage = response.body().getData();
                    bindBanners(homePage);
                    bindCenterImages(homePage);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<MallHomePageModel>> call, Throwable t) {
            }
        });
    }

    /**
     * Returns without touching any image unless all four lists exist and each has at least two
     * entries, because every section reads index 0 for the left image and 1 for the right.
     */
    private void bindCenterImages(MallHomePageModel model) {
        // each section shows a left and a right image
        if (model.center_position_img == null
                || model.center_position_img.official == null
                || model.center_position_img.official.size() < 2
                || model.center_position_img.brand_shop == null
                || model.center_position_img.brand_shop.size() < 2
                || model.center_position_img.recent == null
                || model.center_position_img.recent.size() < 2
                || model.center_position_img.top == null
                || model.center_position_img.top.size() < 2) {
            return;
        }
        int totalWidth = DensityUtil.getScreenWidth(getContext());
        // Worked example: a 1080 px screen with dp2px(52) = 156 gives 540 - 156 = 384, so each
        // image is 192 px wide and 144 px high (4:3).
        int totalWidthAvailable = totalWidth / 2 - DensityUtil.dp2px(52);
        int imageWidth = totalWidthAvailable / 2;
        int imageHeight = imageWidth * 3 / 4;
        // One LayoutParams instance is shared by all eight image views, so all of them get the
        // same size.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
        mIvOfficialLeft.setLayoutParams(layoutParams);
        mIvOfficialRight.setLayoutParams(layoutParams);
        mIvBrandShopLeft.setLayoutParams(layoutParams);
        mIvBrandShopRight.setLayoutParams(layoutParams);
        mIvRecentLeft.setLayoutParams(layoutParams);
        mIvRecentRight.setLayoutParams(layoutParams);
        mIvTopLeft.setLayoutParams(layoutParams);
        mIvTopRight.setLayoutParams(layoutParams);
        // Each path goes through QiniuImageUtil before Uri.parse; element 0 fills the left view
        // and element 1 the right.
        FrescoUtil.loadImage(mIvOfficialLeft, Uri.parse(QiniuImageUtil.getImageFilePathDefault(model.center_position_img.official.get(0))));
        FrescoUtil.loadImage(mIvOfficialRight, Uri.parse(QiniuImageUtil.getImageFilePathDefault(model.center_position_img.official.get(1))));
        FrescoUtil.loadImage(mIvBrandShopLeft, Uri.parse(QiniuImageUtil.getImageFilePathDefault(model.center_position_img.brand_shop.get(0))));
        FrescoUtil.loadImage(mIvBrandShopRight, Uri.parse(QiniuImageUtil.getImageFilePathDefault(model.center_position_img.brand_shop.get(1))));
        FrescoUtil.loadImage(mIvRecentLeft, Uri.parse(QiniuImageUtil.getImageFilePathDefault(model.center_position_img.recent.get(0))));
        FrescoUtil.loadImage(mIvRecentRight, Uri.parse(QiniuImageUtil.getImageFilePathDefault(model.center_position_img.recent.get(1))));
        FrescoUtil.loadImage(mIvTopLeft, Uri.parse(QiniuImageUtil.getImageFilePathDefault(model.center_position_img.top.get(0))));
        FrescoUtil.loadImage(mIvTopRight, Uri.parse(QiniuImageUtil.getImageFilePathDefault(model.center_position_img.top.get(1))));
    }

    public void loadWantBuy() {
        ApiClient.getWantBuyTimeline(null, 0, 2, null).enqueue(new Callback<ApiResponse<WantBuyTimelineModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<WantBuyTimelineModel>> call, Response<ApiResponse<WantBuyTimelineModel>> response) {
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    WantBuyTimelineModel model = response.body().getData();
                    // Fewer than two items leaves the strip unchanged, since both the left and the
                    // right slot are always filled.
                    if (model.wantBuyItemModelList.size() < 2) {
                        return;
                    }
                    mTvWantBuyDesLeft.setText(model.wantBuyItemModelList.get(0).description);
                    mTvWantBuyNameLeft.setText(model.wantBuyItemModelList.get(0).owner.nickname);
                    // The bid count gets a literal suffix, so a count of 5 shows as "5竞标".
                    mTvWantBuyBidCountLeft.setText(String.valueOf(model.wantBuyItemModelList.get(0).bidCount) + "竞标");
                    mTvWantBuyDesRight.setText(model.wantBuyItemModelList.get(1).description);
                    mTvWantBuyNameRight.setText(model.wantBuyItemModelList.get(1).owner.nickname);
                    mTvWantBuyBidCountRight.setText(String.valueOf(model.wantBuyItemModelList.get(1).bidCount) + "竞标");
                } else {
                    // A non-200 status goes to onFailure with a null Throwable; that handler has
                    // an empty body, so nothing visible happens.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<WantBuyTimelineModel>> call, Throwable t) {
            }
        });
    }

    @OnClick(R.id.tv_want_buy)
    public void goWantBuy() {
        // Opens the same timeline as goWantBuyLayout, but only this text click reports the
        // analytics event.
        ActivityNavigator.openWantBuyTimeline(getContext());
        EventReporter.reportEventWithType(getContext(), "sc", "sc_qiugou");
    }

    @OnClick(R.id.ll_want_buy)
    public void goWantBuyLayout() {
        ActivityNavigator.openWantBuyTimeline(getContext());
    }

    private void bindBanners(MallHomePageModel model) {
        // With a null or empty banner list, nothing is bound and no auto-scroll handler is
        // created.
        if (model.bannerList == null || model.bannerList.size() == 0) {
            return;
        }
        currentPosition = 0;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mViewPagerImage.setLayoutManager(linearLayoutManager);
        bannerItems.clear();
        bannerItems.addAll(model.bannerList);
        // A new adapter is built on each bind; it renders CategoryListModel.CategoryItemModel
        // items with BannerViewBinder.
        adapter = new MultiTypeAdapter(bannerItems);
        adapter.register(CategoryListModel.CategoryItemModel.class, new BannerViewBinder());
        mViewPagerImage.setAdapter(adapter);
        mViewPagerImage.setHasFixedSize(true);
        mLlPageIndicator.removeAllViews();
        // Adds one 9x1 dp dot with 2 dp side margins per banner, all dim at first; a dot turns
        // black only after a page change or when a drag ends.
        for (int i = 0; i < model.bannerList.size(); i++) {
            View view = new View(getContext());
            view.setBackgroundColor(getResources().getColor(R.color.black_10_transparent));
            LayoutParams layoutParams = new LayoutParams(DensityUtil.dp2px(9), DensityUtil.dp2px(1));
            layoutParams.leftMargin = layoutParams.rightMargin = DensityUtil.dp2px(2);
            view.setLayoutParams(layoutParams);
            mLlPageIndicator.addView(view);
        }
        if (bannerScrollListener != null) {
            mViewPagerImage.removeOnScrollListener(bannerScrollListener);
        }
        mViewPagerImage.addOnScrollListener(bannerScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When a finger starts dragging, the timer is paused and the dot for the page
                // being left is dimmed.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    //手指拖拽
                    stopAutoScroll();

                    currentPosition = mViewPagerImage.getCurrentPosition();
                    // The loop position is reduced modulo the banner count to get a dot index;
                    // with 3 banners, position 7 maps to dot 1.
                    View oldDot = mLlPageIndicator.getChildAt(currentPosition % model.bannerList.size());
                    if (oldDot != null) {
                        oldDot.setBackgroundColor(getResources().getColor(R.color.black_10_transparent));
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //手指放开
                    mViewPagerImage.scrollToPosition(mViewPagerImage.getCurrentPosition());
                    View currentDot = mLlPageIndicator.getChildAt(mViewPagerImage.getCurrentPosition() % model.bannerList.size());
                    if (currentDot != null) {
                        currentDot.setBackgroundColor(getResources().getColor(R.color.black));
                    }
                    startAutoScroll();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scales each visible child by its distance from the centred slot: 1.0 when
                // centred, falling to 0.9 one item width away.
                int count = mViewPagerImage.getChildCount();
                int itemWidth = mViewPagerImage.getChildAt(0).getWidth();
                // edgePadding is the gap to the left of a centred item; with a 1000 px pager and
                // 800 px items it is 100, and the first child's width is used for every child.
                int edgePadding = (mViewPagerImage.getWidth() - itemWidth) / 2;
                for (int i = 0; i < count; i++) {
                    View child = recyclerView.getChildAt(i);
                    float offsetCoefficient = 0.0f;
                    // Children left of centre: with edgePadding 100 and width 800, left = -300
                    // gives offset 400/800 = 0.5 and scale 0.95, and left at or beyond -700 is
                    // clamped to scale 0.9.
                    if (child.getLeft() <= edgePadding) {
                        if (child.getLeft() >= edgePadding - child.getWidth()) {
                            offsetCoefficient = (edgePadding - child.getLeft()) * 1.0f / child.getWidth();
                        } else {
                            offsetCoefficient = 1;
                        }
                        child.setScaleY(1f - 0.1f * offsetCoefficient);
                        child.setScaleX(1f - 0.1f * offsetCoefficient);
                    } else {
                        // Children right of centre: left = 900 is the right neighbour and gives
                        // offset 0 and scale 0.9, left = 500 gives 0.95, and anything past 900
                        // stays at 0.9.
                        if (child.getLeft() <= recyclerView.getWidth() - edgePadding) {
                            offsetCoefficient = (recyclerView.getWidth() - edgePadding - child.getLeft()) * 1.0f / child.getWidth();
                        } else {
                            offsetCoefficient = 0;
                        }
                        child.setScaleY(0.9f + 0.1f * offsetCoefficient);
                        child.setScaleX(0.9f + 0.1f * offsetCoefficient);
                    }
                }
            }
        });
        if (bannerPageListener != null) {
            mViewPagerImage.removeOnPageChangedListener(bannerPageListener);
        }
        mViewPagerImage.addOnPageChangedListener(bannerPageListener = new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                Log.d("OnPageChanged", "oldPosition:" + oldPosition + " newPosition:" + newPosition);
                if (mLlPageIndicator != null
                        && mLlPageIndicator.getChildAt(oldPosition % model.bannerList.size()) != null
                        && mLlPageIndicator.getChildAt(newPosition % model.bannerList.size()) != null) {
                    mLlPageIndicator.getChildAt(oldPosition % model.bannerList.size()).setBackgroundColor(getResources().getColor(R.color.black_10_transparent));
                    mLlPageIndicator.getChildAt(newPosition % model.bannerList.size()).setBackgroundColor(getResources().getColor(R.color.black));
                }
            }
        });
        if (bannerLayoutListener != null) {
            mViewPagerImage.removeOnLayoutChangeListener(bannerLayoutListener);
        }
        mViewPagerImage.addOnLayoutChangeListener(bannerLayoutListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // onScrolled runs only while scrolling, so after a layout this listener shrinks
                // the side pages to 0.9 by hand. With fewer than three children, child 1 is the
                // right neighbour at position 0, and otherwise child 0 is the left one.
                if (mViewPagerImage.getChildCount() < 3) {
                    if (mViewPagerImage.getChildAt(1) != null) {
                        if (mViewPagerImage.getCurrentPosition() == 0) {
                            View v1 = mViewPagerImage.getChildAt(1);
                            v1.setScaleY(0.9f);
                            v1.setScaleX(0.9f);
                        } else {
                            View v1 = mViewPagerImage.getChildAt(0);
                            v1.setScaleY(0.9f);
                            v1.setScaleX(0.9f);
                        }
                    }
                } else {
                    // With three or more children, children 0 and 2 are shrunk as the side pages
                    // and child 1 keeps its scale as the centre.
                    if (mViewPagerImage.getChildAt(0) != null) {
                        View v1 = mViewPagerImage.getChildAt(0);
                        v1.setScaleY(0.9f);
                        v1.setScaleX(0.9f);
                    }
                    if (mViewPagerImage.getChildAt(2) != null) {
                        View v1 = mViewPagerImage.getChildAt(2);
                        v1.setScaleY(0.9f);
                        v1.setScaleX(0.9f);
                    }
                }
            }
        });
        // The handler is created once and keeps the pager from the first bind; later binds reuse
        // it.
        if (autoScrollHandler == null) {
            autoScrollHandler = new AutoScrollHandler(mViewPagerImage);
        }
        startAutoScroll();
        if (model.center_position_img == null) {
        }
    }


    /**
     * Each section opens its own screen and reports an event named after it.
     */
    @OnClick({R.id.ll_official, R.id.ll_brand_shop, R.id.ll_recent, R.id.ll_top})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_official: {
                final Intent intent = new Intent(getContext(), OfficialDirectSaleActivity.class);
                // Opens the official direct-sale screen at page index 0.
                intent.putExtra("official_sale_page_index", 0);
                getContext().startActivity(intent);
                EventReporter.reportEventWithType(getContext(), "sc", "sc_official");
                break;
            }
            case R.id.ll_brand_shop: {
                final Intent intent = new Intent(getContext(), BrandShopActivity.class);
                getContext().startActivity(intent);
                EventReporter.reportEventWithType(getContext(), "sc", "sc_brandshop");
                break;
            }
            case R.id.ll_recent: {
                final Intent intent = new Intent(getContext(), ProductListActivity.class);
                intent.putExtra("section", "recent");
                intent.putExtra("extra_order_by", "new");
                getContext().startActivity(intent);
                // Clears the red dot on the daily-new label. getContext() is cast to Activity, so
                // this view must sit in an Activity context. Tab badge 1 is cleared, and the event
                // reported, only when that activity is a HomeTabController.
                setDailyNewUnReadCount(0);
                Activity activity = (Activity) getContext();
                if (activity instanceof HomeTabController) {
                    ((HomeTabController) activity).setTabBadge(1, 0, true);
                    EventReporter.reportEventWithType(getContext(), "sc", "sc_dailynew");
                }
                break;
            }
            case R.id.ll_top: {
                final Intent intent = new Intent(getContext(), ProductListActivity.class);
                intent.putExtra("section", "top100");
                getContext().startActivity(intent);
                EventReporter.reportEventWithType(getContext(), "sc", "sc_rankinglist");
                break;
            }
        }
    }


    /**
     * A positive count shows a red dot to the right of the label with 5 dp padding; zero or a
     * negative count removes it.
     */
    public void setDailyNewUnReadCount(int unReadCount) {
        if (mTvDailyNew != null) {
            if (unReadCount > 0) {
                mTvDailyNew.setCompoundDrawablePadding(DensityUtil.dp2px(5));
                mTvDailyNew.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.red_dot, 0);
            } else {
                mTvDailyNew.setCompoundDrawablePadding(DensityUtil.dp2px(0));
                mTvDailyNew.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }

    private void startAutoScroll() {
        // The hasMessages check keeps at most one pending tick, so a drag ending while a tick is
        // still queued does not double the scroll speed.
        if (!autoScrollHandler.hasMessages(0)) {
            autoScrollHandler.sendEmptyMessageDelayed(0, 3000);
        }
    }


    private void stopAutoScroll() {
        // Callers must ensure the handler exists, because this dereferences it without a check.
        autoScrollHandler.removeMessages(0);
    }

    /**
     * Non-static inner Handler on the main thread's default looper; it holds the outer view, while
     * the pager is reached through a weak reference.
     */
    private class AutoScrollHandler extends Handler {
        private WeakReference<LoopRecyclerViewPager> pagerRef;

        public AutoScrollHandler(LoopRecyclerViewPager pager) {
            pagerRef = new WeakReference<>(pager);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    //next
                    scrollToNext();
                    break;
                }

            }
        }

        private void scrollToNext() {
            final LoopRecyclerViewPager pager = pagerRef.get();
            // If the pager has been collected, pending ticks are removed and the loop ends.
            if (pager == null) {
                removeMessages(0);
                return;
            }
            // Scrolls to the current position plus one, then queues the next tick through
            // startAutoScroll, so the carousel advances every 3000 ms until stopped.
            pager.smoothScrollToPosition(pager.getCurrentPosition() + 1);
            startAutoScroll();
        }
    }


}
