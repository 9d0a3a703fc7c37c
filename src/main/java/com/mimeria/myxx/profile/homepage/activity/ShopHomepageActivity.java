/*
 * Shows a shop's homepage. It reads the shop id from the intent and fetches the shop profile while
 * a placeholder layout and a loading dialog are shown. On success it swaps in the real layout,
 * finds every view and binds four lists: products, auctions, comments and the owner's timeline,
 * which the tab view then shows one at a time. Tab clicks and filter conditions both feed the
 * product loader, as a sort and as a search condition. The activity also crops and uploads a
 * picked image as the shop logo and then reloads the whole profile. It tracks the playing video in
 * the timeline so it can be handed back to VideoAutoPlayHelper when the list scrolls or the
 * activity pauses.
 */
package com.mimeria.myxx.profile.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.common.DensityUtil;
import com.mimeria.helper.FileUtils;
import com.mimeria.helper.ImageUtils;
import com.mimeria.helper.StorageUtils;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.apply.upload.UploadListener;
import com.mimeria.myxx.apply.upload.UploadTaskManager;
import com.mimeria.myxx.auction.data.AuctionSearchLoader;
import com.mimeria.myxx.auction.view.AuctionGridRecyclerView;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.dialog.OperationMenuDialog;
import com.mimeria.myxx.improve.home.util.VideoAutoPlayHelper;
import com.mimeria.myxx.improve.home.view.recycle.MultiTimelineRecyclerView;
import com.mimeria.myxx.improve.home.view.recycle.ProductItemGridRecyclerView;
import com.mimeria.myxx.mall.model.MallSearchCondition;
import com.mimeria.myxx.mall.model.ShopShareCardModel;
import com.mimeria.myxx.mall.view.CommentFilterHeaderView;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.profile.homepage.loader.HomeModelLoader;
import com.mimeria.myxx.profile.homepage.loader.ProductTimelineLoader;
import com.mimeria.myxx.profile.homepage.listener.SearchConditionListener;
import com.mimeria.myxx.profile.homepage.model.ShopProfileModel;
import com.mimeria.myxx.profile.homepage.view.ShopHomepageHeadInfoView;
import com.mimeria.myxx.profile.homepage.view.ShopHomepageTabView;
import com.mimeria.myxx.profile.homepage.view.recycler.ShopCommentRecyclerView;
import com.mimeria.myxx.share.model.ShareConfig;
import com.mimeria.myxx.share.model.ShareData;
import com.mimeria.myxx.shop.comment.model.ShopCommentInfoModel;
import com.mimeria.myxx.shop.comment.presenter.ShopCommentPresenter;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.util.EventReporter;
import com.mimeria.myxx.util.ShareDataFactory;
import com.mimeria.videoplayer.view.VideoTextureView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class ShopHomepageActivity extends ForegroundTrackingActivity implements SearchConditionListener,
        ShopCommentRecyclerView.OnDataLoadedListener {
    private ShopHomepageHeadInfoView headInfoView;
    private ShopHomepageTabView tabView;
    private View contactSellerView;
    private View shareView;
    private AuctionGridRecyclerView auctionRecyclerView;
    private ProductItemGridRecyclerView productRecyclerView;
    private ShopCommentRecyclerView commentRecyclerView;
    private CommentFilterHeaderView commentHeaderView;
    private MultiTimelineRecyclerView dynamicRecyclerView;
    private LinearLayout filterEmptyLayout;
    private TextView clearFilterView;

    /**
     * Created in bindShopData. applyTabSort sets its sort and onConditionChanged sets its
     * condition, so it is null until the first profile load succeeds.
     */
    private ProductTimelineLoader productDataManager;
    private ShopCommentPresenter commentDataManager;

    /**
     * Stays null until the profile loads, and shareShop does nothing while it is null.
     */
    private ShareData shareData;
    /**
     * Comes from the "shop_id" extra, where 0 means the extra was absent.
     */
    private int shopId;
    /**
     * Null until the first successful load; onFailure uses this to decide whether to close the
     * page.
     */
    private ShopProfileModel shopProfile;

    /**
     * Set by startCrop to the crop output file, or to the picked file when no cropper exists, and
     * then read by onCropFinished and uploadImage.
     */
    private String imagePath;
    private LoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Placeholder layout shown only while the profile request runs; initViews replaces it.
        setContentView(R.layout.activity_common_detail_empty_layout);
        readIntent();
        loadShopProfile();
    }

    private void readIntent() {
        shopId = getIntent().getIntExtra("shop_id", 0);
        if (shopId == 0) {
            finish();
        }
    }

    private void loadShopProfile() {
        // Retrofit on Android delivers both callbacks on the main thread, so they can touch views
        // directly.
        ApiClient.getShopProfile(shopId).enqueue(new Callback<ApiResponse<ShopProfileModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<ShopProfileModel>> call,
                    Response<ApiResponse<ShopProfileModel>> response) {
                if (200 == ApiResponseUtil.checkResponse(response)) {
                    shopProfile = response.body().getData();
                    // initViews must run before bindShopData, which uses the views it finds. A
                    // reload after a logo update runs both again, so the layout and all list
                    // loaders are rebuilt from scratch.
                    initViews();
                    bindShopData();
                    hideLoading();
                } else {
                    // A non-200 result takes the same path as a network failure (null throwable).
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<ShopProfileModel>> call, Throwable t) {
                hideLoading();
                ToastUtil.showToastRes(ShopHomepageActivity.this, R.string.request_fail);
                // Only a first load that fails closes the page; a failed reload keeps the page
                // already shown.
                if (shopProfile == null) {
                    finish();
                }
            }
        });
        // The callbacks arrive asynchronously after enqueue, so the dialog is up before either of
        // them can hide it.
        showLoading();
    }

    private void initViews() {
        // Replaces the placeholder layout, which is why every findViewById below must run after
        // the profile arrives.
        setContentView(R.layout.activity_shop_homepage);
        headInfoView = (ShopHomepageHeadInfoView) findViewById(R.id.header_info_view);
        tabView = (ShopHomepageTabView) findViewById(R.id.tab_view);
        contactSellerView = findViewById(R.id.contact_seller);
        shareView = findViewById(R.id.share_view);
        auctionRecyclerView = (AuctionGridRecyclerView) findViewById(R.id.auction_recycler_view);
        auctionRecyclerView.setShopInfoVisibility(View.GONE);
        auctionRecyclerView.setRefreshListener(null);
        auctionRecyclerView.setLayoutPage(41);
        productRecyclerView = (ProductItemGridRecyclerView) findViewById(R.id.product_recycler_view);
        productRecyclerView.setRefreshListener(null);
        productRecyclerView.setLayoutPage(41);
        commentRecyclerView = (ShopCommentRecyclerView) findViewById(R.id.shop_comment_recycler_view);
        commentRecyclerView.setRefreshListener(null);
        commentRecyclerView.setOnDataLoadedListener(this);
        dynamicRecyclerView = (MultiTimelineRecyclerView) findViewById(R.id.shop_dynamic_recycler_view);
        dynamicRecyclerView.setRefreshListener(null);
        dynamicRecyclerView.setOnScrollListener(new VideoScrollListener());
        filterEmptyLayout = (LinearLayout) findViewById(R.id.filter_empty_layout);
        clearFilterView = (TextView) findViewById(R.id.clear_filter);
        // Hides the empty-filter message, resets the tab view's condition and sends the reset
        // condition through onConditionChanged, so the product loader and the empty-view setup
        // follow it.
        clearFilterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterEmptyLayout.setVisibility(View.GONE);
                tabView.resetSearchCondition();
                onConditionChanged(tabView.getSearchCondition());
            }
        });
    }

    private void bindShopData() {
        // Built from the loaded profile; shareShop depends on it being set.
        shareData = ShareDataFactory.shopShare(shopProfile);
        headInfoView.bind(shopId, shopProfile);
        tabView.updateCounts(shopProfile.sellingCount, shopProfile.auctionCount, shopProfile.commentCount);
        tabView.setTabListener(this);
        // Shop inner users get the share button in place of contact-seller, and other users get
        // the reverse.
        if (shopProfile.isShopInnerUser) {
            contactSellerView.setVisibility(View.GONE);
            shareView.setVisibility(View.VISIBLE);
        } else {
            contactSellerView.setVisibility(View.VISIBLE);
            shareView.setVisibility(View.GONE);
        }
        AuctionSearchLoader auctionLoader = new AuctionSearchLoader(shopId);
        auctionRecyclerView.setDataManager(auctionLoader);
        // The auction list starts its first page explicitly here.
        auctionRecyclerView.onLoadMore();
        productDataManager = new ProductTimelineLoader(shopId);
        productRecyclerView.bindDataManager(productDataManager, true);
        commentDataManager = new ShopCommentPresenter(shopId);
        commentRecyclerView.setDataManager(commentDataManager);
        // The timeline is keyed by the owner's user id, not the shop id.
        dynamicRecyclerView.setDataManager(new HomeModelLoader(shopProfile.owner.id));
        dynamicRecyclerView.setLayoutPage(41);
    }

    private void showLoading() {
        // Created once and reused for profile loads and uploads.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this, R.style.ProgressDialogNoFloatingTheme);
        }
        ToastUtil.showDialog(progressDialog);
    }

    private void hideLoading() {
        ToastUtil.dismissDialog(progressDialog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 1102 is handled as an image-picker result; 1107 is the code startCrop uses for
                // the crop screen.
                case 1102:
                    handleImagePickResult(data);
                    break;
                case 1107:
                    onCropFinished();
                    break;
            }
        }
    }

    private void handleImagePickResult(Intent data) {
        // Only the first selected image is used; a null or empty list does nothing.
        ArrayList<String> paths = data.getStringArrayListExtra("selected_image_list");
        if (paths != null && !paths.isEmpty()) {
            startCrop(paths.get(0));
        }
    }

    private void startCrop(String imagePath) {
        // A new .jpg file serves as the crop destination, and imagePath now points at it.
        this.imagePath = StorageUtils.createFile(null, null, ".jpg").getPath();
        int width = DensityUtil.getScreenWidth(this);
        // Crop size has a 2.5:1 ratio to the screen width, e.g. a width of 1080 gives a height of
        // 432.
        int height = (int) (width / 2.5f);
        Intent intent = ImageUtils.buildCropIntent(imagePath, this.imagePath, width, height);
        // If no app can handle the crop intent, imagePath is pointed at the picked image and it is
        // uploaded uncropped.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, 1107);
        } else {
            this.imagePath = imagePath;
            uploadImage();
        }
    }

    private void onCropFinished() {
        // Uploads only if the crop actually wrote the output file.
        if (FileUtils.isFileExists(imagePath)) {
            uploadImage();
        }
    }

    private void uploadImage() {
        showLoading();
        // Both onComplete and onFinished dismiss the dialog, so the dismiss may run twice. Only
        // onComplete passes the images string on as the new logo.
        UploadTaskManager.getInstance().start(imagePath, "picture", new UploadListener() {
            @Override
            public void onProgress(String bucket, int percent) {
            }

            @Override
            public void onComplete(String url, String images) {
                hideLoading();
                updateShopAvatar(images);
            }

            @Override
            public void onFinished(boolean success) {
                hideLoading();
            }
        });
    }

    private void updateShopAvatar(String logo) {
        // Only the logo is sent; every other profile field is passed as null.
        Call<ApiResponse> call = ApiClient.updateShopProfile(shopId, logo, null, null, null, null, null);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (200 == ApiResponseUtil.checkResponse(response)) {
                    // On success the profile is fetched again, which rebuilds the whole page.
                    loadShopProfile();
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                ToastUtil.showToastRes(ShopHomepageActivity.this, R.string.request_fail);
            }
        });
    }

    public void onContactSellerClick(View view) {
        // Logged-out users are sent to login instead of chat; the event is reported either way.
        if (!LoginManager.isLoggedIn()) {
            ActivityNavigator.openLogin(this);
        } else {
            // Chat opens with the shop's default admin, using that admin's id as a string.
            ActivityNavigator.startPrivateChat(this, String.valueOf(shopProfile.defaultAdmin.id),
                    shopProfile.defaultAdmin.nickname);
        }
        EventReporter.reportEventWithType(this, "dp", "dp_business");
    }

    @Override
    public void onTabClick(int tabIndex, int subTabIndex) {
        // Each tab shows its own list and hides the other three. Tab 0 shows the product list only
        // while the empty-filter message is hidden, so that message stays in place.
        switch (tabIndex) {
            case 0:
                if (filterEmptyLayout.getVisibility() == View.GONE) {
                    productRecyclerView.setVisibility(View.VISIBLE);
                }
                auctionRecyclerView.setVisibility(View.GONE);
                commentRecyclerView.setVisibility(View.GONE);
                dynamicRecyclerView.setVisibility(View.GONE);
                break;
            case 1:
                auctionRecyclerView.setVisibility(View.VISIBLE);
                productRecyclerView.setVisibility(View.GONE);
                commentRecyclerView.setVisibility(View.GONE);
                dynamicRecyclerView.setVisibility(View.GONE);
                break;
            case 2:
                auctionRecyclerView.setVisibility(View.GONE);
                productRecyclerView.setVisibility(View.GONE);
                dynamicRecyclerView.setVisibility(View.GONE);
                commentRecyclerView.setVisibility(View.VISIBLE);
                break;
            case 3:
                dynamicRecyclerView.setVisibility(View.VISIBLE);
                auctionRecyclerView.setVisibility(View.GONE);
                productRecyclerView.setVisibility(View.GONE);
                commentRecyclerView.setVisibility(View.GONE);
                break;
        }
        // The price tab re-sorts on every click; other sub tabs only when they change
        if (subTabIndex != 2 && subTabIndex != tabView.getActiveProductTabIndex() || subTabIndex == 2) {
            if (subTabIndex != -1) {
                filterEmptyLayout.setVisibility(View.GONE);
            }
            applyTabSort(subTabIndex);
        }
        // Runs after the check above, so getActiveProductTabIndex still returns the previous
        // selection when it is compared.
        tabView.selectTab(tabIndex, subTabIndex);
    }

    @Override
    public void onConditionChanged(MallSearchCondition condition) {
        // While any condition is set, the filter-empty layout becomes the product list's empty
        // view; with none, it is hidden and detached.
        if (condition.getConditionCount() > 0) {
            productRecyclerView.setEmptyView(filterEmptyLayout);
        } else {
            filterEmptyLayout.setVisibility(View.GONE);
            productRecyclerView.setEmptyView(null);
        }
        // The empty view is configured before the loader receives the new condition.
        productDataManager.setCondition(condition);
    }

    /**
     * The argument is the product sub tab index passed in from onTabClick, not the main tab index.
     */
    private void applyTabSort(int tabIndex) {
        switch (tabIndex) {
            case 0:
                productDataManager.setFilter(null, "new");
                break;
            case 1:
                productDataManager.setFilter("sold", "new");
                break;
            case 2:
                int sortStatus = tabView.getProductPriceSort();
                // Price sort status 0 or 2 sorts by "price" and 1 by "-price"; any other value
                // leaves the current filter unchanged.
                if (sortStatus == 2 || sortStatus == 0) {
                    productDataManager.setFilter(null, "price");
                } else if (sortStatus == 1) {
                    productDataManager.setFilter(null, "-price");
                }
                break;
        }
    }

    public void onBackClick(View view) {
        super.onBackPressed();
    }

    public void onSearchBarClick(View view) {
        Intent intent = new Intent(this, ShopHomepageSearchActivity.class);
        // The search activity closes itself unless this id is positive.
        intent.putExtra("shop_id", this.shopId);
        startActivity(intent);
    }

    public void onMenuClick(View view) {
        shareShop();
    }

    public void onShareClick(View view) {
        shareShop();
    }

    private void shareShop() {
        // Does nothing until the profile has loaded.
        if (shareData != null) {
            List<Integer> moreOptions = new ArrayList<>();
            // Action 17 is added only when the viewer is not the shop owner; action 12 is always
            // added.
            if (shopProfile.owner.id != AppPreferences.getCurrentUserId()) {
                moreOptions.add(17);
            }
            moreOptions.add(12);
            ShareConfig config = new ShareConfig();
            config.actionIds = moreOptions.toArray(new Integer[0]);
            config.bizType = "sh";
            config.bizId = this.shopId;
            OperationMenuDialog dialog = new OperationMenuDialog(this, shareData, config);
            dialog.setShopShareCard(new ShopShareCardModel(shopProfile.shopId, shopProfile.shopName, shopProfile.logo,
                    shopProfile.sellingCount, shopProfile.goodChoiceRate, shopProfile.shopGoodChoiceRate,
                    shopProfile.brandShop, shopProfile.commentCount, shopProfile.sellerComment));
            ToastUtil.showDialog(dialog);
        }
    }

    @Override
    public void onDataLoaded(List<Object> data, List<ShopCommentInfoModel> totalData) {
        // A non-empty total builds and attaches a new header instance on every such load.
        if (totalData != null && totalData.size() > 0) {
            commentHeaderView = new CommentFilterHeaderView(this);
            commentRecyclerView.setHeaderView(commentHeaderView);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The list is null until initViews runs, which happens only after the profile loads.
        if (dynamicRecyclerView != null) {
            VideoAutoPlayHelper.prepareVideosExcept(dynamicRecyclerView, -1);
        }
    }

    /**
     * Watches the timeline list. When VideoAutoPlayHelper allows autoplay for the new scroll
     * state, it plays the first visible video, which reports back through onVideoStart. Any scroll
     * movement while that recorded video is active hands it to prepareVideo and clears the record.
     */
    private class VideoScrollListener extends RecyclerView.OnScrollListener implements
            VideoAutoPlayHelper.PlayStartListener {
        private VideoTextureView playingVideo;
        private String playingVideoUrl;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (VideoAutoPlayHelper.canAutoPlay(ShopHomepageActivity.this, newState)) {
                VideoAutoPlayHelper.playFirstVisibleVideo(dynamicRecyclerView, this);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (VideoAutoPlayHelper.hasActiveVideo(playingVideo)) {
                VideoAutoPlayHelper.prepareVideo(playingVideo, playingVideoUrl);
                // Cleared so the same video is handed back only once per start.
                playingVideo = null;
                playingVideoUrl = null;
            }
        }

        @Override
        public void onVideoStart(VideoTextureView playerView, String url) {
            playingVideo = playerView;
            playingVideoUrl = url;
        }
    }
}
