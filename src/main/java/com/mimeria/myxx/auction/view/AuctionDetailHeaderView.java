/*
 * Builds the top section of an auction detail screen from an AuctionDetailModel and a
 * server-supplied current time. The constructor inflates the layout, looks up the child views, and
 * registers this view as their click handler and as the countdown listener of the time-status
 * child. bindData then fills, in order, the image pager, time status, delay notice, title, price,
 * bid list, attribute grid, description, image list and banners. The three countdown callbacks and
 * the bid list share one DataLoadListener, so every timer milestone becomes a refresh request to
 * the owner. Click handling reads the auctionDetail field, so it depends on bindData having run.
 */
package com.mimeria.myxx.auction.view;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.mimeria.common.DensityUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.auction.adapter.ProductImagePagerAdapter;
import com.mimeria.myxx.auction.model.AuctionDetailModel;
import com.mimeria.myxx.auction.model.AuctionModel;
import com.mimeria.myxx.dialog.ShopCouponDialog;
import com.mimeria.myxx.dialog.SingleImageDialog;
import com.mimeria.myxx.listener.DataLoadListener;
import com.mimeria.myxx.mall.adapter.ProductAttributeAdapter;
import com.mimeria.myxx.mall.model.ProductBanner;
import com.mimeria.myxx.mall.model.ProductDetailModel;
import com.mimeria.myxx.mall.view.ProductBannerView;
import com.mimeria.myxx.model.RemoteMedia;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.ServerUrls;
import com.mimeria.myxx.view.SensitiveViewPager;
import com.mimeria.myxx.view.ShopCouponView;
import com.mimeria.myxx.view.ShopInfoViewForProductDetail;
import com.mimeria.myxx.view.recycler.GridSpacingItemDecoration;

import java.util.List;

/**
 * Acts as its own click listener for six child views and as the CountDownListener of its
 * time-status child, turning each timer milestone into a refresh call.
 */
public class AuctionDetailHeaderView extends LinearLayout implements View.OnClickListener, AuctionDetailTimeStatusView.CountDownListener {

    /**
     * Zero-based page of the image pager, changed only by the page-change listener; bindData does
     * not reset it itself.
     */
    private int currentImageIndex;
    /**
     * Size of product.pictures, the total shown by the indicator; the vertical image list is built
     * from product.medias instead.
     */
    private int productImageCount;
    private SensitiveViewPager imagePager;
    private TextView imageIndicator;
    private AuctionDetailTimeStatusView timeStatusView;
    private RelativeLayout delayRemindLayout;
    private TextView delayRemindText;
    private TextView productTitleView;
    private TextView freeShippingText;
    private TextView clickCountText;
    private AuctionDetailPriceView priceView;
    private View tradingGuaranteeView;
    private AuctionBidListView bidListView;
    private ShopCouponView shopCouponView;
    private ShopInfoViewForProductDetail shopInfoView;
    private RecyclerView attributeRecyclerView;
    private TextView descriptionText;
    private ViewGroup imageContainer;
    private View reportProductView;
    private ViewGroup bannerContainer;
    private TextView recommendTitleView;
    private LinearLayout officialLabelView;

    /**
     * Screen width in pixels, the decode width for every image and banner; it is assigned after
     * initViews, which does not read it.
     */
    private final int screenWidth;
    /**
     * Lets the three countdown callbacks ask for a refresh; it stays null until
     * setBidRefreshListener is called, and until then milestones are ignored.
     */
    private DataLoadListener bidRefreshListener;

    public AuctionDetailHeaderView(Context context) {
        this(context, null);
    }

    public AuctionDetailHeaderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // The layout is inflated into this view itself, so findViewById in initViews and the
        // ButterKnife call below both find children of this header.
        inflate(context, R.layout.layout_auction_detail_header_view, this);
        // Binding must follow inflation and come before initViews, which dereferences mTvEnterShop
        // when it attaches the click listener.
        ButterKnife.bind(this);
        this.setOrientation(VERTICAL);
        this.setBackgroundResource(R.color.white);

        initViews();
        screenWidth = DensityUtil.getScreenWidth(context);
    }

    /**
     * The only field filled by ButterKnife; every other child is looked up by hand in initViews.
     */
    @BindView(R.id.tv_enter_shop)
    TextView mTvEnterShop;

    private void initViews() {
        imagePager = (SensitiveViewPager) findViewById(R.id.image_view_pager);
        imageIndicator = (TextView) findViewById(R.id.image_indicator);
        timeStatusView = (AuctionDetailTimeStatusView) findViewById(R.id.auction_time_status);
        delayRemindLayout = (RelativeLayout) findViewById(R.id.delay_remind_layout);
        delayRemindText = (TextView) findViewById(R.id.delay_remind);
        productTitleView = (TextView) findViewById(R.id.product_title);
        freeShippingText = (TextView) findViewById(R.id.free_shipping);
        clickCountText = (TextView) findViewById(R.id.click_count);
        priceView = (AuctionDetailPriceView) findViewById(R.id.auction_price);
        tradingGuaranteeView = findViewById(R.id.enter_trading_guarantee);
        bidListView = (AuctionBidListView) findViewById(R.id.auction_bid_view);
        shopCouponView = (ShopCouponView) findViewById(R.id.shop_coupon_view);
        shopInfoView = (ShopInfoViewForProductDetail) findViewById(R.id.shop_info);
        attributeRecyclerView = (RecyclerView) findViewById(R.id.attribute_recycler_view);
        descriptionText = (TextView) findViewById(R.id.description);
        imageContainer = (ViewGroup) findViewById(R.id.image_content_layout);
        reportProductView = findViewById(R.id.report_product);
        bannerContainer = (ViewGroup) findViewById(R.id.banner_content_layout);
        recommendTitleView = (TextView) findViewById(R.id.recommend_title);
        officialLabelView = (LinearLayout) findViewById(R.id.official_label);


        // Page changes update the indicator, the time-status view reports its milestones back
        // here, and the six clickable views all route to onClick, which tells them apart by id.
        imagePager.addOnPageChangeListener(pageChangeListener);
        timeStatusView.setCountDownListener(this);
        delayRemindLayout.setOnClickListener(this);
        tradingGuaranteeView.setOnClickListener(this);
        shopCouponView.setOnClickListener(this);
        reportProductView.setOnClickListener(this);
        shopInfoView.setOnClickListener(this);
        mTvEnterShop.setOnClickListener(this);
    }

    /**
     * Last model passed to bindData; onClick, populateImages and populateBanners all read it
     * rather than a parameter.
     */
    private AuctionDetailModel auctionDetail;

    /**
     * Can be called again on the same view. Containers are cleared and the layout manager is
     * reused, so nothing stacks up. serverNowMillis is used as the current time in
     * milliseconds. For example, an end time of 100,000 with 70,000 passed leaves 30,000 ms.
     */
    public void bindData(AuctionDetailModel data, long serverNowMillis) {
        // Stored before the null-product check, so a model without a product still replaces the
        // previous one while every child view keeps what the earlier bind showed.
        auctionDetail = data;

        Context context = getContext();
        if (auctionDetail.product == null) {
            return;
        }

        //如果店铺为官方店铺显示官方标签
        if (auctionDetail.product.shop != null && auctionDetail.product.shop.official) {
            officialLabelView.setVisibility(View.VISIBLE);
            shopInfoView.setShopInfo(auctionDetail.product.shop);
        } else {
            officialLabelView.setVisibility(View.GONE);
        }

        if (auctionDetail.product.shop != null) {
            shopInfoView.setShopInfo(auctionDetail.product.shop);
        }

        AuctionModel.AuctionProductModel product = auctionDetail.product;
        // With 4 pictures and page 0 selected, the indicator reads 1 / 4.
        productImageCount = product.pictures.size();
        ProductImagePagerAdapter adapter = new ProductImagePagerAdapter(context, product);
        imagePager.setAdapter(adapter);
        updateImageIndicator();

        // Starts or cancels the countdown that later calls onStartTimeReached,
        // onEndTimeApproaching or onEndTimeReached on this view.
        timeStatusView.bindStatus(auctionDetail, serverNowMillis);

        updateDelayRemind(auctionDetail, serverNowMillis);

        productTitleView.setText(product.title);
        // The boolean selects one of two string resources; there is no third state.
        freeShippingText.setText(auctionDetail.freeShipping ? R.string.free_shipping : R.string.freight_collected);
        clickCountText.setText(getContext().getString(R.string.auction_click_count, auctionDetail.clickCount));
        priceView.bindPriceState(auctionDetail);
        bidListView.setAuction(auctionDetail.auctionId, auctionDetail.status, 3);

        // The grid layout manager and its spacing decoration are added only on the first bind,
        // because adding the decoration on every bind would add its spacing once per call. It uses
        // 2 columns with 5 dp between cells.
        if (attributeRecyclerView.getLayoutManager() == null) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
            attributeRecyclerView.setLayoutManager(gridLayoutManager);
            GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(2, DensityUtil.dp2px(5));
            attributeRecyclerView.addItemDecoration(itemDecoration);

        }
        // ProductAttributeAdapter works on the mall ProductDetailModel, so the auction product's
        // weight, features, attributes and category are copied into a fresh instance just for this
        // call.
        ProductDetailModel productModel = new ProductDetailModel();
        productModel.weight = auctionDetail.product.weight;
        productModel.features = auctionDetail.product.features;
        productModel.attrs = auctionDetail.product.attributes;
        productModel.categoryEntity = auctionDetail.product.category;
        ProductAttributeAdapter.showAttributes(context, attributeRecyclerView, productModel);

        // A null or empty detail hides the description instead of leaving a blank block.
        if (!TextUtils.isEmpty(product.detail)) {
            descriptionText.setText(product.detail);
            descriptionText.setVisibility(VISIBLE);
        } else {
            descriptionText.setVisibility(GONE);
        }

        // Both methods clear their container first, so a rebind replaces the content rather than
        // appending to it.
        populateImages();
        populateBanners();
    }


    /**
     * Picks the delay notice in priority order. A server-sent text wins; otherwise a going auction
     * shows a built-in notice once the remaining time is within its window: 30 seconds when liveId
     * is non-zero, 5 minutes otherwise. For example, realEndTime 400,000 and serverNowMillis
     * 200,000 leave 200,000 ms, which is under 300,000, so a non-live auction shows the notice and
     * a live one hides it.
     */
    private void updateDelayRemind(AuctionDetailModel data, long serverNowMillis) {
        if (!TextUtils.isEmpty(data.delayRemindText)) {
            delayRemindText.setText(data.delayRemindText);
            delayRemindLayout.setVisibility(VISIBLE);
        } else {
            if (data.liveId != 0) {
                // The check runs once per bind; the layout does not change as time passes, only
                // when bindData is called again.
                if ("going".equals(data.status) && data.realEndTime - serverNowMillis <= 30 * 1000) {
                    delayRemindText.setText("最后30秒，进入延时竞价周期");
                    delayRemindLayout.setVisibility(VISIBLE);
                } else {
                    delayRemindLayout.setVisibility(GONE);
                }
            } else {
                // This branch also measures against the passed time value.
                if ("going".equals(data.status) && data.realEndTime - serverNowMillis <= 5 * 60 * 1000) {
                    delayRemindText.setText(R.string.bid_cycle_remind);
                    delayRemindLayout.setVisibility(VISIBLE);
                } else {
                    delayRemindLayout.setVisibility(GONE);
                }
            }
        }
    }

    private SensitiveViewPager.OnPageChangeListener pageChangeListener = new SensitiveViewPager.SimpleOnPageChangeListener() {
        // Keeps currentImageIndex in step with the visible page so the indicator follows swipes.
        @Override
        public void onPageSelected(int position) {
            currentImageIndex = position;
            updateImageIndicator();
        }
    };

    private void updateImageIndicator() {
        // Shows a one-based position: page index 2 of 5 pictures reads 3 / 5.
        imageIndicator.setText(String.format("%d / %d", currentImageIndex + 1, productImageCount));
    }

    /**
     * Rebuilds the vertical list of full-width images from product.medias and skips entries that
     * are not images. Each view gets the media's width-to-height ratio, so its height follows from
     * the layout width. It is decoded at screen width by width divided by that ratio: a 1080-pixel
     * screen and a 1200x800 image give ratio 1.5 and a 1080x720 decode size.
     */
    private void populateImages() {
        final Context context = getContext();
        imageContainer.removeAllViews();

        final AuctionModel.AuctionProductModel product = auctionDetail.product;
        for (int index = 0; index < product.medias.size(); ++index) {
            RemoteMedia remoteMedia = product.medias.get(index);
            if (remoteMedia.isImage()) {
                float aspectRatio = 1.0f * remoteMedia.width / remoteMedia.height;
                SimpleDraweeView imageView = new SimpleDraweeView(context);
                imageView.setAspectRatio(aspectRatio);

                Uri uri = Uri.parse(QiniuImageUtil.getThumbnail750Path(remoteMedia.url));
                ResizeOptions resizeOption = new ResizeOptions(screenWidth, (int) (screenWidth / aspectRatio));
                FrescoUtil.loadResizedImage(imageView, uri, resizeOption);

                // The index is copied to a final local so the anonymous listener can capture it.
                // It is the position within medias, non-image entries included, which is what the
                // gallery is opened with.
                final int finalIndex = index;
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityNavigator.openRemoteMediaGallery(context, product.medias, finalIndex, null, 0);
                    }
                });

                imageContainer.addView(imageView);
            }
        }
    }

    /**
     * The container is cleared first, so a null or empty banner list leaves it empty.
     */
    private void populateBanners() {
        AuctionModel.AuctionProductModel product = auctionDetail.product;
        List<ProductBanner> banners = product.banners;
        bannerContainer.removeAllViews();
        if (banners == null || banners.isEmpty()) {
            return;
        }
        Context context = getContext();

        // A banner missing either its title or its url is drawn as a plain image sized like the
        // media images and loaded from imageId; a banner with both becomes a ProductBannerView
        // that renders itself. A 750x250 banner on a 1080-pixel screen has ratio 3 and decodes at
        // 1080x360.
        for (ProductBanner banner : banners) {
            if (TextUtils.isEmpty(banner.title) || TextUtils.isEmpty(banner.url)) {
                float aspectRatio = 1.0f * banner.width / banner.height;
                SimpleDraweeView imageView = new SimpleDraweeView(context);
                imageView.setAspectRatio(aspectRatio);

                Uri uri = Uri.parse(QiniuImageUtil.getThumbnail750Path(banner.imageId));
                ResizeOptions resizeOption = new ResizeOptions(screenWidth, (int) (screenWidth / aspectRatio));
                FrescoUtil.loadResizedImage(imageView, uri, resizeOption);

                bannerContainer.addView(imageView);
            } else {
                ProductBannerView productBannerView = new ProductBannerView(context);
                productBannerView.bindBanner(banner);
                bannerContainer.addView(productBannerView);
            }
        }
    }

    /**
     * Only hides the title; nothing in this view shows it again.
     */
    public void hideRecommendTitle() {
        recommendTitleView.setVisibility(GONE);
    }

    /**
     * Dispatches on view id. Every branch except the trading-guarantee one reads auctionDetail, so
     * they rely on a prior bindData.
     */
    @Override
    public void onClick(View view) {
        Context context = getContext();
        switch (view.getId()) {
            case R.id.delay_remind_layout:
                // The auction id is formatted into a path and resolved against the server base; id
                // 42 gives /auction/42/delay-records.
                String link = ServerUrls.resolveBase(String.format("/auction/%d/delay-records", auctionDetail.auctionId));
                ActivityNavigator.openWeb(context, link);
                break;
            case R.id.enter_trading_guarantee:
                // Shows a fixed tips image in a 300 by 400 dp dialog and uses no auction data.
                SingleImageDialog dialog = new SingleImageDialog(context, R.drawable.trading_guarantee_tips, DensityUtil.dp2px(300), DensityUtil.dp2px(400));
                ToastUtil.showDialog(dialog);
                break;
            case R.id.shop_coupon_view:
                // Without a shop there is no id to load coupons for, so the tap does nothing.
                if (auctionDetail.product.shop == null) {
                    break;
                }
                ShopCouponDialog shopCouponDialog = new ShopCouponDialog(context);
                shopCouponDialog.setShopId(auctionDetail.product.shop.shopId);
                ToastUtil.showDialog(shopCouponDialog);
                break;
            case R.id.report_product:
                // Reporting needs a signed-in user; otherwise only the login screen opens and the
                // report page is not shown.
                if (!LoginManager.isLoggedIn()) {
                    ActivityNavigator.openLogin(context);
                    break;
                }
                // Builds /complain/pd/<productId>; product 7 gives /complain/pd/7.
                String linkPath = ServerUrls.resolveBase(String.format("/complain/%s/%d",
                        "pd", auctionDetail.product.productId));
                ActivityNavigator.openWeb(context, linkPath);
                break;
            case R.id.shop_info:
            // The shop card and the enter-shop text open the same homepage, keyed by shop.id
            // rather than the shopId used for coupons.
            case R.id.tv_enter_shop:
                ActivityNavigator.openShopHomepage(context, auctionDetail.product.shop.id);
                break;
        }
    }

    /**
     * The same listener goes to the bid list, so bid refreshes and timer milestones all reach one
     * owner.
     */
    public void setBidRefreshListener(DataLoadListener bidRefreshListener) {
        this.bidRefreshListener = bidRefreshListener;
        bidListView.setBidRefreshListener(bidRefreshListener);
    }

    /**
     * Each of the three milestones only asks the owner to refresh; this view changes what it shows
     * only through bindData.
     */
    @Override
    public void onStartTimeReached() {
        if (bidRefreshListener != null) {
            bidRefreshListener.onRefresh();
        }
    }

    @Override
    public void onEndTimeApproaching() {
        if (bidRefreshListener != null) {
            bidRefreshListener.onRefresh();
        }
    }

    @Override
    public void onEndTimeReached() {
        if (bidRefreshListener != null) {
            bidRefreshListener.onRefresh();
        }
    }
}
