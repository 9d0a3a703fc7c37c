/*
 * Shows one product's detail page. It opens on a placeholder layout with a loading dialog and asks
 * a ProductDetailLoader for the product named by the "product_id" extra. On success it swaps in
 * the full layout, puts a header view at the top of a recommendation list, and sets up the title
 * bar and the bottom panel. Loading starts in onResume, so each resume fetches the product again
 * and, on success, rebuilds the views. The no-data and retry paths fall back to the placeholder
 * layout. Scrolling the list fades the title bar between a transparent style and a white style
 * over half a screen width of header movement.
 */
package com.mimeria.myxx.mall.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.mimeria.common.DensityUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.dialog.OperationMenuDialog;
import com.mimeria.myxx.mall.listing.ProductDetailLoader;
import com.mimeria.myxx.mall.listing.RecommendProductByIdLoader;
import com.mimeria.myxx.mall.model.ProductDetailModel;
import com.mimeria.myxx.mall.model.ShopShareCardModel;
import com.mimeria.myxx.mall.view.ProductDetailBottomPanel;
import com.mimeria.myxx.mall.view.ProductDetailCartView;
import com.mimeria.myxx.mall.view.ProductDetailHeaderView;
import com.mimeria.myxx.mall.view.RecommendProductRecyclerView;
import com.mimeria.myxx.profile.homepage.model.ShopProfileModel;
import com.mimeria.myxx.share.model.ShareConfig;
import com.mimeria.myxx.share.model.ShareData;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ShareDataFactory;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailActivity extends ForegroundTrackingActivity implements View.OnClickListener, ProductDetailBottomPanel.OnAddToCartListener, BaseRecyclerView.LoadFinishedListener {
    /**
     * Product from the most recent successful load. It is null until the first onSuccess, and
     * initViews, initBottomPanel and onMenuClick all read from it.
     */
    private ProductDetailModel productModel;
    private ProductDetailLoader productPresenter;
    /**
     * Set once the full detail layout is in place, so later successful loads (one per resume)
     * reuse the existing view hierarchy instead of setting the layout again.
     */
    private boolean contentInflated;

    private RecommendProductRecyclerView recommendRecyclerView;
    private RecommendProductByIdLoader recommendManager;

    private ProductDetailHeaderView headerView;
    private LoadingDialog progressDialog;

    /**
     * screenHalfWidth is the scroll distance over which the title bar fades. barState is the style
     * setTitleBarState last applied: 1 for transparent, 0 for white. Because it starts at 1, the
     * first setTitleBarState(1, 1) call only sets alpha, and the icons keep what the layout
     * declares.
     */
    private int screenHalfWidth, barState = 1;
    private View titleBar, backLayout, menuLayout, shareView;
    private ImageView backIcon, menuIcon;
    private ProductDetailCartView cartView;
    private ProductDetailBottomPanel bottomPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Placeholder layout shown while loading. showNoDataView and showRetryView reuse it to
        // reveal their views.
        setContentView(R.layout.activity_product_detail_empty_layout);

        // initData can finish the activity. If it does, no loader is created.
        initData();
        // Half of the screen width reported by DensityUtil. It is the threshold and the divisor in
        // updateTitleBarAlpha.
        screenHalfWidth = DensityUtil.getScreenWidth(this) / 2;
    }

    private void initData() {
        // A missing extra defaults to 0, so an absent or non-positive id closes the activity
        // before any dialog or loader is made.
        int productId = getIntent().getIntExtra("product_id", 0);
        if (productId <= 0) {
            finish();
        } else {
            progressDialog = new LoadingDialog(this, R.style.ProgressDialogNoFloatingTheme);
            ToastUtil.showDialog(progressDialog);
            // The fetch itself is started by the load() calls in onResume and onRetryClick.
            productPresenter = new ProductDetailLoader(productId, loadListener);
        }
    }

    /**
     * Receives the three possible outcomes of a product load and routes each one to the matching
     * view setup.
     */
    private final ProductDetailLoader.ProductDetailCallback loadListener = new ProductDetailLoader.ProductDetailCallback() {
        @Override
        public void onSuccess(ProductDetailModel productDetailModel) {
            productModel = productDetailModel;
            // The header view is created once and kept across reloads; each success only rebinds
            // it to the new model.
            if (headerView == null) {
                headerView = new ProductDetailHeaderView(ProductDetailActivity.this);
            }
            headerView.bindProduct(ProductDetailActivity.this.productModel);

            // Guards against replacing the content view on every resume reload. showNoDataView and
            // showRetryView clear the flag, so the full layout is set again after a failure.
            if (!contentInflated) {
                setContentView(R.layout.activity_product_detail);
                contentInflated = true;
            }

            // Both setups run on every success, so listeners, the recommendation loader and
            // visibilities are refreshed from the latest model.
            initViews();
            initBottomPanel();
        }

        @Override
        public void onUnavailable() {
            showNoDataView();
        }

        @Override
        public void onFailure() {
            showRetryView();
        }
    };

    private void initViews() {
        titleBar = findViewById(R.id.title_bar);
        backLayout = findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);
        backIcon = (ImageView) findViewById(R.id.back_icon);
        cartView = (ProductDetailCartView) findViewById(R.id.cart_view);
        menuLayout = findViewById(R.id.menu_layout);
        menuLayout.setVisibility(View.VISIBLE);
        menuLayout.setOnClickListener(this);
        menuIcon = (ImageView) findViewById(R.id.menu_icon);
        // Starts in the transparent style at full opacity, which matches a list scrolled to the
        // top.
        setTitleBarState(1, 1);

        recommendRecyclerView = (RecommendProductRecyclerView) findViewById(R.id.recommend_recycler_view);
        // The header becomes the first item of the list, so its top position is what
        // updateTitleBarAlpha measures.
        recommendRecyclerView.setHeaderView(headerView);
        recommendRecyclerView.setOnLoadFinishedListener(this);
        recommendRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateTitleBarAlpha();
            }
        });
        recommendRecyclerView.setBackgroundResource(R.color.gray_ef);
        // Recommendations are looked up by the loaded product's id.
        recommendManager = new RecommendProductByIdLoader(productModel.id);
        recommendRecyclerView.setOnLoadFinishedListener(this);
        recommendRecyclerView.setDataManager(recommendManager);

        shareView = findViewById(R.id.share_view);
        // The share view is shown only when the shop allows sharing and the product is both online
        // and selling.
        if (isOnlineAndSelling()) {
            shareView.setVisibility(View.VISIBLE);
        } else {
            shareView.setVisibility(View.GONE);
        }
    }

    private void initBottomPanel() {
        bottomPanel = (ProductDetailBottomPanel) findViewById(R.id.bottom_panel);
        // Uses the same condition as the share view. The panel is hidden when it holds, and bound
        // to the model with this activity as add-to-cart listener otherwise.
        if (isOnlineAndSelling()) {
            bottomPanel.setVisibility(View.GONE);
        } else {
            bottomPanel.setVisibility(View.VISIBLE);
            bottomPanel.bind(productModel, this);
        }
    }

    // 店铺开启分享且商品在线、在售
    private boolean isOnlineAndSelling() {
        // Each string comparison puts the constant first, so a null status or sellStatus gives
        // false. shopProfileModel must be non-null here.
        return productModel.shopProfileModel.shareEnabled && "online".equals(productModel.status) && "selling".equals(productModel.sellStatus);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the foreground fetches the product again; the loading dialog is not
        // shown again for this reload.
        productPresenter.load();
        // cartView stays null until initViews runs after the first successful load.
        if (cartView != null) {
            cartView.refreshUnreadCount();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Only request code 1004 is handled. On RESULT_OK it opens the order detail for the
            // returned "mall_order_id".
            case 1004:
                if (resultCode == RESULT_OK) {
                    String mallOrderId = data.getStringExtra("mall_order_id");
                    ActivityNavigator.openOrderDetail(this, mallOrderId);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                onBackClick(v);
                break;
            case R.id.menu_layout:
                onMenuClick(v);
                break;
        }
    }

    public void onMenuClick(View v) {
        ShareConfig shareConfig = new ShareConfig();
        List<Integer> list = new ArrayList<>();
        // Action 18 and the biz type and id are added only when the viewer is not the product's
        // user. Action 12 is always added, so the ids are either [18, 12] or [12].
        if (null != productModel && productModel.userModel.id != AppPreferences.getCurrentUserId()) {
            list.add(18);
            shareConfig.bizType = "pd";
            shareConfig.bizId = productModel.id;
        }
        list.add(12);
        shareConfig.actionIds = list.toArray(new Integer[0]);

        // If the factory returns no share data, the click shows nothing.
        ShareData shareData = ShareDataFactory.productShare(productModel);
        if (shareData != null) {
            OperationMenuDialog dialog = new OperationMenuDialog(this, shareData, shareConfig);

            // The share card copies title, price, image ids and the shop's profile fields from the
            // current model.
            OperationMenuDialog.ProductShareInfo productShare = new OperationMenuDialog.ProductShareInfo();
            productShare.productId = productModel.id;
            productShare.title = productModel.title;
            productShare.price = productModel.price;
            productShare.imageIds = productModel.imageIdList;
            ShopProfileModel shopProfileModel = productModel.shopProfileModel;
            productShare.shopCard = new ShopShareCardModel(shopProfileModel.shopId, shopProfileModel.shopName, shopProfileModel.logo,
                    shopProfileModel.sellingCount, shopProfileModel.goodChoiceRate, shopProfileModel.shopGoodChoiceRate, shopProfileModel.brandShop);
            dialog.setProductShare(productShare);
            ToastUtil.showDialog(dialog);
        }
    }

    @Override
    public void onDataLoaded(List o) {
        // Either callback from the recommendation list dismisses the dialog, so the loading dialog
        // stays up until the recommendations finish, not just the product.
        ToastUtil.dismissDialog(progressDialog);
    }

    @Override
    public void onLoadFinished() {
        ToastUtil.dismissDialog(progressDialog);
    }

    @Override
    public void onAddedToCart() {
        // Refreshes the cart badge after the bottom panel reports a successful add.
        cartView.refreshUnreadCount();
    }

    /**
     * Example with screenHalfWidth 540: header top -270 gives offset 270, so state 1 with alpha
     * (540-270)/540 = 0.5. Offset 810 gives state 0 with alpha (810-540)/540 = 0.5. The bar fades
     * out over the first half width, then fades back in white over the next.
     */
    private void updateTitleBarAlpha() {
        // getTop goes negative as the header scrolls up, so the absolute value is the scrolled
        // distance.
        int offsetY = Math.abs(headerView.getTop());
        if (offsetY <= screenHalfWidth) {
            setTitleBarState(1, (screenHalfWidth - offsetY) * 1.0f / screenHalfWidth);
        } else {
            setTitleBarState(0, (offsetY - screenHalfWidth) * 1.0f / screenHalfWidth);
        }
    }

    private void setTitleBarState(int state, float alpha) {
        // When the style hasn't changed, only alpha is updated, so drawables are not reset on
        // every scroll event.
        if (barState == state) {
            titleBar.setAlpha(alpha);
        } else {
            barState = state;
            switch (state) {
                case 1:
                    titleBar.setBackgroundColor(Color.TRANSPARENT);
                    backLayout.setBackgroundResource(R.drawable.titlebar_back_icon_black_40_background);
                    backIcon.setImageResource(R.drawable.back_white_icon);
                    cartView.setBackgroundResource(R.drawable.titlebar_cart_icon_black_40_background);
                    cartView.setCartViewResource(R.drawable.icon_cart);
                    menuLayout.setBackgroundResource(R.drawable.titlebar_cart_icon_black_40_background);
                    menuIcon.setImageResource(R.drawable.menu_white_icon);
                    break;
                case 0:
                    titleBar.setBackgroundResource(R.drawable.white_bottom_divider_background);
                    backLayout.setBackgroundResource(0);
                    backIcon.setImageResource(R.drawable.back_normal_icon);
                    cartView.setBackgroundResource(0);
                    cartView.setCartViewResource(R.drawable.icon_cart_black);
                    menuLayout.setBackgroundResource(0);
                    menuIcon.setImageResource(R.drawable.menu_black_icon);
                    break;
                default:
                    return;
            }
            titleBar.setAlpha(alpha);
        }
    }

    private void showNoDataView() {
        // Cleared so the next successful load sets the detail layout again.
        contentInflated = false;
        setContentView(R.layout.activity_product_detail_empty_layout);
        findViewById(R.id.no_data_view).setVisibility(View.VISIBLE);
        ToastUtil.dismissDialog(progressDialog);
    }

    private void showRetryView() {
        contentInflated = false;
        // Switching back to the placeholder layout drops the detail views. The loading dialog is
        // dismissed because no recommendation load will do it.
        setContentView(R.layout.activity_product_detail_empty_layout);
        findViewById(R.id.retry_view).setVisibility(View.VISIBLE);
        ToastUtil.dismissDialog(progressDialog);
    }

    /**
     * Starts a new load and shows the dialog again. Dismissal then comes from the outcome
     * callbacks or the recommendation list.
     */
    public void onRetryClick(View v) {
        productPresenter.load();
        ToastUtil.showDialog(progressDialog);
    }

    public void onBackClick(View view) {
        finish();
    }
}
