/*
 * Shows a seller's own shop dashboard: a header with the shop's profile, ratings, audit and
 * authentication state, and four tabs, one native management page and three web pages. onCreate
 * wires the views, registers bridge handlers on the three web views, checks notification
 * permission, then fetches the shop profile. Only once that profile arrives are the tab listeners
 * attached, because the web tabs build their URLs from its shop id. onResume refetches order
 * counts for the order red dot when logged in. One loading dialog is shared by every request and
 * page load, and in-flight calls are cancelled in onDestroy.
 */
package com.mimeria.myxx.mall.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.WebActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.dialog.TipDialog;
import com.mimeria.myxx.mall.model.ShopShareCardModel;
import com.mimeria.myxx.mall.model.UserOrderStatusStatsModel;
import com.mimeria.myxx.mall.view.ShopLevelView;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.profile.homepage.model.ShopProfileModel;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.util.EventReporter;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.NotificationHelper;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.ServerUrls;
import com.mimeria.myxx.util.UserSettingsCache;
import com.mimeria.myxx.view.AppNoticeView;
import com.mimeria.myxx.view.MineShopManageRedDotView;
import com.mimeria.myxx.web.CustomWebView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.lang.reflect.Method;

/**
 * onClick handles only the four tab rows; the other public methods taking a View are separate
 * click entry points that do not pass through it.
 */
public class SellerShopActivity extends WebActivity implements View.OnClickListener {

    private AppNoticeView noticeView;

    private SimpleDraweeView shopLogo;
    private TextView shopNameView;
    private TextView shopIndexView;
    private ShopLevelView shopLevelView;
    private TextView auditStatusView;
    private TextView authenticationFlagView;
    private ImageView authenticationArrowView;
    private TextView infractionsCountView;
    /**
     * Each of these three web views backs one tab; its page is loaded the first time that tab is
     * selected, not at startup.
     */
    private CustomWebView operationDataView;
    private CustomWebView knowledgeView;
    private CustomWebView commentView;

    /**
     * Content of the management tab; the tab switcher keeps exactly one of this page and the three
     * web views visible and sets the others to INVISIBLE.
     */
    private View indexPage;
    private ImageView manageTabImage;
    private TextView manageTabText;
    private ImageView operationTabImage;
    private TextView operationTabText;
    private ImageView knowledgeTabImage;
    private TextView knowledgeTabText;
    private ImageView commentTabImage;
    private TextView commentTabText;

    private FrameLayout brandShopLogoLayout;
    /**
     * These two entries are enabled or disabled together, depending on whether the user settings
     * allow adding auctions.
     */
    private MineShopManageRedDotView auctionManageView;
    private MineShopManageRedDotView specialAuctionManageView;

    /**
     * Set once a tab's page has been requested, so later switches to that tab only change
     * visibility instead of reloading; commentLoaded also decides whether a reply result can be
     * forwarded to the comment page.
     */
    private boolean operationDataLoaded;
    private boolean knowledgeLoaded;
    private boolean commentLoaded;

    /**
     * Kept so onDestroy can cancel it; each reload replaces it, so onDestroy cancels the most
     * recent request.
     */
    private Call<ApiResponse<ShopProfileModel>> shopProfileCall;
    /**
     * Stays null until the first successful profile response; most click handlers check it and
     * start a reload instead of navigating while it is null.
     */
    private ShopProfileModel shopProfile;
    /**
     * Shared by the profile, order-stats and web page loads; any of their callbacks may dismiss
     * it.
     */
    private LoadingDialog loadingDialog;
    private Call<ApiResponse<UserOrderStatusStatsModel>> orderStatsCall;
    private Call<ApiResponse> manageOrderCall;
    /**
     * True from the moment onResume starts an order-stats request until a callback clears it, so
     * repeated resumes do not stack a second request on a running one.
     */
    private boolean orderStatsPending;
    /**
     * Shows the summed order count computed in loadOrderStats.
     */
    @BindView(R.id.order_manage)
    MineShopManageRedDotView mOrderManagerRedDotView;
    @BindView(R.id.view_space)
    View mViewSpace;
    @BindView(R.id.tv_last_week_update)
    TextView mTvLastWeekUpdate;
    @BindView(R.id.ll_last_week_update)
    LinearLayout mLlLastWeekUpdate;
    @BindView(R.id.tv_comment_count)
    TextView mTvCommentCount;
    @BindView(R.id.tv_buyer_comment)
    TextView mTvBuyerComment;
    @BindView(R.id.tv_goods_desc)
    TextView mTvGoodsDesc;
    @BindView(R.id.tv_attitude_service)
    TextView mTvAttitudeService;
    @BindView(R.id.tv_express_service)
    TextView mTvExpressService;
    @BindView(R.id.tab_manage)
    LinearLayout mLlTabManage;
    @BindView(R.id.tab_operation_data)
    LinearLayout mLlTabOperationData;
    @BindView(R.id.tab_knowledge)
    LinearLayout mLlTabKnowledge;
    @BindView(R.id.tab_comment)
    LinearLayout mLlTabComment;
    @BindView(R.id.service_promise)
    TextView mServicePromiseView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind and the findViewById calls in initViews,
        // or they would find no views.
        setContentView(R.layout.activity_seller_shop_layout);
        ButterKnife.bind(this);
        // Must run first: loadInitialUrl registers handlers on the web views found here, and the
        // request callbacks dismiss the loading dialog created here.
        initViews();
        loadInitialUrl();
        checkSellerStatus();
        loadShopProfile();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (LoginManager.isLoggedIn()) {
            // Skips the request while an earlier one is still outstanding.
            if (!orderStatsPending) {
                orderStatsPending = true;
                // Shown here and dismissed by whichever loadOrderStats callback runs.
                ToastUtil.showDialog(loadingDialog);
                loadOrderStats();
            }
        }
    }

    private void initViews() {
        noticeView = (AppNoticeView) findViewById(R.id.notice_view);
        noticeView.bind("shop", null);

        shopLogo = (SimpleDraweeView) findViewById(R.id.shop_logo);
        shopNameView = (TextView) findViewById(R.id.shop_name);
        shopIndexView = (TextView) findViewById(R.id.shop_index);
        shopLevelView = (ShopLevelView) findViewById(R.id.shop_level);
        auditStatusView = (TextView) findViewById(R.id.audit_status);
        authenticationFlagView = (TextView) findViewById(R.id.authentication_flag);
        authenticationArrowView = (ImageView) findViewById(R.id.authentication_flag_arrow);
        infractionsCountView = (TextView) findViewById(R.id.infractions_count);
        operationDataView = (CustomWebView) findViewById(R.id.operation_data_view);
        knowledgeView = (CustomWebView) findViewById(R.id.knowledge_view);
        commentView = (CustomWebView) findViewById(R.id.comment_view);

        indexPage = findViewById(R.id.index_page);
        manageTabImage = (ImageView) findViewById(R.id.tab_manage_image);
        manageTabText = (TextView) findViewById(R.id.tab_manage_text);
        operationTabImage = (ImageView) findViewById(R.id.tab_operation_data_image);
        operationTabText = (TextView) findViewById(R.id.tab_operation_data_text);
        knowledgeTabImage = (ImageView) findViewById(R.id.tab_knowledge_image);
        knowledgeTabText = (TextView) findViewById(R.id.tab_knowledge_text);
        commentTabImage = (ImageView) findViewById(R.id.tab_comment_image);
        commentTabText = (TextView) findViewById(R.id.tab_comment_text);

        brandShopLogoLayout = (FrameLayout) findViewById(R.id.brand_shop_logo_layout);
        auctionManageView = (MineShopManageRedDotView) findViewById(R.id.auction_manage);
        specialAuctionManageView = (MineShopManageRedDotView) findViewById(R.id.special_auction_manage);

        // Routes page-load events of all three web views back to this activity, so onPageFinished
        // can close the loading dialog a tab switch opened.
        operationDataView.setLoadCallback(this);
        knowledgeView.setLoadCallback(this);
        commentView.setLoadCallback(this);

        // Created once and reused; the show and dismiss calls elsewhere all refer to this
        // instance.
        loadingDialog = new LoadingDialog(this, R.style.ProgressDialogNoFloatingTheme);
    }

    // Registers WebActivity's annotated bridge methods on each tab's web view.
    private void loadInitialUrl() {
        // Only methods declared on WebActivity itself are scanned, not ones added by this
        // subclass; each annotated name is registered on all three views with this activity as the
        // handler.
        for (Method method : WebActivity.class.getDeclaredMethods()) {
            if (method.isAnnotationPresent(CustomWebView.BridgeMethod.class)) {
                operationDataView.registerHandler(method.getName(), this);
                knowledgeView.registerHandler(method.getName(), this);
                commentView.registerHandler(method.getName(), this);
            }
        }
    }

    private void loadShopProfile() {
        // Fetches the current seller's shop profile asynchronously; also used as a retry whenever
        // a handler finds the profile still null.
        shopProfileCall = ApiClient.getMyShopProfile();
        shopProfileCall.enqueue(new Callback<ApiResponse<ShopProfileModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<ShopProfileModel>> call, Response<ApiResponse<ShopProfileModel>> response) {
                // Only a 200 result replaces the profile and refreshes the header; on any other
                // result the previous profile and UI stay as they were.
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    shopProfile = response.body().getData();
                    populateShopProfile();
                    // Tab listeners are attached only here, so tabs do nothing until the first
                    // profile arrives, since their URLs need shopProfile.shopId.
                    bindTabClickListeners();
                }
                // Dismissed on success and on an unsuccessful code alike, and in onFailure too.
                ToastUtil.dismissDialog(loadingDialog);
            }

            @Override
            public void onFailure(Call<ApiResponse<ShopProfileModel>> call, Throwable t) {
                ToastUtil.dismissDialog(loadingDialog);
            }
        });
    }

    private void loadOrderStats() {
        orderStatsCall = ApiClient.getOrderStatsFiltered(true);
        orderStatsCall.enqueue(new Callback<ApiResponse<UserOrderStatusStatsModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<UserOrderStatusStatsModel>> call, Response<ApiResponse<UserOrderStatusStatsModel>> response) {
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    UserOrderStatusStatsModel userOrderStats = response.body().getData();

                    // A null body or one whose counts are not valid shows no red dot count.
                    if (userOrderStats != null && userOrderStats.hasValidCount()) {
                        // Sums seven order-state counts; for example 2 awaiting delivery, 1
                        // awaiting payment, 3 awaiting receipt and 1 refund with the rest 0 gives
                        // 7.
                        int count = userOrderStats.appreciationPeriodCount
                                + userOrderStats.refundReturnCount + userOrderStats.tradingClosedCount
                                + userOrderStats.waitDeliveryCount + userOrderStats.tradingDoneCount
                                + userOrderStats.waitPayCount + userOrderStats.waitReceiveCount;
                        mOrderManagerRedDotView.setCount(count);
                    } else {
                        mOrderManagerRedDotView.setCount(0);
                    }
                    // The stats are saved whichever branch ran above, including when the data is
                    // null.
                    AppPreferences.saveProductSellerOrderRedDot(userOrderStats);
                    // Clears the guard so the next onResume can fetch again.
                    orderStatsPending = false;
                }
                ToastUtil.dismissDialog(loadingDialog);
            }

            @Override
            public void onFailure(Call<ApiResponse<UserOrderStatusStatsModel>> call, Throwable t) {
                ToastUtil.dismissDialog(loadingDialog);
                orderStatsPending = false;
            }
        });
    }

    private void populateShopProfile() {
        // The logo path is converted to its 480 thumbnail path before being parsed into a Uri for
        // Fresco.
        FrescoUtil.loadImage(shopLogo, Uri.parse(QiniuImageUtil.getThumbnail480Path(shopProfile.logo)));
        shopNameView.setText(shopProfile.shopName);
        shopLevelView.setLevel(shopProfile.level);

        // A positive index is shown as its number, for example 86 shows "86"; zero or a negative
        // value shows the empty-index string resource instead.
        if (shopProfile.shopIndex > 0) {
            shopIndexView.setText(String.valueOf(shopProfile.shopIndex));
        } else {
            shopIndexView.setText(R.string.shop_index_empty);
        }
        mTvLastWeekUpdate.setText(String.format("", shopProfile.shopIndexLastWeekUpdate));
        // A comment count of zero clears the count text rather than formatting it.
        if(shopProfile.commentCount == 0) {
            mTvCommentCount.setText("");
        } else {
            mTvCommentCount.setText(String.format("", shopProfile.commentCount));
        }
        // Needs a comment index list with at least two non-null entries; a list of size 1 or a
        // null entry falls through to the dash placeholders.
        if (shopProfile.sellerComment != null
                && shopProfile.sellerComment.commentIndex != null
                && shopProfile.sellerComment.commentIndex.size() >= 2
                && shopProfile.sellerComment.commentIndex.get(0) != null
                && shopProfile.sellerComment.commentIndex.get(1) != null) {
            // Only the first index entry is displayed, rounded to one decimal.
            mTvBuyerComment.setText(String.valueOf(PriceConverter.roundToOneDecimal(shopProfile.sellerComment.commentIndex.get(0))));
            // Each rating list is read as a pair, entry 0 the score and entry 1 its change, which
            // picks the colour in setRatingText.
            setRatingText(shopProfile.sellerComment.goodsDescription.get(0), shopProfile.sellerComment.goodsDescription.get(1), mTvGoodsDesc);
            setRatingText(shopProfile.sellerComment.attitudeService.get(0), shopProfile.sellerComment.attitudeService.get(1), mTvAttitudeService);
            setRatingText(shopProfile.sellerComment.expressService.get(0), shopProfile.sellerComment.expressService.get(1), mTvExpressService);
        } else {
            mTvGoodsDesc.setText("--");
            mTvAttitudeService.setText("--");
            mTvExpressService.setText("--");
            mTvBuyerComment.setText("-");
        }
        // Brand shops show the brand logo and hide the spacer; other shops do the reverse, so
        // exactly one of the two is visible.
        if (shopProfile.brandShop) {
            mViewSpace.setVisibility(View.GONE);
            brandShopLogoLayout.setVisibility(View.VISIBLE);
        } else {
            brandShopLogoLayout.setVisibility(View.GONE);
            mViewSpace.setVisibility(View.VISIBLE);
        }
        // The first two entries of the safeguard rate list fill the two placeholders of the
        // service promise string resource.
        mServicePromiseView.setText(getString(R.string.shop_service_promise_rate,shopProfile.consumerSafeguardRate.get(0),shopProfile.consumerSafeguardRate.get(1)));

        // Both status updates read the profile just stored, so they must run after shopProfile is
        // assigned.
        updateAuditStatus();
        updateAuthenticationStatus();

        // When adding auctions is not allowed, both auction entries get disabled icons, a lighter
        // title colour and stop accepting clicks.
        if (UserSettingsCache.getInstance().canAddAuction()) {
            auctionManageView.setIcon(R.drawable.icon_mine_auction);
            auctionManageView.setTitleColor(R.color.gray_24);
            auctionManageView.setClickable(true);

            specialAuctionManageView.setIcon(R.drawable.icon_special_auction_mine);
            specialAuctionManageView.setTitleColor(R.color.gray_24);
            specialAuctionManageView.setClickable(true);
        } else {
            auctionManageView.setIcon(R.drawable.icon_seller_auction_disable);
            auctionManageView.setTitleColor(R.color.gray_c6);
            auctionManageView.setClickable(false);

            specialAuctionManageView.setIcon(R.drawable.icon_special_auction_disable);
            specialAuctionManageView.setTitleColor(R.color.gray_c6);
            specialAuctionManageView.setClickable(false);
        }
    }

    /**
     * Picks the text colour from the sign of increased: below zero gives blue_4a, exactly zero
     * gives gray_6b, above zero gives red_f6; for example increased -0.2 shows blue. The score is
     * rounded to one decimal before formatting in every branch.
     */
    public void setRatingText(float score, float increased, TextView scoreView) {
        if (increased < 0) {
            scoreView.setTextColor(getResources().getColor(R.color.blue_4a));
            scoreView.setText(String.format("", PriceConverter.roundToOneDecimal(score)));
        } else if (increased == 0) {
            scoreView.setTextColor(getResources().getColor(R.color.gray_6b));
            scoreView.setText(String.format("", PriceConverter.roundToOneDecimal(score)));
        } else {
            scoreView.setTextColor(getResources().getColor(R.color.red_f6));
            scoreView.setText(String.format("", PriceConverter.roundToOneDecimal(score)));
        }
    }

    private void updateAuditStatus() {
        Resources resources = getResources();

        // Only the three listed statuses change the view; any other value leaves its text and
        // colour unchanged.
        switch (shopProfile.auditStatus) {
            case "succeed":
                auditStatusView.setText(R.string.shop_audit_status_succeed);
                auditStatusView.setTextColor(resources.getColor(R.color.green_3d));
                break;
            case "unaudited":
                auditStatusView.setText(R.string.shop_audit_status_unaudited);
                auditStatusView.setTextColor(resources.getColor(R.color.red_e6));
                break;
            case "failed":
                auditStatusView.setText(R.string.shop_audit_status_failed);
                auditStatusView.setTextColor(resources.getColor(R.color.red_e6));
                break;
        }
    }

    // The flag's colour is set below from the resources (the per-type colours were unreadable).
    private void updateAuthenticationStatus() {
        Resources resources = getResources();
        // The literal is on the left, so a null shop type does not throw and takes the license
        // branch like any non-person type.
        if ("person".equals(shopProfile.shopType)) {
            if (shopProfile.authFlag) {
                authenticationFlagView.setText(R.string.real_name_registrated);
            } else {
                authenticationFlagView.setText(R.string.real_name_not_registrating);
            }
        } else {
            if (shopProfile.authFlag) {
                authenticationFlagView.setText(R.string.license_authorized);
            } else {
                authenticationFlagView.setText(R.string.license_unauthorized);
            }
        }

        // The arrow appears only for unauthenticated shops, matching onAuthenticationClick, which
        // starts the authentication flow only when authFlag is false.
        if (shopProfile.authFlag) {
            authenticationFlagView.setTextColor(resources.getColor(R.color.green_3d));
            authenticationArrowView.setVisibility(View.GONE);
        } else {
            authenticationFlagView.setTextColor(resources.getColor(R.color.red_e6));
            authenticationArrowView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Calling this again after a reload just replaces each row's listener with the same one.
     */
    private void bindTabClickListeners() {
        mLlTabComment.setOnClickListener(this);
        mLlTabKnowledge.setOnClickListener(this);
        mLlTabOperationData.setOnClickListener(this);
        mLlTabManage.setOnClickListener(this);
    }

    private void checkSellerStatus() {
        // The helper returns a Boolean that may be null; only an explicit false opens the
        // reminder, and null is treated as unknown and ignored.
        Boolean isNotifyEnabled = NotificationHelper.isNotificationEnabled(this);
        if (isNotifyEnabled != null && !isNotifyEnabled) {
            ActivityNavigator.openNotificationReminder(this, "seller");
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Any page finishing in any of the three tab views closes the shared dialog.
        ToastUtil.dismissDialog(loadingDialog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 1 is the one startShopAuthenticate uses; reloading the profile
                // refreshes the authentication flag and header.
                case 1:
                case 1003:
                    loadShopProfile();
                    break;
                case 1016:
                    // The JavaScript callback is sent only if the comment page was ever loaded;
                    // otherwise there is no page to receive it.
                    if (commentLoaded) {
                        commentView.loadUrl("javascript:replySuccess()");
                    }
                    break;
            }
        }
    }

    public void onPromotionClick(View v) {
        ActivityNavigator.openPromotionTypeList(this);
        EventReporter.reportEventWithType(this, "", "wddp_marketing");
    }

    public void onPointDetailClick(View v) {
        // With no profile yet, the tap starts a reload instead of navigating, so the user has to
        // tap again once it arrives.
        if (shopProfile == null) {
            loadShopProfile();
        } else {
            // The shop id is inserted with %d into a path resolved against the base server URL.
            ActivityNavigator.openWeb(this, ServerUrls.resolveBase(String.format("/shop/%d/credit", shopProfile.shopId)));
        }
    }

    public void onCommentDetailClick(View v) {
        if (shopProfile == null) {
            loadShopProfile();
        } else {
            ActivityNavigator.openWeb(this, ServerUrls.resolveBase(String.format("/shop/%d/score", shopProfile.shopId)));
        }
    }

    @Override
    public void onClick(View v) {
        Resources resources = getResources();
        switch (v.getId()) {
            // Each case marks one tab with its selected icon and red text, resets the other three
            // to default icons and gray text, and shows only that tab's content.
            case R.id.tab_manage:
                manageTabImage.setImageResource(R.drawable.icon_my_shop_manage_selected);
                manageTabText.setTextColor(resources.getColor(R.color.red_cc));
                operationTabImage.setImageResource(R.drawable.icon_my_shop_operation);
                operationTabText.setTextColor(resources.getColor(R.color.gray_8f));
                knowledgeTabImage.setImageResource(R.drawable.icon_my_shop_knowledge);
                knowledgeTabText.setTextColor(resources.getColor(R.color.gray_8f));
                commentTabImage.setImageResource(R.drawable.icon_my_shop_comment);
                commentTabText.setTextColor(resources.getColor(R.color.gray_8f));

                indexPage.setVisibility(View.VISIBLE);
                operationDataView.setVisibility(View.INVISIBLE);
                knowledgeView.setVisibility(View.INVISIBLE);
                commentView.setVisibility(View.INVISIBLE);
                break;
            case R.id.tab_operation_data:
                manageTabImage.setImageResource(R.drawable.icon_my_shop_manage);
                manageTabText.setTextColor(resources.getColor(R.color.gray_8f));
                operationTabImage.setImageResource(R.drawable.icon_my_shop_operation_selected);
                operationTabText.setTextColor(resources.getColor(R.color.red_cc));
                knowledgeTabImage.setImageResource(R.drawable.icon_my_shop_knowledge);
                knowledgeTabText.setTextColor(resources.getColor(R.color.gray_8f));
                commentTabImage.setImageResource(R.drawable.icon_my_shop_comment);
                commentTabText.setTextColor(resources.getColor(R.color.gray_8f));

                indexPage.setVisibility(View.INVISIBLE);
                operationDataView.setVisibility(View.VISIBLE);
                knowledgeView.setVisibility(View.INVISIBLE);
                commentView.setVisibility(View.INVISIBLE);

                // The flag is set before loading so repeated taps do not reload; the dialog shown
                // here is closed by onPageFinished.
                if (!operationDataLoaded) {
                    operationDataLoaded = true;
                    operationDataView.loadUrl(ServerUrls.resolveBase(String.format("/seller-shop/%d/business", shopProfile.shopId)));
                    ToastUtil.showDialog(loadingDialog);
                }
                break;
            case R.id.tab_knowledge:
                manageTabImage.setImageResource(R.drawable.icon_my_shop_manage);
                manageTabText.setTextColor(resources.getColor(R.color.gray_8f));
                operationTabImage.setImageResource(R.drawable.icon_my_shop_operation);
                operationTabText.setTextColor(resources.getColor(R.color.gray_8f));
                knowledgeTabImage.setImageResource(R.drawable.icon_my_shop_knowledge_selected);
                knowledgeTabText.setTextColor(resources.getColor(R.color.red_cc));
                commentTabImage.setImageResource(R.drawable.icon_my_shop_comment);
                commentTabText.setTextColor(resources.getColor(R.color.gray_8f));

                indexPage.setVisibility(View.INVISIBLE);
                operationDataView.setVisibility(View.INVISIBLE);
                knowledgeView.setVisibility(View.VISIBLE);
                commentView.setVisibility(View.INVISIBLE);

                if (!knowledgeLoaded) {
                    knowledgeLoaded = true;
                    knowledgeView.loadUrl(ServerUrls.resolveBase(String.format("/seller-shop/%d/school", shopProfile.shopId)));
                    ToastUtil.showDialog(loadingDialog);
                }
                break;
            case R.id.tab_comment:
                manageTabImage.setImageResource(R.drawable.icon_my_shop_manage);
                manageTabText.setTextColor(resources.getColor(R.color.gray_8f));
                operationTabImage.setImageResource(R.drawable.icon_my_shop_operation);
                operationTabText.setTextColor(resources.getColor(R.color.gray_8f));
                knowledgeTabImage.setImageResource(R.drawable.icon_my_shop_knowledge);
                knowledgeTabText.setTextColor(resources.getColor(R.color.gray_8f));
                commentTabImage.setImageResource(R.drawable.icon_my_shop_comment_selected);
                commentTabText.setTextColor(resources.getColor(R.color.red_cc));

                indexPage.setVisibility(View.INVISIBLE);
                operationDataView.setVisibility(View.INVISIBLE);
                knowledgeView.setVisibility(View.INVISIBLE);
                commentView.setVisibility(View.VISIBLE);

                if (!commentLoaded) {
                    commentLoaded = true;
                    commentView.loadUrl(ServerUrls.resolveBase(String.format("/seller-shop/%d/comment", shopProfile.shopId)));
                    ToastUtil.showDialog(loadingDialog);
                }
                break;
        }
    }

    public void onPublishProductClick(View v) {
        ActivityNavigator.openSelectCategoryOrChannel(this);
    }

    public void onFansClick(View v) {
        // Uses the current user id from preferences, not the shop id, so it works without a loaded
        // profile.
        ActivityNavigator.openWeb(this, ServerUrls.resolveBase(String.format("/user/%d/follower", AppPreferences.getCurrentUserId())));
    }

    public void onShopIndexClick(View v) {
        if (shopProfile == null) {
            loadShopProfile();
        } else {
            ActivityNavigator.openWeb(this, ServerUrls.resolveBase(String.format("/seller-shop/%d/statistics", shopProfile.shopId)));
        }
    }

    public void onShopGuideClick(View v) {
        ActivityNavigator.openWeb(this, ServerUrls.resolveBase("/help/shop-guide"));
    }

    public void onShopInRuleClick(View v) {
        ActivityNavigator.openWeb(this, ServerUrls.resolveBase("/help/media/instruction"));
    }

    public void onShopInfoClick(View v) {
        if (shopProfile == null) {
            loadShopProfile();
        } else {
            ActivityNavigator.openShopHomepage(this, shopProfile.shopId);
        }
    }

    public void onManageProductClick(View v) {
        ActivityNavigator.openSellerProductManager(this, 0);
    }

    public void onManageOrderClick(View v) {
        // Opens the order list first, then sends the unread-status update; its response is ignored
        // and the call is kept only so onDestroy can cancel it.
        ActivityNavigator.openSellerOrderList(this);
        manageOrderCall = ApiClient.updateUnreadStatus(true, "");
        manageOrderCall.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
            }
        });
    }

    public void onManageWalletClick(View v) {
        ActivityNavigator.openWallet(this, true, false);
    }

    public void onAddProductClick(View v) {
        ActivityNavigator.openSelectCategoryOrChannel(this);
    }

    public void onEditShopClick(View v) {
        if (shopProfile == null) {
            loadShopProfile();
        } else {
            ActivityNavigator.openEditShopProfile(this, shopProfile);
        }
    }

    public void onEnterSharePreviewClick(View v) {
        if (shopProfile == null) {
            loadShopProfile();
        } else {
            // Copies the profile fields the share card needs and passes them to the preview screen
            // under the "shop_share_card" extra.
            ShopShareCardModel shopShareCardModel = new ShopShareCardModel(shopProfile.shopId, shopProfile.shopName,
                    shopProfile.logo, shopProfile.sellingCount, shopProfile.goodChoiceRate, shopProfile.shopGoodChoiceRate,
                    shopProfile.brandShop, shopProfile.commentCount, shopProfile.sellerComment);
            Intent intent = new Intent(this, ShopHomepageSharePreviewActivity.class);
            intent.putExtra("shop_share_card", shopShareCardModel);
            startActivity(intent);
        }
    }

    public void onManageCommentClick(View v) {
        // Unlike most handlers, this and onServicePromiseClick do nothing at all while the profile
        // is null instead of reloading it.
        if(shopProfile != null) {
            ActivityNavigator.openWeb(this, ServerUrls.resolveBase(String.format("/shop/%d/comment", shopProfile.shopId)));
        }
    }
    public void onServicePromiseClick(View v) {
        if(shopProfile != null) {
            ActivityNavigator.openWeb(this, ServerUrls.resolveBase(String.format("/help/shop-promise", shopProfile.shopId)));
        }
    }

    public void onManageCouponClick(View v) {
        startActivity(new Intent(this, SellerCouponListActivity.class));
    }

    public void onManageAuctionClick(View v) {
        ActivityNavigator.openSellerAuctionManager(this);
    }

    public void onSpecialAuctionClick(View v) {
        ActivityNavigator.openSpecialAuctionManager(this);
    }

    public void onAuthenticationClick(View v) {
        // Only shops that are not yet authenticated start the flow; taps on an authenticated flag
        // do nothing.
        if (shopProfile != null && !shopProfile.authFlag) {
            startShopAuthenticate();
        }
    }

    public void onAuditStatusClick(View v) {
        if (shopProfile == null) {
            loadShopProfile();
        } else {
            ActivityNavigator.openWeb(this, ServerUrls.resolveBase(String.format("/seller-shop/%d/operating-status", shopProfile.shopId)));
        }
    }

    private void startShopAuthenticate() {
        Intent intent = new Intent(this, ShopAuthenticateActivity.class);
        // The shop type decides which authentication path the next screen shows; the result comes
        // back with request code 1 and triggers a profile reload.
        intent.putExtra("shop_authenticate_type", shopProfile.shopType);
        startActivityForResult(intent, 1);
    }

    public void onShopInfractionsClick(View v) {
        // Needs no profile, so it works before the first load finishes.
        ActivityNavigator.openWeb(this, ServerUrls.resolveBase("/shop/violation"));
    }

    public void onShopStatusClick(View v) {
        int messageResId;

        if (shopProfile == null) {
            loadShopProfile();
            return;
        }
        // Maps the audit status to a message resource, using -1 as a marker for unknown statuses,
        // which show no dialog.
        switch (shopProfile.auditStatus) {
            case "succeed":
                messageResId = R.string.shop_status_audited;
                break;
            case "unaudited":
                messageResId = R.string.shop_status_unaudited;
                break;
            case "failed":
                messageResId = R.string.shop_status_removed;
                break;
            default:
                messageResId = -1;
        }

        if (messageResId != -1) {
            ToastUtil.showDialog(new TipDialog(this, 0, messageResId));
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels whichever requests are still running so their callbacks do not update views of a
        // destroyed activity.
        if (shopProfileCall != null && !shopProfileCall.isCanceled()) {
            shopProfileCall.cancel();
        }
        if (orderStatsCall != null && !orderStatsCall.isCanceled()) {
            orderStatsCall.cancel();
        }
        if (manageOrderCall != null && !manageOrderCall.isCanceled()) {
            manageOrderCall.cancel();
        }
        // Reset so no stale guard value is left behind if this instance is reused.
        orderStatsPending = false;
        super.onDestroy();
    }
}
