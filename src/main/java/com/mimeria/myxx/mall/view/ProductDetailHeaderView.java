/*
 * Builds the top section of a product detail screen. The constructor inflates the layout, binds
 * the enter-shop text view and caches the child views, then bindProduct fills them from a
 * ProductDetailModel and keeps it for onClick and the render helpers. Rendering is split into
 * helpers for inline images, banners and tags, which rebuild their containers so a repeat bind
 * replaces rather than appends. The pager's page listener and bindProduct share currentImageIndex
 * and imageCount to keep the "n / total" indicator in step.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.mimeria.common.DensityUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.dialog.ShopCouponDialog;
import com.mimeria.myxx.dialog.SingleImageDialog;
import com.mimeria.myxx.mall.adapter.ProductAttributeAdapter;
import com.mimeria.myxx.mall.adapter.ProductHeaderPagerAdapter;
import com.mimeria.myxx.mall.listing.RecommendProductLoader;
import com.mimeria.myxx.mall.model.ProductBanner;
import com.mimeria.myxx.mall.model.ProductDetailModel;
import com.mimeria.myxx.model.RemoteMedia;
import com.mimeria.myxx.model.ShopInfoModel;
import com.mimeria.myxx.model.TagModel;
import com.mimeria.myxx.model.UserInfo;
import com.mimeria.myxx.model.UserModel;
import com.mimeria.myxx.profile.homepage.model.ShopProfileModel;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.util.EventReporter;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.ServerUrls;
import com.mimeria.myxx.view.SensitiveViewPager;
import com.mimeria.myxx.view.ShopCouponView;
import com.mimeria.myxx.view.ShopInfoViewForProductDetail;
import com.mimeria.myxx.view.recycler.GridSpacingItemDecoration;
import com.mimeria.myxx.view.tag.TagViewFactory;
import com.mimeria.myxx.view.tag.WrapTagViewLayout;

public class ProductDetailHeaderView extends LinearLayout implements View.OnClickListener {
    /**
     * Assigned by the binding class's constructor through ButterKnife.bind in this view's
     * constructor, so it must not be private.
     */
    @BindView(R.id.tv_enter_shop)
    TextView mTvEnterShop;

    /**
     * Screen width in pixels, used as the decode width for inline images and banners; it is final,
     * so it must be assigned in the constructor.
     */
    private final int screenWidth;

    private ProductDetailModel productDetailModel;

    private SensitiveViewPager imageViewPager;
    private TextView imageIndicator;
    /**
     * Page shown in the pager. It is kept across bindProduct calls so a rebind returns to the same
     * page, and it is reset to 0 when the new product has fewer images.
     */
    private int currentImageIndex;
    private int imageCount;

    private TextView titleView;
    private TextView priceView;
    private TextView judgeProductView;
    private ShopInfoViewForProductDetail shopInfoView;
    private View userInfoLayout;
    private SimpleDraweeView userPhotoView;
    private TextView userNameView;
    private RecyclerView attributeRecyclerView;
    /**
     * Held so the grid spacing decoration is added only once; without the null check below, each
     * bind would stack another decoration and widen the gaps.
     */
    private RecyclerView.ItemDecoration attributeSpacingDecoration;
    private TextView descriptionView;
    private ViewGroup imageContentLayout;

    private View reportProductView;

    private ViewGroup bannerContentLayout;

    private ProductDetailMlymRecyclerView mlymRecyclerView;
    private WrapTagViewLayout tagLayout;

    private View tradingGuaranteeView;
    private ShopCouponView shopCouponView;

    public ProductDetailHeaderView(Context context) {
        this(context, null);
    }

    public ProductDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the layout with this view as parent, so the children exist before
        // ButterKnife.bind and findViewById look them up.
        inflate(context, R.layout.layout_product_detail_header_view, this);
        ButterKnife.bind(this);

        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.color.white);

        initViews();
        screenWidth = DensityUtil.getScreenWidth(context);
    }

    /**
     * Caches the child views and routes the clicks of six of them to onClick, which dispatches by
     * view id; the enter-shop view gets its listener later, in bindProduct.
     */
    private void initViews() {
        imageViewPager = (SensitiveViewPager) findViewById(R.id.image_view_pager);
        imageIndicator = (TextView) findViewById(R.id.image_indicator);
        titleView = (TextView) findViewById(R.id.title);
        priceView = (TextView) findViewById(R.id.price);
        judgeProductView = (TextView) findViewById(R.id.judge_product);
        tradingGuaranteeView = findViewById(R.id.enter_trading_guarantee);
        shopCouponView = (ShopCouponView) findViewById(R.id.shop_coupon_view);
        shopInfoView = (ShopInfoViewForProductDetail) findViewById(R.id.shop_info);
        userInfoLayout = findViewById(R.id.user_info_layout);
        userPhotoView = (SimpleDraweeView) findViewById(R.id.user_photo);
        userNameView = (TextView) findViewById(R.id.user_name);
        attributeRecyclerView = (RecyclerView) findViewById(R.id.attribute_recycler_view);
        descriptionView = (TextView) findViewById(R.id.description);
        imageContentLayout = (ViewGroup) findViewById(R.id.image_content_layout);
        reportProductView = findViewById(R.id.report_product);
        bannerContentLayout = (ViewGroup) findViewById(R.id.banner_content_layout);
        mlymRecyclerView = (ProductDetailMlymRecyclerView) findViewById(R.id.mlym_recycler_view);
        tagLayout = (WrapTagViewLayout) findViewById(R.id.tag_layout);

        // Registered once here, so swipes update the indicator for every product bound later.
        imageViewPager.addOnPageChangeListener(pageChangeListener);
        tradingGuaranteeView.setOnClickListener(this);
        shopCouponView.setOnClickListener(this);
        shopInfoView.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
        reportProductView.setOnClickListener(this);
        judgeProductView.setOnClickListener(this);
    }

    /**
     * Fills every section from the model. It expects imageIdList, shopProfileModel and userModel
     * to be present, and it may be called again with another product.
     */
    public void bindProduct(ProductDetailModel productDetailModel) {
        this.productDetailModel = productDetailModel;

        final Context context = getContext();

        UserInfo userInfo = AppPreferences.getUserInfo();
        // The judge entry shows only when stored user info marks a platform admin; with no stored
        // user info it stays hidden.
        boolean isAdministrator = userInfo != null && userInfo.isPlatformAdmin;
        judgeProductView.setVisibility(isAdministrator ? View.VISIBLE : View.GONE);

        // imageCount counts imageIdList, while the inline images further down come from mediaList.
        imageCount = this.productDetailModel.imageIdList.size();
        ProductHeaderPagerAdapter pagerAdapter = new ProductHeaderPagerAdapter(context,
                this.productDetailModel);
        imageViewPager.setAdapter(pagerAdapter);
        // Example: after viewing index 2, rebinding a product with 2 images resets to 0, so the
        // indicator reads 1 / 2.
        if (currentImageIndex >= imageCount) {
            currentImageIndex = 0;
        }
        updateImageIndicator();
        // Index 0 is skipped because a freshly set adapter already starts on the first page.
        if (currentImageIndex > 0 && currentImageIndex < imageCount) {
            imageViewPager.setCurrentItem(currentImageIndex);
        }

        titleView.setText(this.productDetailModel.title);

        // Status text takes precedence over the price: an auction shows the ongoing status, a sold
        // item shows one of two sold-out strings chosen by sellStatusEditable, and only otherwise
        // is the price shown, as negotiable text when empty or as fen formatted to yuan with the
        // currency string.
        if (this.productDetailModel.auction != null) {
            // auction product
            priceView.setText(R.string.auction_status_ongoing);
        } else if ("sold".equals(this.productDetailModel.sellStatus)) {
            // sold product
            if (this.productDetailModel.sellStatusEditable) {
                priceView.setText(R.string.prodcut_status_offline_sold_out);
            } else {
                priceView.setText(R.string.product_status_sold_out);
            }
        } else {
            // normal product
            priceView.setText(PriceConverter.isEmptyPrice(this.productDetailModel.price)
                    ? context.getString(R.string.negotiable_price_no_rmb)
                    : getResources().getString(R.string.rmb_text_no_blank,
                    PriceConverter.formatFenToYuan(this.productDetailModel.price)));
        }

        // The shop profile is copied field by field into a ShopInfoModel because the shop view
        // takes that type.
        ShopProfileModel shopProfile = this.productDetailModel.shopProfileModel;

        // shop coupons
        shopCouponView.setCoupons(shopProfile.coupons);

        // shop info
        ShopInfoModel shopInfo = new ShopInfoModel();
        shopInfo.shopName = shopProfile.shopName;
        shopInfo.logo = shopProfile.logo;
        shopInfo.localeName = shopProfile.localeName;
        shopInfo.level = shopProfile.level;
        shopInfo.sellingCount = shopProfile.sellingCount;
        shopInfo.pdCountToday = shopProfile.pdCountToday;
        shopInfo.auctionCount = shopProfile.auctionCount;
        shopInfo.brandShop = shopProfile.brandShop;
        shopInfo.shopType = shopProfile.shopType;
        shopInfo.authFlag = shopProfile.authFlag;
        shopInfo.shopIndexLastWeekUpdate = shopProfile.shopIndexLastWeekUpdate;
        shopInfo.sellerComment = shopProfile.sellerComment;
        shopInfo.commentCount = shopProfile.commentCount;
        shopInfo.owner = shopProfile.owner;
        // The shop view reads the name, photo, on-sale count and user under these names.
        shopInfo.name = shopProfile.shopName;
        shopInfo.photo = shopProfile.logo;
        shopInfo.onSaleCount = shopProfile.sellingCount;
        shopInfo.user = shopProfile.owner;
        shopInfoView.setShopInfo(shopInfo);

        // user info
        UserModel userModel = this.productDetailModel.userModel;
        // The user photo loads the 180 thumbnail path of the photo.
        FrescoUtil.loadImage(userPhotoView,
                Uri.parse(QiniuImageUtil.getThumbnail180Path(userModel.photo)));
        userNameView.setText(userModel.nickname);

        // basic attributes
        attributeRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        if (attributeSpacingDecoration == null) {
            attributeSpacingDecoration = new GridSpacingItemDecoration(2, DensityUtil.dp2px(5));
            attributeRecyclerView.addItemDecoration(attributeSpacingDecoration);
        }
        // Attributes render in a two-column grid with 5dp spacing.
        ProductAttributeAdapter.showAttributes(context, attributeRecyclerView, this.productDetailModel);

        // description
        if (!TextUtils.isEmpty(this.productDetailModel.description)) {
            descriptionView.setText(this.productDetailModel.description);
            descriptionView.setVisibility(View.VISIBLE);
        } else {
            descriptionView.setVisibility(View.GONE);
        }

        // ralational images
        renderImages();
        // product banners
        renderBanners();
        // Each bind hands over a new loader, and setDataManager refreshes it right away, so
        // recommendations reload with every product.
        mlymRecyclerView.setDataManager(new RecommendProductLoader());
        // render tags
        renderTags();

        // A repeat bind only replaces the same listener.
        setupEnterShopListener();
    }

    /**
     * Shows the 1-based page over the total; for example, index 2 of 5 images reads 3 / 5.
     */
    private void updateImageIndicator() {
        imageIndicator.setText(String.format("%d / %d", currentImageIndex + 1, imageCount));
    }

    /**
     * Keeps currentImageIndex in sync with swipes so a later rebind can restore the page.
     */
    private SensitiveViewPager.OnPageChangeListener pageChangeListener = new SensitiveViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            currentImageIndex = position;
            updateImageIndicator();
        }
    };

    /**
     * Adds one full-width image for each image entry of mediaList and skips other media. A tap
     * opens the gallery over the whole mediaList at the entry's index in that list, not its
     * position among the images.
     */
    private void renderImages() {
        final Context context = getContext();

        imageContentLayout.removeAllViews();
        for (int i = 0; i < productDetailModel.mediaList.size(); i++) {
            final RemoteMedia media = productDetailModel.mediaList.get(i);
            if (media.isImage()) {
                // an image
                final int imageIndex = i;
                // The aspect ratio sets both the view height and the decode size; for example,
                // 1080x720 gives 1.5, so on a 1080px screen it decodes at 1080x720.
                float aspectRatio = media.width * 1.0f / media.height;
                SimpleDraweeView imageView = new SimpleDraweeView(context);
                imageView.setAspectRatio(aspectRatio);
                FrescoUtil.loadResizedImage(imageView,
                        Uri.parse(QiniuImageUtil.getThumbnail750Path(media.url)),
                        new ResizeOptions(screenWidth, (int) (screenWidth / aspectRatio)));
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityNavigator.openRemoteMediaGallery(context,
                                productDetailModel.mediaList, imageIndex, null, 0);
                    }
                });
                imageContentLayout.addView(imageView);
            }
        }
    }

    /**
     * For each banner with both a title and a url, adds a linked ProductBannerView; any other
     * banner becomes a plain image sized from its width and height, with no click handler.
     */
    private void renderBanners() {
        bannerContentLayout.removeAllViews();
        // The early return comes after the clear, so an empty or null list leaves the section
        // empty instead of showing the previous product's banners.
        if (productDetailModel.productBannerList == null
                || productDetailModel.productBannerList.isEmpty()) {
            return;
        }

        Context context = getContext();

        for (ProductBanner banner : productDetailModel.productBannerList) {
            if (!TextUtils.isEmpty(banner.title) && !TextUtils.isEmpty(banner.url)) {
                // a simple linked banner
                ProductBannerView bannerView = new ProductBannerView(context);
                bannerView.bindBanner(banner);
                bannerContentLayout.addView(bannerView);
            } else {
                // a simple image
                float aspectRatio = banner.width * 1.0f / banner.height;
                SimpleDraweeView imageView = new SimpleDraweeView(context);
                imageView.setAspectRatio(aspectRatio);
                FrescoUtil.loadResizedImage(imageView,
                        Uri.parse(QiniuImageUtil.getThumbnail750Path(banner.imageId)),
                        new ResizeOptions(screenWidth, (int) (screenWidth / aspectRatio)));
                bannerContentLayout.addView(imageView);
            }
        }
    }

    /**
     * Hides the tag row when there are no tags; otherwise it rebuilds gray tags, each opening a
     * product filter by that tag's id and name.
     */
    private void renderTags() {
        if (productDetailModel.tagModelList == null || productDetailModel.tagModelList.isEmpty()) {
            tagLayout.setVisibility(GONE);
            return;
        }

        final Context context = getContext();

        // Cleared only on this path; the empty case hides the row instead.
        tagLayout.removeAllViews();
        for (final TagModel tag : productDetailModel.tagModelList) {
            View tagView = TagViewFactory.createGrayTag(context, tag);
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNavigator.openProductFilterResultByTag(context, tag.id, tag.name);
                }
            });
            tagLayout.addView(tagView);
        }

        tagLayout.setVisibility(VISIBLE);
    }

    private void setupEnterShopListener() {
        mTvEnterShop.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        switch (v.getId()) {
            case R.id.enter_trading_guarantee:
                SingleImageDialog enterTradingGuaranteeDialog =
                        new SingleImageDialog(context, R.drawable.trading_guarantee_tips,
                                DensityUtil.dp2px(300), DensityUtil.dp2px(400));
                // A fixed 300x400dp dialog showing the trading guarantee image.
                ToastUtil.showDialog(enterTradingGuaranteeDialog);
                break;
            // The braces scope the local dialog variable to this case.
            case R.id.shop_coupon_view: {
                ShopCouponDialog couponDialog = new ShopCouponDialog(context);
                couponDialog.setShopId(productDetailModel.shopProfileModel.shopId);
                ToastUtil.showDialog(couponDialog);
            }
            break;
            // The shop card and the enter-shop text share one branch: open the shop homepage by
            // shopId, then report the event.
            case R.id.shop_info:
            case R.id.tv_enter_shop:
                ActivityNavigator.openShopHomepage(context, productDetailModel.shopProfileModel.shopId);
                EventReporter.reportEventWithType(v.getContext(), "sp", "sp_enter");
                break;
            case R.id.user_info_layout:
                // Opens the homepage of the product's user by userModel id.
                ActivityNavigator.openUserHomepageById(context, productDetailModel.userModel.id);
                break;
            case R.id.report_product:
                // Reporting requires login; a logged-out tap only opens the login screen.
                if (!LoginManager.isLoggedIn()) {
                    ActivityNavigator.openLogin(context);
                } else {
                    // Example: product id 42 gives /complain/pd/42, which is resolved against the
                    // server base and opened in a web page.
                    String targetPath = String.format("/complain/%s/%d",
                            "pd", productDetailModel.id);
                    ActivityNavigator.openWeb(context, ServerUrls.resolveBase(targetPath));
                }
                break;
            case R.id.judge_product: {
                // Same scheme as reporting but under /mall/judge, with no login check; the entry
                // is visible only to platform admins.
                String targetPath = String.format("/mall/judge/%s/%d",
                        "pd", productDetailModel.id);
                ActivityNavigator.openWeb(getContext(), ServerUrls.resolveBase(targetPath));
            }
            break;
        }
    }
}
