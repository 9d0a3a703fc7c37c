/*
 * Shows one auction's details. The screen starts on an empty placeholder layout, and after the
 * first successful load it switches to the full layout with a header view, a recommendation list
 * and a bottom bidding panel. AuctionDetailLoader reports to loadCallback. Its onSuccess stores
 * detailModel and builds or refreshes the views, while onRemoved and onError swap back to the
 * placeholder with a no-data or retry view. Pull-to-refresh, bid results, retry clicks and the bid
 * panel's ready signal all start another loadDetail. The title bar fades between a transparent
 * white style and an opaque black style as the header scrolls away.
 */
package com.mimeria.myxx.auction.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.mimeria.common.DensityUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.auction.data.AuctionDetailLoader;
import com.mimeria.myxx.auction.model.AuctionDetailModel;
import com.mimeria.myxx.auction.model.AuctionModel;
import com.mimeria.myxx.auction.view.AuctionDetailBottomPanel;
import com.mimeria.myxx.auction.view.AuctionDetailHeaderView;
import com.mimeria.myxx.auction.BidPopupWindow;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.dialog.OperationMenuDialog;
import com.mimeria.myxx.listener.DataLoadListener;
import com.mimeria.myxx.mall.listing.RecommendAuctionLoader;
import com.mimeria.myxx.mall.model.ShopShareCardModel;
import com.mimeria.myxx.mall.view.RecommendAuctionProductRecyclerView;
import com.mimeria.myxx.model.ShopInfoModel;
import com.mimeria.myxx.share.model.ShareConfig;
import com.mimeria.myxx.share.model.ShareData;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.util.ShareDataFactory;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AuctionDetailActivity extends ForegroundTrackingActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, AuctionDetailBottomPanel.BidWindowListener, DataLoadListener, BidPopupWindow.BidListener,
        BaseRecyclerView.LoadFinishedListener {

    /**
     * Created only when the intent carries a positive auction id; every reload of the detail goes
     * through it.
     */
    private AuctionDetailLoader detailLoader;
    /**
     * Built in initViews from detailModel.auctionId and refreshed by loadCallback on each later
     * successful load.
     */
    private RecommendAuctionLoader recommendLoader;

    /**
     * False until the content layout has been inflated; the no-data and retry views reset it, so
     * the next successful load inflates the layout again.
     */
    private boolean contentLoaded;

    /**
     * Holds the latest model delivered to loadCallback and stays null until the first successful
     * load, so the menu, panel and share-view code can only work after that.
     */
    private AuctionDetailModel detailModel;

    private LoadingDialog loadingDialog;

    // Content layout views
    private View titleBar;
    private View backLayout;
    private ImageView backIcon;
    private View menuLayout;
    private ImageView menuIcon;
    private AuctionDetailHeaderView headerView;
    private RecommendAuctionProductRecyclerView recyclerView;
    private View shareView;
    private AuctionDetailBottomPanel bottomPanel;

    /**
     * 1 means the white style and 0 the black style, as applied by setTitleStyle.
     */
    private int titleState = 1;
    /**
     * Half the screen width in pixels, set in onCreate; on a 1080 px wide screen it is 540.
     */
    private int scrollThreshold;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The placeholder layout stays up while the detail loads; loadCallback replaces it with
        // the content layout.
        setContentView(R.layout.activity_auction_detail_empty_layout);

        initData();

        scrollThreshold = DensityUtil.getScreenWidth(this) / 2;
    }

    private void initData() {
        int auctionId = getIntent().getIntExtra("auction_id", 0);
        // A missing or non-positive id closes the screen, and detailLoader and detailModel then stay
        // null.
        if (auctionId <= 0) {
            finish();
        } else {
            loadingDialog = new LoadingDialog(this, R.style.ProgressDialogNoFloatingTheme);
            ToastUtil.showDialog(loadingDialog);
            detailLoader = new AuctionDetailLoader(auctionId, loadCallback);
            detailLoader.loadDetail();
        }
    }

    /**
     * Must run after onSuccess has created headerView and stored detailModel, because the header
     * is handed to the list and the recommendation loader needs the auction id.
     */
    private void initViews() {
        titleBar = findViewById(R.id.title_bar);
        backLayout = findViewById(R.id.back_layout);
        backIcon = (ImageView) findViewById(R.id.back_icon);
        menuLayout = findViewById(R.id.menu_layout);
        menuLayout.setOnClickListener(this);
        menuIcon = (ImageView) findViewById(R.id.menu_icon);

        // titleState already starts at 1, so this call only sets the alpha and keeps the
        // backgrounds and icons that the layout defines.
        setTitleStyle(1, 1.0f); // White style

        recyclerView = (RecommendAuctionProductRecyclerView) findViewById(R.id.recommend_recycler_view);
        recyclerView.setRefreshListener(this);
        recyclerView.setHeaderView(headerView);
        recyclerView.setOnLoadFinishedListener(this);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateTitleAlpha();
            }
        });
        recyclerView.setBackgroundResource(R.color.gray_ef);
        recommendLoader = new RecommendAuctionLoader(detailModel.auctionId);
        recyclerView.setOnLoadFinishedListener(this);
        recyclerView.setDataManager(recommendLoader);

        shareView = findViewById(R.id.share_view);
        // Shop inner users viewing a preview or ongoing auction see the share view instead of the
        // bottom bid panel; initBottomPanel makes the reverse choice.
        if (isPreviewOrOngoing()) {
            shareView.setVisibility(View.VISIBLE);
        } else {
            shareView.setVisibility(View.GONE);
        }
    }

    private void initBottomPanel() {
        bottomPanel = (AuctionDetailBottomPanel) findViewById(R.id.bottom_panel);
        if (isPreviewOrOngoing()) {
            bottomPanel.setVisibility(View.GONE);
        } else {
            bottomPanel.setVisibility(View.VISIBLE);
            bottomPanel.setOnBidWindowListener(this);

            bottomPanel.bind(detailModel, this);
        }
    }

    /**
     * Reads detailModel.product.shop, so it can only run after a successful load has supplied a
     * model with product and shop.
     */
    private boolean isPreviewOrOngoing() {
        return detailModel.product.shop.isShopInnerUser
                && ("preview".equals(detailModel.status)
                || "going".equals(detailModel.status));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1004:
                // Request code 1004 with RESULT_OK opens the order detail for the mall_order_id
                // carried in the result intent.
                if (resultCode == RESULT_OK) {
                    ActivityNavigator.openOrderDetail(this, data.getStringExtra("mall_order_id"));
                    break;
                }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_layout:
                onMenuClick(v);
                break;
        }
    }

    public void onMenuClick(View view) {
        ShareConfig config = new ShareConfig();
        List<Integer> sizes = new ArrayList<>();
        AuctionModel.AuctionProductModel product = detailModel.product;
        // Example: if the current user id differs from product.owner.id, the dialog gets actionIds
        // {18, 12}; for the owner, or when product is null, it gets {12} alone.
        if (product != null) {
            // The 18 entry and the product bizType and bizId are added only when the viewer does not
            // own the product; 12 is always appended last.
            if (product.owner.id != AppPreferences.getCurrentUserId()) {
                sizes.add(18);
                config.bizType = "pd";
                config.bizId = product.productId;
            }
        }
        sizes.add(12);
        config.actionIds = sizes.toArray(new Integer[0]);

        ShareData data = ShareDataFactory.auctionShare(detailModel.auctionId, detailModel.share);
        // The menu opens only when ShareDataFactory returns share data; otherwise the click does
        // nothing.
        if (data != null) {
            OperationMenuDialog dialog = new OperationMenuDialog(this, data, config);

            // The auction share card is attached only when product data exists; its shop card
            // copies the listed fields from product.shop.
            if (product != null) {
                OperationMenuDialog.AuctionShareInfo auctionShareInfo = new OperationMenuDialog.AuctionShareInfo();
                auctionShareInfo.auctionId = detailModel.auctionId;
                auctionShareInfo.title = product.title;
                auctionShareInfo.imageIds = product.pictures;
                ShopInfoModel shopModel = product.shop;
                auctionShareInfo.shopCard = new ShopShareCardModel(shopModel.id, shopModel.shopName, shopModel.logo,
                        shopModel.sellingCount, shopModel.goodChoiceRate,
                        shopModel.shopGoodChoiceRate, shopModel.brandShop);
                dialog.setAuctionShare(auctionShareInfo);
            }

            ToastUtil.showDialog(dialog);
        }
    }

    // Called from XML file
    @SuppressWarnings("unused")
    public void onBackClick(View view) {
        onBackPressed();
    }

    // Call on paging loaded
    @Override
    public void onDataLoaded(List list) {
        // Called by the recommendation list when a page arrives. A null or empty page hides the
        // header's recommendation title. Either way, the loading dialog closes here, because a
        // successful detail load does not close it itself.
        if (headerView != null && (list == null || list.isEmpty())) {
            headerView.hideRecommendTitle();
        }
        ToastUtil.dismissDialog(loadingDialog);
    }

    // Call on load finished
    @Override
    public void onLoadFinished() {
        ToastUtil.dismissDialog(loadingDialog);
    }

    @Override
    public void onBidSucceeded() {
        // A successful bid shows a toast and reloads the detail; onSuccess then rebinds the header
        // and bottom panel with the new state.
        ToastUtil.showToastRes(this, R.string.bid_price_ok);
        detailLoader.loadDetail();
    }

    @Override
    public void onBidConflict() {
        // A conflicting bid reloads the detail without a toast, so the panel is rebound with the
        // current state.
        detailLoader.loadDetail();
    }

    /**
     * With threshold 540, a header top of -270 gives distance 270 and the white style at alpha
     * (540-270)/540 = 0.5. A top of -810 gives the black style at alpha (810-540)/540 = 0.5. The
     * white bar fades out over the first threshold pixels, and the black bar fades in over the
     * next.
     */
    private void updateTitleAlpha() {
        int scrollDistance = Math.abs(headerView.getTop());
        if (scrollDistance <= scrollThreshold) {
            setTitleStyle(1, (scrollThreshold - scrollDistance) * 1.0f / scrollThreshold);
        } else {
            setTitleStyle(0, (scrollDistance - scrollThreshold) * 1.0f / scrollThreshold);
        }
    }

    private void setTitleStyle(int style, float alpha) {
        // Backgrounds and icons are swapped only when the style changes; while the style stays the
        // same, scrolling adjusts only the alpha.
        if (titleState == style) {
            titleBar.setAlpha(alpha);
            return;
        }

        // The new style is stored before the switch, so an unknown value is recorded even though
        // the default case changes nothing.
        titleState = style;
        switch (style) {
            case 0: // Black style
                titleBar.setBackgroundResource(R.drawable.white_bottom_divider_background);
                backLayout.setBackgroundResource(0);
                backIcon.setImageResource(R.drawable.back_normal_icon);
                menuLayout.setBackgroundResource(0);
                menuIcon.setImageResource(R.drawable.menu_black_icon);
                break;
            case 1: // White style
                titleBar.setBackgroundColor(Color.TRANSPARENT);
                backLayout.setBackgroundResource(R.drawable.titlebar_back_icon_black_40_background);
                backIcon.setImageResource(R.drawable.back_white_icon);
                menuLayout.setBackgroundResource(R.drawable.titlebar_cart_icon_black_40_background);
                menuIcon.setImageResource(R.drawable.menu_white_icon);
                break;
            default:
                return;
        }
        titleBar.setAlpha(alpha);
    }

    /**
     * The first success swaps in the content layout. Later successes keep the views and only
     * rebind the bottom panel, reapply the share-view visibility and refresh the recommendations.
     */
    private final AuctionDetailLoader.DetailListener loadCallback = new AuctionDetailLoader.DetailListener() {
        @Override
        public void onSuccess(AuctionDetailModel detailModel, long serverNow) {
            AuctionDetailActivity.this.detailModel = detailModel;
            // The header view is created once and reused across reloads; the no-data and retry
            // views clear it.
            if (headerView == null) {
                headerView = new AuctionDetailHeaderView(AuctionDetailActivity.this);
                headerView.setBidRefreshListener(AuctionDetailActivity.this);
            }
            headerView.bindData(AuctionDetailActivity.this.detailModel, serverNow);

            if (!contentLoaded) {
                // Show content layout
                setContentView(R.layout.activity_auction_detail);

                // Init content layout views
                initViews();
                initBottomPanel();

                contentLoaded = true;
            } else {
                initBottomPanel();
                shareView.setVisibility(isPreviewOrOngoing() ? View.VISIBLE : View.GONE);
                recommendLoader.refresh();
            }
        }

        @Override
        public void onRemoved() {
            showNoDataView();
        }

        @Override
        public void onError() {
            showRetryView();
        }
    };

    private void showNoDataView() {
        // setContentView below discards the old views. Resetting contentLoaded and headerView
        // makes the next successful load inflate the content layout and build a new header.
        contentLoaded = false;
        headerView = null;
        setContentView(R.layout.activity_auction_detail_empty_layout);
        findViewById(R.id.no_data_view).setVisibility(View.VISIBLE);
        ToastUtil.dismissDialog(loadingDialog);
    }

    private void showRetryView() {
        // Same reset as the no-data view, but shows the retry view, whose button calls
        // onRetryClick.
        contentLoaded = false;

        headerView = null;
        setContentView(R.layout.activity_auction_detail_empty_layout);
        findViewById(R.id.retry_view).setVisibility(View.VISIBLE);
        ToastUtil.dismissDialog(loadingDialog);
    }

    // Called from XML file
    @SuppressWarnings("unused")
    public void onRetryClick(View view) {
        // detailLoader and loadingDialog exist here, because the retry view is reached only after
        // initData has started a load.
        detailLoader.loadDetail();
        ToastUtil.showDialog(loadingDialog);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads only the detail; onSuccess then refreshes the recommendation
        // list as well.
        detailLoader.loadDetail();
    }

    @Override
    public void onBidPanelReady() {
        // The bottom panel's ready signal is handled the same way as a pull-to-refresh.
        onRefresh();
    }
}
