/*
 * Builds and drives the user's own profile tab. It shows a login prompt when signed out, and the
 * profile, order badges, shop row and settings boards when signed in. onCreateView binds the
 * views, picks the layout from the login state and registers one shared BroadcastReceiver and a
 * login listener, which onDestroyView removes. Network callbacks and broadcasts update the cached
 * profile and the badge views. Each badge change ends in updateTabBadge, which reads the current
 * dot state of those views to set or clear the host's tab badge.
 */
package com.mimeria.myxx.profile.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.helper.AppContext;
import com.mimeria.helper.FileUtils;
import com.mimeria.helper.StringUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.BindPhoneActivity;
import com.mimeria.myxx.activity.LoginActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.home.HomeTabController;
import com.mimeria.myxx.mall.model.UserOrderStatusStatsModel;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.BuyerOrderTodoCountMessage;
import com.mimeria.myxx.model.UnreadCount;
import com.mimeria.myxx.model.UserProfile;
import com.mimeria.myxx.model.stats.UserStats;
import com.mimeria.myxx.profile.homepage.view.MinePurchasedRedDotView;
import com.mimeria.myxx.publish.PublishManager;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.util.BadgeSpans;
import com.mimeria.myxx.util.EventReporter;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.LogReporter;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.ServerUrls;
import com.mimeria.myxx.util.UpdateManager;
import com.mimeria.myxx.util.UserSettingsCache;
import com.mimeria.myxx.view.MineBoardView;
import com.mimeria.myxx.view.UserPhotoView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MinePageFragment extends Fragment implements View.OnClickListener, LoginManager.LoginListener {

    private SwipeRefreshLayout refreshLayout;
    private View loginLayout;
    /**
     * Last profile received from the server or from a profile_changed broadcast; null until one
     * arrives. Click handlers that need it fall back to the login screen while it is null.
     */
    private UserProfile profile;
    
    private UserPhotoView userPhoto;
    private TextView nickname;
    private TextView mineTitle;
    private TextView followCount;
    private TextView fansCount;
    private TextView unreadFansCountView;
    private TextView likeCount;
    private TextView favoriteCount;
    private TextView orderTitle;
    private MinePurchasedRedDotView cartView;
    private MinePurchasedRedDotView waitPayView;
    /**
     * The fields marked BindView are filled by ButterKnife.bind in onCreateView; the rest are
     * looked up by hand in bindViews.
     */
    @BindView(R.id.after_comment) MinePurchasedRedDotView mAfterComment;
    @BindView(R.id.iv_shop_logo) SimpleDraweeView mIvShopLogo;
    @BindView(R.id.ll_enter_shop) LinearLayout mLlEnterShop;
    @BindView(R.id.ll_shop_wait_deal) LinearLayout mLlShopWaiDeal;
    @BindView(R.id.tv_mine_shop_name) TextView mTvShopName;
    @BindView(R.id.tv_mine_shop_wait_deal) TextView mTvShopWaitDeal;
    private MinePurchasedRedDotView waitDeliveryView;
    private MinePurchasedRedDotView deliveryView;
    private MinePurchasedRedDotView afterSaleView;
    private LinearLayout mineShopLayout, mineEnterShopLayout, requestShopLayout;
    private MineBoardView albumBoard;
    private MineBoardView levelMedalBoard;
    private MineBoardView inviteBoard;
    private MineBoardView couponBoard;
    private MineBoardView clearCacheBoard, publishBoxBoard, updateVersionBoard;
    private LoadingDialog progressDialog;

    /**
     * Count of new fans, set by the unread_fans broadcast and reset to zero only after the server
     * accepts clearNewFansCount; any value above zero keeps the tab badge on.
     */
    private int unreadFansCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater is cloned with a themed context so the layout's views pick up that style
        // instead of the host activity's theme.
        LayoutInflater themeInflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.Theme_PageIndicatorDefaults));
        View fragmentView = themeInflater.inflate(R.layout.mine_page_layout, container, false);
        // Binding must come before initViews, because bindViews attaches a click listener to
        // mAfterComment, which is one of the bound fields.
        ButterKnife.bind(this,fragmentView);
        initViews(fragmentView);
        boolean logined = LoginManager.isLoggedIn();
        // updateLoginState uses refreshLayout, loginLayout and publishBoxBoard, so it has to run
        // after initViews has found them.
        updateLoginState(logined);
        registerReceivers();
        // The same receiver is also handed to PublishManager; the publish cases in mineReceiver
        // are not in the local broadcast filter, so they are not delivered through
        // LocalBroadcastManager.
        PublishManager.getInstance().registerReceiver(mineReceiver);
        LoginManager.getInstance().addListener(this);
        return fragmentView;
    }

    private void initViews(View fragmentView) {
        bindViews(fragmentView);
        initLoginLayout(fragmentView);
    }

    private void bindViews(View fragmentView) {
        progressDialog = new LoadingDialog(getActivity(), R.style.ProgressDialogNoFloatingTheme);
        refreshLayout = (SwipeRefreshLayout) fragmentView.findViewById(R.id.profile_layout);
        refreshLayout.setColorSchemeResources(R.color.red_dark);
        // Pull-to-refresh only reloads the profile; order counts and notify counts are not
        // refetched here.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadProfile();
            }
        });

        // Child views are searched under refreshLayout, so they must live inside the
        // profile_layout container, not in the login layout.
        userPhoto = (UserPhotoView) refreshLayout.findViewById(R.id.user_photo);
        nickname = (TextView) refreshLayout.findViewById(R.id.nickname);
        mineTitle = (TextView) refreshLayout.findViewById(R.id.mine_title);
        followCount = (TextView) refreshLayout.findViewById(R.id.follow_count);
        fansCount = (TextView) refreshLayout.findViewById(R.id.fans_count);
        unreadFansCountView = (TextView) refreshLayout.findViewById(R.id.unread_fans_count);
        likeCount = (TextView) refreshLayout.findViewById(R.id.like_count);
        favoriteCount = (TextView) refreshLayout.findViewById(R.id.favorite_count);
        orderTitle = (TextView) refreshLayout.findViewById(R.id.order_title);
        cartView = (MinePurchasedRedDotView) refreshLayout.findViewById(R.id.cart);
        waitPayView = (MinePurchasedRedDotView) refreshLayout.findViewById(R.id.wait_pay);
        waitDeliveryView = (MinePurchasedRedDotView) refreshLayout.findViewById(R.id.wait_delivery);
        deliveryView = (MinePurchasedRedDotView) refreshLayout.findViewById(R.id.delivery);
        afterSaleView = (MinePurchasedRedDotView) refreshLayout.findViewById(R.id.after_sale);
        mineShopLayout = (LinearLayout) refreshLayout.findViewById(R.id.mine_shop_layout);
        mineEnterShopLayout = (LinearLayout) refreshLayout.findViewById(R.id.mine_enter_shop);
        requestShopLayout = (LinearLayout) refreshLayout.findViewById(R.id.request_shop_layout);
        albumBoard = (MineBoardView) refreshLayout.findViewById(R.id.album);
        levelMedalBoard = (MineBoardView) refreshLayout.findViewById(R.id.level_medal);
        inviteBoard = (MineBoardView) refreshLayout.findViewById(R.id.invite_layout);
        couponBoard = (MineBoardView) refreshLayout.findViewById(R.id.coupon);
        clearCacheBoard = (MineBoardView) refreshLayout.findViewById(R.id.clear_cache);
        updateVersionBoard = (MineBoardView) refreshLayout.findViewById(R.id.update_version);
        refreshLayout.findViewById(R.id.profile_entry).setOnClickListener(this);
        refreshLayout.findViewById(R.id.follow_layout).setOnClickListener(this);
        refreshLayout.findViewById(R.id.fans_layout).setOnClickListener(this);
        refreshLayout.findViewById(R.id.like_layout).setOnClickListener(this);
        refreshLayout.findViewById(R.id.favorite_layout).setOnClickListener(this);
        refreshLayout.findViewById(R.id.order_entry).setOnClickListener(this);

        cartView.setOnClickListener(this);
        waitPayView.setOnClickListener(this);
        waitDeliveryView.setOnClickListener(this);
        deliveryView.setOnClickListener(this);
        afterSaleView.setOnClickListener(this);
        mAfterComment.setOnClickListener(this);
        refreshLayout.findViewById(R.id.auction_margin).setOnClickListener(this);
        refreshLayout.findViewById(R.id.purchase_and_bid).setOnClickListener(this);
        refreshLayout.findViewById(R.id.wallet).setOnClickListener(this);

        albumBoard.setOnClickListener(this);
        levelMedalBoard.setOnClickListener(this);
        // Several entries are wired here only by id and never kept in a field, since onClick tells
        // them apart by getId alone.
        refreshLayout.findViewById(R.id.duiba_mall).setOnClickListener(this);
        inviteBoard.setOnClickListener(this);
        couponBoard.setOnClickListener(this);
        refreshLayout.findViewById(R.id.feedback).setOnClickListener(this);
        clearCacheBoard.setOnClickListener(this);
        updateVersionBoard.setOnClickListener(this);
        publishBoxBoard = (MineBoardView) refreshLayout.findViewById(R.id.publish_box);
        publishBoxBoard.setOnClickListener(this);
        refreshLayout.findViewById(R.id.settings).setOnClickListener(this);
    }

    private void initLoginLayout(View fragmentView) {
        loginLayout = fragmentView.findViewById(R.id.login_layout);
        loginLayout.findViewById(R.id.login).setOnClickListener(this);
    }

    /**
     * Switches between the two layouts. Only the logged-in branch fires the three network requests
     * and reads the saved publish box count. The logged-out branch just hides content and leaves
     * the last profile and badge values in the fields.
     */
    private void updateLoginState(boolean loginState) {
        if(loginState) {
            refreshLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            loadProfile();
            loadBuyerOrderTodoCount();
            loadNotifyCount();
            publishBoxBoard.setNotifyCount(AppPreferences.getPublishBoxCount());
        } else {
            loginLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }
    }

    private void loadProfile() {
        // Retrofit delivers these callbacks on the main thread, so the views can be touched
        // directly in them.
        ApiClient.getCurrentProfile().enqueue(new Callback<ApiResponse<UserProfile>>() {
            @Override
            public void onResponse(Call<ApiResponse<UserProfile>> call, Response<ApiResponse<UserProfile>> response) {
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    profile = response.body().getData();
                    updateProfileView();
                    refreshLayout.setRefreshing(false);
                } else {
                    // A response that arrives but fails the status check is sent down the same
                    // path as a network error, so the spinner stops and the failure toast appears
                    // in both cases.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<UserProfile>> call, Throwable t) {
                refreshLayout.setRefreshing(false);
                ToastUtil.showToastRes(getActivity(), R.string.profile_load_failed);
            }
        });
    }

    /**
     * Copies the cached profile into the views and does nothing while profile is null. It is
     * called both after a fetch and after a profile_changed broadcast, so it must be safe to
     * repeat.
     */
    private void updateProfileView() {
        if (profile != null) {
            // show basic info
            String imagePath = QiniuImageUtil.getThumbnail480Path(profile.photo);
            userPhoto.setUserPhoto(Uri.parse(imagePath));
            SpannableStringBuilder nickNameAndLevel = new SpannableStringBuilder(profile.nickname + " ");
            BadgeSpans.appendLevelIcon(nickNameAndLevel, profile.level);
            nickname.setText(nickNameAndLevel);
            // INVISIBLE rather than GONE keeps the title's space, so the rows below do not shift
            // when the title is empty.
            if (TextUtils.isEmpty(profile.title)) mineTitle.setVisibility(View.INVISIBLE);
            else { mineTitle.setVisibility(View.VISIBLE); mineTitle.setText(StringUtil.truncate(profile.title,12)); }
            followCount.setText(String.valueOf(profile.followCount));
            fansCount.setText(String.valueOf(profile.fansCount));
            likeCount.setText(String.valueOf(profile.likeCount));
            favoriteCount.setText(String.valueOf(profile.favCount));

            //用我的拍品代替我的订单
            if (UserSettingsCache.getInstance().canAddProduct()) {
                orderTitle.setText(R.string.mine_purchased);
            } else {
                orderTitle.setText(R.string.order_title);
            }
            cartView.setCount(profile.cartCount);

            // board info
            if (profile.couponCount>0)
                couponBoard.setSummary(getString(R.string.coupon_available, profile.couponCount));
            else couponBoard.setSummary("");

            // The cache size is measured again on every profile update, so the summary reflects
            // files written since the last clear.
            clearCacheBoard.setSummary(calculateCacheSize());

            //profile是否有 shopId
            if (profile.shopId>0) {
                //显示商铺信息
                mineShopLayout.setVisibility(View.VISIBLE);
                requestShopLayout.setVisibility(View.GONE);
                mineEnterShopLayout.setOnClickListener(this);
                mineShopLayout.setOnClickListener(this);
                //显示头像、商铺名
                FrescoUtil.loadImage(mIvShopLogo, Uri.parse(QiniuImageUtil.getThumbnail480Path(profile.shopLogo)));
                mTvShopName.setText(profile.shopName);
            }else {
                //显示申请商铺入口
                mineShopLayout.setVisibility(View.GONE);
                requestShopLayout.setVisibility(View.VISIBLE);
                requestShopLayout.setOnClickListener(this);
            }
        }
    }

    private String calculateCacheSize() {
        // Sums the external and internal cache directories of the activity.
        long cacheSize = FileUtils.getSize(getActivity().getExternalCacheDir());
        cacheSize += FileUtils.getSize(getActivity().getCacheDir());
        // A total of zero gives an empty summary instead of a formatted "0" size.
        if (cacheSize==0) return "";
        return StringUtil.formatSize(cacheSize);
    }

    /**
     * Fetches the buyer's pending order counts. On any failure or non-200 status nothing changes,
     * so the badges keep their previous values.
     */
    private void loadBuyerOrderTodoCount() {
        ApiClient.getTodoCount().enqueue(new Callback<ApiResponse<BuyerOrderTodoCountMessage>>() {
            @Override
            public void onResponse(Call<ApiResponse<BuyerOrderTodoCountMessage>> call, Response<ApiResponse<BuyerOrderTodoCountMessage>> response) {
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    BuyerOrderTodoCountMessage payload = response.body().getData();
                    updateBuyerOrderBadges(payload);
                    // The tab badge is recomputed after the order badges are set, because
                    // hasAnyRedDot reads their current dot state.
                    updateTabBadge();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<BuyerOrderTodoCountMessage>> call, Throwable t) {

            }
        });
    }

    private void loadNotifyCount() {
        // The saved polling time is passed only when it is positive; for example 0 sends null in
        // its place.
        long followTime = AppPreferences.getPollingAlbumTime();
        ApiClient.getMsgFeeds("collection_followed", followTime>0?followTime:null).enqueue(new Callback<ApiResponse<UserStats>>() {
            @Override
            public void onResponse(Call<ApiResponse<UserStats>> call, Response<ApiResponse<UserStats>> response) {
                int status = ApiResponseUtil.checkResponse(response);
                if (status != 200) {
                    Log.w("MinePageFragment", "polling failed, status = " + status);
                } else {
                    UserStats data = response.body().getData();
                    // The album board shows the number of followed collections that the server
                    // returns.
                    albumBoard.setNotifyCount(data.collectionFollowedCount);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<UserStats>> call, Throwable t) {
                Log.w("MinePageFragment", "polling failed, reason = " + t);
            }
        });
    }


    /**
     * Loads seller order counts and turns them into the shop's pending total. It is called only
     * when the user can add products or owns a shop.
     */
    private void loadSellerOrderStats() {
        ApiClient.getOrderUnreadCounts(true).enqueue(new Callback<ApiResponse<UserOrderStatusStatsModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<UserOrderStatusStatsModel>> call, Response<ApiResponse<UserOrderStatusStatsModel>> response) {
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    UserOrderStatusStatsModel stats = response.body().getData();
                    if (stats != null && stats.hasValidCount()) {
                        // Example: waitPay 2, waitDelivery 1 and all other counts 0 give a total
                        // of 3, so the row shows the pending label with 3.
                        int totalCount = stats.appreciationPeriodCount + stats.refundReturnCount + stats.tradingClosedCount +
                                stats.waitDeliveryCount + stats.tradingDoneCount + stats.waitPayCount + stats.waitReceiveCount;

                        updateShopWaitDeal(totalCount);
                    } else {
                        // Null stats, or stats that fail hasValidCount, count as zero pending,
                        // which shows the enter-shop row again.
                        updateShopWaitDeal(0);
                    }
                    // Must follow updateShopWaitDeal, since hasAnyRedDot checks whether the
                    // pending row is visible.
                    updateTabBadge();
                    // The stats object is saved even when it is null or has no valid count.
                    AppPreferences.saveProductSellerOrderRedDot(stats);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<UserOrderStatusStatsModel>> call, Throwable t) {

            }
        });
    }

    /**
     * Assumes a non-null message; both callers pass data taken straight from a response or an
     * intent extra.
     */
    private void updateBuyerOrderBadges(BuyerOrderTodoCountMessage todoCount) {
        waitPayView.setCount(todoCount.waitPayCount);
        waitDeliveryView.setCount(todoCount.waitDeliveryCount);
        deliveryView.setCount(todoCount.deliveryCount);
        afterSaleView.setCount(todoCount.afterSaleCount);
        mAfterComment.setCount(todoCount.waitCommentCount);
    }

    /**
     * Shows either the enter-shop row or the pending-count row, never both. The pending row's
     * visibility is one of the inputs to hasAnyRedDot.
     */
    private void updateShopWaitDeal(int todoCount) {
        if (todoCount > 0) {
            mLlEnterShop.setVisibility(View.GONE);
            mLlShopWaiDeal.setVisibility(View.VISIBLE);
            mTvShopWaitDeal.setText(String.format("待处理 %s", todoCount));
        } else {
            mLlShopWaiDeal.setVisibility(View.GONE);
            mLlEnterShop.setVisibility(View.VISIBLE);
            mTvShopWaitDeal.setText("");
        }
    }

    /**
     * Each action listed here must match a case string in mineReceiver, or that case never runs
     * through this registration.
     */
    private void registerReceivers() {
        IntentFilter filters = new IntentFilter();
        filters.addAction("profile_changed");
        filters.addAction("buyer_order_changed");
        filters.addAction("action_buyer_order_todo_count");
        filters.addAction("seller_order_changed");
        filters.addAction("shop_red_dot_clear");
        filters.addAction("action_bind_phone_number");
        filters.addAction("cart_changed");
        filters.addAction("unread_fans");

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mineReceiver, filters);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This undoes the registrations made in onCreateView, so each time the view is recreated
        // the receiver and the login listener are registered once.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mineReceiver);
        PublishManager.getInstance().unregisterReceiver(mineReceiver);
        LoginManager.getInstance().removeListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs when the host shows or hides this fragment. The seller stats and publish box count
        // are refreshed only while logged in and only when the fragment becomes visible.
        if(LoginManager.isLoggedIn() && !hidden) {
            //在我的拍品开关打开的情况下，展示商品待处理红点
            //商品待处理红点
            if (UserSettingsCache.getInstance().canAddProduct()) {
                loadSellerOrderStats();
            }
            updatePublishBoxCount();
        }
    }

    @Override
    public void onClick(View v) {
        Activity activity = getActivity();
        // Dispatches on the clicked view's id. Entries that need profile data open the login
        // screen while profile is still null.
        switch (v.getId()) {
            case R.id.login:
                openLogin();
                break;
            case R.id.profile_entry:
                if (profile!=null) ActivityNavigator.openEditProfile(activity, profile);
                else ActivityNavigator.openLogin(activity);
                break;
            case R.id.follow_layout:
                // %d is filled with the saved user id, for example 42 gives /user/42/following,
                // and the path is resolved against the server base before opening it in the web
                // view.
                openUserPage("/user/%d/following");
                EventReporter.reportEventWithType(activity, "wd", "wd_follow");
                break;
            case R.id.fans_layout:
                // The unread fans count is cleared before the fans page opens; the badge updates
                // when the clear request comes back.
                markUnreadFansRead();
                openUserPage("/user/%d/follower");
                EventReporter.reportEventWithType(activity, "wd", "wd_fans");
                break;
            case R.id.like_layout:
                ActivityNavigator.openMineLikeList(activity);
                EventReporter.reportEventWithType(activity, "wd", "wd_praise");
                break;
            case R.id.favorite_layout:
                ActivityNavigator.openMineFavorite(activity);
                EventReporter.reportEventWithType(activity, "wd", "wd_collection");
                break;

            case R.id.cart://购物车
                ActivityNavigator.openCart(activity);
                break;
            case R.id.wait_pay:
                // Each order status entry opens the same order list with its own index; the
                // order_entry case below passes 0.
                ActivityNavigator.openUserOrderList(activity, 1);
                break;
            case R.id.wait_delivery:
                ActivityNavigator.openUserOrderList(activity, 2);
                break;
            case R.id.delivery:
                ActivityNavigator.openUserOrderList(activity, 3);
                break;
            case R.id.after_sale:
                ActivityNavigator.openUserOrderList(activity, 4);
                break;
            case R.id.after_comment:
                ActivityNavigator.openOrderWaitCommentList(activity);
                break;

            case R.id.coupon:
                ActivityNavigator.openMyCouponList(activity);
                break;
            case R.id.auction_margin:
                if (profile != null) {
                    // Whether the user owns a shop (shopId above zero) is passed along to the
                    // auction margin screen.
                    ActivityNavigator.openAuctionMarginHome(activity, profile.shopId>0);
                } else {
                    ActivityNavigator.openLogin(activity);
                }
                break;
            case R.id.purchase_and_bid:
                openUserPage("/user/%d/purchase");
                EventReporter.reportEventWithType(activity, "wd", "wd_qiugou");
                break;
            case R.id.order_entry:
                ActivityNavigator.openUserOrderList(activity, 0);
                break;
            case R.id.wallet:
                if (profile == null) {
                    ActivityNavigator.openLogin(activity);
                } else {
                    ActivityNavigator.openWallet(activity, profile.shopId>0, false);
                }
                break;
            case R.id.album:
                // The album dot is cleared locally as soon as the board is tapped, before the
                // album list opens.
                albumBoard.setNotifyCount(0);
                ActivityNavigator.openMyAlbumList(activity);
                break;
            case R.id.level_medal:
                // A positive id is also required here, beyond a non-null profile.
                if (profile!=null && profile.id>0) {
                    ActivityNavigator.openMyLevelMedal(activity, profile.id);
                } else {
                    ActivityNavigator.openLogin(activity);
                }
                break;
            case R.id.duiba_mall:
                ActivityNavigator.openDuibaMall(activity);
                break;
            case R.id.invite_layout:
                ActivityNavigator.openInvitationWeb(activity);
                break;
            case R.id.feedback:
                LogReporter.reportLog();
                ActivityNavigator.openFeedback(activity);
                break;
            case R.id.clear_cache:
                clearCache();
                break;
            case R.id.publish_box:
                ActivityNavigator.openPublishBox(activity);
                break;
            case R.id.settings:
                if (profile != null) {
                    ActivityNavigator.openSettings(activity, profile);
                } else {
                    ActivityNavigator.openLogin(activity);
                }
                break;
            case R.id.product_manage:
                ActivityNavigator.openSellerProductManager(activity, 0);
                break;
            case R.id.order_manage:
                ActivityNavigator.openSellerOrderList(activity);
                break;
            case R.id.special_auction_manage:
                ActivityNavigator.openSpecialAuctionManager(activity);
                break;
            case R.id.auction_manage:
                ActivityNavigator.openSellerAuctionManager(activity);
                break;
            case R.id.mine_shop_layout:
                if (profile != null) {
                    ActivityNavigator.openSellerShop(activity, profile.shopType);
                } else {
                    ActivityNavigator.openLogin(activity);
                }
                break;
            case R.id.request_shop_layout:
                // A user with no bound phone is sent to bind one first. After binding, the
                // action_bind_phone_number broadcast stores the number so the next tap opens the
                // shop request.
                if (TextUtils.isEmpty(profile.phone)) {
                    startActivity(new Intent(activity, BindPhoneActivity.class));
                }else {
                    ActivityNavigator.openShopRequest(activity);
                }
                break;
            case R.id.update_version:
                // The tab badge is recomputed before the update check, since the update board's
                // red dot is one of the badge sources. A toast appears only when the check finds
                // no newer version.
                updateTabBadge();
                UpdateManager.checkUpdate(activity, new UpdateManager.OnUpdateCheckListener() {
                    @Override
                    public void onResult(boolean hasNewVersion) {
                        if (!hasNewVersion) {
                            ToastUtil.showToastRes(activity, R.string.app_has_updated);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Builds a user page path from a format string that holds one %d for the current user id, then
     * opens it in the web view.
     */
    private void openUserPage(String format) {
        int userId = AppPreferences.getCurrentUserId();
        String url = ServerUrls.resolveBase(String.format(format, userId));
        ActivityNavigator.openWeb(getActivity(), url);
    }

    /**
     * Only hosts that implement HomeTabController get a badge. Tab 4 gets a fixed count of 21
     * while any red dot is shown, and 0 otherwise.
     */
    private void updateTabBadge() {
        FragmentActivity activity = getActivity();
        if (activity instanceof HomeTabController) {
            int count = hasAnyRedDot() ? 21 : 0;
            ((HomeTabController) activity).setTabBadge(4, count, false);
        }
    }

    /**
     * True if any of the eight sources is set: five buyer order badges, the update board dot, the
     * visible shop pending row, or a positive unread fans count.
     */
    private boolean hasAnyRedDot() {
        return waitPayView.isDotVisible() || waitDeliveryView.isDotVisible() || deliveryView.isDotVisible()
                || afterSaleView.isDotVisible() || mAfterComment.isDotVisible() || updateVersionBoard.isRedDotShown()
                || mLlShopWaiDeal.getVisibility() == View.VISIBLE || unreadFansCount > 0;
    }

    // clear cache
    private void clearCache() {
        // The progress dialog is shown on the main thread before the work starts, both cache
        // directories are deleted on a background thread, and the dialog is closed and the summary
        // cleared back on the main thread. The Boolean result is always true and is not read.
        new AsyncTask<Void, Void, Boolean>(){

            @Override
            protected Boolean doInBackground(Void... params) {
                // The application context is used for the directories, so the deletion does not
                // depend on the fragment's activity while it runs in the background.
                Context appContext = AppContext.getInstance();
                FileUtils.deleteRecursively(appContext.getCacheDir());
                FileUtils.deleteRecursively(appContext.getExternalCacheDir());
                return true;
            }

            @Override
            protected void onPreExecute() {
                ToastUtil.showDialog(progressDialog);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                ToastUtil.dismissDialog(progressDialog);
                clearCacheBoard.setSummary("");
                ToastUtil.showToastRes(getActivity(), R.string.clear_cache_complete);
            }
        }.execute();
    }

    private void markUnreadFansRead() {
        // Skips the request when there is nothing to clear.
        if (unreadFansCount==0) return;
        ApiClient.clearNewFansCount().enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (200==ApiResponseUtil.checkResponse(response)) {
                    // The count is reset only after the server accepts the clear; on failure the
                    // badge stays as it was.
                    unreadFansCount = 0;
                    updateUnreadFansView();
                    updateTabBadge();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Example: 0 hides the view, 5 shows "5", and 100 or more shows the more_99 string, so the
     * badge never shows three digits.
     */
    private void updateUnreadFansView() {
        if(0 == unreadFansCount) {
            unreadFansCountView.setVisibility(View.GONE);
        } else {
            if(unreadFansCount < 100) {
                unreadFansCountView.setText(Integer.toString(unreadFansCount));
            } else {
                unreadFansCountView.setText(getResources().getString(R.string.more_99));
            }
            unreadFansCountView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Created when the fragment is constructed, so it already exists when onCreateView registers
     * it and when onDestroyView removes it.
     */
    private BroadcastReceiver mineReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "profile_changed":
                    // The profile sent in the broadcast replaces the cached one outright before
                    // the views are redrawn.
                    profile = intent.getParcelableExtra("user_profile");
                    updateProfileView();
                    updateTabBadge();
                    break;
                case "buyer_order_changed":
                    updateTabBadge();
                    break;
                case "action_buyer_order_todo_count":
                    BuyerOrderTodoCountMessage todoCount = intent.getParcelableExtra("extra_buyer_order_todo_count");
                    updateBuyerOrderBadges(todoCount);
                    updateTabBadge();
                    break;
                case "seller_order_changed":  //商品待处理红点
                    // Seller stats are refetched only for a user known to own a shop; if no
                    // profile has loaded yet, the broadcast is ignored.
                    if (profile != null && profile.shopId > 0) {
                        loadSellerOrderStats();
                        updateTabBadge();
                    }
                    break;
                case "shop_red_dot_clear":
                    updateShopWaitDeal(0);
                    updateTabBadge();
                    break;
                case "action_bind_phone_number":
                    // Only the phone field is changed here, and no view is redrawn.
                    if (profile != null) profile.phone = intent.getStringExtra("phone_number");
                    break;
                case "cart_changed":
                    // A cart change reloads everything as if the user had just logged in, which
                    // also refetches cartCount through the profile.
                    updateLoginState(true);
                    break;
                case "unread_fans":
                    handleUnreadFansIntent(intent);
                    break;
                case "action_publish_failure":
                case "action_publish_cancel":
                    // Both publish cases read the live task count from PublishManager.
                    updatePublishBoxCount();
                    break;
            }
        }
    };

    @Override
    public void onLoginSuccess() {
        // Login success and the tab click both use this path to show the content and fire all
        // loads.
        updateLoginState(true);
    }

    @Override
    public void onLoginFailed(int status) {
    }

    @Override
    public void onLogout() {
        // Logout only swaps the layouts; the stale profile remains in the field.
        updateLoginState(false);
    }

    private void openLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // The login screen gets a label extra and opens with a slide-up transition instead of the
        // default one.
        String loginLabel = getString(R.string.login_text);
        intent.putExtra("login_label", loginLabel);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.anim_alpha_out);
    }

    private void handleUnreadFansIntent(Intent intent) {
        UnreadCount count = intent.getParcelableExtra("unread_count");
        // The broadcast must carry an UnreadCount extra, and its newCount replaces the stored
        // count rather than adding to it.
        unreadFansCount = count.newCount;
        updateUnreadFansView();
        updateTabBadge();
    }

    private void updatePublishBoxCount() {
        // Unlike updateLoginState, which reads a saved count from AppPreferences, this reads the
        // live task count from PublishManager.
        publishBoxBoard.setNotifyCount(PublishManager.getInstance().getTaskCount());
    }

    /**
     * Called by the host when the tab is tapped. A logged-out user goes straight to login; a
     * logged-in user gets a full reload through onLoginSuccess.
     */
    public void onMineTabClick() {
        if (!LoginManager.isLoggedIn()) {
            ActivityNavigator.openLogin(getActivity());
        } else {
            onLoginSuccess();
        }
    }

    /**
     * A lighter reload than a tab click: only buyer order counts, plus seller stats for a user
     * with a shop. The profile and notify counts are not refetched.
     */
    public void onMineTabRefresh() {
        if (LoginManager.isLoggedIn()) {
            loadBuyerOrderTodoCount();
            if (profile != null && profile.shopId > 0) {
                loadSellerOrderStats();
            }
        }
    }
}
