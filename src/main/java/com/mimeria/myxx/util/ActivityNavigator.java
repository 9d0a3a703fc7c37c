/*
 * Collects the app's screen launches into static helpers. Each helper builds an explicit Intent,
 * fills it with string-keyed extras and starts it from the given Context, Activity or Fragment.
 * The extra keys and request codes set here must match what the target screens and the callers'
 * onActivityResult handlers expect, so both sides have to change together. Some helpers first
 * check LoginManager and open the login screen instead. Others first fetch data through ApiClient
 * or StatusLoader and start the screen only inside the asynchronous callback after a successful
 * answer. The class keeps no fields, and chat and customer-service launches go through the RongIM
 * singleton.
 */
package com.mimeria.myxx.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mimeria.helper.FileUtils;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.AddTopicCategoryActivity;
import com.mimeria.myxx.activity.AlbumCollectDialogActivity;
import com.mimeria.myxx.activity.AlbumDetailActivity;
import com.mimeria.myxx.activity.CommentListActivity;
import com.mimeria.myxx.activity.DuibaMallActivity;
import com.mimeria.myxx.activity.EditProfileActivity;
import com.mimeria.myxx.activity.IdentifierVideoPlayActivity;
import com.mimeria.myxx.activity.InviteMasterActivity;
import com.mimeria.myxx.activity.JianbaoDetailActivity;
import com.mimeria.myxx.activity.JianbaoResultDetailActivity;
import com.mimeria.myxx.activity.LoginActivity;
import com.mimeria.myxx.activity.LongTopicDetailActivity;
import com.mimeria.myxx.activity.MainScreenActivity;
import com.mimeria.myxx.activity.MasterListActivity;
import com.mimeria.myxx.activity.MediaGalleryActivity;
import com.mimeria.myxx.activity.MessageAtListActivity;
import com.mimeria.myxx.activity.MessageCommentListActivity;
import com.mimeria.myxx.activity.MessageJianbaoListActivity;
import com.mimeria.myxx.activity.MessageLikeListActivity;
import com.mimeria.myxx.activity.MessageNotificationListActivity;
import com.mimeria.myxx.activity.MineFavoriteActivity;
import com.mimeria.myxx.activity.MineLikeListActivity;
import com.mimeria.myxx.activity.MyAlbumListActivity;
import com.mimeria.myxx.activity.MyFollowUserListActivity;
import com.mimeria.myxx.activity.PostCommentActivity;
import com.mimeria.myxx.activity.PreviewVideoActivity;
import com.mimeria.myxx.activity.PublishJianbaoGuideActivity;
import com.mimeria.myxx.activity.RequestOpenEnterpriseShop;
import com.mimeria.myxx.activity.RequestOpenPersonShop;
import com.mimeria.myxx.activity.RequestOpenShopActivity;
import com.mimeria.myxx.activity.RequestOpenShopStepThree;
import com.mimeria.myxx.activity.RequestOpenShopStepTwo;
import com.mimeria.myxx.activity.RequestOpenShopTypeActivity;
import com.mimeria.myxx.activity.SelectAreaActivity;
import com.mimeria.myxx.activity.SelectMediaActivity;
import com.mimeria.myxx.activity.SplashScreenActivity;
import com.mimeria.myxx.activity.TopicCategoryDetailActivityImprove;
import com.mimeria.myxx.activity.TopicDetailActivity;
import com.mimeria.myxx.activity.UnlockIdentifyJianbaoActivity;
import com.mimeria.myxx.activity.UnlockIdentifyJianbaoDoneActivity;
import com.mimeria.myxx.activity.UnlockIdentifyJianbaoExamActivity;
import com.mimeria.myxx.activity.UnlockIdentifyJianbaoExamResultActivity;
import com.mimeria.myxx.activity.VideoActivity;
import com.mimeria.myxx.activity.WebActivity;
import com.mimeria.myxx.activity.WorksDetailActivity;
import com.mimeria.myxx.activity.WorksDisplayActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.auction.activity.AuctionBuyerMarginPaymentActivity;
import com.mimeria.myxx.auction.activity.AuctionDetailActivity;
import com.mimeria.myxx.auction.activity.AuctionEditActivity;
import com.mimeria.myxx.auction.activity.AuctionMarginHomeActivity;
import com.mimeria.myxx.auction.activity.SellerAuctionManagerActivity;
import com.mimeria.myxx.auction.activity.SpecialAuctionDetailActivity;
import com.mimeria.myxx.auction.activity.SpecialAuctionEditActivity;
import com.mimeria.myxx.auction.activity.SpecialAuctionManagerActivity;
import com.mimeria.myxx.auction.activity.UserAuctionListActivity;
import com.mimeria.myxx.channel.activity.ChannelDetailActivity;
import com.mimeria.myxx.channel.activity.PublishSelectChannelActivity;
import com.mimeria.myxx.channel.activity.SplashSelectChannelActivity;
import com.mimeria.myxx.channel.model.ChannelModel;
import com.mimeria.myxx.data.StatusLoader;
import com.mimeria.myxx.dialog.CustomDialog;
import com.mimeria.myxx.dialog.GeneralDialog;
import com.mimeria.myxx.dialog.TipDialog;
import com.mimeria.myxx.home.activity.CraftRecommendListActivity;
import com.mimeria.myxx.home.activity.CraftTopicListActivity;
import com.mimeria.myxx.home.activity.FiguresListActivity;
import com.mimeria.myxx.home.activity.LatestActivity;
import com.mimeria.myxx.home.activity.RecommendMasterActivity;
import com.mimeria.myxx.home.activity.ShortVideoPlayActivity;
import com.mimeria.myxx.home.activity.TopicTimelineActivity;
import com.mimeria.myxx.home.model.topic.TopicInfoModel;
import com.mimeria.myxx.im.ImMessageHelper;
import com.mimeria.myxx.im.RongLoginManager;
import com.mimeria.myxx.im.activity.ConversationSettingsActivity;
import com.mimeria.myxx.live.activity.CreateLiveActivity;
import com.mimeria.myxx.live.activity.LiveActivity;
import com.mimeria.myxx.live.activity.LiveHostDebugActivity;
import com.mimeria.myxx.live.activity.LiveListManagerActivity;
import com.mimeria.myxx.live.chat.NetworkType;
import com.mimeria.myxx.live.model.LiveModel;
import com.mimeria.myxx.mall.activity.AddOrderCommentActivity;
import com.mimeria.myxx.mall.activity.AddressManagerActivity;
import com.mimeria.myxx.mall.activity.AppreciateActivity;
import com.mimeria.myxx.mall.activity.AppreciateRecordActivity;
import com.mimeria.myxx.mall.activity.BuyerOrderRefundActivity;
import com.mimeria.myxx.mall.activity.CartActivity;
import com.mimeria.myxx.mall.activity.DelayAppreciationPeriodActivity;
import com.mimeria.myxx.mall.activity.EditShopProfileActivity;
import com.mimeria.myxx.mall.activity.ImageCropActivity;
import com.mimeria.myxx.mall.activity.OrderCommentDetailActivity;
import com.mimeria.myxx.mall.activity.OrderCommentReplyActivity;
import com.mimeria.myxx.mall.activity.OrderConfirmActivity;
import com.mimeria.myxx.mall.activity.OrderDetailActivity;
import com.mimeria.myxx.mall.activity.OrderOperateResultActivity;
import com.mimeria.myxx.mall.activity.OrderPriceModifyActivity;
import com.mimeria.myxx.mall.activity.OrderRefundRejectActivity;
import com.mimeria.myxx.mall.activity.OrderWaitCommentListActivity;
import com.mimeria.myxx.mall.activity.ProductAttributeListActivity;
import com.mimeria.myxx.mall.activity.ProductDetailActivity;
import com.mimeria.myxx.mall.activity.ProductFilterResultActivity;
import com.mimeria.myxx.mall.activity.ProductSelectorActivity;
import com.mimeria.myxx.mall.activity.RecommendEventListActivity;
import com.mimeria.myxx.mall.activity.RecommendSameProductActivity;
import com.mimeria.myxx.mall.activity.SameProductListActivity;
import com.mimeria.myxx.mall.activity.SelectCategoryOrChannelActivity;
import com.mimeria.myxx.mall.activity.SelectOrderItemActivity;
import com.mimeria.myxx.mall.activity.SellerOrderListActivity;
import com.mimeria.myxx.mall.activity.SellerOrderRefundActivity;
import com.mimeria.myxx.mall.activity.SellerProductManagerActivity;
import com.mimeria.myxx.mall.activity.SellerShopActivity;
import com.mimeria.myxx.mall.activity.ShopCommentDetailActivity;
import com.mimeria.myxx.mall.activity.ShopSearchResultActivity;
import com.mimeria.myxx.mall.activity.UpdateExpressActivity;
import com.mimeria.myxx.mall.activity.UserOrderListActivity;
import com.mimeria.myxx.mall.activity.WantBuyDetailActivity;
import com.mimeria.myxx.mall.activity.WantBuyTimelineActivity;
import com.mimeria.myxx.mall.model.AddressListModel;
import com.mimeria.myxx.mall.model.AppreciatedUserInfo;
import com.mimeria.myxx.mall.model.CategoriesModel;
import com.mimeria.myxx.mall.model.OrderCommentModel;
import com.mimeria.myxx.media.model.MediaInfo;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.ImageItem;
import com.mimeria.myxx.model.JianbaoLimit;
import com.mimeria.myxx.model.JianbaoResultDetailModel;
import com.mimeria.myxx.model.LinkModel;
import com.mimeria.myxx.model.OpenShopDateModel;
import com.mimeria.myxx.model.PostDetail;
import com.mimeria.myxx.model.PostModel;
import com.mimeria.myxx.model.ProductTimelineInfo;
import com.mimeria.myxx.model.RemoteMedia;
import com.mimeria.myxx.model.TagModel;
import com.mimeria.myxx.model.UnlockIdentifyJianbaoExamInfo;
import com.mimeria.myxx.model.UserModel;
import com.mimeria.myxx.model.UserProfile;
import com.mimeria.myxx.notification.NotificationReminderActivity;
import com.mimeria.myxx.platformactivity.activity.ActivityDetailActivity;
import com.mimeria.myxx.platformactivity.activity.ActivityProductActivity;
import com.mimeria.myxx.platformactivity.activity.ApplyActivityReviewActivity;
import com.mimeria.myxx.platformactivity.activity.ApplyResultActivity;
import com.mimeria.myxx.platformactivity.activity.PromotionListActivity;
import com.mimeria.myxx.profile.homepage.activity.ListPromotionActivity;
import com.mimeria.myxx.profile.homepage.activity.MyCouponListActivity;
import com.mimeria.myxx.profile.homepage.activity.MyJianbaoLevelActivity;
import com.mimeria.myxx.profile.homepage.activity.MyLevelMedalActivity;
import com.mimeria.myxx.profile.homepage.activity.NewShopPromotionActivity;
import com.mimeria.myxx.profile.homepage.activity.PromotionTypeListActivity;
import com.mimeria.myxx.profile.homepage.activity.PurchasePromotionListActivity;
import com.mimeria.myxx.profile.homepage.activity.SettingsActivity;
import com.mimeria.myxx.profile.homepage.activity.ShopHomepageActivity;
import com.mimeria.myxx.profile.homepage.activity.UserBlacklistActivity;
import com.mimeria.myxx.profile.homepage.activity.UserHomepageActivity;
import com.mimeria.myxx.profile.homepage.activity.WindowPromotionActivity;
import com.mimeria.myxx.profile.homepage.model.ProductPromotion;
import com.mimeria.myxx.profile.homepage.model.ShopProfileModel;
import com.mimeria.myxx.publish.activity.PublishAlbumActivity;
import com.mimeria.myxx.publish.activity.PublishBoxActivity;
import com.mimeria.myxx.publish.activity.PublishJianbaoActivity;
import com.mimeria.myxx.publish.activity.PublishJianbaoAppendInfoActivity;
import com.mimeria.myxx.publish.activity.PublishJianbaoResultActivity;
import com.mimeria.myxx.publish.activity.PublishLongTopicActivity;
import com.mimeria.myxx.publish.activity.PublishProductActivity;
import com.mimeria.myxx.publish.activity.PublishTopicActivity;
import com.mimeria.myxx.publish.activity.PublishTopicActivityTemp;
import com.mimeria.myxx.publish.activity.PublishWantBuyActivity;
import com.mimeria.myxx.publish.activity.PublishWorksActivity;
import com.mimeria.myxx.publish.draft.DraftStore;
import com.mimeria.myxx.publish.model.LongTopicPublishModel;
import com.mimeria.myxx.publish.task.LongTopicPublishTask;
import com.mimeria.myxx.publish.task.ProductPublishTask;
import com.mimeria.myxx.publish.task.TopicPublishTask;
import com.mimeria.myxx.search.activity.SearchActivity;
import com.mimeria.myxx.shop.comment.model.ShopCommentInfoModel;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.wallet.activity.BankAccountManagerActivity;
import com.mimeria.myxx.wallet.activity.PaymentActivity;
import com.mimeria.myxx.wallet.activity.WalletActivity;
import com.mimeria.myxx.wallet.activity.WalletWithdrawActivity;
import com.mimeria.myxx.wallet.activity.WithdrawSuccessActivity;
import com.mimeria.myxx.wallet.model.AccountModel;
import com.mimeria.myxx.wallet.model.WithdrawAccountModel;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds only static methods and no fields, so callers use it without an instance and no call
 * leaves state behind for the next.
 */
public class ActivityNavigator {
    /**
     * Starts the login screen. Only when the context is an Activity is the default transition
     * replaced with a slide-up entry and a fade-out exit; any other context gets the default
     * animation. Many helpers below use this as their logged-out branch, either directly or
     * through checkLoggedIn, so a change here affects all of them.
     */
    public static void openLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity != null) {
                // overridePendingTransition only affects a launch when it is called right after
                // startActivity, which is why it follows that call.
                activity.overridePendingTransition(R.anim.slide_in_up, R.anim.anim_alpha_out);
            }
        }
    }

    /**
     * 重启APP
     *
     * @param context Context
     */
    public static void restartApp(Context context) {
        // Looks up this package's own launcher activity. makeRestartActivityTask builds an intent
        // that clears the task and starts that component as the new root.
        ComponentName cn = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent();
        Intent intent = Intent.makeRestartActivityTask(cn);
        context.startActivity(intent);
        // Ends the process right after the restart intent is sent, so all in-memory state,
        // singletons included, starts fresh in the new process; no caller code after restartApp
        // runs.
        System.exit(0);
    }

    /**
     * Opens the identification detail with showAllComment set to false.
     */
    public static void openJianbaoDetail(Context context, int postId) {
        openJianbaoDetail(context, postId, false);
    }

    /**
     * Puts the id under "post_id" and the flag under "show_all_comment". The result, topic,
     * long-topic and works detail helpers below use the same key pair.
     */
    public static void openJianbaoDetail(Context context, int postId, boolean showAllComment) {
        Intent intent = new Intent(context, JianbaoDetailActivity.class);
        intent.putExtra("post_id", postId);
        intent.putExtra("show_all_comment", showAllComment);
        context.startActivity(intent);
    }

    /**
     * Opens the result detail with showAllComment set to false.
     */
    public static void openJianbaoResultDetail(Context context, int postId) {
        openJianbaoResultDetail(context, postId, false);
    }

    /**
     * Same key pair as openJianbaoDetail, but aimed at JianbaoResultDetailActivity.
     */
    public static void openJianbaoResultDetail(Context context, int postId, boolean showAllComment) {
        Intent intent = new Intent(context, JianbaoResultDetailActivity.class);
        intent.putExtra("post_id", postId);
        intent.putExtra("show_all_comment", showAllComment);
        context.startActivity(intent);
    }

    /**
     * Copies a PostModel into a JianbaoInfo parcel, gathers the append pictures and passes the
     * intent to startIfUnderLimit. The screen therefore opens only after the server quota check
     * answers, never during this call.
     */
    public static void openPublishJianbaoResult(Context context, PostModel model) {
        // Arguments go to the constructor in the order id, postId, description, video, pictures,
        // status. model must be non-null because its fields are read directly.
        JianbaoResultDetailModel.JianbaoInfo jianbaoInfo = new JianbaoResultDetailModel.JianbaoInfo(model.id, model.postId, model.description, model.video, model.pictures, model.status);

        Intent intent = new Intent(context, PublishJianbaoResultActivity.class);
        intent.putExtra("jianbao_result_jianbao_info", jianbaoInfo);
        // The append-picture extra is added only when appendInfo has entries. With null or empty
        // appendInfo the key is absent, not an empty list.
        if (model.appendInfo != null && !model.appendInfo.isEmpty()) {
            ArrayList<String> pictures = new ArrayList<>();
            // Flattens the pictures of every append entry into one list in entry order, skipping
            // entries whose pictures are null or empty. Example: entries holding [a, b], null and
            // [c] give [a, b, c].
            for (PostModel.AppendInfoModel infoModel : model.appendInfo) {
                if (infoModel.pictures != null && !infoModel.pictures.isEmpty()) {
                    pictures.addAll(infoModel.pictures);
                }
            }

            // If appendInfo has entries but none of them carries pictures, an empty list is still
            // put here, because the outer check looks only at appendInfo itself.
            intent.putStringArrayListExtra("jianbao_append_picture", pictures);
        }

        startIfUnderLimit(context, intent);
    }

    /**
     * Same launch as openPublishJianbaoResult, built from the message-side model. There the id
     * field is itemId and the video field is videoUrl. It never adds the append-picture list, so
     * the result screen gets only the JianbaoInfo parcel.
     */
    @Deprecated
    public static void openPublishJianbaoResultFromMessage(Context context, com.mimeria.myxx.message.model.PostModel model) {
        JianbaoResultDetailModel.JianbaoInfo jianbaoInfo = new JianbaoResultDetailModel.JianbaoInfo(model.itemId, model.postId, model.description, model.videoUrl, model.pictures, model.status);

        Intent intent = new Intent(context, PublishJianbaoResultActivity.class);
        intent.putExtra("jianbao_result_jianbao_info", jianbaoInfo);

        // Goes through the same quota gate, so this launch is also deferred until the server
        // answers.
        startIfUnderLimit(context, intent);
    }

    /**
     * Starts the given intent only when the server quota from getJianbaoMasterStat allows another
     * identification. The launch is blocked when jianbaoCountUsed >= jianbaoCountLimit. Example: 5
     * used of a limit of 5 shows the over-limit dialog; 4 of 5 starts the screen. A non-200 answer
     * or a network failure starts nothing and shows nothing. A 200 answer must carry data, since
     * its fields are read without a null check.
     */
    private static void startIfUnderLimit(final Context context, final Intent intent) {
        // Each call enqueues its own request and callback with nothing guarding overlapping calls,
        // so two quick calls can each reach startActivity once both answers pass the check.
        Call<ApiResponse<JianbaoLimit>> call = ApiClient.getJianbaoMasterStat();
        // The callback runs later on Retrofit's callback thread. Both context and intent are
        // captured, and context must still be usable when the answer arrives.
        call.enqueue(new Callback<ApiResponse<JianbaoLimit>>() {
            @Override
            public void onResponse(Call<ApiResponse<JianbaoLimit>> call, Response<ApiResponse<JianbaoLimit>> response) {
                int code = ApiResponseUtil.checkResponse(response);
                if (code == 200) {
                    ApiResponse<JianbaoLimit> data = response.body();
                    JianbaoLimit limit = data.getData();
                    if (limit.jianbaoCountUsed >= limit.jianbaoCountLimit) {
                        ToastUtil.showDialog(new TipDialog(context, R.string.identify_exceed_max_limit));
                    } else {
                        context.startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<JianbaoLimit>> call, Throwable t) {
            }
        });
    }

    /**
     * Loads the current user's profile and passes it under "user_profile". The unlock screen opens
     * only on a 200 answer. Any other code does nothing, and a network failure shows the
     * profile-load toast.
     */
    public static void openUnlockIdentifyJianbao(final Context context) {
        // The id comes from AppPreferences.getCurrentUserId, so the profile fetched is the one
        // stored for the current user.
        Call<ApiResponse<UserProfile>> call = ApiClient.getUserProfile(AppPreferences.getCurrentUserId());
        call.enqueue(new Callback<ApiResponse<UserProfile>>() {
            @Override
            public void onResponse(Call<ApiResponse<UserProfile>> call, Response<ApiResponse<UserProfile>> response) {
                int code = ApiResponseUtil.checkResponse(response);
                if (code == 200) {
                    ApiResponse<UserProfile> data = response.body();
                    UserProfile userProfile = data.getData();
                    Intent intent = new Intent(context, UnlockIdentifyJianbaoActivity.class);
                    intent.putExtra("user_profile", userProfile);
                    context.startActivity(intent);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<UserProfile>> call, Throwable t) {
                ToastUtil.showToastRes(context, R.string.profile_load_failed);
            }
        });
    }

    /**
     * Opens the unlock exam with no extras.
     */
    public static void openUnlockIdentifyJianbaoExam(Context context) {
        Intent intent = new Intent(context, UnlockIdentifyJianbaoExamActivity.class);
        context.startActivity(intent);
    }

    /**
     * Reuses the key "jianbao_result_jianbao_info", which the publish-result helpers fill with a
     * JianbaoInfo, but here its value is a QuestionModel.
     */
    public static void openUnlockIdentifyJianbaoExamResult(Context context, UnlockIdentifyJianbaoExamInfo.QuestionModel data) {
        Intent intent = new Intent(context, UnlockIdentifyJianbaoExamResultActivity.class);
        intent.putExtra("jianbao_result_jianbao_info", data);
        context.startActivity(intent);
    }

    /**
     * Opens the unlock-done screen with no extras.
     */
    public static void openUnlockIdentifyJianbaoDone(Context context) {
        Intent intent = new Intent(context, UnlockIdentifyJianbaoDoneActivity.class);
        context.startActivity(intent);
    }

    /**
     * Passes the display name under "topic_type_name" and the tag id under "topic_tag_id".
     */
    public static void openTopicTimeline(Context context, String topicTypeName, int topicTagId) {
        Intent intent = new Intent(context, TopicTimelineActivity.class);
        intent.putExtra("topic_type_name", topicTypeName);
        intent.putExtra("topic_tag_id", topicTagId);
        context.startActivity(intent);
    }

    /**
     * The topic id is stored under "category_id", not "post_id", even though the parameter is
     * named topicId.
     */
    public static void openTopicCategoryDetail(Context context, int topicId) {
        Intent intent = new Intent(context, TopicCategoryDetailActivityImprove.class);
        intent.putExtra("category_id", topicId);
        context.startActivity(intent);
    }

    /**
     * Opens the topic with showAllComment set to false.
     */
    public static void openTopic(Context context, TopicInfoModel model) {
        openTopic(context, model, false);
    }

    /**
     * Chooses the screen from media already in hand. A post whose media are all videos goes to the
     * short-video player through openShortVideoPlayById, which reloads the post by id and ignores
     * showAllComment. Any other post, including one with no media, opens TopicDetailActivity
     * directly. model must be non-null.
     */
    public static void openTopic(Context context, TopicInfoModel model, boolean showAllComment) {
        if (isAllVideoMedia(model.medias)) {
            openShortVideoPlayById(context, model.postId);
        } else {
            Intent intent = new Intent(context, TopicDetailActivity.class);
            intent.putExtra("post_id", model.postId);
            intent.putExtra("show_all_comment", showAllComment);
            context.startActivity(intent);
        }
    }

    /**
     * Fetches the post through StatusLoader. On success it rebuilds a TopicInfoModel from the
     * PostDetail and starts the player with it under "topic_info". onEmpty shows the
     * deleted-content toast; onFailure does nothing, so a failed load gives no feedback.
     */
    public static void openShortVideoPlayById(final Context context, int postId) {
        StatusLoader statusLoader = new StatusLoader(postId, new StatusLoader.StatusListener() {
            @Override
            public void onSuccess(PostDetail item) {
                // The constructor gets postId, null, content, user and 0. The assignments below
                // set content and user again and fill in the other counters. item.user must be
                // non-null because its id is read.
                TopicInfoModel model = new TopicInfoModel(item.postId, null, item.content, item.user, 0);
                model.medias = item.medias;
                model.content = item.content;
                model.liked = item.liked;
                model.likeCount = item.likeCount;
                model.commentCount = item.commentCount;
                model.user = item.user;
                model.userId = item.user.id;
                model.createAt = item.createAt;
                model.clickCount = item.clickCount;

                Intent intent = new Intent(context, ShortVideoPlayActivity.class);
                intent.putExtra("topic_info", model);
                context.startActivity(intent);
            }

            @Override
            public void onEmpty() {
                ToastUtil.showToastRes(context, R.string.message_content_deleted);
            }

            @Override
            public void onFailure() {
            }
        });
        // load() is called only after the listener has been passed to the constructor, so every
        // result has a receiver.
        statusLoader.load();
    }

    /**
     * Opens the topic by id with showAllComment set to false.
     */
    public static void openTopicById(Context context, int postId) {
        openTopicById(context, postId, false);
    }

    /**
     * Unlike openTopic, which decides from media the caller already has, this fetches the post
     * first and decides inside onSuccess. The parameters are final because the anonymous listener
     * captures them.
     */
    public static void openTopicById(final Context context, final int postId, final boolean showAllComment) {
        StatusLoader statusLoader = new StatusLoader(postId, new StatusLoader.StatusListener() {
            @Override
            public void onSuccess(PostDetail item) {
                // Same all-video test as openTopic, applied to the freshly loaded medias rather
                // than a caller-supplied model.
                if (isAllVideoMedia(item.medias)) {
                    // Same rebuild as in openShortVideoPlayById. Any change to which fields the
                    // player receives has to be made in both places.
                    TopicInfoModel model = new TopicInfoModel(item.postId, null, item.content, item.user, 0);
                    model.medias = item.medias;
                    model.content = item.content;
                    model.liked = item.liked;
                    model.likeCount = item.likeCount;
                    model.commentCount = item.commentCount;
                    model.user = item.user;
                    model.userId = item.user.id;
                    model.createAt = item.createAt;
                    model.clickCount = item.clickCount;

                    Intent intent = new Intent(context, ShortVideoPlayActivity.class);
                    intent.putExtra("topic_info", model);
                    context.startActivity(intent);
                } else {
                    // Non-video posts open the detail with the caller's postId and showAllComment,
                    // not item.postId.
                    Intent intent = new Intent(context, TopicDetailActivity.class);
                    intent.putExtra("post_id", postId);
                    intent.putExtra("show_all_comment", showAllComment);
                    context.startActivity(intent);
                }
            }

            @Override
            public void onEmpty() {
                ToastUtil.showToastRes(context, R.string.message_content_deleted);
            }

            @Override
            public void onFailure() {
            }
        });
        statusLoader.load();
    }

    /**
     * Returns true only for a non-empty list in which every entry's type is exactly "video".
     * Examples: [video, video] gives true; [video, picture] gives false; null or an empty list
     * gives false.
     */
    private static boolean isAllVideoMedia(List<RemoteMedia> medias) {
        if (medias == null || medias.size() <= 0) {
            return false;
        }

        boolean allVideo = true;
        // The loop keeps going after a mismatch instead of stopping, so every entry's type is
        // read. Each type must be non-null because equals is called on it.
        for (RemoteMedia media : medias) {
            if (!media.type.equals("video")) {
                allVideo = false;
            }
        }

        return allVideo;
    }

    /**
     * Opens the long topic with showAllComment set to false.
     */
    public static void openLongTopicDetail(Context context, int postId) {
        openLongTopicDetail(context, postId, false);
    }

    /**
     * Same key pair as the other detail screens, aimed at LongTopicDetailActivity.
     */
    public static void openLongTopicDetail(Context context, int postId, boolean showAllComment) {
        Intent intent = new Intent(context, LongTopicDetailActivity.class);
        intent.putExtra("post_id", postId);
        intent.putExtra("show_all_comment", showAllComment);
        context.startActivity(intent);
    }

    /**
     * Passes the owner's id, name and portrait together under "user_id", "user_name" and
     * "user_portrait".
     */
    public static void openWorksDisplay(Context context, int userId, String userName, String userPortrait) {
        Intent intent = new Intent(context, WorksDisplayActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("user_name", userName);
        intent.putExtra("user_portrait", userPortrait);
        context.startActivity(intent);
    }

    /**
     * Opens the works detail with showAllComment set to false.
     */
    public static void openWorksDetail(Context context, int postId) {
        openWorksDetail(context, postId, false);
    }

    public static void openWorksDetail(Context context, int postId, boolean showAllComment) {
        Intent intent = new Intent(context, WorksDetailActivity.class);
        intent.putExtra("post_id", postId);
        intent.putExtra("show_all_comment", showAllComment);
        context.startActivity(intent);
    }

    /**
     * Calls the full Activity variant with jumpToCommentList set to true.
     */
    public static void openPostComment(Activity activity, int postId, String postType, int replyCommentId, String replyCommentUserName, String commentRawDraft, int postUserId, boolean jumpToLatestComment) {
        openPostComment(activity, postId, postType, replyCommentId, replyCommentUserName, commentRawDraft, postUserId, true, jumpToLatestComment);
    }

    /**
     * Starts PostCommentActivity for a result with request code 1204, so the caller's
     * onActivityResult must match 1204. The post type travels as "biz_type" and the post owner's
     * id as "user_id".
     */
    public static void openPostComment(Activity activity, int postId, String postType, int replyCommentId, String replyCommentUserName, String commentRawDraft, int postUserId, boolean jumpToCommentList, boolean jumpToLatestComment) {
        Intent intent = new Intent(activity, PostCommentActivity.class);
        intent.putExtra("post_id", postId);
        intent.putExtra("biz_type", postType);
        intent.putExtra("reply_comment_id", replyCommentId);
        intent.putExtra("reply_comment_user_name", replyCommentUserName);
        intent.putExtra("comment_raw_draft", commentRawDraft);
        intent.putExtra("user_id", postUserId);
        intent.putExtra("jump_comment_list", jumpToCommentList);
        intent.putExtra("jump_latest_comment", jumpToLatestComment);
        activity.startActivityForResult(intent, 1204);
    }

    /**
     * Calls the full Fragment variant with jumpToCommentList set to true.
     */
    public static void openPostComment(Fragment fragment, int postId, String postType, int replyCommentId, String replyCommentUserName, String commentRawDraft, int postUserId, boolean jumpToLatestComment) {
        openPostComment(fragment, postId, postType, replyCommentId, replyCommentUserName, commentRawDraft, postUserId, true, jumpToLatestComment);
    }

    /**
     * Same extras as the Activity variant, but started through the fragment, so the result with
     * code 1204 goes to the fragment's onActivityResult. The fragment must be attached, because
     * getActivity() supplies the Context for the Intent.
     */
    public static void openPostComment(Fragment fragment, int postId, String postType, int replyCommentId, String replyCommentUserName, String commentRawDraft, int postUserId, boolean jumpToCommentList, boolean jumpToLatestComment) {
        Intent intent = new Intent(fragment.getActivity(), PostCommentActivity.class);
        intent.putExtra("post_id", postId);
        intent.putExtra("biz_type", postType);
        intent.putExtra("reply_comment_id", replyCommentId);
        intent.putExtra("reply_comment_user_name", replyCommentUserName);
        intent.putExtra("comment_raw_draft", commentRawDraft);
        intent.putExtra("user_id", postUserId);
        intent.putExtra("jump_comment_list", jumpToCommentList);
        intent.putExtra("jump_latest_comment", jumpToLatestComment);
        fragment.startActivityForResult(intent, 1204);
    }

    /**
     * Opens the comment list with jumpToLatestComment set to false.
     */
    public static void openCommentList(Context context, int postId, String postType, int postUserId) {
        openCommentList(context, postId, postType, postUserId, false);
    }

    /**
     * Passes the post, its type as "biz_type", the owner as "user_id" and the latest-comment flag.
     */
    public static void openCommentList(Context context, int postId, String postType, int postUserId, boolean jumpToLatestComment) {
        Intent intent = new Intent(context, CommentListActivity.class);
        intent.putExtra("post_id", postId);
        intent.putExtra("biz_type", postType);
        intent.putExtra("user_id", postUserId);
        intent.putExtra("jump_latest_comment", jumpToLatestComment);
        context.startActivity(intent);
    }

    /**
     * Targets one comment by putting "comment_id". Unlike openCommentList, it sets no
     * "jump_latest_comment" extra.
     */
    public static void openCommentListAtComment(Context context, int postId, String postType, int postUserId, int commentId) {
        Intent intent = new Intent(context, CommentListActivity.class);
        intent.putExtra("post_id", postId);
        intent.putExtra("biz_type", postType);
        intent.putExtra("user_id", postUserId);
        intent.putExtra("comment_id", commentId);
        context.startActivity(intent);
    }

    /**
     * The list kind is passed as a string under "message_type".
     */
    public static void openMessageNotificationList(Context context, String messageType) {
        Intent intent = new Intent(context, MessageNotificationListActivity.class);
        intent.putExtra("message_type", messageType);
        context.startActivity(intent);
    }

    public static void openMessageJianbaoList(Context context) {
        Intent intent = new Intent(context, MessageJianbaoListActivity.class);
        context.startActivity(intent);
    }

    public static void openMessageLikeList(Context context) {
        Intent intent = new Intent(context, MessageLikeListActivity.class);
        context.startActivity(intent);
    }

    public static void openMessageAtList(Context context) {
        Intent intent = new Intent(context, MessageAtListActivity.class);
        context.startActivity(intent);
    }

    public static void openMessageCommentList(Context context) {
        Intent intent = new Intent(context, MessageCommentListActivity.class);
        context.startActivity(intent);
    }

    public static void openUserBlacklist(Context context) {
        Intent intent = new Intent(context, UserBlacklistActivity.class);
        context.startActivity(intent);
    }

    /**
     * Passes the whole profile parcel under "user_profile". The settings, level and
     * conversation-settings helpers also use this key, and openIdentifierVideoPlay uses it for a
     * UserModel.
     */
    public static void openEditProfile(Context context, UserProfile userProfile) {
        Intent intent = new Intent(context, EditProfileActivity.class);
        intent.putExtra("user_profile", userProfile);
        context.startActivity(intent);
    }

    public static void openMasterList(Context context) {
        Intent intent = new Intent(context, MasterListActivity.class);
        context.startActivity(intent);
    }

    /**
     * A logged-out user gets the login screen, and the invite screen is not started in that
     * branch.
     */
    public static void openInviteMaster(Context context, int postId) {
        if (!LoginManager.isLoggedIn()) {
            openLogin(context);
        } else {
            Intent intent = new Intent(context, InviteMasterActivity.class);
            intent.putExtra("post_id", postId);
            context.startActivity(intent);
        }
    }

    /**
     * Builds the path with %d placeholders. Example: userId 12 and vipFlag 1 give "/figure/12/1",
     * which ServerUrls.resolveBase turns into a full URL for WebActivity.
     */
    public static void openFigureUrl(Context context, int userId, int vipFlag) {
        String url = String.format("/figure/%d/%d", userId, vipFlag);
        openWeb(context, ServerUrls.resolveBase(url));
    }

    /**
     * scaleMode goes under "video_scale_mode"; the gallery helpers pass 2. bizType and postId
     * travel as "video_type" and "video_content_id".
     */
    public static void openVideo(Context context, String uri, int scaleMode, String bizType, int postId) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("video_uri", uri);
        intent.putExtra("video_scale_mode", scaleMode);
        intent.putExtra("video_type", bizType);
        intent.putExtra("video_content_id", postId);
        context.startActivity(intent);
    }

    /**
     * The caller picks the request code. fromRecord is passed on as "video_from_record".
     */
    public static void openPreviewVideo(Activity activity, String uri, boolean fromRecord, int requestCode) {
        Intent intent = new Intent(activity, PreviewVideoActivity.class);
        intent.putExtra("video_uri", uri);
        intent.putExtra("video_from_record", fromRecord);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openProductDetail(Context context, int productId) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("product_id", productId);
        context.startActivity(intent);
    }

    /**
     * Wraps one path as a single "picture" MediaInfo and opens the gallery at index 0.
     */
    public static void openPicture(Context context, String picture) {
        ArrayList<MediaInfo> infoList = new ArrayList<>(1);
        MediaInfo info = new MediaInfo(picture, "picture");
        infoList.add(info);
        startMediaGallery(context, infoList, 0);
    }

    /**
     * Keeps the given order and passes index through unchanged, so index must fall inside the
     * list. pictures must be non-null because its size is read first.
     */
    public static void openPictureGallery(Context context, List<String> pictures, int index) {
        ArrayList<MediaInfo> infoList = new ArrayList<>(pictures.size());
        for (String picture : pictures) {
            MediaInfo info = new MediaInfo(picture, "picture");
            infoList.add(info);
        }
        startMediaGallery(context, infoList, index);
    }

    /**
     * Builds gallery entries from 750-wide thumbnail paths, each with its image's width and
     * height. index must be valid because pictures.get(index) runs before the loop.
     */
    public static void openProductGallery(Context context, List<ImageItem> pictures, int index, boolean showSameProductButton) {
        ImageItem clicked = pictures.get(index);
        int newPosition = 0;
        ArrayList<MediaInfo> infoList = new ArrayList<>(pictures.size());
        for (ImageItem picture : pictures) {
            // Compares references, not equality. Every item becomes an entry, so newPosition
            // normally equals index, e.g. 3 for index 3. If the same object appears twice, the
            // later position wins.
            if (picture == clicked) {
                newPosition = infoList.size();
            }
            MediaInfo info = new MediaInfo(QiniuImageUtil.getThumbnail750Path(picture.media), "picture", picture.width, picture.height);
            // Without the same-product flag the crop fields stay unset, so images opened only for
            // viewing carry no crop region.
            if (showSameProductButton) {
                // Items with no ratio keep unset crop fields even when the button is shown.
                if (picture.ratio != null) {
                    info.cropX = picture.ratio.leftRatio;
                    info.cropY = picture.ratio.topRatio;
                    info.cropWidth = picture.ratio.widthRatio;
                    info.cropHeight = picture.ratio.heightRatio;
                }
            }
            infoList.add(info);
        }

        startMediaGallery(context, infoList, newPosition, showSameProductButton);
    }

    /**
     * If the tapped item is a video, only that video plays, in VideoActivity with scale mode 2,
     * and the rest of the list is ignored. Otherwise only picture entries go into the gallery, and
     * the tapped index is remapped to its place among them. Example: [video, picA, picB] with
     * index 2 gives a two-item gallery opened at position 1.
     */
    public static void openRemoteMediaGallery(Context context, List<RemoteMedia> remoteMediaList, int index, String bizType, int postId) {
        RemoteMedia clicked = remoteMediaList.get(index);
        if (clicked.isVideo()) {
            // The stored url is turned into a playable path by QiniuVideoUtil before launch.
            String uri = QiniuVideoUtil.getVideoFilePath(clicked.url);
            openVideo(context, uri, 2, bizType, postId);
        } else {
            ArrayList<MediaInfo> infoList = new ArrayList<>(remoteMediaList.size());
            int newPosition = 0;
            for (RemoteMedia remoteMedia : remoteMediaList) {
                // Entries for which isPicture() is false are skipped, which is why the position
                // has to be counted again rather than reusing index.
                if (remoteMedia.isPicture()) {
                    if (remoteMedia == clicked) {
                        newPosition = infoList.size();
                    }
                    MediaInfo info = new MediaInfo(QiniuImageUtil.getThumbnail750Path(remoteMedia.url), "picture", remoteMedia.width, remoteMedia.height);
                    infoList.add(info);
                }
            }
            startMediaGallery(context, infoList, newPosition);
        }
    }

    /**
     * Same as the five-argument form, plus two things when showSameProductButton is set: crop
     * fractions are copied from each picture's ratio, and the flag is passed to the gallery. The
     * video branch ignores the flag.
     */
    public static void openRemoteMediaGallery(Context context, List<RemoteMedia> remoteMediaList, int index, String bizType, int postId, boolean showSameProductButton) {
        RemoteMedia clicked = remoteMediaList.get(index);
        if (clicked.isVideo()) {
            String uri = QiniuVideoUtil.getVideoFilePath(clicked.url);
            openVideo(context, uri, 2, bizType, postId);
        } else {
            ArrayList<MediaInfo> infoList = new ArrayList<>(remoteMediaList.size());
            int newPosition = 0;
            for (RemoteMedia remoteMedia : remoteMediaList) {
                if (remoteMedia.isPicture()) {
                    if (remoteMedia == clicked) {
                        newPosition = infoList.size();
                    }
                    MediaInfo info = new MediaInfo(QiniuImageUtil.getThumbnail750Path(remoteMedia.url), "picture", remoteMedia.width, remoteMedia.height);
                    if (showSameProductButton) {
                        if (remoteMedia.ratio != null) {
                            info.cropX = remoteMedia.ratio.leftRatio;
                            info.cropY = remoteMedia.ratio.topRatio;
                            info.cropWidth = remoteMedia.ratio.widthRatio;
                            info.cropHeight = remoteMedia.ratio.heightRatio;
                        }
                    }
                    infoList.add(info);
                }
            }
            startMediaGallery(context, infoList, newPosition, showSameProductButton);
        }
    }

    /**
     * Shared gallery launch: the list goes under "media_info_list" and the start page under
     * "viewpager_index".
     */
    private static void startMediaGallery(Context context, ArrayList<MediaInfo> infoList, int index) {
        Intent intent = new Intent(context, MediaGalleryActivity.class);
        intent.putParcelableArrayListExtra("media_info_list", infoList);
        intent.putExtra("viewpager_index", index);
        context.startActivity(intent);
    }

    /**
     * Adds "show_same_product_button". The three-argument form leaves that key out entirely rather
     * than setting it to false.
     */
    private static void startMediaGallery(Context context, ArrayList<MediaInfo> infoList, int index, boolean showSameProductButton) {
        Intent intent = new Intent(context, MediaGalleryActivity.class);
        intent.putParcelableArrayListExtra("media_info_list", infoList);
        intent.putExtra("viewpager_index", index);
        intent.putExtra("show_same_product_button", showSameProductButton);
        context.startActivity(intent);
    }

    /**
     * context must be an Activity because it is cast to start the gallery for a result with code
     * 1105; any other context fails with ClassCastException. coverPath travels as "cover_image".
     */
    public static void openPictureGalleryWithCover(Context context, List<String> pictures, int index, String coverPath) {
        ArrayList<MediaInfo> infoList = new ArrayList<>(pictures.size());
        for (String picture : pictures) {
            MediaInfo info = new MediaInfo(picture, "picture");
            infoList.add(info);
        }

        Intent intent = new Intent(context, MediaGalleryActivity.class);
        intent.putParcelableArrayListExtra("media_info_list", infoList);
        intent.putExtra("viewpager_index", index);
        intent.putExtra("cover_image", coverPath);
        ((Activity) context).startActivityForResult(intent, 1105);
    }

    /**
     * The media picker uses a separate request code per mode: 1103 for video, 1102 for
     * multi-image, 1109 for single image and 1101 for image or video. onActivityResult can
     * therefore tell which picker answered.
     */
    public static void openSelectVideo(Activity activity) {
        Intent intent = new Intent(activity, SelectMediaActivity.class);
        intent.putExtra("select_video", true);
        activity.startActivityForResult(intent, 1103);
    }

    /**
     * Adds the minimum recording time under "video_min_record_time" and keeps the video code 1103.
     */
    public static void openSelectVideo(Activity activity, int minRecordTime) {
        Intent intent = new Intent(activity, SelectMediaActivity.class);
        intent.putExtra("select_video", true);
        intent.putExtra("video_min_record_time", minRecordTime);
        activity.startActivityForResult(intent, 1103);
    }

    /**
     * Both counts are passed exactly as given under "min_select_count" and "max_select_count".
     */
    public static void openSelectImage(Activity activity, int minCount, int maxCount) {
        Intent intent = new Intent(activity, SelectMediaActivity.class);
        intent.putExtra("select_image", true);
        intent.putExtra("min_select_count", minCount);
        intent.putExtra("max_select_count", maxCount);
        activity.startActivityForResult(intent, 1102);
    }

    /**
     * Fixes both counts at 1 and uses code 1109, so its result can be told apart from the
     * multi-image picker's 1102.
     */
    public static void openSelectSingleImage(Activity activity) {
        Intent intent = new Intent(activity, SelectMediaActivity.class);
        intent.putExtra("select_image", true);
        intent.putExtra("min_select_count", 1);
        intent.putExtra("max_select_count", 1);
        activity.startActivityForResult(intent, 1109);

    }

    /**
     * Same as openSelectImage, with a "sub_title" string and the same code 1102.
     */
    public static void openSelectImageWithSubtitle(Activity activity, String subtitle, int minCount, int maxCount) {
        Intent intent = new Intent(activity, SelectMediaActivity.class);
        intent.putExtra("select_image", true);
        intent.putExtra("sub_title", subtitle);
        intent.putExtra("min_select_count", minCount);
        intent.putExtra("max_select_count", maxCount);
        activity.startActivityForResult(intent, 1102);
    }

    /**
     * A null or empty preselection leaves out "selected_image_list". openSameProductList(Context,
     * Intent) reads that same key back from a picker result.
     */
    public static void openSelectImageWithSelection(Activity activity, int minCount, int maxCount, ArrayList<String> imageList) {
        Intent intent = new Intent(activity, SelectMediaActivity.class);
        intent.putExtra("select_image", true);
        intent.putExtra("min_select_count", minCount);
        intent.putExtra("max_select_count", maxCount);
        if (imageList != null && imageList.size() > 0) {
            intent.putStringArrayListExtra("selected_image_list", imageList);
        }
        activity.startActivityForResult(intent, 1102);
    }

    /**
     * Sets both select_video and select_image so the user can pick either kind; the result uses
     * code 1101.
     */
    public static void openSelectImageOrVideo(Activity activity, int minCount, int maxCount) {
        Intent intent = new Intent(activity, SelectMediaActivity.class);
        intent.putExtra("select_video", true);
        intent.putExtra("select_image", true);
        intent.putExtra("min_select_count", minCount);
        intent.putExtra("max_select_count", maxCount);
        activity.startActivityForResult(intent, 1101);
    }

    /**
     * Opens the splash screen with no deep link.
     */
    public static void openSplash(Context context) {
        openSplash(context, null);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context. A null deeplinkUri
     * leaves the intent without data.
     */
    public static void openSplash(Context context, Uri deeplinkUri) {
        Intent intent = new Intent(context, SplashScreenActivity.class);
        intent.setData(deeplinkUri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Also uses NEW_TASK, so it can be started from outside an Activity.
     */
    public static void openMainScreen(Context context) {
        Intent intent = new Intent(context, MainScreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openLatest(Context context) {
        Intent intent = new Intent(context, LatestActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens page 0 with "main_screen_page_to_follow" set to true. Unlike openMainScreen, it sets
     * no NEW_TASK flag.
     */
    public static void openMainScreenFollow(Context context) {
        Intent intent = new Intent(context, MainScreenActivity.class);
        intent.putExtra("main_screen_page_index", 0);
        intent.putExtra("main_screen_page_to_follow", true);
        context.startActivity(intent);
    }

    /**
     * The URL goes under "load_url". Many helpers below build a server path and then call this
     * method.
     */
    public static void openWeb(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("load_url", url);
        context.startActivity(intent);
    }

    /**
     * Adds a layout resource id under "layout_id" next to the URL.
     */
    public static void openWebWithLayout(Context context, @LayoutRes int layout, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("layout_id", layout);
        intent.putExtra("load_url", url);
        context.startActivity(intent);
    }

    /**
     * A null profile is ignored without feedback. openUserHomepageById reaches that case when a
     * 200 answer carries no data.
     */
    public static void openUserHomepage(Context context, UserProfile userProfile) {
        if (userProfile != null) {
            Intent intent = new Intent(context, UserHomepageActivity.class);
            intent.putExtra("user_profile", userProfile);
            context.startActivity(intent);
        }
    }

    /**
     * Fetches the profile by id and calls openUserHomepage on a 200 answer. Any other code does
     * nothing; a network failure shows the profile-load toast.
     */
    public static void openUserHomepageById(final Context context, int userId) {
        Call<ApiResponse<UserProfile>> call = ApiClient.getUserProfile(userId);
        call.enqueue(new Callback<ApiResponse<UserProfile>>() {
            @Override
            public void onResponse(Call<ApiResponse<UserProfile>> call, Response<ApiResponse<UserProfile>> response) {
                int code = ApiResponseUtil.checkResponse(response);
                if (code == 200) {
                    ApiResponse<UserProfile> data = response.body();
                    UserProfile userProfile = data.getData();
                    ActivityNavigator.openUserHomepage(context, userProfile);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<UserProfile>> call, Throwable t) {
                ToastUtil.showToastRes(context, R.string.profile_load_failed);
            }
        });
    }

    /**
     * Opens the shop homepage by id under "shop_id".
     */
    public static void openShopHomepage(Context context, int shopId) {
        Intent intent = new Intent(context, ShopHomepageActivity.class);
        intent.putExtra("shop_id", shopId);
        context.startActivity(intent);
    }

    /**
     * Image mode allows 1000 characters, while every other PublishTopicActivityTemp launch in this
     * class passes 140.
     */
    public static void openPublishTopicImage(Context context) {
        boolean allow = checkLoggedIn(context);
        if (allow) {
            Intent intent = new Intent(context, PublishTopicActivityTemp.class);
            intent.putExtra("select_image", true);
            intent.putExtra("text_max_length", 1000);
            context.startActivity(intent);
        }

    }

    /**
     * Video mode with a 140-character limit, behind the login check.
     */
    public static void openPublishTopicVideo(Context context) {
        boolean allow = checkLoggedIn(context);
        if (allow) {
            Intent intent = new Intent(context, PublishTopicActivityTemp.class);
            intent.putExtra("select_video", true);
            intent.putExtra("text_max_length", 140);
            context.startActivity(intent);
        }


    }

    /**
     * Opens the topic publisher with no preselected category.
     */
    public static void openPublishTopic(Context context) {
        openPublishTopic(context, null);
    }

    /**
     * This opens PublishTopicActivity, not the Temp screen the other topic publishers use. A null
     * category is put as a null extra value.
     */
    public static void openPublishTopic(Context context, TagModel topicCategory) {
        boolean allow = checkLoggedIn(context);
        if (allow) {
            Intent intent = new Intent(context, PublishTopicActivity.class);
            intent.putExtra("specific_topic_category", topicCategory);
            context.startActivity(intent);
        }
    }

    /**
     * Video mode with a preset category under "specific_topic_category".
     */
    public static void openPublishTopicVideoWithCategory(Context context, TagModel topicCategory) {
        boolean allow = checkLoggedIn(context);
        if (allow) {
            Intent intent = new Intent(context, PublishTopicActivityTemp.class);
            intent.putExtra("select_video", true);
            intent.putExtra("text_max_length", 140);
            intent.putExtra("specific_topic_category", topicCategory);
            context.startActivity(intent);
        }
    }

    /**
     * Video mode with a preset channel under "publish_with_channel".
     */
    public static void openPublishTopicVideoWithChannel(Context context, ChannelModel.ChannelDescModel channelDescModel) {
        boolean allow = checkLoggedIn(context);
        if (allow) {
            Intent intent = new Intent(context, PublishTopicActivityTemp.class);
            intent.putExtra("select_video", true);
            intent.putExtra("text_max_length", 140);
            intent.putExtra("publish_with_channel", channelDescModel);
            context.startActivity(intent);
        }
    }

    /**
     * Image mode with a preset category; unlike openPublishTopicImage it uses the 140-character
     * limit.
     */
    public static void openPublishTopicImageWithCategory(Context context, TagModel topicCategory) {
        boolean allow = checkLoggedIn(context);
        if (allow) {
            Intent intent = new Intent(context, PublishTopicActivityTemp.class);
            intent.putExtra("select_image", true);
            intent.putExtra("text_max_length", 140);
            intent.putExtra("specific_topic_category", topicCategory);
            context.startActivity(intent);
        }
    }


    /**
     * Image mode with a preset channel and the 140-character limit.
     */
    public static void openPublishTopicImageWithChannel(Context context, ChannelModel.ChannelDescModel channelDescModel) {
        boolean allow = checkLoggedIn(context);
        if (allow) {
            Intent intent = new Intent(context, PublishTopicActivityTemp.class);
            intent.putExtra("select_image", true);
            intent.putExtra("text_max_length", 140);
            intent.putExtra("publish_with_channel", channelDescModel);
            context.startActivity(intent);
        }
    }


    /**
     * Opens the long-topic editor with no preset category.
     */
    public static void openPublishLongTopic(Context context) {
        openPublishLongTopicWithCategory(context, null);
    }

    /**
     * If DraftStore holds a saved long-topic draft, the user is asked first whether to resume it;
     * otherwise the editor opens blank. The category is put on the intent before the dialog, so
     * either answer keeps it.
     */
    public static void openPublishLongTopicWithCategory(Context context, TagModel topicCategory) {
        if (checkLoggedIn(context)) {
            Intent intent = new Intent(context, PublishLongTopicActivity.class);
            intent.putExtra("specific_topic_category", topicCategory);
            LongTopicPublishModel draft = DraftStore.loadLongTopicDraft();
            if (draft != null) {
                confirmDraftThenStart(context, intent, draft, DraftStore.getLongTopicDraftFile());
            } else {
                context.startActivity(intent);
            }
        }
    }

    /**
     * Same draft prompt as the category variant, with the channel preset under
     * "publish_with_channel".
     */
    public static void openPublishLongTopicWithChannel(Context context, ChannelModel.ChannelDescModel channelDescModel) {
        if (checkLoggedIn(context)) {
            Intent intent = new Intent(context, PublishLongTopicActivity.class);
            intent.putExtra("publish_with_channel", channelDescModel);
            LongTopicPublishModel draft = DraftStore.loadLongTopicDraft();
            if (draft != null) {
                confirmDraftThenStart(context, intent, draft, DraftStore.getLongTopicDraftFile());
            } else {
                context.startActivity(intent);
            }
        }

    }

    /**
     * Shows a yes/no dialog. Yes starts the editor with the draft under "publish_model". No
     * deletes the given draft file and then starts a blank editor. Any other which value starts
     * nothing.
     */
    private static void confirmDraftThenStart(final Context context, final Intent intent, final Parcelable draft, final File file) {
        GeneralDialog dialog = new GeneralDialog(context);
        dialog.setTitleRes(R.string.publish_draft_confirm_title)
                .setPositiveStyle(new CustomDialog.ButtonStyle(R.string.yes))
                .setNegativeStyle(new CustomDialog.ButtonStyle(R.string.no))
                .setOnButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            intent.putExtra("publish_model", draft);
                            context.startActivity(intent);
                        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                            // The file deleted is the one the callers got from
                            // DraftStore.getLongTopicDraftFile, and it is removed before the blank
                            // editor starts.
                            FileUtils.deleteFile(file);
                            context.startActivity(intent);
                        }
                    }
                });
        ToastUtil.showDialog(dialog);
    }

    /**
     * Opens the identification publisher only when logged in.
     */
    public static void openPublishJianbao(Context context) {
        if (checkLoggedIn(context)) {
            Intent intent = new Intent(context, PublishJianbaoActivity.class);
            context.startActivity(intent);
        }
    }


    /**
     * Same as openPublishJianbao with a preset channel.
     */
    public static void openPublishJianbaoWithChannel(Context context, ChannelModel.ChannelDescModel channelDescModel) {
        if (checkLoggedIn(context)) {
            Intent intent = new Intent(context, PublishJianbaoActivity.class);
            intent.putExtra("publish_with_channel", channelDescModel);
            context.startActivity(intent);
        }
    }

    /**
     * Requires login and passes the post together with its owner's id.
     */
    public static void openPublishJianbaoAppend(Context context, int postId, int userId) {
        if (checkLoggedIn(context)) {
            Intent intent = new Intent(context, PublishJianbaoAppendInfoActivity.class);
            intent.putExtra("post_id", postId);
            intent.putExtra("user_id", userId);
            context.startActivity(intent);
        }
    }

    public static void openPublishJianbaoGuide(Context context) {
        Intent intent = new Intent(context, PublishJianbaoGuideActivity.class);
        context.startActivity(intent);
    }

    /**
     * The category parcel goes under "extra_category", behind the login check.
     */
    public static void openPublishProduct(Context context, CategoriesModel.CategoryEntity category) {
        if (checkLoggedIn(context)) {
            Intent intent = new Intent(context, PublishProductActivity.class);
            intent.putExtra("extra_category", category);
            context.startActivity(intent);
        }
    }

    /**
     * Passes "key_type" 0, the only value this class uses.
     */
    public static void openSelectCategoryOrChannel(Context context) {
        Intent intent = new Intent(context, SelectCategoryOrChannelActivity.class);
        intent.putExtra("key_type", 0);
        context.startActivity(intent);
    }


    /**
     * productPrice is a boxed Long, so putExtra resolves to the Serializable overload and a null
     * price is stored as null rather than failing on unboxing.
     */
    public static void openAuctionEdit(Context context, int productId, String productName, Long productPrice, String productCover) {
        if (checkLoggedIn(context)) {
            Intent intent = new Intent(context, AuctionEditActivity.class);
            intent.putExtra("product_id", productId);
            intent.putExtra("product_title", productName);
            intent.putExtra("product_price", productPrice);
            intent.putExtra("product_cover", productCover);
            context.startActivity(intent);
        }
    }

    /** Opens the auction edit form for the product that the product selector's result holds. */
    public static void openAuctionEdit(Context context, Intent data) {
        // data must carry "product_info", because its fields are read with no null check.
        ProductTimelineInfo.ProductInfo productInfo = data.getParcelableExtra("product_info");
        openAuctionEdit(context, productInfo.id, productInfo.title, productInfo.price, productInfo.cover);
    }

    /**
     * Logged-in users whom UserSettingsCache allows to go live get the manager. Other logged-in
     * users get the CMS live page in WebActivity.
     */
    public static void openLiveListManager(Context context) {
        if (checkLoggedIn(context)) {
            if (UserSettingsCache.getInstance().canLive()) {
                Intent intent = new Intent(context, LiveListManagerActivity.class);
                context.startActivity(intent);
            } else {
                openWeb(context, ServerUrls.CMS_LIVE_URL);
            }
        }
    }

    /**
     * Opens the works publisher only when logged in.
     */
    public static void openPublishWorks(Context context) {
        if (checkLoggedIn(context)) {
            Intent intent = new Intent(context, PublishWorksActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Requires login; the result uses code 1210, and the flag travels as "jump_my_album_list".
     */
    public static void openPublishAlbum(Activity activity, boolean isMyAlbumList) {
        if (checkLoggedIn(activity)) {
            Intent intent = new Intent(activity, PublishAlbumActivity.class);
            intent.putExtra("jump_my_album_list", isMyAlbumList);
            activity.startActivityForResult(intent, 1210);
        }
    }

    /**
     * Returns true when logged in. Otherwise it opens the login screen as a side effect and
     * returns false, so callers only test the result and never open login themselves.
     */
    private static boolean checkLoggedIn(Context context) {
        boolean allow = true;
        if (!LoginManager.isLoggedIn()) {
            allow = false;
            openLogin(context);
        }
        return allow;
    }

    /**
     * Passes the current category list and a guide resource id; the result uses code 1209.
     */
    public static void openAddTopicCategory(Activity activity, ArrayList<TagModel> topicList, int applyTopicCategoryGuideRes) {
        Intent intent = new Intent(activity, AddTopicCategoryActivity.class);
        intent.putParcelableArrayListExtra("topic_category_list", topicList);
        intent.putExtra("apply_topic_category_guide_res", applyTopicCategoryGuideRes);
        activity.startActivityForResult(intent, 1209);
    }

    /**
     * Same login gate as checkLoggedIn, written out inline.
     */
    public static void openMyAlbumList(Context context) {
        if (!LoginManager.isLoggedIn()) {
            openLogin(context);
        } else {
            Intent intent = new Intent(context, MyAlbumListActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Keyed by "album_id". openAlbumDetailByUser opens the same screen keyed by "user_id", and
     * neither sets both keys.
     */
    public static void openAlbumDetail(Context context, int albumId) {
        Intent intent = new Intent(context, AlbumDetailActivity.class);
        intent.putExtra("album_id", albumId);
        context.startActivity(intent);
    }

    /**
     * Opens the album screen by owner id only.
     */
    public static void openAlbumDetailByUser(Context context, int userId) {
        Intent intent = new Intent(context, AlbumDetailActivity.class);
        intent.putExtra("user_id", userId);
        context.startActivity(intent);
    }

    public static void openMineLikeList(Context context) {
        Intent intent = new Intent(context, MineLikeListActivity.class);
        context.startActivity(intent);
    }

    public static void openMineFavorite(Context context) {
        Intent intent = new Intent(context, MineFavoriteActivity.class);
        context.startActivity(intent);
    }

    /**
     * Starts the collect dialog for a result with code 1205, passing the post id and its type as
     * "biz_type".
     */
    public static void openAlbumCollectDialog(Activity activity, int postId, String postType) {
        Intent intent = new Intent(activity, AlbumCollectDialogActivity.class);
        intent.putExtra("post_id", postId);
        intent.putExtra("biz_type", postType);
        activity.startActivityForResult(intent, 1205);
    }

    /**
     * The page index is passed as given. openMainScreenPageOne and openMainScreenPageTwo pass 1
     * and 2.
     */
    public static void openMainScreenPage(Context context, int pageIndex) {
        Intent intent = new Intent(context, MainScreenActivity.class);
        intent.putExtra("main_screen_page_index", pageIndex);
        context.startActivity(intent);
    }

    public static void openMainScreenPageOne(Context context) {
        openMainScreenPage(context, 1);
    }

    /**
     * Logged-out users get the login screen instead of the cart.
     */
    public static void openCart(Context context) {
        if (!LoginManager.isLoggedIn()) {
            openLogin(context);
        } else {
            Intent intent = new Intent(context, CartActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * The shop type string goes under "shop_type".
     */
    public static void openSellerShop(Context context, String shopType) {
        Intent intent = new Intent(context, SellerShopActivity.class);
        intent.putExtra("shop_type", shopType);
        context.startActivity(intent);
    }

    public static void openMyCouponList(Context context) {
        Intent intent = new Intent(context, MyCouponListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Passes the profile parcel to settings under "user_profile".
     */
    public static void openSettings(Context context, UserProfile userProfile) {
        Intent intent = new Intent(context, SettingsActivity.class);
        intent.putExtra("user_profile", userProfile);
        context.startActivity(intent);
    }

    /**
     * Same fetch-then-open pattern as openUserHomepageById, but for any user id and aimed at
     * MyLevelMedalActivity.
     */
    public static void openMyLevelMedal(final Context context, int userId) {
        Call<ApiResponse<UserProfile>> call = ApiClient.getUserProfile(userId);
        call.enqueue(new Callback<ApiResponse<UserProfile>>() {
            @Override
            public void onResponse(Call<ApiResponse<UserProfile>> call, Response<ApiResponse<UserProfile>> response) {
                int code = ApiResponseUtil.checkResponse(response);
                if (code == 200) {
                    ApiResponse<UserProfile> data = response.body();
                    UserProfile userProfile = data.getData();
                    Intent intent = new Intent(context, MyLevelMedalActivity.class);
                    intent.putExtra("user_profile", userProfile);
                    context.startActivity(intent);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<UserProfile>> call, Throwable t) {
                ToastUtil.showToastRes(context, R.string.profile_load_failed);
            }
        });
    }

    public static void openMyJianbaoLevel(Context context) {
        Intent intent = new Intent(context, MyJianbaoLevelActivity.class);
        context.startActivity(intent);
    }

    /**
     * Splits the profile into seven separate extras rather than one parcel; the result uses code
     * 1003.
     */
    public static void openEditShopProfile(Activity activity, ShopProfileModel profile) {
        Intent intent = new Intent(activity, EditShopProfileActivity.class);
        intent.putExtra("shop_id", profile.shopId);
        intent.putExtra("shop_type", profile.shopType);
        intent.putExtra("shop_logo", profile.logo);
        intent.putExtra("shop_name", profile.shopName);
        intent.putExtra("shop_locale_id", profile.localeId);
        intent.putExtra("shop_locale_name", profile.localeName);
        intent.putExtra("shop_background", profile.imageBg);
        activity.startActivityForResult(intent, 1003);
    }

    /**
     * Passes the comment model under "comment".
     */
    public static void openShopCommentDetail(Context context, ShopCommentInfoModel comment) {
        Intent intent = new Intent(context, ShopCommentDetailActivity.class);
        intent.putExtra("comment", comment);
        context.startActivity(intent);
    }

    /**
     * The starting tab goes under "product_manager_tab_index".
     */
    public static void openSellerProductManager(Context context, int showIndex) {
        Intent intent = new Intent(context, SellerProductManagerActivity.class);
        intent.putExtra("product_manager_tab_index", showIndex);
        context.startActivity(intent);
    }

    /**
     * Opens the same-product list with jump2ImageCrop set to false.
     */
    public static void openSameProductList(Context context, MediaInfo mediaInfo) {
        openSameProductList(context, mediaInfo, false);
    }

    /**
     * Passes the media and whether to go on to image cropping.
     */
    public static void openSameProductList(Context context, MediaInfo mediaInfo, boolean jump2ImageCrop) {
        Intent intent = new Intent(context, SameProductListActivity.class);
        intent.putExtra("media_info", mediaInfo);
        intent.putExtra("is_jump_2_image_crop", jump2ImageCrop);
        context.startActivity(intent);
    }

    /** Opens the same-product list for the first photo that the picker's result holds, if any. */
    public static void openSameProductList(Context context, Intent data) {
        ArrayList<String> selected = data.getStringArrayListExtra("selected_image_list");
        if (selected != null && !selected.isEmpty()) {
            // Only the first selected path is used; any others are ignored.
            String imagePath = selected.get(0);
            MediaInfo mediaInfo = new MediaInfo(imagePath, "picture");
            // The crop fields hold fractions of the image, as openProductGallery fills them from
            // ratio values. An offset of 0.25 and a size of 0.5 give the centered middle half: on
            // a 1000 by 800 image the box spans x 250 to 750 and y 200 to 600.
            mediaInfo.cropX = 0.25F;
            mediaInfo.cropY = 0.25F;
            mediaInfo.cropWidth = 0.5F;
            mediaInfo.cropHeight = 0.5F;
            openSameProductList(context, mediaInfo, true);
        }
    }

    /**
     * The Rect is a Parcelable under "crop_rect". The result uses code 2000.
     */
    public static void openImageCrop(Activity activity, MediaInfo mediaInfo, String loadUri, Rect rect, boolean isCheckCropRectChange) {
        Intent intent = new Intent(activity, ImageCropActivity.class);
        intent.putExtra("media_info", mediaInfo);
        intent.putExtra("image_uri", loadUri);
        intent.putExtra("crop_rect", rect);
        intent.putExtra("is_check_crop_rect_change", isCheckCropRectChange);
        activity.startActivityForResult(intent, 2000);
    }

    /**
     * Unlike openPublishProduct, there is no login check and no category parcel, only "post_id"
     * and "extra_category_id".
     */
    public static void openPublishProductForPost(Context context, int postId, int categoryId) {
        Intent intent = new Intent(context, PublishProductActivity.class);
        intent.putExtra("post_id", postId);
        intent.putExtra("extra_category_id", categoryId);
        context.startActivity(intent);
    }

    /**
     * The starting tab goes under "mall_order_index".
     */
    public static void openUserOrderList(Context context, int showIndex) {
        Intent intent = new Intent(context, UserOrderListActivity.class);
        intent.putExtra("mall_order_index", showIndex);
        context.startActivity(intent);
    }

    public static void openOrderWaitCommentList(Context context) {
        Intent intent = new Intent(context, OrderWaitCommentListActivity.class);
        context.startActivity(intent);
    }

    public static void openUserAuctionList(Context context) {
        Intent intent = new Intent(context, UserAuctionListActivity.class);
        context.startActivity(intent);
    }

    public static void openSellerOrderList(Context context) {
        Intent intent = new Intent(context, SellerOrderListActivity.class);
        context.startActivity(intent);
    }

    public static void openSellerAuctionManager(Context context) {
        Intent intent = new Intent(context, SellerAuctionManagerActivity.class);
        context.startActivity(intent);
    }

    public static void openSpecialAuctionManager(Context context) {
        Intent intent = new Intent(context, SpecialAuctionManagerActivity.class);
        context.startActivity(intent);
    }

    /**
     * Mode 0 with no id means create; openSpecialAuctionEdit uses mode 1 and adds the id.
     */
    public static void openSpecialAuctionCreate(Context context) {
        Intent intent = new Intent(context, SpecialAuctionEditActivity.class);
        intent.putExtra("special_auction_mode", 0);
        context.startActivity(intent);
    }

    /**
     * Mode 1 together with "special_auction_id" selects editing of an existing special auction.
     */
    public static void openSpecialAuctionEdit(Context context, int specialAuctionId) {
        Intent intent = new Intent(context, SpecialAuctionEditActivity.class);
        intent.putExtra("special_auction_mode", 1);
        intent.putExtra("special_auction_id", specialAuctionId);
        context.startActivity(intent);
    }

    /**
     * Example: order id "A12" gives "/order/A12/trace", resolved against the base URL and shown in
     * WebActivity.
     */
    public static void openOrderTrace(Context context, String mallOrderId) {
        openWeb(context, ServerUrls.resolveBase(String.format("/order/%s/trace", mallOrderId)));
    }

    /**
     * From an Activity the screen starts for a result with code 1002. From any other context it
     * just starts, and no result comes back.
     */
    public static void openUpdateExpress(Context context, String mallOrderId) {
        Intent intent = new Intent(context, UpdateExpressActivity.class);
        intent.putExtra("mall_order_id", mallOrderId);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 1002);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Same Activity check as openUpdateExpress; the result uses code 1211 when started from an
     * Activity.
     */
    public static void openAddOrderComment(Context context, String mallOrderId, int orderItemId, String productCover, String productTitle) {
        Intent intent = new Intent(context, AddOrderCommentActivity.class);
        intent.putExtra("mall_order_id", mallOrderId);
        intent.putExtra("order_item_id", orderItemId);
        intent.putExtra("product_cover", productCover);
        intent.putExtra("product_title", productTitle);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 1211);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Passes an existing comment under "order_comment" and uses code 1212, so callers can tell
     * editing apart from creating (1211).
     */
    public static void openAddOrderComment(Activity activity, String mallOrderId, int orderItemId, String productCover, String productTitle, OrderCommentModel orderComment) {
        Intent intent = new Intent(activity, AddOrderCommentActivity.class);
        intent.putExtra("mall_order_id", mallOrderId);
        intent.putExtra("order_item_id", orderItemId);
        intent.putExtra("product_cover", productCover);
        intent.putExtra("product_title", productTitle);
        intent.putExtra("order_comment", orderComment);
        activity.startActivityForResult(intent, 1212);
    }

    /**
     * Starts the reply screen for a result with code 1016.
     */
    public static void openOrderCommentReply(Activity activity, int commentId) {
        Intent intent = new Intent(activity, OrderCommentReplyActivity.class);
        intent.putExtra("reply_comment_id", commentId);
        activity.startActivityForResult(intent, 1016);
    }

    /**
     * Passes the comment id, whether the viewer is the seller, and the order id.
     */
    public static void openOrderCommentDetail(Context context, int commentId, boolean isSeller, String mallOrderId) {
        Intent intent = new Intent(context, OrderCommentDetailActivity.class);
        intent.putExtra("order_comment_id", commentId);
        intent.putExtra("is_seller", isSeller);
        intent.putExtra("mall_order_id", mallOrderId);
        context.startActivity(intent);
    }

    /**
     * The amount is put only when non-null, and its boxed Long selects the Serializable overload.
     * The result uses code 1012.
     */
    public static void openOrderPriceModify(Activity activity, String mallOrderId, int orderItemId, String mallOrderStatus, Long mallOrderTransactionAmount) {
        Intent intent = new Intent(activity, OrderPriceModifyActivity.class);
        intent.putExtra("mall_order_id", mallOrderId);
        intent.putExtra("order_item_id", orderItemId);
        intent.putExtra("mall_order_status", mallOrderStatus);
        if (mallOrderTransactionAmount != null) {
            intent.putExtra("mall_order_transaction_amount", mallOrderTransactionAmount);
        }
        activity.startActivityForResult(intent, 1012);
    }

    public static void openAuctionMarginHome(Context context, boolean isSeller) {
        Intent intent = new Intent(context, AuctionMarginHomeActivity.class);
        intent.putExtra("is_seller", isSeller);
        context.startActivity(intent);
    }

    /**
     * The bid amount travels as a primitive long under "auction_buyer_bid_amount".
     */
    public static void openAuctionBuyerMarginPayment(Context context, long bidAmount) {
        Intent intent = new Intent(context, AuctionBuyerMarginPaymentActivity.class);
        intent.putExtra("auction_buyer_bid_amount", bidAmount);
        context.startActivity(intent);
    }

    /**
     * Opens the bid-detail page resolved against the base URL.
     */
    public static void openAuctionBidDetail(Context context) {
        String actUrl = ServerUrls.resolveBase("/auction/bid-detail");
        openWeb(context, actUrl);
    }

    /**
     * context must be an Activity because it is cast. Payment then opens for a result with code
     * 1007, an empty postId and the type "auction_buyer_margin".
     */
    public static void openAuctionBuyerMargin(Context context, long paymentAmount) {
        openPaymentForResult((Activity) context, "", "auction_buyer_margin", paymentAmount);
    }

    /**
     * The auction id becomes the postId string and bizType stays null. The share title and image,
     * the count and the minimum start price are added, and the screen starts without a result.
     */
    public static void openSpecialAuctionPayment(Context context, String paymentType, int auctionId, long paymentAmount, String specialAuctionTitle,
                                                 String specialAuctionImage, int specialAuctionCount, long specialAuctionMinStartPrice) {
        Intent intent = buildPaymentIntent(context, String.valueOf(auctionId), null, paymentType, paymentAmount);
        intent.putExtra("share_title", specialAuctionTitle);
        intent.putExtra("share_image", specialAuctionImage);
        intent.putExtra("special_auction_count", specialAuctionCount);
        intent.putExtra("special_auction_min_start_price", specialAuctionMinStartPrice);
        context.startActivity(intent);
    }


    /**
     * Builds the standard payment intent and starts it without expecting a result.
     */
    public static void openPayment(Context context, String postId, String paymentType, long paymentAmount) {
        Intent intent = buildPaymentIntent(context, postId, null, paymentType, paymentAmount);
        context.startActivity(intent);
    }

    /**
     * All for-result payment launches here share request code 1007, so the code alone does not say
     * which variant was used.
     */
    public static void openPaymentForResult(Activity activity, String postId, String paymentType, long paymentAmount) {
        Intent intent = buildPaymentIntent(activity, postId, null, paymentType, paymentAmount);
        activity.startActivityForResult(intent, 1007);
    }

    /**
     * Adds the chosen address parcel under "address_info" before the 1007 launch.
     */
    public static void openPaymentWithAddress(Activity activity, String postId, String paymentType, long paymentAmount, AddressListModel.AddressModel addressModel) {
        Intent intent = buildPaymentIntent(activity, postId, null, paymentType, paymentAmount);
        intent.putExtra("address_info", addressModel);
        activity.startActivityForResult(intent, 1007);
    }

    /**
     * The only payment helper that forwards a non-null bizType.
     */
    public static void openPaymentForResult(Activity activity, String postId, String bizType, String paymentType, long paymentAmount) {
        Intent intent = buildPaymentIntent(activity, postId, bizType, paymentType, paymentAmount);
        activity.startActivityForResult(intent, 1007);
    }

    /**
     * Adds "promotion_type_id" before the 1007 launch.
     */
    public static void openPaymentWithPromotion(Activity activity, String postId, long paymentAmount, int promotionTypeId, String paymentType) {
        Intent intent = buildPaymentIntent(activity, postId, null, paymentType, paymentAmount);
        intent.putExtra("promotion_type_id", promotionTypeId);
        activity.startActivityForResult(intent, 1007);
    }

    /**
     * Two steps. First createPromotionItem is called with the promotion id, payment flag and days. Then
     * payment opens for the "promotion_order_id" the server returns. If not logged in, only the
     * login screen opens.
     */
    public static void payForPromotion(final Activity activity, final ProductPromotion promotion, final long paymentAmount, int paymentFlag, int days, final String paymentType) {
        if (!LoginManager.isLoggedIn()) {
            openLogin(activity);
        } else {
            // createPromotionItem receives promotion.id, while the payment screen later gets
            // promotion.templateId as the promotion type id.
            Call<ApiResponse<JsonObject>> call = ApiClient.createPromotionItem(promotion.id, paymentFlag, days);
            call.enqueue(new Callback<ApiResponse<JsonObject>>() {
                @Override
                public void onResponse(Call<ApiResponse<JsonObject>> call, Response<ApiResponse<JsonObject>> response) {
                    int code = ApiResponseUtil.checkResponse(response);
                    if (code == 200) {
                        ApiResponse<JsonObject> res = response.body();
                        JsonObject jsonObject = res.getData();
                        // Payment opens only when the data object exists and its
                        // "promotion_order_id" is present and non-null; that id is read as a
                        // string and passed on as postId.
                        if (jsonObject != null) {
                            JsonElement jsonElement = jsonObject.get("promotion_order_id");
                            if (jsonElement != null && !jsonElement.isJsonNull()) {
                                String postId = jsonElement.getAsString();
                                openPaymentWithPromotion(activity, postId, paymentAmount, promotion.templateId, paymentType);
                            }
                        }
                    }
                }

                // A network failure is ignored with no feedback to the user.
                @Override
                public void onFailure(Call<ApiResponse<JsonObject>> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Public so callers can add extras before starting, as the special-auction, address and
     * promotion variants do. A null bizType is still put, as a null value under "biz_type".
     */
    public static Intent buildPaymentIntent(Context context, String postId, String bizType, String paymentType, long paymentAmount) {
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra("post_id", postId);
        intent.putExtra("biz_type", bizType);
        intent.putExtra("mall_payment_type", paymentType);
        intent.putExtra("mall_payment_amount", paymentAmount);
        return intent;
    }

    /**
     * The product ids travel as an Integer list; the result uses code 1004.
     */
    public static void openOrderConfirm(Activity activity, ArrayList<Integer> productIdList) {
        Intent intent = new Intent(activity, OrderConfirmActivity.class);
        intent.putIntegerArrayListExtra("product_id_list", productIdList);
        activity.startActivityForResult(intent, 1004);
    }

    /**
     * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing OrderDetailActivity forward instead of
     * stacking a new one, and that instance gets the new intent through onNewIntent. setFlags
     * replaces any other flags.
     */
    public static void openOrderDetail(Context context, String mallOrderId) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("mall_order_id", mallOrderId);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    /**
     * Passes the order, the item and the operation string; the result uses code 1009.
     */
    public static void openBuyerOrderRefund(Activity activity, String mallOrderId, int orderItemId, String mallOrderOperation) {
        Intent intent = new Intent(activity, BuyerOrderRefundActivity.class);
        intent.putExtra("mall_order_id", mallOrderId);
        intent.putExtra("order_item_id", orderItemId);
        intent.putExtra("mall_order_operation", mallOrderOperation);
        activity.startActivityForResult(intent, 1009);
    }

    /**
     * Seller refund for the whole order, without an item id; the result uses code 1010.
     */
    public static void openSellerOrderRefund(Activity activity, String mallOrderId, String mallOrderOperation) {
        Intent intent = new Intent(activity, SellerOrderRefundActivity.class);
        intent.putExtra("mall_order_id", mallOrderId);
        intent.putExtra("mall_order_operation", mallOrderOperation);
        activity.startActivityForResult(intent, 1010);
    }

    /**
     * Shows the outcome of an order operation and says whether the viewer is the seller.
     */
    public static void openOrderOperateResult(Context context, String mallOrderId, String mallOrderOperation, boolean isSeller) {
        Intent intent = new Intent(context, OrderOperateResultActivity.class);
        intent.putExtra("mall_order_id", mallOrderId);
        intent.putExtra("mall_order_operation", mallOrderOperation);
        intent.putExtra("is_seller", isSeller);
        context.startActivity(intent);
    }

    /**
     * Same extras as openOrderOperateResult but started for a result with code 1001.
     */
    public static void openOrderRefundReject(Activity activity, String mallOrderId, String mallOrderOperation, boolean isSeller) {
        Intent intent = new Intent(activity, OrderRefundRejectActivity.class);
        intent.putExtra("mall_order_id", mallOrderId);
        intent.putExtra("mall_order_operation", mallOrderOperation);
        intent.putExtra("is_seller", isSeller);
        activity.startActivityForResult(intent, 1001);
    }

    public static void openProductAttributeList(Context context) {
        Intent intent = new Intent(context, ProductAttributeListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Same screen as openProductAttributeList, narrowed by "extra_category_id".
     */
    public static void openProductAttributeListByCategory(Context context, int categoryId) {
        Intent intent = new Intent(context, ProductAttributeListActivity.class);
        intent.putExtra("extra_category_id", categoryId);
        context.startActivity(intent);
    }

    public static void openRecommendEventList(Context context) {
        Intent intent = new Intent(context, RecommendEventListActivity.class);
        context.startActivity(intent);
    }

    public static void openMainScreenPageTwo(Context context) {
        openMainScreenPage(context, 2);
    }

    /**
     * Keyed by "auction_id", while the special auction uses "special_auction_id".
     */
    public static void openAuctionDetail(Context context, int auctionId) {
        Intent intent = new Intent(context, AuctionDetailActivity.class);
        intent.putExtra("auction_id", auctionId);
        context.startActivity(intent);
    }

    public static void openSpecialAuctionDetail(Context context, int auctionId) {
        Intent intent = new Intent(context, SpecialAuctionDetailActivity.class);
        intent.putExtra("special_auction_id", auctionId);
        context.startActivity(intent);
    }

    /**
     * Opens the want-buy publisher with the category id; there is no login check here.
     */
    public static void openPublishWantBuy(Context context, int categoryId) {
        Intent intent = new Intent(context, PublishWantBuyActivity.class);
        intent.putExtra("extra_category_id", categoryId);
        context.startActivity(intent);
    }

    /**
     * The post id is stored under "want_buy_id", not "post_id".
     */
    public static void openWantBuyDetail(Context context, int postId) {
        Intent intent = new Intent(context, WantBuyDetailActivity.class);
        intent.putExtra("want_buy_id", postId);
        context.startActivity(intent);
    }

    public static void openWantBuyTimeline(Context context) {
        Intent intent = new Intent(context, WantBuyTimelineActivity.class);
        context.startActivity(intent);
    }

    /**
     * Passes the current locale id; the result uses code 1201.
     */
    public static void openSelectArea(Activity activity, int localeId) {
        Intent intent = new Intent(activity, SelectAreaActivity.class);
        intent.putExtra("select_locale_id", localeId);
        activity.startActivityForResult(intent, 1201);
    }

    /**
     * Opens the selector with no preselected products.
     */
    public static void openProductSelector(Activity activity, String productSelectType, int productSelectMaxCount) {
        openProductSelector(activity, productSelectType, productSelectMaxCount, null);
    }

    /**
     * A null preselection leaves out "product_selected_id_list". The result uses code 1008.
     */
    public static void openProductSelector(Activity activity, String productSelectType, int productSelectMaxCount, ArrayList<Integer> selectedProductIdList) {
        Intent intent = new Intent(activity, ProductSelectorActivity.class);
        intent.putExtra("product_select_max_count", productSelectMaxCount);
        intent.putExtra("product_select_type", productSelectType);
        if (selectedProductIdList != null) {
            intent.putIntegerArrayListExtra("product_selected_id_list", selectedProductIdList);
        }
        activity.startActivityForResult(intent, 1008);
    }

    /**
     * Starts the follow list for a result with code 1203.
     */
    public static void openMyFollowUserList(Activity activity) {
        Intent intent = new Intent(activity, MyFollowUserListActivity.class);
        activity.startActivityForResult(intent, 1203);
    }

    /**
     * Opens the conversation list with the default conversation types.
     */
    public static boolean openConversationList(Context context) {
        return openConversationList(context, null);
    }

    /**
     * Returns false and does nothing when RongIM has no instance; otherwise it starts the list and
     * returns true. A null map is replaced with the private and customer-service types, each
     * mapped to false.
     */
    public static boolean openConversationList(Context context, Map<String, Boolean> typeMap) {
        RongIM rongIM = RongIM.getInstance();
        boolean created = false;
        if (rongIM != null) {
            if (typeMap == null) {
                typeMap = new HashMap<>();
                typeMap.put(Conversation.ConversationType.PRIVATE.getName(), false);
                typeMap.put(Conversation.ConversationType.CUSTOMER_SERVICE.getName(), false);
            }
            rongIM.startConversationList(context, typeMap);
            created = true;
        }
        return created;
    }

    /**
     * Fetches the other user's profile and opens the conversation settings with it on a 200
     * answer; a network failure shows the profile-load toast.
     */
    public static void openConversationSettings(final Context context, int userId) {
        Call<ApiResponse<UserProfile>> call = ApiClient.getUserProfile(userId);
        call.enqueue(new Callback<ApiResponse<UserProfile>>() {
            @Override
            public void onResponse(Call<ApiResponse<UserProfile>> call, Response<ApiResponse<UserProfile>> response) {
                int code = ApiResponseUtil.checkResponse(response);
                if (code == 200) {
                    ApiResponse<UserProfile> data = response.body();
                    UserProfile userProfile = data.getData();
                    Intent intent = new Intent(context, ConversationSettingsActivity.class);
                    intent.putExtra("user_profile", userProfile);
                    context.startActivity(intent);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<UserProfile>> call, Throwable t) {
                ToastUtil.showToastRes(context, R.string.profile_load_failed);
            }
        });
    }

    /**
     * Does nothing when RongIM.getInstance() returns null.
     */
    public static void startPrivateChat(Context context, String targetUserId, String targetUserName) {
        RongIM rongIM = RongIM.getInstance();
        if (rongIM != null) {
            rongIM.startPrivateChat(context, targetUserId, targetUserName);
        }
    }

    /**
     * Inserts the product billboard right after asking to start the chat, whether or not
     * startPrivateChat actually did anything.
     */
    public static void startPrivateChatWithProduct(Context context, String targetUserId, String targetUserName, String billboardId) {
        startPrivateChat(context, targetUserId, targetUserName);
        ImMessageHelper.insertProductBillboard(targetUserId, billboardId);
    }

    /**
     * Same order as startPrivateChatWithProduct, inserting an order billboard instead.
     */
    public static void startPrivateChatWithOrder(Context context, String targetUserId, String targetUserName, String billboardId) {
        startPrivateChat(context, targetUserId, targetUserName);
        ImMessageHelper.insertOrderBillboard(targetUserId, billboardId);
    }

    /**
     * Picks one of two fixed customer-service ids depending on ServerUrls.isApiHost(). The chat
     * title comes from R.string.xiaoxiu.
     */
    public static void startCustomerService(Context context) {
        RongIM rongIM = RongIM.getInstance();
        if (rongIM != null) {
            if (ServerUrls.isApiHost()) {
                rongIM.startCustomerServiceChat(context, "YOUR_CUSTOMER_SERVICE_ID_1", context.getString(R.string.xiaoxiu), null);
            } else {
                rongIM.startCustomerServiceChat(context, "YOUR_CUSTOMER_SERVICE_ID_2", context.getString(R.string.xiaoxiu), null);
            }
        }
    }

    public static void openCustomerService(Context context, String userName) {
        startCustomerService(context);
    }

    /**
     * Starts the service chat first, then sends the order id as a text message.
     */
    public static void openCustomerServiceAndLog(Context context, String mallOrderId) {
        startCustomerService(context);
        ImMessageHelper.sendOrderIdText(mallOrderId);
    }

    /**
     * The starting tab goes under "viewpager_index".
     */
    public static void openSearch(Context context, int showIndex) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("viewpager_index", showIndex);
        context.startActivity(intent);
    }

    /**
     * The search word uses the fully qualified key ending in SEARCH_WORD, unlike the short keys
     * used elsewhere.
     */
    public static void openSearchWithWord(Context context, String word, int showIndex) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("com.mimeria.myxx.search.activity.SEARCH_WORD", word);
        intent.putExtra("viewpager_index", showIndex);
        context.startActivity(intent);
    }

    /**
     * The Integer id selects the Serializable overload of putExtra, so a null id is stored as
     * null.
     */
    public static void openProductFilterResultByAttribute(Context context, String productAttributeType, Integer productAttributeId, String titlt, int layoutPage) {
        Intent intent = new Intent(context, ProductFilterResultActivity.class);
        intent.putExtra("product_attribute_type", productAttributeType);
        intent.putExtra("product_attribute_id", productAttributeId);
        intent.putExtra("title", titlt);
        intent.putExtra("layout_page", layoutPage);
        context.startActivity(intent);
    }

    /**
     * Passes the category, attribute id, attribute value, title and page layout to the filter
     * screen.
     */
    public static void openProductFilterResultByCategory(Context context, int categoryId, int attributeId, int attribute, String title, int layoutPage) {
        Intent intent = new Intent(context, ProductFilterResultActivity.class);
        intent.putExtra("extra_category_id", categoryId);
        intent.putExtra("attribute_id", attributeId);
        intent.putExtra("attribute", attribute);
        intent.putExtra("extra_category_id", categoryId);
        intent.putExtra("title", title);
        intent.putExtra("layout_page", layoutPage);
        context.startActivity(intent);
    }

    /**
     * The tag id is boxed too, so null passes through as a null extra.
     */
    public static void openProductFilterResultByTag(Context context, Integer tagId, String title) {
        Intent intent = new Intent(context, ProductFilterResultActivity.class);
        intent.putExtra("product_tag_id", tagId);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * Resolves "/shopRead" through ServerUrls.resolveApp, not resolveBase, and passes it under
     * "load_url", the key WebActivity uses.
     */
    public static void openShopRequest(Context context) {
        Intent intent = new Intent(context, RequestOpenShopActivity.class);
        String url = ServerUrls.resolveApp(String.format("/shopRead"));
        intent.putExtra("load_url", url);
        context.startActivity(intent);
    }

    public static void openRequestOpenShopType(Context context) {
        Intent intent = new Intent(context, RequestOpenShopTypeActivity.class);
        context.startActivity(intent);
    }

    public static void openRequestOpenPersonShop(Context context) {
        Intent intent = new Intent(context, RequestOpenPersonShop.class);
        context.startActivity(intent);
    }

    public static void openRequestOpenEnterpriseShop(Context context) {
        Intent intent = new Intent(context, RequestOpenEnterpriseShop.class);
        context.startActivity(intent);
    }

    /**
     * Does nothing when data is null. "need_init_data" is put only when true, so the receiver
     * finds it absent rather than false. The result uses code 1017.
     */
    public static void openRequestOpenShopStepTwo(Activity activity, OpenShopDateModel data, boolean needInitData) {
        if (data != null) {
            Intent intent = new Intent(activity, RequestOpenShopStepTwo.class);
            intent.putExtra("open_shop_data", data);
            if (needInitData) {
                intent.putExtra("need_init_data", needInitData);
            }
            activity.startActivityForResult(intent, 1017);
        }
    }

    /**
     * Same rules as step two; the result uses code 1018.
     */
    public static void openRequestOpenShopStepThree(Activity activity, OpenShopDateModel data, boolean needInitData) {
        if (data != null) {
            Intent intent = new Intent(activity, RequestOpenShopStepThree.class);
            intent.putExtra("open_shop_data", data);
            if (needInitData) {
                intent.putExtra("need_init_data", needInitData);
            }
            activity.startActivityForResult(intent, 1018);
        }
    }

    /**
     * Example: id "p7" gives "/pay-offline/p7", resolved against the base URL and shown in
     * WebActivity.
     */
    public static void openPayOffline(Context context, String payOfflineId) {
        String actUrl = ServerUrls.resolveBase(String.format("/pay-offline/%s", payOfflineId));
        openWeb(context, actUrl);
    }

    /**
     * Opens the fixed CMS limit page in WebActivity.
     */
    public static void openDefaultWeb(Context context) {
        openWeb(context, ServerUrls.CMS_LIMIT_URL);
    }

    /**
     * Builds the intent first and adds the user after the profile fetch. The UserProfile is
     * reduced to a UserModel of id, photo, nickname, vipFlag, role and isFollowed under
     * "user_profile", a different type from the UserProfile other helpers put under that key. The
     * intent is final so the callback can finish it.
     */
    public static void openIdentifierVideoPlay(final Context context, int posId, final int userId) {
        final Intent intent = new Intent(context, IdentifierVideoPlayActivity.class);
        intent.putExtra("post_id", posId);
        Call<ApiResponse<UserProfile>> call = ApiClient.getUserProfile(userId);
        call.enqueue(new Callback<ApiResponse<UserProfile>>() {
            @Override
            public void onResponse(Call<ApiResponse<UserProfile>> call, Response<ApiResponse<UserProfile>> response) {
                int code = ApiResponseUtil.checkResponse(response);
                if (code == 200) {
                    ApiResponse<UserProfile> data = response.body();
                    UserProfile userProfile = data.getData();
                    UserModel model = new UserModel(userProfile.id, userProfile.photo,
                            userProfile.nickname, userProfile.vipFlag,
                            userProfile.role, userProfile.isFollowed);
                    intent.putExtra("user_profile", model);
                    context.startActivity(intent);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<UserProfile>> call, Throwable t) {
                ToastUtil.showToastRes(context, R.string.profile_load_failed);
            }
        });
    }

    /**
     * Both H5 helpers resolve their path through ServerUrls.resolveH5 and open it in WebActivity.
     */
    public static void openInvitationWeb(Context context) {
        openWeb(context, ServerUrls.resolveH5("/invitation"));
    }

    public static void openFeedback(Context context) {
        openWeb(context, ServerUrls.resolveH5("/feedback"));
    }

    /**
     * Asks the server for the mall entry link and opens DuibaMallActivity only when the link is
     * non-empty, passing fixed title and nav color strings. A 200 answer without a URL does
     * nothing; a network failure shows a long network-error toast.
     */
    public static void openDuibaMall(final Context context) {
        Call<ApiResponse<LinkModel>> call = ApiClient.getMallEntry();
        call.enqueue(new Callback<ApiResponse<LinkModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<LinkModel>> call, Response<ApiResponse<LinkModel>> response) {
                int code = ApiResponseUtil.checkResponse(response);
                if (code == 200) {
                    ApiResponse<LinkModel> data = response.body();
                    LinkModel model = data.getData();
                    if (model != null && !TextUtils.isEmpty(model.url)) {
                        Intent intent = new Intent(context, DuibaMallActivity.class);
                        intent.putExtra("url", model.url);
                        intent.putExtra("titleColor", "393939");
                        intent.putExtra("navColor", "000000");
                        context.startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<LinkModel>> call, Throwable t) {
                ToastUtil.showToastResDuration(context, R.string.network_error, Toast.LENGTH_LONG);
            }
        });


    }

    public static void openRecommendMaster(Context context) {
        Intent intent = new Intent(context, RecommendMasterActivity.class);
        context.startActivity(intent);
    }

    /**
     * With isClearTask set, FLAG_ACTIVITY_CLEAR_TOP closes every screen above an existing
     * WalletActivity in the task and returns to that instance.
     */
    public static void openWallet(Context context, boolean isSeller, boolean isClearTask) {
        Intent intent = new Intent(context, WalletActivity.class);
        intent.putExtra("is_seller", isSeller);
        if (isClearTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    /**
     * Both values become path segments. Example: postId "88" and bizType "t" give
     * "/wallet/detail/88/t".
     */
    public static void openWalletDetail(Context context, String postId, String bizType) {
        String actUrl = ServerUrls.resolveBase(String.format("/wallet/detail/%s/%s", postId, bizType));
        openWeb(context, actUrl);
    }

    /**
     * Opens withdrawal and says whether it is for the seller.
     */
    public static void openWalletWithdraw(Context context, boolean isSeller) {
        Intent intent = new Intent(context, WalletWithdrawActivity.class);
        intent.putExtra("is_seller", isSeller);
        context.startActivity(intent);
    }

    /**
     * Passes the account parcel; the result uses code 1206.
     */
    public static void openBankAccountManager(Activity activity, AccountModel account) {
        Intent intent = new Intent(activity, BankAccountManagerActivity.class);
        intent.putExtra("account_info", account);
        activity.startActivityForResult(intent, 1206);
    }

    /**
     * Adds CLEAR_TOP on every call, unlike openWallet, where it depends on a flag.
     */
    public static void openWithdrawSuccess(Context context, WithdrawAccountModel withdraw, boolean isSeller) {
        Intent intent = new Intent(context, WithdrawSuccessActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("withdraw_account_info", withdraw);
        intent.putExtra("is_seller", isSeller);
        context.startActivity(intent);
    }

    public static void openDelayAppreciationPeriod(Context context, String mallOrderId) {
        Intent intent = new Intent(context, DelayAppreciationPeriodActivity.class);
        intent.putExtra("mall_order_id", mallOrderId);
        context.startActivity(intent);
    }

    /**
     * Logged-out users get the login screen. Otherwise the screen starts for a result with code
     * 1013, carrying the receiving user's info under "user_profile".
     */
    public static void openAppreciate(Activity activity, int postId, String bizType, AppreciatedUserInfo userProfile) {
        if (!LoginManager.isLoggedIn()) {
            openLogin(activity);
        } else {
            Intent intent = new Intent(activity, AppreciateActivity.class);
            intent.putExtra("biz_type", bizType);
            intent.putExtra("post_id", postId);
            intent.putExtra("user_profile", userProfile);
            activity.startActivityForResult(intent, 1013);
        }
    }

    /**
     * Passes the post id and its type to the record list.
     */
    public static void openAppreciateRecord(Context context, int postId, String bizType) {
        Intent intent = new Intent(context, AppreciateRecordActivity.class);
        intent.putExtra("biz_type", bizType);
        intent.putExtra("post_id", postId);
        context.startActivity(intent);
    }

    /**
     * Here the operation is an int, while the refund helpers pass it as a String under the same
     * "mall_order_operation" key. The result uses code 1015.
     */
    public static void openSelectOrderItem(Activity activity, String mallOrderId, int mallOrderOperation) {
        Intent intent = new Intent(activity, SelectOrderItemActivity.class);
        intent.putExtra("mall_order_id", mallOrderId);
        intent.putExtra("mall_order_operation", mallOrderOperation);
        activity.startActivityForResult(intent, 1015);
    }

    /**
     * NEW_TASK lets this reminder start from a non-Activity context.
     */
    public static void openNotificationReminder(Context context, String notificationType) {
        Intent intent = new Intent(context, NotificationReminderActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("notification_type", notificationType);
        context.startActivity(intent);
    }

    /**
     * Passes the title, the locale string and the preferred-shop flag.
     */
    public static void openShopSearchResult(Context context, String title, String locale, boolean preferredShop) {
        Intent intent = new Intent(context, ShopSearchResultActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("preferred_shop", preferredShop);
        intent.putExtra("locale", locale);
        context.startActivity(intent);
    }

    public static void openCraftTopicList(Context context) {
        Intent intent = new Intent(context, CraftTopicListActivity.class);
        context.startActivity(intent);
    }

    public static void openCraftRecommendList(Context context) {
        Intent intent = new Intent(context, CraftRecommendListActivity.class);
        context.startActivity(intent);
    }

    public static void openFiguresList(Context context) {
        Intent intent = new Intent(context, FiguresListActivity.class);
        context.startActivity(intent);
    }

    public static void openPublishBox(Context context) {
        Intent intent = new Intent(context, PublishBoxActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the address list in selection mode ("address_select_mode" true); the result uses code
     * 1014.
     */
    public static void openAddressManager(Activity activity, String addressType) {
        Intent intent = new Intent(activity, AddressManagerActivity.class);
        intent.putExtra("address_type", addressType);
        intent.putExtra("address_select_mode", true);
        activity.startActivityForResult(intent, 1014);
    }

    // 主播开播
    public static void startLiveHost(final Context context, final int liveId) {
        // Three gates in order: login, device connectivity, then a server fetch of the live. A
        // failed gate shows the login screen or a fixed text toast and stops there.
        if (!LoginManager.isLoggedIn()) {
            openLogin(context);
        } else {
            if (!NetworkType.isConnected(context)) {
                ToastUtil.showToastText(context, "网络连接已断开");
            } else {
                // Reconnects the IM client when it reports being disconnected, without waiting for
                // the connection before the fetch starts.
                if (RongLoginManager.getInstance().isDisconnected()) {
                    RongLoginManager.getInstance().autoConnect();
                }


                Call<ApiResponse<LiveModel>> call = ApiClient.getLiveDetail(liveId);
                call.enqueue(new Callback<ApiResponse<LiveModel>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<LiveModel>> call, Response<ApiResponse<LiveModel>> response) {
                        int code = ApiResponseUtil.checkResponse(response);
                        if (code == 200) {
                            ApiResponse<LiveModel> data = response.body();
                            LiveModel model = data.getData();

                            // Hosting needs Android 4.4 (KitKat, API 19) or higher; older systems
                            // get a fixed text toast.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                ToastUtil.showToastText(context, "Android4.4以上版本才能直播，请升级系统");
                            } else {
                                // Allows hosting when the scheduled start is less than one hour
                                // (3,600,000 ms) after the device clock; a start already past
                                // gives a negative difference and also passes. Example: 30 minutes
                                // ahead gives 1,800,000 and opens the host screen, while 90
                                // minutes ahead shows the toast. This uses the local clock;
                                // openLive uses the server timestamp.
                                if (model.start_time - System.currentTimeMillis() < 1000 * 60 * 60) {
                                    Intent intent = new Intent(context, LiveHostDebugActivity.class);
                                    intent.putExtra("live_model_id", liveId);
                                    intent.putExtra("live_scene", model.scene);
                                    context.startActivity(intent);
                                } else {
                                    ToastUtil.showToastText(context, "开播时间最多只能早于开始时间1小时");
                                }
                            }
                        } else {
                            // A non-200 code is passed to onFailure, which is empty, so the user
                            // sees nothing.
                            onFailure(call, null);
                        }

                    }

                    @Override
                    public void onFailure(Call<ApiResponse<LiveModel>> call, Throwable t) {

                    }
                });
            }
        }
    }

    /**
     * Fetches the live, then routes it. An ended live plays its recording or shows a
     * still-processing toast. The user's own live goes to startLiveHost, which fetches it again. A
     * live starting more than two hours after the server timestamp opens the special-auction
     * detail or a not-started toast. Anything else opens LiveActivity.
     */
    public static void openLive(final Context context, final int liveId) {
        if (!LoginManager.isLoggedIn()) {
            openLogin(context);
        } else {
            if (!NetworkType.isConnected(context)) {
                ToastUtil.showToastText(context, "网络连接已断开");
            } else {
                if (RongLoginManager.getInstance().isDisconnected()) {
                    RongLoginManager.getInstance().autoConnect();
                }

                Call<ApiResponse<LiveModel>> call = ApiClient.getLiveDetail(liveId);
                call.enqueue(new Callback<ApiResponse<LiveModel>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<LiveModel>> call, Response<ApiResponse<LiveModel>> response) {
                        int code = ApiResponseUtil.checkResponse(response);
                        if (code == 200) {
                            ApiResponse<LiveModel> data = response.body();
                            LiveModel model = data.getData();
                            if (model != null) {
                                // status must be non-null because equals is called on it.
                                if (model.status.equals("end")) {
                                    if (model.playback_url == null) {
                                        ToastUtil.showToastRes(context, R.string.live_play_back_video_making_tip);
                                    } else {
                                        // The recording URL is read straight from the model here,
                                        // while openLivePlayback reads it from model.playback.
                                        ActivityNavigator.openLiveVideo(context, model, QiniuVideoUtil.getVideoFilePath(model.playback_url));
                                    }
                                } else {
                                    // model.user must be non-null. The owner check comes before
                                    // the time check, so hosts reach startLiveHost, which applies
                                    // its own one-hour rule.
                                    if (model.user.id == AppPreferences.getCurrentUserId()) {
                                        ActivityNavigator.startLiveHost(context, liveId);
                                    } else {
                                        // Compares against the server timestamp in the response
                                        // body, so the device clock does not matter. 1000*60*60*2
                                        // is 7,200,000 ms: a start three hours ahead is held back,
                                        // one hour ahead opens the live.
                                        if (model.start_time - response.body().getTimestamp() > 1000 * 60 * 60 * 2) {
                                            // Only special-auction lives that are held back get a
                                            // useful destination; live_type must be non-null.
                                            if (model.live_type.equals("special_auction")) {
                                                openSpecialAuctionDetail(context, model.special_id);
                                            } else {
                                                ToastUtil.showToastText(context, "直播尚未开始");
                                            }
                                        } else {
                                            Intent intent = new Intent(context, LiveActivity.class);
                                            intent.putExtra("live_model_id", liveId);
                                            context.startActivity(intent);
                                        }
                                    }
                                }
                            }
                        } else {
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<LiveModel>> call, Throwable t) {

                    }
                });
            }
        }


    }

    /**
     * Same routing as openLive with two differences. The recording URL comes from model.playback,
     * and for someone else's live the viewer is held back only when the start is more than one
     * hour ahead and the viewer is a live admin; in every other case LiveActivity opens.
     */
    public static void openLivePlayback(final Context context, final int liveId) {
        if (!LoginManager.isLoggedIn()) {
            openLogin(context);
        } else {
            if (!NetworkType.isConnected(context)) {
                ToastUtil.showToastText(context, "网络连接已断开");
            } else {
                if (RongLoginManager.getInstance().isDisconnected()) {
                    RongLoginManager.getInstance().autoConnect();
                }


                Call<ApiResponse<LiveModel>> call = ApiClient.getLiveDetail(liveId);
                call.enqueue(new Callback<ApiResponse<LiveModel>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<LiveModel>> call, Response<ApiResponse<LiveModel>> response) {
                        int code = ApiResponseUtil.checkResponse(response);
                        if (code == 200) {
                            ApiResponse<LiveModel> data = response.body();
                            LiveModel model = data.getData();
                            if (model != null) {
                                if (model.status.equals("end")) {
                                    // Either a missing playback object or a missing URL inside it
                                    // leads to the still-processing toast.
                                    if (model.playback == null || model.playback.playback_url == null) {
                                        ToastUtil.showToastRes(context, R.string.live_play_back_video_making_tip);
                                    } else {
                                        ActivityNavigator.openLiveVideo(context, model, QiniuVideoUtil.getVideoFilePath(model.playback.playback_url));
                                    }
                                } else {
                                    if (model.user.id == AppPreferences.getCurrentUserId()) {
                                        ActivityNavigator.startLiveHost(context, liveId);
                                    } else {
                                        // Example: a start 90 minutes ahead (5,400,000 ms, above
                                        // 3,600,000) shows the toast to an admin but lets a
                                        // non-admin into LiveActivity.
                                        if (model.start_time - response.body().getTimestamp() > 1000 * 60 * 60 && model.is_live_admin) {
                                            ToastUtil.showToastText(context, "开播时间最多只能早于开始时间1小时");
                                        } else {
                                            Intent intent = new Intent(context, LiveActivity.class);
                                            intent.putExtra("live_model_id", liveId);
                                            context.startActivity(intent);
                                        }
                                    }
                                }
                            }
                        } else {
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<LiveModel>> call, Throwable t) {

                    }
                });
            }
        }


    }

    /**
     * A null model leaves "live_model" out.
     */
    public static void openCreateLive(Context context, LiveModel model) {
        Intent intent = new Intent(context, CreateLiveActivity.class);
        if (model != null) {
            intent.putExtra("live_model", model);
        }
        context.startActivity(intent);
    }

    /**
     * Reuses VideoActivity, but with "live_model" instead of the scale-mode, type and id extras
     * that openVideo sets.
     */
    public static void openLiveVideo(Context context, LiveModel model, String videoUrl) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("live_model", model);
        intent.putExtra("video_uri", videoUrl);
        context.startActivity(intent);
    }

    /**
     * Starts the player with a model the caller already has, without the reload that
     * openShortVideoPlayById does.
     */
    public static void openShortVideoPlay(Context context, TopicInfoModel model) {
        Intent intent = new Intent(context, ShortVideoPlayActivity.class);
        intent.putExtra("topic_info", model);
        context.startActivity(intent);
    }


    public static void openSplashSelectChannel(Context context) {
        context.startActivity(new Intent(context, SplashSelectChannelActivity.class));
    }

    /**
     * Opens the channel detail by id under "channel_id".
     */
    public static void openChannelDetail(Context context, int channelId) {
        Intent intent = new Intent(context, ChannelDetailActivity.class);
        intent.putExtra("channel_id", channelId);
        context.startActivity(intent);
    }


    /**
     * Hands the listener to PublishSelectChannelActivity.start, which owns how that screen
     * launches.
     */
    public static void openPublishSelectChannel(Context context, PublishSelectChannelActivity.OnChannelPickListener listener) {
        PublishSelectChannelActivity.start(context, listener);
    }

    /**
     * Passes the target media id and type for the recommendation screen.
     */
    public static void openRecommendSameProduct(Context context, int mediaId, String mediaType) {
        Intent intent = new Intent(context, RecommendSameProductActivity.class);
        intent.putExtra("recommend_product_with_target_id", mediaId);
        intent.putExtra("recommend_product_with_target_type", mediaType);
        context.startActivity(intent);
    }

    /**
     * These three helpers delegate to each screen's own static starter, passing true and the task.
     */
    public static void openPublishTopicWithResult(Activity activity, TopicPublishTask task) {
        PublishTopicActivityTemp.launch(activity, true, task);
    }


    public static void openPublishLongTopicWithResult(Activity activity, LongTopicPublishTask task) {
        PublishLongTopicActivity.start(activity, true, task);
    }

    public static void openPublishProductWithResult(Activity activity, ProductPublishTask task) {
        PublishProductActivity.start(activity, true, task);
    }

    /**
     * Opens the system Settings app; the result goes to the fragment under the caller's
     * requestCode.
     */
    public static void openSystemSettings(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), requestCode);
    }

    /**
     * Opens the promotion type list with plain startActivity.
     */
    public static void openPromotionTypeList(Activity activity) {
        Intent intent = new Intent(activity, PromotionTypeListActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The window, list and new-shop promotion screens each receive only "promotion_type_id".
     */
    public static void openWindowPromotion(Activity activity, int promotionTypeId) {
        Intent intent = new Intent(activity, WindowPromotionActivity.class);
        intent.putExtra("promotion_type_id", promotionTypeId);
        activity.startActivity(intent);
    }

    public static void openListPromotion(Activity activity, int promotionTypeId) {
        Intent intent = new Intent(activity, ListPromotionActivity.class);
        intent.putExtra("promotion_type_id", promotionTypeId);
        activity.startActivity(intent);
    }

    public static void openNewShopPromotion(Activity activity, int promotionTypeId) {
        Intent intent = new Intent(activity, NewShopPromotionActivity.class);
        intent.putExtra("promotion_type_id", promotionTypeId);
        activity.startActivity(intent);
    }

    /**
     * Checks login first; the description string travels under "promotion_type".
     */
    public static void openPurchasePromotionList(Activity activity, int promotionTypeId, String desc) {
        if (LoginManager.isLoggedIn()) {
            Intent intent = new Intent(activity, PurchasePromotionListActivity.class);
            intent.putExtra("promotion_type_id", promotionTypeId);
            intent.putExtra("promotion_type", desc);
            activity.startActivity(intent);
        } else {
            openLogin(activity);
        }
    }

    /**
     * Removes every '-' from the number, e.g. "12-34-56" becomes "123456", then opens the dialer
     * with a tel: URI without placing the call. NEW_TASK allows a non-Activity context, and
     * resolveActivity skips the launch on a device with no dialer.
     */
    public static void dialPhone(Context context, String tel) {
        if (tel != null && tel.contains("-")) {
            tel = tel.replace("-", "");
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    public static void openPromotionList(Context context) {
        Intent intent = new Intent(context, PromotionListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the activity detail by id under "activity_id".
     */
    public static void openActivityDetail(Context context, int activityId) {
        Intent intent = new Intent(context, ActivityDetailActivity.class);
        intent.putExtra("activity_id", activityId);
        context.startActivity(intent);
    }

    /**
     * Passes the activity id, the apply status, the end time and whether an activity price exists.
     */
    public static void openActivityProduct(Context context, int activityId, String applyStatus, String applyEndTime, boolean hasActivityPrice) {
        Intent intent = new Intent(context, ActivityProductActivity.class);
        intent.putExtra("activity_id", activityId);
        intent.putExtra("apply_status", applyStatus);
        intent.putExtra("apply_end_time", applyEndTime);
        intent.putExtra("has_activity_price", hasActivityPrice);
        context.startActivity(intent);
    }


    public static void openApplyActivityReview(Context context) {
        Intent intent = new Intent(context, ApplyActivityReviewActivity.class);
        context.startActivity(intent);
    }

    /**
     * Shows the apply result for one activity, keyed by "activity_id".
     */
    public static void openApplyResult(Context context, int activityId) {
        Intent intent = new Intent(context, ApplyResultActivity.class);
        intent.putExtra("activity_id", activityId);
        context.startActivity(intent);
    }
}
