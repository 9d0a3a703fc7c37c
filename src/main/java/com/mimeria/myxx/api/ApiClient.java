package com.mimeria.myxx.api;

import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.mimeria.channel.Channel;
import com.mimeria.helper.AppContext;
import com.mimeria.myxx.auction.model.AuctionBidListModel;
import com.mimeria.myxx.auction.model.AuctionDetailModel;
import com.mimeria.myxx.auction.model.AuctionHomeModel;
import com.mimeria.myxx.auction.model.AuctionItemModel;
import com.mimeria.myxx.auction.model.AuctionListModel;
import com.mimeria.myxx.auction.model.SpecialAuctionListModel;
import com.mimeria.myxx.channel.model.ChannelModel;
import com.mimeria.myxx.home.model.AlbumListResponse;
import com.mimeria.myxx.home.model.HomeDataModel;
import com.mimeria.myxx.home.model.JianbaoListModel;
import com.mimeria.myxx.home.model.ResultListModel;
import com.mimeria.myxx.home.model.FeedPage;
import com.mimeria.myxx.home.model.SiteListModel;
import com.mimeria.myxx.home.model.album.AlbumDetail;
import com.mimeria.myxx.im.data.ImTokenData;
import com.mimeria.myxx.im.data.ImUserData;
import com.mimeria.myxx.live.model.AddProductModel;
import com.mimeria.myxx.live.model.ChatRoomUserListModel;
import com.mimeria.myxx.live.model.LiveListModel;
import com.mimeria.myxx.live.model.LiveModel;
import com.mimeria.myxx.live.model.LiveProductTimeModel;
import com.mimeria.myxx.mall.model.AddCouponInfo;
import com.mimeria.myxx.mall.model.AddressListModel;
import com.mimeria.myxx.mall.model.AuditStatusModel;
import com.mimeria.myxx.mall.model.BuyerMarginRuleModel;
import com.mimeria.myxx.mall.model.BuyerRefundOrderDetailInfo;
import com.mimeria.myxx.mall.model.CartModel;
import com.mimeria.myxx.mall.model.CategoriesModel;
import com.mimeria.myxx.mall.model.ExpressListModel;
import com.mimeria.myxx.mall.model.FeatureAttrModel;
import com.mimeria.myxx.mall.model.MallHomePageModel;
import com.mimeria.myxx.mall.model.NoteRecommendProductListModel;
import com.mimeria.myxx.mall.model.OrderBestCouponListModel;
import com.mimeria.myxx.mall.model.OrderCommentDetailModel;
import com.mimeria.myxx.mall.model.OrderCommentModel;
import com.mimeria.myxx.mall.model.OrderItemWaitCommentTimelineModel;
import com.mimeria.myxx.mall.model.OrderModel;
import com.mimeria.myxx.mall.model.OrderTimelineModel;
import com.mimeria.myxx.mall.model.PaymentChargeInfo;
import com.mimeria.myxx.mall.model.PreEditModel;
import com.mimeria.myxx.mall.model.ProductDetailModel;
import com.mimeria.myxx.mall.model.RecommendAuctionProductListModel;
import com.mimeria.myxx.mall.model.RecommendProductListModel;
import com.mimeria.myxx.mall.model.RefundRequestInfo;
import com.mimeria.myxx.mall.model.SellerCouponTimelineModel;
import com.mimeria.myxx.mall.model.SellerRejectOrderDetailInfo;
import com.mimeria.myxx.mall.model.ShopDirectionInfoModel;
import com.mimeria.myxx.mall.model.UserOrderStatusStatsModel;
import com.mimeria.myxx.mall.model.WantBuyBidListModel;
import com.mimeria.myxx.mall.model.WantBuyDetailModel;
import com.mimeria.myxx.mall.model.WantBuyTimelineModel;
import com.mimeria.myxx.model.BuyerOrderTodoCountMessage;
import com.mimeria.myxx.model.CartInfo;
import com.mimeria.myxx.model.DraftInfo;
import com.mimeria.myxx.model.JianbaoInfo;
import com.mimeria.myxx.model.JianbaoResultDetailModel;
import com.mimeria.myxx.model.LinkModel;
import com.mimeria.myxx.model.MessageList;
import com.mimeria.myxx.model.PhotoPage;
import com.mimeria.myxx.model.PostModel;
import com.mimeria.myxx.model.ProductTimelineInfo;
import com.mimeria.myxx.model.UnlockIdentifyJianbaoExamInfo;
import com.mimeria.myxx.model.UnlockIdentifyJianbaoExamResultApplyInfo;
import com.mimeria.myxx.model.UnreadMessageStatusModel;
import com.mimeria.myxx.model.UserInfo;
import com.mimeria.myxx.model.UserModel;
import com.mimeria.myxx.model.UserProfile;
import com.mimeria.myxx.model.stats.UserStats;
import com.mimeria.myxx.model.VersionResult;
import com.mimeria.myxx.model.NoticeResult;
import com.mimeria.myxx.model.NotificationList;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.ShopPage;
import com.mimeria.myxx.model.CategoryList;
import com.mimeria.myxx.model.Topic;
import com.mimeria.myxx.model.PostDetail;
import com.mimeria.myxx.model.TagList;
import com.mimeria.myxx.model.JianbaoLimit;
import com.mimeria.myxx.model.PermissionInfo;
import com.mimeria.myxx.model.ContestEntry;
import com.mimeria.myxx.model.WorkPage;
import com.mimeria.myxx.model.PostComment;
import com.mimeria.myxx.model.CommentPage;
import com.mimeria.myxx.model.IdModel;
import com.mimeria.myxx.model.AttributeListModel;
import com.mimeria.myxx.model.BootConfigModel;
import com.mimeria.myxx.model.LongTopicModel;
import com.mimeria.myxx.model.MasterListModel;
import com.mimeria.myxx.model.category.CategoryListModel;
import com.mimeria.myxx.platformactivity.model.ActivityDetail;
import com.mimeria.myxx.platformactivity.model.ActivityList;
import com.mimeria.myxx.platformactivity.model.PageConfig;
import com.mimeria.myxx.platformactivity.model.ProductApplyInfo;
import com.mimeria.myxx.profile.homepage.model.EntryPage;
import com.mimeria.myxx.profile.homepage.model.ProductPromotion;
import com.mimeria.myxx.profile.homepage.model.PromotionResponse;
import com.mimeria.myxx.profile.homepage.model.ShopHomepageModel;
import com.mimeria.myxx.profile.homepage.model.ShopPresentationModel;
import com.mimeria.myxx.profile.homepage.model.ShopProfileModel;
import com.mimeria.myxx.profile.homepage.model.CouponPage;
import com.mimeria.myxx.publish.activity.PublishProductActivity;
import com.mimeria.myxx.publish.model.KeyTokenPair;
import com.mimeria.myxx.publish.model.ProductPublishModel;
import com.mimeria.myxx.search.result.SearchResult;
import com.mimeria.myxx.search.result.UserCursorPage;
import com.mimeria.myxx.shop.comment.model.ShopCommentPage;
import com.mimeria.myxx.util.ServerUrls;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.wallet.model.AccountList;
import com.mimeria.myxx.wallet.model.AccountModel;
import com.mimeria.myxx.wallet.model.AmountInfoModel;
import com.mimeria.myxx.wallet.model.MyAmountModel;
import com.mimeria.myxx.wallet.model.WithdrawAccountModel;
import com.mimeria.myxx.wallet.alipay.model.WalletRecord;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static facade over the Retrofit ApiService. Every method only builds a Call and sends nothing;
 * the caller enqueues or executes it. init() must run first, because service stays null until then
 * and every method dereferences it.
 */
public class ApiClient {
    /**
     * Assigned only in init(). Calling init() again swaps in a new instance for Calls built
     * afterwards.
     */
    private static ApiService service;

    /**
     * Order matters here. The interceptors are added to the builder before builder.build() is
     * called inside the Retrofit chain, so the client gets all of them.
     */
    public static void init() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Stetho is only attached for daily and debug build types
        if ("release".equals("daily")) {
            builder.addNetworkInterceptor(new StethoInterceptor());
        }
        if ("release".equals("debug")) {
            builder.addNetworkInterceptor(new StethoInterceptor());
        }
        // This is an application interceptor, so it runs once per call and reads the session at
        // send time. A token that changes after login reaches later requests without running
        // init() again.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Headers headers = Headers.of(buildHeaders());
                // Request.Builder.headers() replaces every header already on the request, so any
                // header an ApiService method sets is dropped here and only the map from
                // buildHeaders() is sent. A new per-call header must be merged in at this point.
                Request compressedRequest = chain.request().newBuilder().headers(headers).build();
                return chain.proceed(compressedRequest);
            }
        });

        // Only PreEditModel goes through the custom deserializer, which covers responses such as
        // getPreEditInfo(). Every other response type uses Gson's default reflective mapping.
        Gson gson = new GsonBuilder().registerTypeAdapter(PreEditModel.class, new PublishProductActivity.PreEditModelDeserializer()).create();

        // The base URL is read once, when init() runs. Retrofit rejects a base URL whose path does
        // not end in "/".
        service = new Retrofit.Builder()
                .baseUrl(ServerUrls.getApiUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(builder.build())
                .build()
                .create(ApiService.class);
    }

    /**
     * Builds a new header map for each request, so the token and device values are never cached
     * between calls.
     */
    private static Map<String, String> buildHeaders() {
        Map<String, String> map = new HashMap<String, String>();
        UserInfo userInfo = AppPreferences.getUserInfo();
        // With no session the header is sent as an empty string rather than left out, because
        // OkHttp's Headers.of does not accept a null value.
        map.put("X-Auth-Token", (userInfo != null ? userInfo.token : ""));
        // ANDROID_ID is read again on every request. If it comes back null, String.format writes
        // the text "null" into the User-Agent.
        final String deviceId = Settings.Secure.getString(
                AppContext.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // The positional indices %1$s to %5$s must stay in step with the argument order below. The
        // result looks like "MYXX/Android/4.9.5/<channel>;<deviceId> (<model>; Android OS
        // <release>)". The app version is a fixed string here, not read from the package.
        map.put("User-Agent", String.format("MYXX/Android/%1$s/%2$s;%3$s (%4$s; Android OS %5$s)",
                "4.9.5", Channel.getChannel(), deviceId, Build.MODEL, Build.VERSION.RELEASE)
                .replaceAll("[^\\x20-\\x7E]", ""));
        // The same fixed API version goes on every request, whatever the session state.
        map.put("X-Api-Version", "v38");
        return map;
    }

    public static Call<ApiResponse<KeyTokenPair>> getPublishDraft(String ossKey) {
        return service.getUploadToken(ossKey);
    }

    public static Call<ApiResponse<JsonObject>> getConfig() {
        return service.getAppInit();
    }

    public static Call<ApiResponse<BootConfigModel>> getDetailByCode(String code) {
        return service.getAppInitByChannel(code);
    }

    public static Call<ApiResponse<ExpressListModel>> getExpressCompanies() {
        return service.getExpresses();
    }

    public static Call<ApiResponse> getStatusByKey(String loginNo) {
        return service.checkLoginVerify(loginNo);
    }

    public static Call<ApiResponse<UserInfo>> login(String loginNo, String verifyCode) {
        // The third argument is always 1 for every caller.
        return service.login(loginNo, verifyCode, 1);
    }

    public static Call<ApiResponse<UserInfo>> register(String username, String nickname, String password, String verifyCode) {
        // The channel is added from Channel.getChannel(), so callers do not pass it.
        return service.loginInfo(username, nickname, 1, Channel.getChannel(), password, verifyCode);
    }

    public static Call<ApiResponse> checkCode(String loginNo, String verifyCode) {
        return service.bindPhone(loginNo, verifyCode);
    }

    public static Call<ApiResponse<UserInfo>> loginWithToken(String token) {
        // The channel is added here, as in register().
        return service.loginWeChat(token, 1, Channel.getChannel());
    }

    public static Call<ApiResponse<JsonObject>> getSettings(String loginNo) {
        return service.bindWeChatCode(loginNo);
    }

    public static Call<ApiResponse> logout() {
        return service.unbindWeChat();
    }

    public static Call<ApiResponse<IdModel>> createRecord(@NonNull String feedback, String content, String contactNo, String contactType, @NonNull String ossKey, String userId) {
        return service.submitFeedback(feedback, content, contactNo, contactType, ossKey, userId);
    }

    public static Call<ApiResponse> clearCache() {
        return service.logout();
    }

    public static Call<ApiResponse<UserProfile>> getUserProfile(Integer userId) {
        return service.getUserProfile(userId);
    }

    public static Call<ApiResponse<UserModel>> getUserById(Integer userId) {
        return service.getUserModel(userId);
    }

    public static Call<ApiResponse<UserProfile>> getCurrentProfile() {
        return service.getMyProfile();
    }

    public static Call<ApiResponse> updateProfile(UserProfile user) {
        // A localeId of 0 is treated as "not set" and sent as null, so Retrofit omits it instead
        // of sending 0. user must not be null.
        Integer localeId = user.localeId == 0 ? null : user.localeId;
        return service.updateProfile(user.nickname, user.photo, user.gender, localeId);
    }

    public static Call<ApiResponse<CouponPage>> getShopSummary(String after, String before, int page, int size) {
        return service.getCoupons(after, before, page, size);
    }

    public static Call<ApiResponse<OrderBestCouponListModel>> getBestCoupons(List<Integer> orders) {
        return service.getBestCoupons(orders);
    }

    public static Call<ApiResponse> refreshConfig() {
        return service.clearNewFansCount();
    }

    public static Call<ApiResponse> deleteItem(String id) {
        // Only the first argument carries a value. The three nulls are left out of the request.
        return service.updateProfile(id, null, null, null);
    }

    public static Call<ApiResponse<MasterListModel>> getProductList(int type, String category, String tag, int page, int size) {
        return service.getPostJianbaoMasters(type, category, tag, page, size);
    }

    public static Call<ApiResponse<MasterListModel>> searchProducts(String type, String keyword, String tag, int page, int size) {
        return service.getJianbaoMasterList(type, keyword, tag, page, size);
    }

    /**
     * The varargs reach the service as an int array. With no type values an empty array is sent,
     * not null.
     */
    public static Call<ApiResponse<IdModel>> getOrderItems(int tag, int... type) {
        return service.addJianbaoMasters(tag, type);
    }

    public static Call<ApiResponse<IdModel>> getOrderDetail(int tag, String type) {
        return service.likeTarget(tag, type);
    }

    public static Call<ApiResponse<IdModel>> cancelOrder(int tag, String type) {
        return service.unlikeTarget(tag, type);
    }

    public static Call<ApiResponse<IdModel>> confirmReceipt(int tag, String type) {
        return service.dislikeTarget(tag, type);
    }

    public static Call<ApiResponse<IdModel>> applyRefund(int tag, String type) {
        return service.cancelDislike(tag, type);
    }

    public static Call<ApiResponse<FeedPage>> getFollowList(int tag, String type, int key, int order, String sign) {
        return service.getLikeList(tag, type, key, order, sign);
    }

    public static Call<ApiResponse> deleteOrder(int tag, String type) {
        return service.followTarget(tag, type);
    }

    public static Call<ApiResponse> remindShip(int tag, String type) {
        return service.unfollowTarget(tag, type);
    }

    public static Call<ApiResponse<CommentPage>> getLiveRoom(int tag, String type, String client, int id, int user, String sign, String source) {
        return service.getTargetComments(tag, type, client, id, user, sign, source);
    }

    public static Call<ApiResponse<PostComment>> publishComment(int tag, String type, int client, String id, List<String> user) {
        // A client of 0 becomes null, so the parameter is omitted rather than sent as 0.
        return service.postComment(tag, type, client == 0 ? null : client, id, user);
    }

    public static Call<ApiResponse<IdModel>> updateQuantity(int tag, String type, int client) {
        return service.deleteTargetComment(tag, type, client);
    }

    public static Call<ApiResponse<PermissionInfo>> getCartSummary() {
        return service.getPermissions();
    }

    public static Call<ApiResponse<UserCursorPage>> searchShops(String type, String tag, int id, int list) {
        return service.searchUsers(type, tag, id, list);
    }

    public static Call<ApiResponse<UserCursorPage>> getAuctionList(int tag, int type) {
        return service.suggestFollows(tag, type);
    }

    public static Call<ApiResponse<ProductTimelineInfo>> getTimeline(String type, int tag, int list) {
        return service.getFavProducts(type, tag, list);
    }

    public static Call<ApiResponse> batchDelete(String type, int[] list) {
        return service.updateFavs(type, list);
    }

    public static Call<ApiResponse> setStatus(String type, int list) {
        return service.favoriteDoc(type, list);
    }

    public static Call<ApiResponse<FeedPage>> getFansList(int tag, String type, int key, int list, String sign, String source) {
        return service.getFollowList(tag, type, key, list, sign, source);
    }

    public static Call<ApiResponse<com.mimeria.myxx.profile.homepage.model.FeedPage>> getShopFollowers(String tag, int user, int source) {
        return service.getBlacklist(tag, user, source);
    }

    public static Call<ApiResponse> remindSeller(int type) {
        return service.addBlacklist(type);
    }

    public static Call<ApiResponse> closeOrder(int type) {
        return service.removeBlacklist(type);
    }

    public static Call<ApiResponse<MallHomePageModel>> getMallHome() {
        return service.getMallHome();
    }

    public static Call<ApiResponse<MallHomePageModel>> getMallHomePage(int type) {
        return service.getMallHomeInfo(type);
    }

    public static Call<ApiResponse<ProductTimelineInfo>> searchTimeline(Long channel, Long category, Float origin, Float minPrice, Float maxPrice, Float maxAmount, String orderStatus, Integer locale, String item, boolean grade, Integer needDeliver, String key, String order, String version, String targetType, String targetId, String code, String type, int after, int before) {
        // Passes all as null so that parameter is left out of the request.
        return AppNumCheckCall(channel, category, origin, minPrice, maxPrice, maxAmount, orderStatus, locale, item, grade, needDeliver, key, order, version, targetType, targetId, code, type, after, before, null);
    }

    /**
     * Every nullable argument that is still null here goes out as null. Retrofit leaves such
     * values out of query and form parameters, so they act as "no filter".
     */
    public static Call<ApiResponse<ProductTimelineInfo>> AppNumCheckCall(Long channel, Long category, Float origin, Float minPrice, Float maxPrice, Float maxAmount, String orderStatus, Integer locale, String item, boolean grade, Integer needDeliver, String key, String order, String version, String targetType, String targetId, String code, String type, int after, int before, Boolean all) {
        // Only channel and category go through yuanToFen, and a null stays null. The Float price
        // bounds below are passed on unchanged.
        channel = channel != null ? Long.valueOf(PriceConverter.yuanToFen(channel)) : null;
        category = category != null ? Long.valueOf(PriceConverter.yuanToFen(category)) : null;
        return service.searchProductsAdvanced(channel, category, origin, minPrice, maxPrice, maxAmount, orderStatus, locale, item, grade, needDeliver, key, order, version, targetType, targetId, code, type, after, before, all);
    }

    public static Call<ApiResponse<OrderTimelineModel>> getOrderTimeline(List<String> tag, boolean client, String id, String user, int sign, int source) {
        return service.getOrders(tag, client, id, user, sign, source);
    }

    public static Call<ApiResponse<OrderItemWaitCommentTimelineModel>> getWaitCommentTimeline(String type, int tag, int client) {
        return service.getWaitCommentItems(true, type, tag, client);
    }

    public static Call<ApiResponse<UserOrderStatusStatsModel>> getOrderStats() {
        return service.getOrderStats();
    }

    public static Call<ApiResponse> updateVisibility(boolean id, String type) {
        return service.updateUnreadStatus(id, type);
    }

    public static Call<ApiResponse<UserOrderStatusStatsModel>> getStatsFiltered(boolean id) {
        return service.getOrderUnreadCounts(id);
    }

    public static Call<ApiResponse<IdModel>> publishProduct(ProductPublishModel params, String ossKey, String userId, String cover, List<String> sort) {
        // A null or empty category yields null; TextUtils.isEmpty treats both alike. params must
        // not be null.
        Long category = !TextUtils.isEmpty(params.category) ? PriceConverter.parseFen(params.category) : null;
        return service.createProduct(params.name, params.brand, userId, cover, ossKey, sort, category, params.subCategory, params.stock, params.description, params.flags);
    }

    public static Call<ApiResponse<IdModel>> startProductAuction(String idList, String ossKey, Long quantity, int count) {
        return service.createSimpleProduct(idList, ossKey, quantity, count);
    }

    public static Call<ApiResponse<PreEditModel>> getPreEditInfo(int userId) {
        return service.getPreeditProduct(userId);
    }

    public static Call<ApiResponse<IdModel>> updateProduct(ProductPublishModel params, String ossKey, String userId, String cover, List<String> sort) {
        // The category rule is the same as in publishProduct. Here productType is also sent first.
        Long category = !TextUtils.isEmpty(params.category) ? PriceConverter.parseFen(params.category) : null;
        return service.updateProduct(params.productType, params.name, params.brand, userId, cover, ossKey, sort, category, params.subCategory, params.stock, params.description, params.flags);
    }

    public static Call<ApiResponse<ProductTimelineInfo>> getProductSearch(String type, int tag, int list, String id, String ossKey, String userId, String cover, String source) {
        return service.getProductList(type, tag, list, id, ossKey, userId, cover, source);
    }

    public static Call<ApiResponse> completeOrder(int id) {
        return service.deleteProduct(id);
    }

    public static Call<ApiResponse<OrderModel>> getOrderByNo(String idStr) {
        return service.cancelUnpaidOrder(idStr);
    }

    public static Call<ApiResponse<OrderModel>> getOrderByNumber(String idStr) {
        return service.receiveGoods(idStr);
    }

    public static Call<ApiResponse<OrderModel>> getOrderByStatus(String idStr) {
        return service.receiveReturn(idStr);
    }

    public static Call<ApiResponse<OrderModel>> getOrderByPayId(String idStr) {
        return service.cancelRefund(idStr);
    }

    public static Call<ApiResponse<OrderModel>> getOrderByTradeId(String idStr) {
        return service.deleteOrder(idStr);
    }

    public static Call<ApiResponse<OrderModel>> getOrderByRefId(String idStr) {
        return service.cancelReturn(idStr);
    }

    public static Call<ApiResponse<PaymentChargeInfo>> createPayment(String idStr, String amount, AddressListModel.AddressModel address) {
        // With no address, the three receiver fields are sent as empty strings, not omitted.
        return service.payOrder(idStr, amount, address != null ? address.receiverName : "", address != null ? address.receiverPhone : "", address != null ? address.fullAddress : "");
    }

    public static Call<ApiResponse<OrderModel>> getOrderByCustomId(String idStr) {
        return service.getOrder(idStr);
    }

    public static Call<ApiResponse> deferOrder(String idStr, int id) {
        return service.deferOrder(idStr, id);
    }

    public static Call<ApiResponse<JsonObject>> createOrder(List<Integer> tag, Integer type, Integer id, AddressListModel.AddressModel client, String source) {
        // client is dereferenced with no check, so a null address throws before any request is
        // built.
        return service.createOrder(tag, type, id, client.receiverName, client.receiverPhone, client.fullAddress, source);
    }

    public static Call<ApiResponse<BuyerRefundOrderDetailInfo>> getRefundDetail(String idStr) {
        return service.getBuyerRefundOrderDetail(idStr);
    }

    public static Call<ApiResponse<SellerRejectOrderDetailInfo>> getRejectDetail(String idStr) {
        return service.getSellerRejectOrderDetail(idStr);
    }

    /**
     * client and its image id list must not be null.
     */
    public static Call<ApiResponse<OrderModel>> submitRefund(RefundRequestInfo client) {
        String type = client.getOrderId();
        String tag = client.getOrderType();
        int id = client.getOrderItemId();
        String data = client.getReturnReason();
        String reason = client.getReturnDescription();
        List<String> picture = client.getImageRemoteIdList();
        // imageType is built in parallel with picture: one "picture" per image, same length and
        // order. For example, three ids give ["picture", "picture", "picture"]. An empty list
        // sends two empty lists.
        ArrayList<String> imageType = new ArrayList<String>(picture.size());
        for (int i = 0; i < picture.size(); i++) {
            imageType.add("picture");
        }
        return service.requestOrderAction(type, tag, id, data, reason, imageType, picture);
    }

    public static Call<ApiResponse> updateOrderAddress(String idStr, String amount, AddressListModel.AddressModel address) {
        // With no address, the receiver fields are sent as empty strings, as in createPayment.
        return service.acceptOrder(idStr, amount, address != null ? address.receiverName : "", address != null ? address.receiverPhone : "", address != null ? address.fullAddress : "");
    }

    public static Call<ApiResponse> updateOrderRemark(String idStr, String amount, String key) {
        return service.rejectOrder(idStr, amount, key);
    }

    public static Call<ApiResponse<OrderModel>> payOrder(String idStr, String amount, String key, String sign) {
        return service.sendShipment(idStr, amount, key, sign);
    }

    public static Call<ApiResponse<OrderModel>> shipOrder(String idStr, String amount, String key, String sign) {
        return service.changeOrderExpress(idStr, amount, key, sign);
    }

    public static Call<ApiResponse<OrderModel>> receiveOrder(String tag, String type, String id, String user) {
        return service.returnOrderGoods(tag, type, id, user);
    }

    public static Call<ApiResponse<OrderModel>> finishOrder(String tag, String type, String key, String id) {
        return service.changeReturnExpress(tag, type, key, id);
    }

    public static Call<ApiResponse> submitComment(String tag, int key, List<String> type, OrderCommentModel rateTags) {
        // rateTags must not be null. Its fields are unpacked into separate form values.
        return service.commentOrder(tag, key, type, rateTags.choice, rateTags.shopChoice, rateTags.description, rateTags.isAnonymous, rateTags.tagList, rateTags.shopTagList, rateTags.attitudeService, rateTags.goodsDescription, rateTags.expressService);
    }

    public static Call<ApiResponse> removeFavorite(int id, String tags) {
        return service.replyComment(id, tags);
    }

    public static Call<ApiResponse<OrderCommentDetailModel>> getCommentDetail(int id) {
        return service.getCommentDetail(id);
    }

    public static Call<ApiResponse<ProductTimelineInfo.ProductInfo>> getFavoriteProduct(int id, String tags) {
        return service.updateProductStatus(id, tags);
    }

    public static Call<ApiResponse<ProductTimelineInfo.ProductInfo>> getProductInfo(int id, String tags) {
        return service.updateSellStatus(id, tags);
    }

    public static Call<ApiResponse<ProductDetailModel>> getProductDetail(int productId) {
        return service.getProductDetail(productId);
    }

    public static Call<ApiResponse<ShopPage>> getSellerProducts(String page, String tag, boolean source, String id, String after, int order, int sign, boolean type) {
        // A false source becomes null and is omitted, so only true is ever sent. type is a
        // primitive and is always sent.
        return service.getShops(page, tag, source ? true : null, id, after, order, sign, type);
    }

    public static Call<ApiResponse<AddressListModel>> getAddressList(String ossKey, String userId, int type, int tag) {
        return service.getAddresses(ossKey, userId, type, tag);
    }

    public static Call<ApiResponse<AddressListModel.AddressModel>> saveAddress(String recipientName, String phoneno, String location, int ossKey, String ossBucket) {
        return service.createAddress(recipientName, phoneno, location, ossKey, ossBucket);
    }

    public static Call<ApiResponse<AddressListModel.AddressModel>> updateAddress(int value, String recipientName, String phoneno, int location, String ossKey) {
        return service.updateAddress(value, recipientName, phoneno, location, ossKey);
    }

    public static Call<ApiResponse> deleteAddress(int id) {
        return service.deleteAddress(id);
    }

    public static Call<ApiResponse> selectAddress(int id) {
        // Always passes true.
        return service.updateAddressDefault(id, true);
    }

    public static Call<ApiResponse<AddressListModel.AddressModel>> getAddressDetail(String id) {
        return service.getDefaultAddress(id);
    }

    public static Call<ApiResponse<BuyerOrderTodoCountMessage>> getTodoCount() {
        return service.getTodoCounts();
    }

    public static Call<ApiResponse> addToCart(String tag, int id, long user) {
        return service.changeOrderPrice(tag, id, user);
    }

    public static Call<ApiResponse> updateCartItem(String tag, int id, long user) {
        return service.reduceOrderPrice(tag, id, user);
    }

    public static Call<ApiResponse> removeCartItem(int id) {
        return service.refreshProduct(id);
    }

    public static Call<ApiResponse<SellerCouponTimelineModel>> getCouponTimeline(String type, int key, int order) {
        return service.getShopCoupons(type, key, order);
    }

    public static Call<ApiResponse<IdModel>> createCoupon(AddCouponInfo status) {
        // The two amounts go through yuanToFen. count, eachMaxCount and the dates are sent
        // unchanged. status must not be null.
        return service.createCouponTemplate(PriceConverter.yuanToFen(status.discountMinAmount), PriceConverter.yuanToFen(status.discountAmount), status.count, status.eachMaxCount, status.startDate, status.endDate);
    }

    public static Call<ApiResponse> deleteCoupon(int status) {
        return service.deleteCouponTemplate(status);
    }

    public static Call<ApiResponse<SellerCouponTimelineModel>> getCouponList(int id, String type, int tag, int value) {
        return service.getSellerCoupons(id, type, tag, value);
    }

    public static Call<ApiResponse> disableCoupon(int status) {
        return service.createPromotionCoupon(status);
    }

    public static Call<ApiResponse<CartModel>> getCart() {
        return service.getCart();
    }

    public static Call<ApiResponse> checkoutCart(int status) {
        return service.addToCart(status);
    }

    public static Call<ApiResponse> removeCartItems(List<Integer> statusId) {
        return service.removeCartItems(statusId);
    }

    public static Call<ApiResponse> clearCart() {
        return service.clearOutdatedCart();
    }

    public static Call<ApiResponse<CartInfo>> getCollectCount() {
        return service.getCartCount();
    }

    public static Call<ApiResponse<WantBuyTimelineModel>> getWantBuyTimeline(String after, int type, int status, Integer filter) {
        return service.getWantBuyTimeline(after, type, status, filter);
    }

    public static Call<ApiResponse<IdModel>> createWantBuy(String price, long images, List<String> description, int clientType, String brand) {
        return service.createPurchase(price, images, description, clientType, brand);
    }

    public static Call<ApiResponse<PaymentChargeInfo>> getRechargeInfo(String price, String clientType) {
        return service.payPurchase(price, clientType);
    }

    public static Call<ApiResponse<WantBuyDetailModel>> getWantBuyDetail(int id) {
        return service.getPurchaseDetail(id);
    }

    public static Call<ApiResponse<WantBuyBidListModel>> getWantBuyBids(int id, String status, int state, int menu) {
        return service.getPurchaseBids(id, status, state, menu);
    }

    public static Call<ApiResponse<ProductTimelineInfo>> getWantBuyRecords(int menu, String catalog, int parent, int sort) {
        return service.getRecommendedPurchases(menu, catalog, parent, sort);
    }

    public static Call<ApiResponse<IdModel>> closeWantBuy(int catalog) {
        return service.deletePurchase(catalog);
    }

    public static Call<ApiResponse> updateWantBuy(int initial, String parent, String title) {
        return service.updateLikeStatus(initial, parent, title);
    }

    public static Call<ApiResponse<ProductTimelineInfo>> getWantBuyComments(int status, String parent, int clientType, int module) {
        return service.getPickedProducts(status, parent, clientType, module);
    }

    public static Call<ApiResponse> placeBid(int status, String min, int max, long allow) {
        return service.createPurchaseBid(status, min, max, allow);
    }

    public static Call<ApiResponse> setBidAmount(int status, long before) {
        return service.updateBidCeiling(status, before);
    }

    public static Call<ApiResponse<JianbaoListModel>> getJianbaoList(String feedback, String submit, int rate, int agree, String platform) {
        return service.getJianbaoList(feedback, submit, rate, agree, platform);
    }

    public static Call<ApiResponse<ResultListModel>> getResults(String feedback, String submit, int rate, int agree) {
        return service.getResults(feedback, submit, rate, agree);
    }

    public static Call<ApiResponse<IdModel>> createAlbum(String title, String accesskeyId, String jianbaoModel, List<String> parent, Integer accesskeyIdSplits) {
        return service.createJianbao(title, accesskeyId, jianbaoModel, parent, accesskeyIdSplits);
    }

    public static Call<ApiResponse<IdModel>> updateAlbum(int status, String ossBucket, List<String> id) {
        return service.updateJianbao(status, ossBucket, id);
    }

    public static Call<ApiResponse<IdModel>> updateProductImages(int state, String accesskeyId, boolean product, int[] submit, int[] platform) {
        return service.submitJianbaoResults(state, accesskeyId, product, submit, platform);
    }

    public static Call<ApiResponse<JianbaoLimit>> getAppConfig() {
        return service.getJianbaoMasterStat();
    }

    public static Call<ApiResponse<PostModel>> getCategoryChildren(int key) {
        return service.getJianbaoPost(key);
    }

    public static Call<ApiResponse<IdModel>> getTagProducts(int state) {
        return service.deleteJianbao(state);
    }

    public static Call<ApiResponse<JianbaoResultDetailModel>> getAppraisalResult(int status) {
        return service.getJianbaoResult(status);
    }

    public static Call<ApiResponse<IdModel>> getAppraisalRecord(int status) {
        return service.deleteJianbaoResult(status);
    }

    public static Call<ApiResponse<UnlockIdentifyJianbaoExamInfo>> getAppraisalExamInfo() {
        return service.getJianbaoQuestions();
    }

    public static Call<ApiResponse<IdModel>> submitAppraisalApply(UnlockIdentifyJianbaoExamResultApplyInfo status) {
        return service.auditJianbao(status.examId, status.identifyResult, status.videoUrl);
    }

    public static Call<ApiResponse<JianbaoInfo>> getAppraisalCertificate() {
        return service.getJianbaoIdentifier();
    }

    public static Call<ApiResponse<AttributeListModel>> getAppraisalSettings() {
        return service.getJianbaoResultAttribute();
    }

    public static Call<ApiResponse<IdModel>> createStoreInfo(String attention, List<String> status, List<String> accesskeyId, int[] product, boolean desc, Integer itemId) {
        return service.createTopic(attention, status, accesskeyId, product, desc, itemId);
    }

    public static Call<ApiResponse<PostDetail>> getCertifiedInfo(int status) {
        return service.getTopic(status);
    }

    public static Call<ApiResponse<IdModel>> deleteCertified(int status) {
        return service.deleteTopic(status);
    }

    public static Call<ApiResponse<TagList>> getCertStatus(int status) {
        return service.getSameTagPosts(status);
    }

    public static Call<ApiResponse<IdModel>> updateStoreInfo(String content, String due_date, List<String> status, List<String> imageId, int[] product, boolean id, Integer title) {
        return service.createRichText(content, due_date, status, imageId, product, id, title);
    }

    public static Call<ApiResponse<LongTopicModel>> getBankInfo(int status) {
        return service.getRichText(status);
    }

    public static Call<ApiResponse<IdModel>> deleteBankInfo(int status) {
        return service.deleteRichText(status);
    }

    public static Call<ApiResponse<DraftInfo>> getPaymentMethods(String status) {
        return service.createExternSource(status);
    }

    public static Call<ApiResponse<DraftInfo>> getPaymentOptions(String imageId) {
        return service.getExternSource(imageId);
    }

    public static Call<ApiResponse<WorkPage>> getWithdrawRecords(String type, int sourceUrl, int after, int before) {
        return service.getWorks(type, sourceUrl, after, before);
    }

    public static Call<ApiResponse<IdModel>> createWithdraw(String status, List<String> imageId, String sourceUrl) {
        return service.createWork(status, imageId, sourceUrl);
    }

    public static Call<ApiResponse<ContestEntry>> getWithdrawDetail(int status) {
        return service.getWork(status);
    }

    public static Call<ApiResponse<IdModel>> cancelWithdraw(int status) {
        return service.deleteWork(status);
    }

    public static Call<ApiResponse<CategoryList>> getBalance(String status) {
        return service.searchCategories(status);
    }

    public static Call<ApiResponse> setPayPassword(String status) {
        return service.createCategoryDraft(status);
    }

    public static Call<ApiResponse<FeedPage>> getFavorites(String active, int tag, int id, String keyword, String status) {
        return service.getSectionPromotes(active, tag, id, keyword, status);
    }

    public static Call<ApiResponse<FeedPage>> getMessageList(String keyword, int id, int sign, String version) {
        return service.getPromotes(keyword, id, sign, version);
    }

    public static Call<ApiResponse<FeedPage>> getHotPromotes(String id, String after, String before) {
        return service.getHotPromotes(id, after, before);
    }

    public static Call<ApiResponse<FeedPage>> getFollowedShops(String after, String before, String id, int page, int size) {
        return service.getHotPromotesPaged(after, before, id, page, size);
    }

    public static Call<ApiResponse<FeedPage>> getViewHistory(String attention, int order, int menu, int status) {
        return service.getPromotesByTag(attention, order, menu, status);
    }

    public static Call<ApiResponse<CategoryListModel>> getUserTags(String attention, Integer order, Integer menu) {
        return service.getBanners(attention, order, menu);
    }

    public static Call<ApiResponse<UnreadMessageStatusModel>> getUnreadStatus() {
        return service.getUnreadCounts();
    }

    public static Call<ApiResponse<IdModel>> verifyIdentity(String status) {
        // The last two arguments are fixed for every call.
        return service.registerMsgChannel(status, "android", "ali");
    }

    public static Call<ApiResponse<NotificationList>> getTagGroups(int sign, int id, int page, String... attention) {
        // The varargs array moves to the first service argument. Calling with no attention values
        // passes an empty array.
        return service.getMessages(attention, sign, id, page);
    }

    public static Call<ApiResponse<MessageList>> getRecommendTags(String id, String before, int module, int page) {
        return service.getMessagesByType(id, before, module, page);
    }

    public static Call<ApiResponse<UserStats>> getShareCard(String status, Long gallery) {
        return service.getMsgFeeds(status, gallery);
    }

    public static Call<ApiResponse> deleteComment(int module) {
        return service.getMessage(module);
    }

    public static Call<ApiResponse> removeIds(String... status) {
        // Calling with no values passes an empty array.
        return service.clearMessages(status);
    }

    public static Call<ApiResponse> deleteById(long status) {
        return service.sendHeartbeat(status);
    }

    public static Call<ApiResponse> setRating(String status, int gallery, float galleryId, int id) {
        return service.reportVideoPlay(status, gallery, galleryId, id);
    }

    public static Call<ApiResponse> setFlag(int status, boolean videoUrl) {
        return service.updatePushStatus(status, videoUrl);
    }

    public static Call<ApiResponse> saveDraftPost(String status, String videoUrl, String videoId) {
        return service.logShare(status, videoUrl, videoId);
    }

    public static Call<ApiResponse<FeedPage>> getRecommendList(int goodsId, String caption, Integer status, String sourceUrl, int page, int size) {
        return service.getRecommendList(goodsId, caption, status, sourceUrl, page, size);
    }

    public static Call<ApiResponse<RecommendProductListModel>> getRecommendProducts(int id, String caption, int sign, int size) {
        // The second argument is always "pd".
        return service.getRecommendedProducts(id, "pd", caption, sign, size);
    }

    public static Call<ApiResponse<NoteRecommendProductListModel>> getNoteRecommendations(int goodsId, String caption, String status, int gallery, int galleryId) {
        return service.getNoteRecommendedProducts(goodsId, caption, status, gallery, galleryId);
    }

    public static Call<ApiResponse<RecommendProductListModel>> getRecommendByKey(String status, int gallery, int galleryId) {
        return service.getMlymRecommend(status, gallery, galleryId);
    }

    public static Call<ApiResponse<JsonObject>> getShareInfo(String status) {
        return service.getHotKeywords(status);
    }

    public static Call<ApiResponse<FeedPage>> getTopicList(String type, Boolean id, String gallery, int galleryId, int videoUrl) {
        return service.searchCatalogByKey(type, id, gallery, galleryId, videoUrl);
    }

    public static Call<ApiResponse<ProductTimelineInfo>> getProductTimeline(int status, String videoUrl, String videoId, String id, int segmentId, int videoSegmentId) {
        return service.searchHomepageProducts(status, videoUrl, videoId, id, segmentId, videoSegmentId);
    }

    public static Call<ApiResponse<CategoryList>> getWalletBalance() {
        return service.getHotCategories();
    }

    public static Call<ApiResponse<Topic>> getTopicDetail(int status) {
        return service.getCategorySns(status);
    }

    public static Call<ApiResponse<FeedPage>> getSubscribeList(int sign, String type, String tag, int parent, int sort) {
        return service.getCategoryPosts(sign, type, tag, parent, sort);
    }

    public static Call<ApiResponse<SearchResult>> searchUsers(String status) {
        return service.searchCatalog(status);
    }

    public static Call<ApiResponse<ShopHomepageModel>> getHomepageTab(int status) {
        return service.getUserHomepage(status);
    }

    public static Call<ApiResponse<FeedPage>> getCommentList(int videoUrl, List<String> status, String id, String initial, int parent, int sort) {
        return service.getUserSns(videoUrl, status, id, initial, parent, sort);
    }

    public static Call<ApiResponse<FeedPage>> getShopFans(int status, String initial, int parent, int sort) {
        return service.getUserTimeline(status, initial, parent, sort);
    }

    public static Call<ApiResponse<ShopProfileModel>> getPackageInfo(int status) {
        return service.getShopProfile(status);
    }

    public static Call<ApiResponse<ShopProfileModel>> getUserPrefs() {
        return service.getMyShopProfile();
    }

    public static Call<ApiResponse> updateShopInfo(int status, String id, String id_card, String address, Integer gallery_url, String galleryId, String videoUrl) {
        return service.updateShopProfile(status, id, id_card, address, gallery_url, galleryId, videoUrl);
    }

    public static Call<ApiResponse> publishNewProduct(String accesskeyId, String name, Integer title, String product, String submit, String imageId, String videoUrl, List<String> accesskeyIdSplits, String gallery) {
        // The eight trailing arguments of publishProductFull are null, so those parameters are
        // left out.
        return publishProductFull(accesskeyId, name, title, product, submit, imageId, videoUrl, accesskeyIdSplits, gallery, null, null, null, null, null, null, null, null);
    }

    public static Call<ApiResponse> publishProductFull(String tag, String title, Integer category, String key, String videoUrl, String videoId, String status, List<String> imageId, String sign, String ossKey, String accesskeyId, String ossBucket, String name, String gallery, String source, List<String> galleryId, List<String> sourceLid) {
        // The first argument is always the fixed "add_product" value.
        return service.submitPermRequest("add_product", tag, title, category, key, videoUrl, videoId, status, imageId, sign, ossKey, accesskeyId, ossBucket, name, gallery, source, galleryId, sourceLid);
    }

    public static Call<ApiResponse> submitAuctionUpdate(String status, List<String> imageId, List<String> accesskeyId) {
        return service.submitShopCerts(status, imageId, accesskeyId);
    }

    public static Call<ApiResponse<AuditStatusModel>> getAuditStatus(String status) {
        return service.getShopCertStatus(status);
    }

    public static Call<ApiResponse<JsonObject>> getAddProductForm() {
        // Uses the same fixed "add_product" value as publishProductFull.
        return service.getPermRequest("add_product");
    }

    public static Call<ApiResponse<ShopPresentationModel>> getShopPresentation(int status) {
        return service.getShopGallery(status);
    }

    public static Call<ApiResponse<IdModel>> updateShopMedia(int status, List<String> imageId, List<String> accesskeyId) {
        return service.updateShopGallery(status, imageId, accesskeyId);
    }

    public static Call<ApiResponse<ShopCommentPage>> getShopComments(int status, Boolean initial, String content, String type, int key, int order) {
        return service.getShopComments(status, initial, content, type, key, order);
    }

    public static Call<ApiResponse<IdModel>> getAuctionStats(int status, long imageId, long auctionType, long startTime, long endTime, boolean exaltation, boolean newer) {
        return service.createAuction(status, imageId, auctionType, startTime, endTime, exaltation, newer);
    }

    public static Call<ApiResponse<IdModel>> getAuctionRecord(int feedback, int platform, long imageId, long auctionType, long startTime, long endTime, boolean exaltation, boolean newer) {
        return service.updateMyAuction(feedback, platform, imageId, auctionType, startTime, endTime, exaltation, newer);
    }

    public static Call<ApiResponse<AuctionListModel>> getAuctionItems(String accesskeyId, String feedback, String imageId, int servicePlatform, int accesskeyIdSplits) {
        return service.getMyAuctions(accesskeyId, feedback, imageId, servicePlatform, accesskeyIdSplits);
    }

    public static Call<ApiResponse<AuctionListModel>> getAuctionArchive(String feedback, String date, int type, int fdfs) {
        return service.getMybAuctions(feedback, date, type, fdfs);
    }

    public static Call<ApiResponse<IdModel>> startAuction(int date) {
        return service.remindAuction(date);
    }

    public static Call<ApiResponse<IdModel>> stopAuction(int type) {
        return service.cancelAuctionRemind(type);
    }

    public static Call<ApiResponse<IdModel>> pauseAuction(int fdfs) {
        return service.deleteMybAuction(fdfs);
    }

    public static Call<ApiResponse<IdModel>> resumeAuction(int status) {
        return service.deleteMyAuction(status);
    }

    public static Call<ApiResponse<AuctionListModel>> getAuctionSession(Integer auction_id, String timeout, String feedback, String margin, int auction_type, int height) {
        // The three trailing filters are null, so this is the unfiltered form of
        // getAuctionSessionFiltered.
        return getAuctionSessionFiltered(auction_id, timeout, feedback, margin, auction_type, height, null, null, null);
    }

    public static Call<ApiResponse<AuctionListModel>> getAuctionSessionFiltered(Integer id, String type, String date, String accesskeyId, int imageId, int pageSize, Long keyword, Long sort, String max_price) {
        // keyword and sort are converted with yuanToFen and stay null when absent. max_price is a
        // String and is sent as given.
        keyword = keyword != null ? Long.valueOf(PriceConverter.yuanToFen(keyword)) : null;
        sort = sort != null ? Long.valueOf(PriceConverter.yuanToFen(sort)) : null;
        return service.getAuctions(id, type, date, accesskeyId, imageId, pageSize, keyword, sort, max_price);
    }

    public static Call<ApiResponse<PaymentChargeInfo>> getPaymentByCode(String date, long type) {
        return service.payAuctionMargin(date, type);
    }

    public static Call<ApiResponse> refreshToken() {
        return service.refundMargin();
    }

    public static Call<ApiResponse<PaymentChargeInfo>> getPaymentByOrder(String id, int status) {
        return service.payMyAuctionMargin(id, status);
    }

    public static Call<ApiResponse<PaymentChargeInfo>> getPaymentStatus(String status, int url) {
        return service.payMyAuctionSpecialMargin(status, url);
    }

    public static Call<ApiResponse<IdModel>> followAuction(int status) {
        return service.deleteMySpecialAuction(status);
    }

    public static Call<ApiResponse<AuctionBidListModel>> getAuctionBids(int status, String date, int state, int menu) {
        return service.getAuctionBids(status, date, state, menu);
    }

    public static Call<ApiResponse<AuctionDetailModel>> getAuctionDetail(int status) {
        return service.getAuctionDetail(status);
    }

    public static Call<ApiResponse<RecommendAuctionProductListModel>> getRecommendAuctions(int status, String parent, int catalog, int title) {
        return service.getRecommendedAuctions(status, parent, catalog, title);
    }

    public static Call<ApiResponse<IdModel>> setAuctionNotify(int status, long content, boolean id) {
        return service.placeBid(status, content, id);
    }

    public static Call<ApiResponse<BuyerMarginRuleModel>> getMarginRules() {
        return service.getMarginRule();
    }

    public static Call<ApiResponse<AuctionHomeModel>> getAuctionRules() {
        return service.getAuctionHomepage();
    }

    public static Call<ApiResponse<IdModel>> createAuction(String status, String gallery, List<Integer> type, List<Long> key, List<Long> parent, boolean status1, boolean gallery1, boolean type1) {
        return service.createAuctionSpecial(status, gallery, type, key, parent, status1, gallery1, type1);
    }

    public static Call<ApiResponse<IdModel>> updateAuction(int status, String gallery, String type, List<Integer> key, List<Long> parent, List<Long> status1, Boolean gallery1, Boolean type1, Boolean key1, Long parent1, Long status2) {
        return service.updateSpecialAuction(status, gallery, type, key, parent, status1, gallery1, type1, key1, parent1, status2);
    }

    public static Call<ApiResponse<AuctionItemModel>> getAuctionBidders(int status) {
        return service.getSpecialAuction(status);
    }

    public static Call<ApiResponse<AuctionItemModel>> getAuctionWinners(int status) {
        return service.getMySpecialAuction(status);
    }

    public static Call<ApiResponse<SpecialAuctionListModel>> getAuctionHistory(String type, int source, int feedback, String status, String videoId) {
        return service.getSpecialAuctions(type, source, feedback, status, videoId);
    }

    public static Call<ApiResponse<SpecialAuctionListModel>> getAuctionHistoryByFlag(String status, int source, int feedback, String type, boolean videoId) {
        return service.getMySpecialAuctions(status, source, feedback, type, videoId);
    }

    public static Call<ApiResponse<IdModel>> getExpressTrack(String type, String platform) {
        return service.createCollection(type, platform);
    }

    public static Call<ApiResponse<IdModel>> getExpressTrackById(int platform, String accesskeyId, String sign) {
        return service.updateCollection(platform, accesskeyId, sign);
    }

    public static Call<ApiResponse> updateExpress(int accesskeyId, int feedback, String submit) {
        return service.collectContent(accesskeyId, feedback, submit);
    }

    public static Call<ApiResponse<IdModel>> bindExpress(int accesskeyId, int id, String sign) {
        return service.addCollectionContent(accesskeyId, id, sign);
    }

    public static Call<ApiResponse<AlbumListResponse>> getHomeTabs() {
        return service.getCollections();
    }

    public static Call<ApiResponse<AlbumListResponse>> getFeedList(int submit, String type, int id, int uid) {
        return service.getUserCollections(submit, type, id, uid);
    }

    public static Call<ApiResponse<AlbumDetail>> getAlbumDetail(int submit) {
        return service.getAlbum(submit);
    }

    public static Call<ApiResponse<FeedPage>> getAlbumList(int submit, String type, int sign, int client) {
        return service.getCollectionContents(submit, type, sign, client);
    }

    public static Call<ApiResponse<IdModel>> getAlbumInfo(int submit) {
        return service.deleteAlbum(submit);
    }

    public static Call<ApiResponse<IdModel>> deleteAlbum(int submit) {
        return service.readAlbumFans(submit);
    }

    public static Call<ApiResponse<ImTokenData>> getImConfig() {
        return service.getImToken();
    }

    public static Call<ApiResponse<ImUserData>> getImUser(String field) {
        return service.getImUser(field);
    }

    public static Call<ApiResponse<LinkModel>> getUserCard() {
        // Passes null, so that parameter is omitted.
        return service.getMallEntry(null);
    }

    public static Call<ApiResponse<VersionResult>> getUserPrefsVersion() {
        // Both the number and the channel are fixed here, so callers pass nothing.
        return service.checkVersion(70, Channel.getChannel());
    }

    public static Call<ApiResponse<AmountInfoModel>> getWalletInfo() {
        return service.getLatestBalance();
    }

    public static Call<ApiResponse<WithdrawAccountModel>> getWithdrawAccount() {
        return service.fetchWithdrawAccount();
    }

    public static Call<ApiResponse<AccountList>> getBillList(String field, int ossKey, int key) {
        return service.getAccounts(field, ossKey, key);
    }

    public static Call<ApiResponse> markCouponRead(int key) {
        return service.deleteAccount(key);
    }

    public static Call<ApiResponse<AccountModel>> bindWithdrawAccount(@NonNull String account, String remark, String password) {
        // email is null and left out. The remaining three strings map in order to bindAccount's
        // first three parameters.
        return bindAccount(account, remark, password, null);
    }

    public static Call<ApiResponse<AccountModel>> bindAccount(@NonNull String bankName, String name, String mobile, String email) {
        return service.createAccount(bankName, name, mobile, email);
    }

    public static Call<ApiResponse<AccountModel>> updateAccount(int id, @NonNull String bank, @NonNull String before, boolean module) {
        return service.updateAccount(id, bank, before, module);
    }

    public static Call<ApiResponse> setAmount(int id, long before) {
        return service.createWithdraw(id, before);
    }

    public static Call<ApiResponse<MyAmountModel>> getWalletSummary() {
        return service.getAuctionMargin();
    }

    public static Call<ApiResponse<PhotoPage>> getPayRecords(String status, int page, String size, int sort, int source) {
        return service.getPayRecords(status, page, size, sort, source);
    }

    public static Call<ApiResponse<PaymentChargeInfo>> createRecharge(String status, String page, long size, String sort) {
        return service.createPayment(status, page, size, sort);
    }

    public static Call<ApiResponse<NoticeResult>> getUserPoints(String status) {
        return service.getAppNotice(status);
    }

    public static Call<ApiResponse<HomeDataModel>> getHomeBannerList() {
        return service.getGyHomepage();
    }

    public static Call<ApiResponse<SiteListModel>> getHomeNews(String status, int page, int size) {
        return service.getArticles(status, page, size);
    }

    public static Call<ApiResponse> followLive(int status) {
        return service.followLive(status);
    }

    public static Call<ApiResponse> deleteNotice(int status) {
        return service.joinLive(status);
    }

    public static Call<ApiResponse<LiveListModel>> getLiveList(String status, int page, int size) {
        return service.getLives(status, page, size);
    }

    public static Call<ApiResponse<LiveModel>> getLiveDetail(int status) {
        return service.getLive(status);
    }

    public static Call<ApiResponse<LiveListModel>> getLiveRecords(String status, int page, int size) {
        return service.getMyLives(status, page, size);
    }

    public static Call<ApiResponse<IdModel>> endLive(int id) {
        return service.deleteMyLive(id);
    }

    public static Call<ApiResponse<IdModel>> createLive(int id, String title, String start_time, String snapshot, Integer end_at, long accesskeyId, Long ossBucket, String ossKey) {
        return service.updateMyLive(id, title, start_time, snapshot, end_at, accesskeyId, ossBucket, ossKey);
    }

    public static Call<ApiResponse<IdModel>> createLiveByName(String title, String id, String start_time, Integer snapshot, long end_at, Long accesskeyId, String ossBucket) {
        return service.createLive(title, id, start_time, snapshot, end_at, accesskeyId, ossBucket);
    }

    public static Call<ApiResponse<IdModel>> startLive(int ossBucket) {
        return service.remindLive(ossBucket);
    }

    public static Call<ApiResponse<IdModel>> getLiveProducts(int ossBucket) {
        return service.cancelLiveRemind(ossBucket);
    }

    public static Call<ApiResponse<ProductTimelineInfo>> getLiveTimeline(int ossBucket) {
        return service.getLiveProducts(ossBucket);
    }

    public static Call<ApiResponse<AddProductModel>> getAddProductInfo(int offset, List<Integer> imageWidth) {
        return service.addLiveProducts(offset, imageWidth);
    }

    public static Call<ApiResponse> reorder(int id, int offset) {
        return service.deleteLiveProduct(id, offset);
    }

    public static Call<ApiResponse<ChatRoomUserListModel>> getChatRoomUsers(String status) {
        return service.getChatRoomUsers(status);
    }

    public static Call<ApiResponse> joinChatRoom(String status, int imageWidth) {
        return service.addChatroomBlackUser(status, imageWidth);
    }

    public static Call<ApiResponse> leaveChatRoom(String status, int imageWidth) {
        return service.removeChatroomBlackUser(status, imageWidth);
    }

    public static Call<ApiResponse<LiveProductTimeModel>> getLiveProductTime() {
        return service.getAuctionTimeRule();
    }

    public static Call<ApiResponse<IdModel>> blockUser(int accesskeyId, String list) {
        return service.updatePromoteStatus(accesskeyId, list);
    }

    public static Call<ApiResponse<IdModel>> sendMessage(int accesskeyId, String content, String key) {
        return service.updatePrivilege(accesskeyId, content, key);
    }

    public static Call<ApiResponse<IdModel>> unblockUser(int accesskeyId, String tag) {
        return service.deleteSnsPosts(accesskeyId, tag);
    }

    public static Call<ApiResponse> batchRemove(int[] accesskeyId) {
        return service.favoriteChannels(accesskeyId);
    }

    public static Call<ApiResponse<ChannelModel>> getChannelList() {
        return service.getChannels();
    }

    public static Call<ApiResponse<FeedPage>> getLiveFeed(String caption, int statusCount, int statusActiveCount, int source, String videoId) {
        return service.getChannelPosts(caption, statusCount, statusActiveCount, source, videoId);
    }

    public static Call<ApiResponse<CategoriesModel>> getCategories() {
        return service.getCategories();
    }

    public static Call<ApiResponse<FeatureAttrModel>> getFeatureAttrs(int id, String type) {
        return service.getFeatureAttrs(id, type);
    }

    public static Call<ApiResponse<EntryPage>> getHomepageSettings() {
        return service.getPromotionTemplates();
    }

    public static Call<ApiResponse<ProductPromotion>> getHomepageTemplate(int id) {
        return service.getPromotionTemplate(id);
    }

    public static Call<ApiResponse<JsonObject>> getCountStats(int id, int tagId, int type) {
        return service.createPromotionItem(id, tagId, type);
    }

    public static Call<ApiResponse<PaymentChargeInfo>> getPaymentLog(int id, String type) {
        return service.payPromotionOrder(id, type);
    }

    public static Call<ApiResponse<PromotionResponse>> getShopTabs(String type, int client) {
        return service.getMyPromotion(type, client);
    }

    public static Call<ApiResponse> updateStatus(int id, int tagId) {
        return service.bindPromotionProduct(id, tagId);
    }

    public static Call<ApiResponse<WalletRecord>> getWalletRecord(String type) {
        return service.signAlipayParams(type);
    }

    public static Call<ApiResponse> checkShopInfo(String type, String accesskeyId, String addImageIds) {
        return service.checkShopInfo(type, accesskeyId, addImageIds);
    }

    public static Call<ApiResponse<ShopDirectionInfoModel>> getShopDirections() {
        return service.getShopDirectionInfo();
    }

    public static Call<ApiResponse<JsonObject>> getPlatformInfo() {
        return service.getBidPermission();
    }

    public static Call<ApiResponse<ActivityList>> getActivityList() {
        return service.getActivityApply();
    }

    public static Call<ApiResponse<ActivityDetail>> getActivityDetail(int id) {
        return service.getActivityDetail(id);
    }

    public static Call<ApiResponse<ProductApplyInfo>> getActivityRules(int id) {
        return service.getActivityProducts(id);
    }

    public static Call<ApiResponse> updateSortOrder(int id, Integer[] applyLocaleIds, Long[] applyPrices) {
        return service.applyActivityProducts(id, applyLocaleIds, applyPrices);
    }

    public static Call<ApiResponse<PageConfig>> getActivityBanners() {
        return service.getPromotedPage();
    }

    // Wrappers under the names their callers use, over the endpoints above.

    public static Call<ApiResponse<IdModel>> like(int targetId, String targetType) {
        return service.likeTarget(targetId, targetType);
    }

    public static Call<ApiResponse<IdModel>> unlike(int targetId, String targetType) {
        return service.unlikeTarget(targetId, targetType);
    }

    public static Call<ApiResponse<IdModel>> likePost(int targetId, String targetType) {
        return service.likeTarget(targetId, targetType);
    }

    public static Call<ApiResponse<IdModel>> unlikePost(int targetId, String targetType) {
        return service.unlikeTarget(targetId, targetType);
    }

    public static Call<ApiResponse> followUser(int targetId, String targetType) {
        return service.followTarget(targetId, targetType);
    }

    public static Call<ApiResponse> unfollowUser(int targetId, String targetType) {
        return service.unfollowTarget(targetId, targetType);
    }

    public static Call<ApiResponse> followPost(int targetId, String targetType) {
        return service.followTarget(targetId, targetType);
    }

    public static Call<ApiResponse> unfollowPost(int targetId, String targetType) {
        return service.unfollowTarget(targetId, targetType);
    }

    public static Call<ApiResponse> followTopicCategory(int targetId, String targetType) {
        return service.followTarget(targetId, targetType);
    }

    public static Call<ApiResponse> unfollowTopicCategory(int targetId, String targetType) {
        return service.unfollowTarget(targetId, targetType);
    }

    public static Call<ApiResponse<UserModel>> getUserInfo(int userId) {
        return service.getUserModel(userId);
    }

    public static Call<ApiResponse<ShopProfileModel>> getShopProfile(int shopId) {
        return service.getShopProfile(shopId);
    }

    public static Call<ApiResponse<ShopProfileModel>> getMyShopProfile() {
        return service.getMyShopProfile();
    }

    public static Call<ApiResponse<UserOrderStatusStatsModel>> getOrderStatsFiltered(boolean isSeller) {
        return service.getOrderUnreadCounts(isSeller);
    }

    public static Call<ApiResponse<AuctionItemModel>> getSpecialAuction(int specialId) {
        return service.getSpecialAuction(specialId);
    }

    public static Call<ApiResponse<ProductTimelineInfo>> getLiveProductTimeline(int liveId) {
        return service.getLiveProducts(liveId);
    }

    /** The users who appreciated (tipped) a content, newest first. */
    public static Call<ApiResponse<PhotoPage>> getAppreciates(String targetType, int targetId, String cursor, int offset, int limit) {
        return service.getPayRecords(targetType, targetId, cursor, offset, limit);
    }

    public static Call<ApiResponse<PhotoPage>> getTagSuggestions(String targetType, int targetId, String cursor, int offset, int limit) {
        return service.getPayRecords(targetType, targetId, cursor, offset, limit);
    }

    public static Call<ApiResponse> delayAppreciation(String orderNo, int days) {
        return service.deferOrder(orderNo, days);
    }

    /** Takes a coupon from its template. */
    public static Call<ApiResponse> receiveCoupon(int templateId) {
        return service.createPromotionCoupon(templateId);
    }

    public static Call<ApiResponse> cancelBill(int accountId) {
        return service.deleteAccount(accountId);
    }

    public static Call<ApiResponse> markPushMessageRead(int messageId) {
        return service.getMessage(messageId);
    }

    public static Call<ApiResponse> applyTemplate(String ownerPhone, String ownerIdentification, String ownerWechat) {
        return service.checkShopInfo(ownerPhone, ownerIdentification, ownerWechat);
    }

    public static Call<ApiResponse> updateProductMedia(String certType, List<String> identityImages, List<String> certificateImages) {
        return service.submitShopCerts(certType, identityImages, certificateImages);
    }

    /** The request to open a shop, i.e. for the add_product permission. */
    public static Call<ApiResponse> submitOpenShop(String shopName, String shopType, Integer localeId, String address, String ownerName, String ownerPhone, String logo, List<String> identityImages, String certificateImages, String ownerIdentification, String ownerWechat, String mainCategory, String mainDirection, String legalPersonName, String workingLife, List<String> awardImages, List<String> mainProductImages) {
        return publishProductFull(shopName, shopType, localeId, address, ownerName, ownerPhone, logo, identityImages, certificateImages, ownerIdentification, ownerWechat, mainCategory, mainDirection, legalPersonName, workingLife, awardImages, mainProductImages);
    }

    public static Call<ApiResponse<ProductTimelineInfo>> searchTimelineFiltered(Long priceMin, Long priceMax, Float weightMin, Float weightMax, Float circleMin, Float circleMax, String key, Integer shopId, String sellStatus, boolean onlyFollow, Integer tagId, String orderBy, String categoryId, String attrs, String section, String cursor, String image, String imageUri, int offset, int limit, Boolean excludeAuction) {
        return AppNumCheckCall(priceMin, priceMax, weightMin, weightMax, circleMin, circleMax, key, shopId, sellStatus, onlyFollow, tagId, orderBy, categoryId, attrs, section, cursor, image, imageUri, offset, limit, excludeAuction);
    }
}
