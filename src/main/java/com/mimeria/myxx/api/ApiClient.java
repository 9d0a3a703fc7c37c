/*
 * Static methods here wrap a Retrofit service interface, so the rest of the app builds HTTP calls
 * for accounts, feeds, the mall, orders, auctions, live rooms and the wallet without reaching the
 * service proxy itself. init must run before anything else. It builds one OkHttp client whose
 * interceptor stamps auth, user-agent and API-version headers on each request, and one Gson
 * instance with a custom PreEditModel deserializer. It then stores the resulting proxy in the
 * static field that every wrapper reads. Most wrappers pass their arguments straight through,
 * while a few convert prices, fill in fixed values, turn zero or false into null, or unpack model
 * objects into separate values, and each returns an unexecuted Call that the caller either runs or
 * enqueues.
 */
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
 * All members are static and the only state is the service proxy, so callers never create an
 * instance. Every wrapper depends on init having run first.
 */
public class ApiClient {
    /**
     * Set by init and read by every wrapper. Until init runs it is null, so any wrapper called
     * earlier throws a NullPointerException on its first line. A later init call replaces the
     * proxy, and only Calls created after that use the new client.
     */
    private static ApiService service;

    /**
     * Builds the whole request stack: OkHttp client, header interceptor, Gson converter and
     * Retrofit proxy. Run it at startup before any wrapper. The base URL is read only here, so a
     * changed API URL takes effect only if init runs again.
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
        // Added as an application interceptor, so it runs once per Call and before any network
        // interceptor, and network interceptors see the rewritten headers.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // buildHeaders runs again for every request instead of once at init. A token that
                // AppPreferences saves or clears at login or logout therefore applies to the next
                // request without rebuilding the client.
                Headers headers = Headers.of(buildHeaders());
                // Request.Builder.headers replaces the request's entire header set with the map.
                // The four values from buildHeaders are then the only headers set at this stage,
                // before OkHttp adds its own.
                Request request = chain.request().newBuilder().headers(headers).build();
                return chain.proceed(request);
            }
        });

        // Any response whose body type is PreEditModel, as in getPreEditInfo, is parsed by the
        // registered deserializer. Every other model uses Gson's default field mapping.
        Gson gson = new GsonBuilder().registerTypeAdapter(PreEditModel.class, new PublishProductActivity.PreEditModelDeserializer()).create();

        // The proxy's methods produce Calls against the base URL fixed here. Retrofit requires a
        // base URL ending in a slash and throws IllegalArgumentException at build time otherwise.
        service = new Retrofit.Builder()
                .baseUrl(ServerUrls.getApiUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(builder.build())
                .build()
                .create(ApiService.class);
    }

    /**
     * Creates a new map on each request, reading the saved user, the device id and the build
     * values at that moment, so nothing here is cached between requests.
     */
    private static Map<String, String> buildHeaders() {
        Map<String, String> map = new HashMap<String, String>();
        UserInfo userInfo = AppPreferences.getUserInfo();
        // With no saved user, the token header is still sent, carrying an empty value rather than
        // being left out.
        map.put("X-Auth-Token", (userInfo != null ? userInfo.token : ""));
        // ANDROID_ID from the secure settings, looked up through the application context. If the
        // lookup returns null, String.format writes the text null into the agent string.
        final String deviceId = Settings.Secure.getString(
                AppContext.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // For example, channel c1, device id abc, model Pixel 3 and release 10 give
        // MYXX/Android/4.9.5/c1;abc (Pixel 3; Android OS 10). replaceAll then strips every
        // character outside printable ASCII, from space to tilde. OkHttp rejects header values
        // containing control or non-ASCII characters, so without this step a model name with such
        // letters would make every request throw.
        map.put("User-Agent", String.format("MYXX/Android/%1$s/%2$s;%3$s (%4$s; Android OS %5$s)",
                "4.9.5", Channel.getChannel(), deviceId, Build.MODEL, Build.VERSION.RELEASE)
                .replaceAll("[^\\x20-\\x7E]", ""));
        // The API version is a fixed value, sent with every request along with the token and
        // agent.
        map.put("X-Api-Version", "v38");
        return map;
    }

    public static Call<ApiResponse<KeyTokenPair>> getUploadToken(String type) {
        return service.getUploadToken(type);
    }

    /**
     * Returns the raw JsonObject body rather than a model, so callers read fields by name.
     * getAppInitByChannel below returns a typed BootConfigModel instead.
     */
    public static Call<ApiResponse<JsonObject>> getAppInit() {
        return service.getAppInit();
    }

    public static Call<ApiResponse<BootConfigModel>> getAppInitByChannel(String channel) {
        return service.getAppInitByChannel(channel);
    }

    /**
     * Maps to the service's getExpresses call, whose name differs from this wrapper's.
     */
    public static Call<ApiResponse<ExpressListModel>> getExpressCompanies() {
        return service.getExpresses();
    }

    public static Call<ApiResponse> checkLoginVerify(String phone) {
        return service.checkLoginVerify(phone);
    }

    /**
     * The third argument is always the fixed value 1, the same value register and loginWeChat send
     * in that position.
     */
    public static Call<ApiResponse<UserInfo>> login(String phone, String code) {
        return service.login(phone, code, 1);
    }

    /**
     * Goes through the service's loginInfo call, not a separate register call. The fixed 1 and the
     * value of Channel.getChannel are placed between the verify code and the profile fields.
     */
    public static Call<ApiResponse<UserInfo>> register(String phone, String verifyCode, String nickname, String photo) {
        return service.loginInfo(phone, verifyCode, 1, Channel.getChannel(), nickname, photo);
    }

    public static Call<ApiResponse> bindPhone(String phone, String code) {
        return service.bindPhone(phone, code);
    }

    /**
     * Sends the same fixed 1 and channel value as register, alongside the WeChat code.
     */
    public static Call<ApiResponse<UserInfo>> loginWeChat(String code) {
        return service.loginWeChat(code, 1, Channel.getChannel());
    }

    public static Call<ApiResponse<JsonObject>> bindWeChatCode(String code) {
        return service.bindWeChatCode(code);
    }

    public static Call<ApiResponse> unbindWeChat() {
        return service.unbindWeChat();
    }

    public static Call<ApiResponse<IdModel>> submitFeedback(@NonNull String type, String phone, String mail, String name, @NonNull String content, String logKey) {
        return service.submitFeedback(type, phone, mail, name, content, logKey);
    }

    public static Call<ApiResponse> logout() {
        return service.logout();
    }

    /**
     * userId is boxed, so a null id is passed through to the service unchanged. getUserById below
     * calls a different service method and returns a UserModel instead of a UserProfile.
     */
    public static Call<ApiResponse<UserProfile>> getUserProfile(Integer userId) {
        return service.getUserProfile(userId);
    }

    public static Call<ApiResponse<UserModel>> getUserById(Integer userId) {
        return service.getUserModel(userId);
    }

    public static Call<ApiResponse<UserProfile>> getCurrentProfile() {
        return service.getMyProfile();
    }

    /**
     * user must not be null. A localeId of 0 is passed as null instead of 0, the same treatment
     * publishComment gives replyCommentId. nickname, photo and gender go through unchanged.
     */
    public static Call<ApiResponse> updateProfile(UserProfile user) {
        Integer localeId = user.localeId == 0 ? null : user.localeId;
        return service.updateProfile(user.nickname, user.photo, user.gender, localeId);
    }

    public static Call<ApiResponse<CouponPage>> getCoupons(String status, String cursor, int offset, int limit) {
        return service.getCoupons(status, cursor, offset, limit);
    }

    public static Call<ApiResponse<OrderBestCouponListModel>> getBestCoupons(List<Integer> productIds) {
        return service.getBestCoupons(productIds);
    }

    /**
     * Takes no arguments; the service call alone identifies the action.
     */
    public static Call<ApiResponse> clearNewFansCount() {
        return service.clearNewFansCount();
    }

    /**
     * Reuses updateProfile's service call with photo, gender and localeId all null, so the
     * nickname is the only value supplied.
     */
    public static Call<ApiResponse> updateNickname(String nickname) {
        return service.updateProfile(nickname, null, null, null);
    }

    /**
     * postId scopes the master list; key, cursor, offset and limit are passed through as given,
     * the same as getJianbaoMasterList below, which takes orderBy instead.
     */
    public static Call<ApiResponse<MasterListModel>> getPostJianbaoMasters(int postId, String key, String cursor, int offset, int limit) {
        return service.getPostJianbaoMasters(postId, key, cursor, offset, limit);
    }

    public static Call<ApiResponse<MasterListModel>> getJianbaoMasterList(String orderBy, String key, String cursor, int offset, int limit) {
        return service.getJianbaoMasterList(orderBy, key, cursor, offset, limit);
    }

    /**
     * The varargs reach the service as an int array. With no masters an empty array is sent,
     * not null.
     */
    public static Call<ApiResponse<IdModel>> addJianbaoMasters(int postId, int... masters) {
        return service.addJianbaoMasters(postId, masters);
    }

    /**
     * likeTarget, unlikeTarget and the like, unlike, likePost and unlikePost wrappers near the end
     * all reach these same two service calls with the same two values.
     */
    public static Call<ApiResponse<IdModel>> likeTarget(int targetId, String targetType) {
        return service.likeTarget(targetId, targetType);
    }

    public static Call<ApiResponse<IdModel>> unlikeTarget(int targetId, String targetType) {
        return service.unlikeTarget(targetId, targetType);
    }

    /**
     * dislikeTarget and cancelDislike take the same id and type pair as likeTarget, but call their
     * own service methods.
     */
    public static Call<ApiResponse<IdModel>> dislikeTarget(int targetId, String targetType) {
        return service.dislikeTarget(targetId, targetType);
    }

    public static Call<ApiResponse<IdModel>> cancelDislike(int targetId, String targetType) {
        return service.cancelDislike(targetId, targetType);
    }

    public static Call<ApiResponse<FeedPage>> getLikeList(int userId, String cursor, int offset, int limit, String type) {
        return service.getLikeList(userId, cursor, offset, limit, type);
    }

    /**
     * followUser, followPost and followTopicCategory below reach this same service call, and their
     * unfollow counterparts reach unfollowTarget, with the same two values.
     */
    public static Call<ApiResponse> followTarget(int targetId, String targetType) {
        return service.followTarget(targetId, targetType);
    }

    public static Call<ApiResponse> unfollowTarget(int targetId, String targetType) {
        return service.unfollowTarget(targetId, targetType);
    }

    /**
     * Every value is passed through as given. offset and limit are primitives, so they are always
     * sent, while the string filters may be null.
     */
    public static Call<ApiResponse<CommentPage>> getTargetComments(int targetId, String targetType, String cursor, int offset, int limit, String orderBy, String origin) {
        return service.getTargetComments(targetId, targetType, cursor, offset, limit, orderBy, origin);
    }

    public static Call<ApiResponse<PostComment>> publishComment(int targetId, String targetType, int replyCommentId, String content, List<String> pictures) {
        // A replyCommentId of 0 becomes null, so the parameter is omitted rather than sent as 0.
        return service.postComment(targetId, targetType, replyCommentId == 0 ? null : replyCommentId, content, pictures);
    }

    /**
     * commentId is a primitive int, so it is always sent together with the target it belongs to.
     */
    public static Call<ApiResponse<IdModel>> deleteTargetComment(int targetId, String targetType, int commentId) {
        return service.deleteTargetComment(targetId, targetType, commentId);
    }

    public static Call<ApiResponse<PermissionInfo>> getPermissions() {
        return service.getPermissions();
    }

    /**
     * Like most list calls here, it takes a cursor string plus primitive offset and limit, all
     * passed through unchanged.
     */
    public static Call<ApiResponse<UserCursorPage>> searchUsers(String key, String cursor, int offset, int limit) {
        return service.searchUsers(key, cursor, offset, limit);
    }

    public static Call<ApiResponse<UserCursorPage>> suggestFollows(int offset, int limit) {
        return service.suggestFollows(offset, limit);
    }

    public static Call<ApiResponse<ProductTimelineInfo>> getFavProducts(String cursor, int offset, int limit) {
        return service.getFavProducts(cursor, offset, limit);
    }

    /**
     * ids is an int array passed through as given; nothing here checks it for null or empty.
     */
    public static Call<ApiResponse> updateFavs(String type, int[] ids) {
        return service.updateFavs(type, ids);
    }

    public static Call<ApiResponse> favoriteDoc(String docType, int docId) {
        return service.favoriteDoc(docType, docId);
    }

    /**
     * Returns the FeedPage from home.model, the one imported at the top, unlike getBlacklist.
     */
    public static Call<ApiResponse<FeedPage>> getFollowList(int userId, String cursor, int offset, int limit, String type, String key) {
        return service.getFollowList(userId, cursor, offset, limit, type, key);
    }

    /**
     * The result type is the FeedPage class in profile.homepage.model, not the home.model FeedPage
     * imported above, so it is written with its full name.
     */
    public static Call<ApiResponse<com.mimeria.myxx.profile.homepage.model.FeedPage>> getBlacklist(String cursor, int offset, int limit) {
        return service.getBlacklist(cursor, offset, limit);
    }

    public static Call<ApiResponse> addBlacklist(int userId) {
        return service.addBlacklist(userId);
    }

    public static Call<ApiResponse> removeBlacklist(int userId) {
        return service.removeBlacklist(userId);
    }

    /**
     * The no-argument form calls getMallHome. getMallHomePage below calls a different service
     * method, getMallHomeInfo, with a category id.
     */
    public static Call<ApiResponse<MallHomePageModel>> getMallHome() {
        return service.getMallHome();
    }

    public static Call<ApiResponse<MallHomePageModel>> getMallHomePage(int categoryId) {
        return service.getMallHomeInfo(categoryId);
    }

    /**
     * Delegates to searchProductsAdvanced with excludeAuction null. The price conversion therefore
     * happens there, exactly once.
     */
    public static Call<ApiResponse<ProductTimelineInfo>> searchTimeline(Long priceMin, Long priceMax, Float weightMin, Float weightMax, Float circleMin, Float circleMax, String key, Integer shopId, String sellStatus, boolean onlyFollow, Integer tagId, String orderBy, String categoryId, String attrs, String section, String cursor, String image, String imageUri, int offset, int limit) {
        return searchProductsAdvanced(priceMin, priceMax, weightMin, weightMax, circleMin, circleMax, key, shopId, sellStatus, onlyFollow, tagId, orderBy, categoryId, attrs, section, cursor, image, imageUri, offset, limit, null);
    }

    /**
     * Every argument except the two Long price bounds reaches the service as given. onlyFollow,
     * offset and limit are primitives and always sent, while the boxed and string filters may be
     * null.
     */
    public static Call<ApiResponse<ProductTimelineInfo>> searchProductsAdvanced(Long priceMin, Long priceMax, Float weightMin, Float weightMax, Float circleMin, Float circleMax, String key, Integer shopId, String sellStatus, boolean onlyFollow, Integer tagId, String orderBy, String categoryId, String attrs, String section, String cursor, String image, String imageUri, int offset, int limit, Boolean excludeAuction) {
        // Only priceMin and priceMax go through yuanToFen, and a null stays null. The Float price
        // bounds below are passed on unchanged.
        priceMin = priceMin != null ? Long.valueOf(PriceConverter.yuanToFen(priceMin)) : null;
        priceMax = priceMax != null ? Long.valueOf(PriceConverter.yuanToFen(priceMax)) : null;
        return service.searchProductsAdvanced(priceMin, priceMax, weightMin, weightMax, circleMin, circleMax, key, shopId, sellStatus, onlyFollow, tagId, orderBy, categoryId, attrs, section, cursor, image, imageUri, offset, limit, excludeAuction);
    }

    /**
     * Maps to the service's getOrders call. status is a list and isSeller a primitive boolean, so
     * the flag is always sent.
     */
    public static Call<ApiResponse<OrderTimelineModel>> getOrderTimeline(List<String> status, boolean isSeller, String key, String cursor, int offset, int limit) {
        return service.getOrders(status, isSeller, key, cursor, offset, limit);
    }

    /**
     * The first argument to getWaitCommentItems is always true; cursor, offset and limit follow
     * unchanged.
     */
    public static Call<ApiResponse<OrderItemWaitCommentTimelineModel>> getWaitCommentTimeline(String cursor, int offset, int limit) {
        return service.getWaitCommentItems(true, cursor, offset, limit);
    }

    /**
     * Takes no seller flag. getOrderUnreadCounts and getOrderStatsFiltered return the same model
     * type from a different service call.
     */
    public static Call<ApiResponse<UserOrderStatusStatsModel>> getOrderStats() {
        return service.getOrderStats();
    }

    /**
     * isSeller and status pass through unchanged, and there is no body model to read back.
     */
    public static Call<ApiResponse> updateUnreadStatus(boolean isSeller, String status) {
        return service.updateUnreadStatus(isSeller, status);
    }

    /**
     * getOrderStatsFiltered near the end reaches this same service call with the same flag.
     */
    public static Call<ApiResponse<UserOrderStatusStatsModel>> getOrderUnreadCounts(boolean isSeller) {
        return service.getOrderUnreadCounts(isSeller);
    }

    public static Call<ApiResponse<IdModel>> publishProduct(ProductPublishModel params, String cover, String video, String qualification, List<String> pictures) {
        // A null or empty price yields null; TextUtils.isEmpty treats both alike. params must
        // not be null.
        Long price = !TextUtils.isEmpty(params.category) ? PriceConverter.parseFen(params.category) : null;
        // The parsed price comes from params.category. subCategory, stock, description and flags
        // follow it. cover, video, qualification and pictures come from the caller, and their
        // order in the service call differs from this method's signature.
        return service.createProduct(params.name, params.brand, video, qualification, cover, pictures, price, params.subCategory, params.stock, params.description, params.flags);
    }

    /**
     * Unlike publishProduct, price already arrives as a Long and is passed on with no parsing or
     * conversion. liveId is a primitive and always sent.
     */
    public static Call<ApiResponse<IdModel>> createSimpleProduct(String title, String cover, Long price, int liveId) {
        return service.createSimpleProduct(title, cover, price, liveId);
    }

    /**
     * The body type is PreEditModel, so the response is parsed by the custom deserializer
     * registered in init rather than default mapping.
     */
    public static Call<ApiResponse<PreEditModel>> getPreEditInfo(int productId) {
        return service.getPreeditProduct(productId);
    }

    public static Call<ApiResponse<IdModel>> updateProduct(ProductPublishModel params, String cover, String video, String qualification, List<String> pictures) {
        // The price rule is the same as in publishProduct. Here productType is also sent first.
        Long price = !TextUtils.isEmpty(params.category) ? PriceConverter.parseFen(params.category) : null;
        // Same argument mapping as publishProduct's createProduct call, with params.productType
        // added in front.
        return service.updateProduct(params.productType, params.name, params.brand, video, qualification, cover, pictures, price, params.subCategory, params.stock, params.description, params.flags);
    }

    public static Call<ApiResponse<ProductTimelineInfo>> getProductList(String cursor, int offset, int limit, String title, String status, String sellStatus, String auditStatus, String scene) {
        return service.getProductList(cursor, offset, limit, title, status, sellStatus, auditStatus, scene);
    }

    public static Call<ApiResponse> deleteProduct(int productId) {
        return service.deleteProduct(productId);
    }

    /**
     * Like the order actions that follow, it takes only the order number and returns an OrderModel
     * body.
     */
    public static Call<ApiResponse<OrderModel>> cancelUnpaidOrder(String orderNo) {
        return service.cancelUnpaidOrder(orderNo);
    }

    public static Call<ApiResponse<OrderModel>> receiveGoods(String orderNo) {
        return service.receiveGoods(orderNo);
    }

    public static Call<ApiResponse<OrderModel>> receiveReturn(String orderNo) {
        return service.receiveReturn(orderNo);
    }

    public static Call<ApiResponse<OrderModel>> cancelRefund(String orderNo) {
        return service.cancelRefund(orderNo);
    }

    public static Call<ApiResponse<OrderModel>> deleteOrder(String orderNo) {
        return service.deleteOrder(orderNo);
    }

    public static Call<ApiResponse<OrderModel>> cancelReturn(String orderNo) {
        return service.cancelReturn(orderNo);
    }

    /**
     * When address is null, each receiver field is sent as an empty string, so the call is still
     * built. createOrder, by contrast, needs a non-null address.
     */
    public static Call<ApiResponse<PaymentChargeInfo>> payOrder(String orderNo, String channelType, AddressListModel.AddressModel address) {
        return service.payOrder(orderNo, channelType, address != null ? address.receiverName : "", address != null ? address.receiverPhone : "", address != null ? address.fullAddress : "");
    }

    public static Call<ApiResponse<OrderModel>> getOrder(String orderNo) {
        return service.getOrder(orderNo);
    }

    /**
     * daysLater is a primitive int passed through as given. delayAppreciation below reaches this
     * same service call.
     */
    public static Call<ApiResponse> deferOrder(String orderNo, int daysLater) {
        return service.deferOrder(orderNo, daysLater);
    }

    public static Call<ApiResponse<JsonObject>> createOrder(List<Integer> productIds, Integer shopCouponId, Integer platformCouponId, AddressListModel.AddressModel address, String buyerNote) {
        // address is dereferenced with no check, so a null address throws before any request is
        // built.
        return service.createOrder(productIds, shopCouponId, platformCouponId, address.receiverName, address.receiverPhone, address.fullAddress, buyerNote);
    }

    public static Call<ApiResponse<BuyerRefundOrderDetailInfo>> getRefundDetail(String orderNo) {
        return service.getBuyerRefundOrderDetail(orderNo);
    }

    public static Call<ApiResponse<SellerRejectOrderDetailInfo>> getRejectDetail(String orderNo) {
        return service.getSellerRejectOrderDetail(orderNo);
    }

    /**
     * request and its image id list must not be null.
     */
    public static Call<ApiResponse<OrderModel>> submitRefund(RefundRequestInfo request) {
        // Reads the order number, request type, item id, reason and description from request. The
        // order id getter supplies the value sent as the order number.
        String orderNo = request.getOrderId();
        String requestType = request.getOrderType();
        int orderItemId = request.getOrderItemId();
        String reason = request.getReturnReason();
        String desc = request.getReturnDescription();
        List<String> picture = request.getImageRemoteIdList();
        // Builds a list parallel to picture, with one "picture" type entry per image, so the two
        // lists always have the same length. With 3 images it holds three "picture" entries, and
        // with none both lists are empty. The capacity is preset to that size.
        ArrayList<String> imageType = new ArrayList<String>(picture.size());
        for (int i = 0; i < picture.size(); i++) {
            imageType.add("picture");
        }
        // imageType is placed before picture, following the service's parameter order.
        return service.requestOrderAction(orderNo, requestType, orderItemId, reason, desc, imageType, picture);
    }

    public static Call<ApiResponse> acceptOrder(String orderNo, String acceptType, AddressListModel.AddressModel address) {
        // With no address, the receiver fields are sent as empty strings, as in payOrder.
        return service.acceptOrder(orderNo, acceptType, address != null ? address.receiverName : "", address != null ? address.receiverPhone : "", address != null ? address.fullAddress : "");
    }

    /**
     * rejectType and rejection pass through unchanged. There is no address handling here, unlike
     * acceptOrder.
     */
    public static Call<ApiResponse> rejectOrder(String orderNo, String rejectType, String rejection) {
        return service.rejectOrder(orderNo, rejectType, rejection);
    }

    /**
     * sendShipment and changeOrderExpress take the same four strings in the same order and differ
     * only in the service call they make.
     */
    public static Call<ApiResponse<OrderModel>> sendShipment(String orderNo, String expressNo, String expressComWg, String imageExpressWg) {
        return service.sendShipment(orderNo, expressNo, expressComWg, imageExpressWg);
    }

    public static Call<ApiResponse<OrderModel>> changeOrderExpress(String orderNo, String expressNo, String expressComWg, String imageExpressWg) {
        return service.changeOrderExpress(orderNo, expressNo, expressComWg, imageExpressWg);
    }

    /**
     * returnOrderGoods and changeReturnExpress likewise share arguments and differ only in the
     * service call. All four values are passed as given.
     */
    public static Call<ApiResponse<OrderModel>> returnOrderGoods(String orderNo, String expressRt, String expressComRt, String imageExpressRt) {
        return service.returnOrderGoods(orderNo, expressRt, expressComRt, imageExpressRt);
    }

    public static Call<ApiResponse<OrderModel>> changeReturnExpress(String orderNo, String expressRt, String expressComRt, String imageExpressRt) {
        return service.changeReturnExpress(orderNo, expressRt, expressComRt, imageExpressRt);
    }

    public static Call<ApiResponse> submitComment(String orderNo, int orderItemId, List<String> pictures, OrderCommentModel comment) {
        // comment must not be null. Its fields are unpacked into separate form values.
        return service.commentOrder(orderNo, orderItemId, pictures, comment.choice, comment.shopChoice, comment.description, comment.isAnonymous, comment.tagList, comment.shopTagList, comment.attitudeService, comment.goodsDescription, comment.expressService);
    }

    /**
     * commentId is a primitive and the reply text is passed unchanged. getCommentDetail below
     * reads back the detail for the same id.
     */
    public static Call<ApiResponse> replyComment(int commentId, String replyContent) {
        return service.replyComment(commentId, replyContent);
    }

    public static Call<ApiResponse<OrderCommentDetailModel>> getCommentDetail(int commentId) {
        return service.getCommentDetail(commentId);
    }

    /**
     * updateProductStatus and updateSellStatus both return the product's info model. status and
     * sellStatus are separate values sent through separate service calls.
     */
    public static Call<ApiResponse<ProductTimelineInfo.ProductInfo>> updateProductStatus(int id, String status) {
        return service.updateProductStatus(id, status);
    }

    public static Call<ApiResponse<ProductTimelineInfo.ProductInfo>> updateSellStatus(int id, String sellStatus) {
        return service.updateSellStatus(id, sellStatus);
    }

    public static Call<ApiResponse<ProductDetailModel>> getProductDetail(int id) {
        return service.getProductDetail(id);
    }

    public static Call<ApiResponse<ShopPage>> getShops(String key, String localeId, boolean jpFlag, String orderBy, String cursor, int offset, int limit, boolean brandShop) {
        // A false jpFlag becomes null and is omitted, so only true is ever sent. brandShop is a
        // primitive and is always sent.
        return service.getShops(key, localeId, jpFlag ? true : null, orderBy, cursor, offset, limit, brandShop);
    }

    /**
     * addresstype filters the list and is passed unchanged. getDefaultAddress takes the same type
     * value.
     */
    public static Call<ApiResponse<AddressListModel>> getAddressList(String addresstype, String cursor, int offset, int limit) {
        return service.getAddresses(addresstype, cursor, offset, limit);
    }

    /**
     * receiverAreaId is a primitive int, so an area id is always sent, and 0 would be sent as 0.
     */
    public static Call<ApiResponse<AddressListModel.AddressModel>> saveAddress(String addresstype, String receiverName, String receiverPhone, int receiverAreaId, String receiverAddress) {
        return service.createAddress(addresstype, receiverName, receiverPhone, receiverAreaId, receiverAddress);
    }

    /**
     * Takes the same fields as saveAddress, with the address id in place of its type.
     */
    public static Call<ApiResponse<AddressListModel.AddressModel>> updateAddress(int id, String receiverName, String receiverPhone, int receiverAreaId, String receiverAddress) {
        return service.updateAddress(id, receiverName, receiverPhone, receiverAreaId, receiverAddress);
    }

    public static Call<ApiResponse> deleteAddress(int id) {
        return service.deleteAddress(id);
    }

    /**
     * The second argument of the service call is always true.
     */
    public static Call<ApiResponse> updateAddressDefault(int id) {
        return service.updateAddressDefault(id, true);
    }

    public static Call<ApiResponse<AddressListModel.AddressModel>> getDefaultAddress(String addresstype) {
        return service.getDefaultAddress(addresstype);
    }

    public static Call<ApiResponse<BuyerOrderTodoCountMessage>> getTodoCount() {
        return service.getTodoCounts();
    }

    /**
     * changeOrderPrice and reduceOrderPrice send the same three values. transAmount is passed
     * without the yuanToFen step used by the search and coupon methods here, so the caller
     * supplies it in the unit the service expects.
     */
    public static Call<ApiResponse> changeOrderPrice(String orderNo, int orderItemId, long transAmount) {
        return service.changeOrderPrice(orderNo, orderItemId, transAmount);
    }

    public static Call<ApiResponse> reduceOrderPrice(String orderNo, int orderItemId, long transAmount) {
        return service.reduceOrderPrice(orderNo, orderItemId, transAmount);
    }

    public static Call<ApiResponse> refreshProduct(int productId) {
        return service.refreshProduct(productId);
    }

    /**
     * Calls the service's getShopCoupons with no shop id. getCouponList below names a shop
     * explicitly and calls getSellerCoupons.
     */
    public static Call<ApiResponse<SellerCouponTimelineModel>> getCouponTimeline(String cursor, int offset, int limit) {
        return service.getShopCoupons(cursor, offset, limit);
    }

    public static Call<ApiResponse<IdModel>> createCoupon(AddCouponInfo coupon) {
        // The two amounts go through yuanToFen. count, eachMaxCount and the dates are sent
        // unchanged. coupon must not be null.
        return service.createCouponTemplate(PriceConverter.yuanToFen(coupon.discountMinAmount), PriceConverter.yuanToFen(coupon.discountAmount), coupon.count, coupon.eachMaxCount, coupon.startDate, coupon.endDate);
    }

    /**
     * Maps to deleteCouponTemplate, the counterpart of the createCouponTemplate call in
     * createCoupon.
     */
    public static Call<ApiResponse> deleteCoupon(int couponId) {
        return service.deleteCouponTemplate(couponId);
    }

    public static Call<ApiResponse<SellerCouponTimelineModel>> getCouponList(int shopId, String cursor, int offset, int limit) {
        return service.getSellerCoupons(shopId, cursor, offset, limit);
    }

    /**
     * Also reached through receiveCoupon below, which passes a template id in this same position.
     */
    public static Call<ApiResponse> createPromotionCoupon(int promotionTypeId) {
        return service.createPromotionCoupon(promotionTypeId);
    }

    public static Call<ApiResponse<CartModel>> getCart() {
        return service.getCart();
    }

    /**
     * Single-product add. removeCartItems below takes a list of product ids instead.
     */
    public static Call<ApiResponse> addToCart(int productId) {
        return service.addToCart(productId);
    }

    public static Call<ApiResponse> removeCartItems(List<Integer> productIds) {
        return service.removeCartItems(productIds);
    }

    public static Call<ApiResponse> clearOutdatedCart() {
        return service.clearOutdatedCart();
    }

    public static Call<ApiResponse<CartInfo>> getCartCount() {
        return service.getCartCount();
    }

    /**
     * categoryId is boxed and may be null. The other paging values are passed through as given.
     */
    public static Call<ApiResponse<WantBuyTimelineModel>> getWantBuyTimeline(String cursor, int offset, int limit, Integer categoryId) {
        return service.getWantBuyTimeline(cursor, offset, limit, categoryId);
    }

    /**
     * priceMax is a primitive long passed as given, with no yuanToFen step, unlike the search
     * price filters. It maps to the service's createPurchase call.
     */
    public static Call<ApiResponse<IdModel>> createWantBuy(String description, long priceMax, List<String> pictures, int categoryId, String attrValues) {
        return service.createPurchase(description, priceMax, pictures, categoryId, attrValues);
    }

    /**
     * The id is a String here, even though getWantBuyDetail and deletePurchase take an int id.
     */
    public static Call<ApiResponse<PaymentChargeInfo>> payPurchase(String id, String channelType) {
        return service.payPurchase(id, channelType);
    }

    public static Call<ApiResponse<WantBuyDetailModel>> getWantBuyDetail(int id) {
        return service.getPurchaseDetail(id);
    }

    public static Call<ApiResponse<WantBuyBidListModel>> getWantBuyBids(int id, String cursor, int offset, int limit) {
        return service.getPurchaseBids(id, cursor, offset, limit);
    }

    public static Call<ApiResponse<ProductTimelineInfo>> getRecommendedPurchases(int purchaseId, String cursor, int offset, int limit) {
        return service.getRecommendedPurchases(purchaseId, cursor, offset, limit);
    }

    public static Call<ApiResponse<IdModel>> deletePurchase(int id) {
        return service.deletePurchase(id);
    }

    public static Call<ApiResponse> updateLikeStatus(int id, String likeStatus, String reason) {
        return service.updateLikeStatus(id, likeStatus, reason);
    }

    public static Call<ApiResponse<ProductTimelineInfo>> getPickedProducts(int purchaseId, String cursor, int offset, int limit) {
        return service.getPickedProducts(purchaseId, cursor, offset, limit);
    }

    /**
     * ceilPrice is passed as given, both here and in updateBidCeiling, with no price conversion.
     */
    public static Call<ApiResponse> createPurchaseBid(int id, String description, int productId, long ceilPrice) {
        return service.createPurchaseBid(id, description, productId, ceilPrice);
    }

    public static Call<ApiResponse> updateBidCeiling(int id, long ceilPrice) {
        return service.updateBidCeiling(id, ceilPrice);
    }

    public static Call<ApiResponse<JianbaoListModel>> getJianbaoList(String orderBy, String cursor, int offset, int limit, String source) {
        return service.getJianbaoList(orderBy, cursor, offset, limit, source);
    }

    public static Call<ApiResponse<ResultListModel>> getResults(String orderBy, String cursor, int offset, int limit) {
        return service.getResults(orderBy, cursor, offset, limit);
    }

    /**
     * channelId is boxed and may be null, while the picture list is passed through as given.
     */
    public static Call<ApiResponse<IdModel>> createJianbao(String description, String remark, String video, List<String> picture, Integer channelId) {
        return service.createJianbao(description, remark, video, picture, channelId);
    }

    public static Call<ApiResponse<IdModel>> updateJianbao(int postId, String video, List<String> pictures) {
        return service.updateJianbao(postId, video, pictures);
    }

    /**
     * categoryIds and jdTags travel as int arrays. canPay is a primitive and always sent.
     */
    public static Call<ApiResponse<IdModel>> submitJianbaoResults(int applyId, String video, boolean canPay, int[] categoryIds, int[] jdTags) {
        return service.submitJianbaoResults(applyId, video, canPay, categoryIds, jdTags);
    }

    public static Call<ApiResponse<JianbaoLimit>> getJianbaoMasterStat() {
        return service.getJianbaoMasterStat();
    }

    public static Call<ApiResponse<PostModel>> getJianbaoPost(int postId) {
        return service.getJianbaoPost(postId);
    }

    public static Call<ApiResponse<IdModel>> deleteJianbao(int postId) {
        return service.deleteJianbao(postId);
    }

    /**
     * Maps to the service's getJianbaoResult call; deleteJianbaoResult below takes the same result
     * id.
     */
    public static Call<ApiResponse<JianbaoResultDetailModel>> getAppraisalResult(int resultId) {
        return service.getJianbaoResult(resultId);
    }

    public static Call<ApiResponse<IdModel>> deleteJianbaoResult(int resultId) {
        return service.deleteJianbaoResult(resultId);
    }

    /**
     * Maps to the service's getJianbaoQuestions call, which returns the exam info model.
     */
    public static Call<ApiResponse<UnlockIdentifyJianbaoExamInfo>> getAppraisalExamInfo() {
        return service.getJianbaoQuestions();
    }

    public static Call<ApiResponse<IdModel>> auditJianbao(UnlockIdentifyJianbaoExamResultApplyInfo applyInfo) {
        // applyInfo must not be null. Its exam id, result and video URL are unpacked into three
        // separate values.
        return service.auditJianbao(applyInfo.examId, applyInfo.identifyResult, applyInfo.videoUrl);
    }

    public static Call<ApiResponse<JianbaoInfo>> getJianbaoIdentifier() {
        return service.getJianbaoIdentifier();
    }

    public static Call<ApiResponse<AttributeListModel>> getJianbaoResultAttribute() {
        return service.getJianbaoResultAttribute();
    }

    /**
     * channelId is boxed and may be null. canPay is a primitive and always sent.
     */
    public static Call<ApiResponse<IdModel>> createTopic(String title, List<String> mediaType, List<String> media, int[] categoryIds, boolean canPay, Integer channelId) {
        return service.createTopic(title, mediaType, media, categoryIds, canPay, channelId);
    }

    public static Call<ApiResponse<PostDetail>> getTopic(int postId) {
        return service.getTopic(postId);
    }

    public static Call<ApiResponse<IdModel>> deleteTopic(int postId) {
        return service.deleteTopic(postId);
    }

    public static Call<ApiResponse<TagList>> getSameTagPosts(int tagId) {
        return service.getSameTagPosts(tagId);
    }

    /**
     * Takes the same lists, category ids, flag and channel as createTopic, plus a description
     * after the title.
     */
    public static Call<ApiResponse<IdModel>> createRichText(String title, String description, List<String> mediaTypes, List<String> medias, int[] categoryIds, boolean canPay, Integer channelId) {
        return service.createRichText(title, description, mediaTypes, medias, categoryIds, canPay, channelId);
    }

    public static Call<ApiResponse<LongTopicModel>> getRichText(int postId) {
        return service.getRichText(postId);
    }

    public static Call<ApiResponse<IdModel>> deleteRichText(int postId) {
        return service.deleteRichText(postId);
    }

    /**
     * createExternSource sends a URL and getExternSource later reads by process id. Both return
     * DraftInfo.
     */
    public static Call<ApiResponse<DraftInfo>> createExternSource(String url) {
        return service.createExternSource(url);
    }

    public static Call<ApiResponse<DraftInfo>> getExternSource(String processId) {
        return service.getExternSource(processId);
    }

    /**
     * userId comes last here, after the paging values, and is passed through with them.
     */
    public static Call<ApiResponse<WorkPage>> getWorks(String cursor, int offset, int limit, int userId) {
        return service.getWorks(cursor, offset, limit, userId);
    }

    public static Call<ApiResponse<IdModel>> createWork(String title, List<String> pictures, String prize) {
        return service.createWork(title, pictures, prize);
    }

    public static Call<ApiResponse<ContestEntry>> getWork(int id) {
        return service.getWork(id);
    }

    public static Call<ApiResponse<IdModel>> deleteWork(int id) {
        return service.deleteWork(id);
    }

    public static Call<ApiResponse<CategoryList>> searchCategories(String name) {
        return service.searchCategories(name);
    }

    public static Call<ApiResponse> createCategoryDraft(String name) {
        return service.createCategoryDraft(name);
    }

    /**
     * getSectionPromotes, getPromotes, getHotPromotes, getHotPromotesPaged and getPromotesByTag
     * each reach their own service call, passing every value unchanged.
     */
    public static Call<ApiResponse<FeedPage>> getSectionPromotes(String cursor, int offset, int limit, String section, String source) {
        return service.getSectionPromotes(cursor, offset, limit, section, source);
    }

    public static Call<ApiResponse<FeedPage>> getPromotes(String cursor, int offset, int limit, String topicTypeCode) {
        return service.getPromotes(cursor, offset, limit, topicTypeCode);
    }

    public static Call<ApiResponse<FeedPage>> getHotPromotes(String cursor, String mode, String source) {
        return service.getHotPromotes(cursor, mode, source);
    }

    public static Call<ApiResponse<FeedPage>> getHotPromotesPaged(String cursor, String mode, String source, int offset, int limit) {
        return service.getHotPromotesPaged(cursor, mode, source, offset, limit);
    }

    public static Call<ApiResponse<FeedPage>> getPromotesByTag(String cursor, int offset, int limit, int tagId) {
        return service.getPromotesByTag(cursor, offset, limit, tagId);
    }

    /**
     * offset and limit are boxed here, unlike the other paged calls, so either one may be null.
     */
    public static Call<ApiResponse<CategoryListModel>> getBanners(String section, Integer offset, Integer limit) {
        return service.getBanners(section, offset, limit);
    }

    /**
     * Maps to the service's getUnreadCounts call.
     */
    public static Call<ApiResponse<UnreadMessageStatusModel>> getUnreadStatus() {
        return service.getUnreadCounts();
    }

    public static Call<ApiResponse<IdModel>> registerMsgChannel(String channel) {
        // The two trailing values are fixed strings sent with every registration. Only the channel
        // comes from the caller.
        return service.registerMsgChannel(channel, "android", "ali");
    }

    public static Call<ApiResponse<NotificationList>> getMessages(int lastId, int offset, int limit, String... type) {
        // The varargs array moves to the first service argument. Calling with no type values
        // passes an empty array.
        return service.getMessages(type, lastId, offset, limit);
    }

    public static Call<ApiResponse<MessageList>> getMessagesByType(String messageApiType, String cursor, int offset, int limit) {
        return service.getMessagesByType(messageApiType, cursor, offset, limit);
    }

    public static Call<ApiResponse<UserStats>> getMsgFeeds(String type, Long lastPolling) {
        return service.getMsgFeeds(type, lastPolling);
    }

    /**
     * Also reached through markPushMessageRead below with a message id.
     */
    public static Call<ApiResponse> getMessage(int id) {
        return service.getMessage(id);
    }

    public static Call<ApiResponse> clearMessages(String... type) {
        // With no arguments, the varargs array is empty, not null.
        return service.clearMessages(type);
    }

    public static Call<ApiResponse> sendHeartbeat(long duration) {
        return service.sendHeartbeat(duration);
    }

    /**
     * percentage is a float and duration an int. Both pass through unchanged with no scaling.
     */
    public static Call<ApiResponse> reportVideoPlay(String type, int id, float percentage, int duration) {
        return service.reportVideoPlay(type, id, percentage, duration);
    }

    public static Call<ApiResponse> updatePushStatus(int userId, boolean pushStatus) {
        return service.updatePushStatus(userId, pushStatus);
    }

    public static Call<ApiResponse> logShare(String id, String type, String channel) {
        return service.logShare(id, type, channel);
    }

    public static Call<ApiResponse<FeedPage>> getRecommendList(int objId, String bizType, Integer categoryId, String cursor, int offset, int limit) {
        return service.getRecommendList(objId, bizType, categoryId, cursor, offset, limit);
    }

    public static Call<ApiResponse<RecommendProductListModel>> getRecommendProducts(int objId, String cursor, int offset, int limit) {
        // Sends the fixed biz type "pd". getNoteRecommendations lets the caller pass bizType
        // instead.
        return service.getRecommendedProducts(objId, "pd", cursor, offset, limit);
    }

    public static Call<ApiResponse<NoteRecommendProductListModel>> getNoteRecommendations(int objId, String bizType, String cursor, int offset, int limit) {
        return service.getNoteRecommendedProducts(objId, bizType, cursor, offset, limit);
    }

    public static Call<ApiResponse<RecommendProductListModel>> getMlymRecommend(String cursor, int offset, int limit) {
        return service.getMlymRecommend(cursor, offset, limit);
    }

    public static Call<ApiResponse<JsonObject>> getHotKeywords(String section) {
        return service.getHotKeywords(section);
    }

    /**
     * onlyHotCategory is boxed and may be null. The other values go through as given.
     */
    public static Call<ApiResponse<FeedPage>> searchCatalogByKey(String key, Boolean onlyHotCategory, String cursor, int offset, int limit) {
        return service.searchCatalogByKey(key, onlyHotCategory, cursor, offset, limit);
    }

    public static Call<ApiResponse<ProductTimelineInfo>> searchHomepageProducts(int shopId, String key, String orderBy, String cursor, int offset, int limit) {
        return service.searchHomepageProducts(shopId, key, orderBy, cursor, offset, limit);
    }

    public static Call<ApiResponse<CategoryList>> getHotCategories() {
        return service.getHotCategories();
    }

    public static Call<ApiResponse<Topic>> getCategorySns(int categoryId) {
        return service.getCategorySns(categoryId);
    }

    public static Call<ApiResponse<FeedPage>> getCategoryPosts(int categoryId, String orderBy, String cursor, int offset, int limit) {
        return service.getCategoryPosts(categoryId, orderBy, cursor, offset, limit);
    }

    public static Call<ApiResponse<SearchResult>> searchCatalog(String key) {
        return service.searchCatalog(key);
    }

    public static Call<ApiResponse<ShopHomepageModel>> getUserHomepage(int userId) {
        return service.getUserHomepage(userId);
    }

    /**
     * docTypes is a list of strings passed through as given.
     */
    public static Call<ApiResponse<FeedPage>> getUserSns(int userId, List<String> docTypes, String orderBy, String cursor, int offset, int limit) {
        return service.getUserSns(userId, docTypes, orderBy, cursor, offset, limit);
    }

    public static Call<ApiResponse<FeedPage>> getUserTimeline(int userId, String cursor, int offset, int limit) {
        return service.getUserTimeline(userId, cursor, offset, limit);
    }

    /**
     * getShopProfile near the end reaches this same service call.
     */
    public static Call<ApiResponse<ShopProfileModel>> getShopProfileById(int shopId) {
        return service.getShopProfile(shopId);
    }

    /**
     * getMyShopProfile near the end reaches this same service call.
     */
    public static Call<ApiResponse<ShopProfileModel>> getOwnShopProfile() {
        return service.getMyShopProfile();
    }

    /**
     * localeId is boxed, so null can be passed through, while the other strings go through as
     * given.
     */
    public static Call<ApiResponse> updateShopProfile(int shopId, String imageBg, String logo, String shopName, Integer localeId, String address, String phone) {
        return service.updateShopProfile(shopId, imageBg, logo, shopName, localeId, address, phone);
    }

    public static Call<ApiResponse> submitShopRequest(String shopName, String shopType, Integer localeId, String address, String ownerName, String ownerPhone, String logo, List<String> identityImages, String certificateImages) {
        // The eight trailing arguments of submitPermRequest are null, so those parameters are
        // left out.
        return submitPermRequest(shopName, shopType, localeId, address, ownerName, ownerPhone, logo, identityImages, certificateImages, null, null, null, null, null, null, null, null);
    }

    public static Call<ApiResponse> submitPermRequest(String shopName, String shopType, Integer localeId, String address, String ownerName, String ownerPhone, String logo, List<String> identityImages, String certificateImages, String ownerIdentification, String ownerWechat, String mainCategory, String mainDirection, String legalPersonName, String workingLife, List<String> awardImages, List<String> mainProductImages) {
        // The permission value is always the fixed "add_product". submitShopRequest and
        // submitOpenShop both end here.
        return service.submitPermRequest("add_product", shopName, shopType, localeId, address, ownerName, ownerPhone, logo, identityImages, certificateImages, ownerIdentification, ownerWechat, mainCategory, mainDirection, legalPersonName, workingLife, awardImages, mainProductImages);
    }

    /**
     * submitShopCerts near the end reaches this same service call with the same three values.
     */
    public static Call<ApiResponse> submitShopCertImages(String certType, List<String> identityImages, List<String> certificateImages) {
        return service.submitShopCerts(certType, identityImages, certificateImages);
    }

    public static Call<ApiResponse<AuditStatusModel>> getShopCertStatus(String certType) {
        return service.getShopCertStatus(certType);
    }

    public static Call<ApiResponse<JsonObject>> getPermRequest() {
        // Uses the same fixed "add_product" value as submitPermRequest.
        return service.getPermRequest("add_product");
    }

    /**
     * getShopPresentation and updateShopMedia map to the service's gallery calls, read and write
     * respectively.
     */
    public static Call<ApiResponse<ShopPresentationModel>> getShopPresentation(int shopId) {
        return service.getShopGallery(shopId);
    }

    public static Call<ApiResponse<IdModel>> updateShopMedia(int shopId, List<String> mediaTypes, List<String> medias) {
        return service.updateShopGallery(shopId, mediaTypes, medias);
    }

    /**
     * hasPicture is boxed, so a null filter can be passed through.
     */
    public static Call<ApiResponse<ShopCommentPage>> getShopComments(int shopId, Boolean hasPicture, String orderBy, String cursor, int offset, int limit) {
        return service.getShopComments(shopId, hasPicture, orderBy, cursor, offset, limit);
    }

    public static Call<ApiResponse<IdModel>> createAuction(int productId, long upsetPrice, long bidIncrement, long startTime, long endTime, boolean freeShipping, boolean useShopCoupon) {
        // Prices and times are longs passed as given, and no conversion happens here. freeShipping
        // and useShopCoupon are primitives and always sent.
        return service.createAuction(productId, upsetPrice, bidIncrement, startTime, endTime, freeShipping, useShopCoupon);
    }

    public static Call<ApiResponse<IdModel>> updateMyAuction(int auctionId, int productId, long upsetPrice, long bidIncrement, long startTime, long endTime, boolean freeShipping, boolean useShopCoupon) {
        // Same values as createAuction, with the auction id in front.
        return service.updateMyAuction(auctionId, productId, upsetPrice, bidIncrement, startTime, endTime, freeShipping, useShopCoupon);
    }

    public static Call<ApiResponse<AuctionListModel>> getMyAuctions(String title, String tab, String cursor, int offset, int limit) {
        // getMyAuctions takes a title filter that getMybAuctions lacks, and the two reach
        // different service calls.
        return service.getMyAuctions(title, tab, cursor, offset, limit);
    }

    public static Call<ApiResponse<AuctionListModel>> getMybAuctions(String tab, String cursor, int offset, int limit) {
        return service.getMybAuctions(tab, cursor, offset, limit);
    }

    public static Call<ApiResponse<IdModel>> remindAuction(int auctionId) {
        return service.remindAuction(auctionId);
    }

    public static Call<ApiResponse<IdModel>> cancelAuctionRemind(int auctionId) {
        return service.cancelAuctionRemind(auctionId);
    }

    public static Call<ApiResponse<IdModel>> deleteMybAuction(int auctionId) {
        return service.deleteMybAuction(auctionId);
    }

    public static Call<ApiResponse<IdModel>> deleteMyAuction(int auctionId) {
        return service.deleteMyAuction(auctionId);
    }

    public static Call<ApiResponse<AuctionListModel>> getAuctions(Integer shopId, String tab, String filter, String cursor, int offset, int limit) {
        // The three trailing filters are null, so this is the unfiltered form of
        // getAuctionsFiltered.
        return getAuctionsFiltered(shopId, tab, filter, cursor, offset, limit, null, null, null);
    }

    public static Call<ApiResponse<AuctionListModel>> getAuctionsFiltered(Integer shopId, String tab, String filter, String cursor, int offset, int limit, Long priceMin, Long priceMax, String categoryIds) {
        // priceMin and priceMax are converted with yuanToFen and stay null when absent. categoryIds is a
        // String and is sent as given.
        priceMin = priceMin != null ? Long.valueOf(PriceConverter.yuanToFen(priceMin)) : null;
        priceMax = priceMax != null ? Long.valueOf(PriceConverter.yuanToFen(priceMax)) : null;
        return service.getAuctions(shopId, tab, filter, cursor, offset, limit, priceMin, priceMax, categoryIds);
    }

    public static Call<ApiResponse<PaymentChargeInfo>> payAuctionMargin(String channelType, long amount) {
        // amount is passed as given, without yuanToFen.
        return service.payAuctionMargin(channelType, amount);
    }

    public static Call<ApiResponse> refundMargin() {
        return service.refundMargin();
    }

    public static Call<ApiResponse<PaymentChargeInfo>> payMyAuctionMargin(String channelType, int auctionId) {
        // payMyAuctionMargin and payMyAuctionSpecialMargin take the payment channel first, then an
        // auction id or a special id.
        return service.payMyAuctionMargin(channelType, auctionId);
    }

    public static Call<ApiResponse<PaymentChargeInfo>> payMyAuctionSpecialMargin(String channelType, int specialId) {
        return service.payMyAuctionSpecialMargin(channelType, specialId);
    }

    public static Call<ApiResponse<IdModel>> deleteMySpecialAuction(int specialId) {
        return service.deleteMySpecialAuction(specialId);
    }

    public static Call<ApiResponse<AuctionBidListModel>> getAuctionBids(int auctionId, String cursor, int offset, int limit) {
        return service.getAuctionBids(auctionId, cursor, offset, limit);
    }

    public static Call<ApiResponse<AuctionDetailModel>> getAuctionDetail(int auctionId) {
        return service.getAuctionDetail(auctionId);
    }

    public static Call<ApiResponse<RecommendAuctionProductListModel>> getRecommendAuctions(int auctionId, String cursor, int offset, int limit) {
        return service.getRecommendedAuctions(auctionId, cursor, offset, limit);
    }

    public static Call<ApiResponse<IdModel>> placeBid(int auctionId, long bidPrice, boolean isAnonymous) {
        // bidPrice is passed as given. isAnonymous is a primitive, so it is always sent.
        return service.placeBid(auctionId, bidPrice, isAnonymous);
    }

    public static Call<ApiResponse<BuyerMarginRuleModel>> getMarginRules() {
        return service.getMarginRule();
    }

    public static Call<ApiResponse<AuctionHomeModel>> getAuctionHomepage() {
        return service.getAuctionHomepage();
    }

    public static Call<ApiResponse<IdModel>> createAuctionSpecial(String title, String picture, List<Integer> productIds, List<Long> upsetPrices, List<Long> bidIncrements, boolean freeShipping, boolean bindLive, boolean useShopCoupon) {
        // productIds, upsetPrices and bidIncrements are separate lists passed through as given.
        // The three flags are primitives and always sent.
        return service.createAuctionSpecial(title, picture, productIds, upsetPrices, bidIncrements, freeShipping, bindLive, useShopCoupon);
    }

    public static Call<ApiResponse<IdModel>> updateSpecialAuction(int specialId, String title, String picture, List<Integer> productIds, List<Long> upsetPrices, List<Long> bidIncrements, Boolean freeShipping, Boolean bindLive, Boolean useShopCoupon, Long startTime, Long endTime) {
        // Unlike createAuctionSpecial, the three flags are boxed and start and end times are
        // added, so each of these can be null.
        return service.updateSpecialAuction(specialId, title, picture, productIds, upsetPrices, bidIncrements, freeShipping, bindLive, useShopCoupon, startTime, endTime);
    }

    public static Call<ApiResponse<AuctionItemModel>> getAuctionSpecial(int specialId) {
        // getSpecialAuction near the end reaches this same service call.
        return service.getSpecialAuction(specialId);
    }

    public static Call<ApiResponse<AuctionItemModel>> getMySpecialAuction(int specialId) {
        return service.getMySpecialAuction(specialId);
    }

    public static Call<ApiResponse<SpecialAuctionListModel>> getSpecialAuctions(String cursor, int offset, int limit, String source, String status) {
        return service.getSpecialAuctions(cursor, offset, limit, source, status);
    }

    public static Call<ApiResponse<SpecialAuctionListModel>> getMySpecialAuctions(String cursor, int offset, int limit, String status, boolean excludeLive) {
        // excludeLive is a primitive and is always sent. getSpecialAuctions above takes a source
        // value in its place.
        return service.getMySpecialAuctions(cursor, offset, limit, status, excludeLive);
    }

    public static Call<ApiResponse<IdModel>> createCollection(String name, String cover) {
        return service.createCollection(name, cover);
    }

    public static Call<ApiResponse<IdModel>> updateCollection(int id, String name, String cover) {
        return service.updateCollection(id, name, cover);
    }

    public static Call<ApiResponse> collectContent(int collectionId, int contentId, String contentType) {
        // collectContent and addCollectionContent take a collection id, a content id and a type,
        // but call separate service methods.
        return service.collectContent(collectionId, contentId, contentType);
    }

    public static Call<ApiResponse<IdModel>> addCollectionContent(int id, int contentId, String type) {
        return service.addCollectionContent(id, contentId, type);
    }

    public static Call<ApiResponse<AlbumListResponse>> getCollections() {
        return service.getCollections();
    }

    public static Call<ApiResponse<AlbumListResponse>> getUserCollections(int userId, String cursor, int offset, int limit) {
        return service.getUserCollections(userId, cursor, offset, limit);
    }

    public static Call<ApiResponse<AlbumDetail>> getAlbumDetail(int id) {
        // Maps to the service's getAlbum call.
        return service.getAlbum(id);
    }

    public static Call<ApiResponse<FeedPage>> getCollectionContents(int id, String cursor, int offset, int limit) {
        return service.getCollectionContents(id, cursor, offset, limit);
    }

    public static Call<ApiResponse<IdModel>> deleteAlbum(int id) {
        return service.deleteAlbum(id);
    }

    public static Call<ApiResponse<IdModel>> readAlbumFans(int id) {
        return service.readAlbumFans(id);
    }

    public static Call<ApiResponse<ImTokenData>> getImToken() {
        return service.getImToken();
    }

    public static Call<ApiResponse<ImUserData>> getImUser(String userId) {
        return service.getImUser(userId);
    }

    public static Call<ApiResponse<LinkModel>> getMallEntry() {
        // Passes null as the service call's only argument.
        return service.getMallEntry(null);
    }

    public static Call<ApiResponse<VersionResult>> checkVersion() {
        // Sends the fixed number 70 with the channel from Channel.getChannel.
        return service.checkVersion(70, Channel.getChannel());
    }

    public static Call<ApiResponse<AmountInfoModel>> getLatestBalance() {
        return service.getLatestBalance();
    }

    public static Call<ApiResponse<WithdrawAccountModel>> getWithdrawAccount() {
        // Maps to the service's fetchWithdrawAccount call.
        return service.fetchWithdrawAccount();
    }

    public static Call<ApiResponse<AccountList>> getAccounts(String cursor, int offset, int limit) {
        return service.getAccounts(cursor, offset, limit);
    }

    public static Call<ApiResponse> removeAccount(int id) {
        // removeAccount and deleteAccount near the end both reach the service's deleteAccount
        // call.
        return service.deleteAccount(id);
    }

    public static Call<ApiResponse<AccountModel>> bindWithdrawAccount(@NonNull String accountType, String name, String bankAccount) {
        // authCode is null and left out. The remaining three strings map in order to createAccount's
        // first three parameters.
        return createAccount(accountType, name, bankAccount, null);
    }

    public static Call<ApiResponse<AccountModel>> createAccount(@NonNull String accountType, String name, String bankAccount, String authCode) {
        // authCode may be null, as bindWithdrawAccount passes.
        return service.createAccount(accountType, name, bankAccount, authCode);
    }

    public static Call<ApiResponse<AccountModel>> updateAccount(int id, @NonNull String name, @NonNull String bankAccount, boolean isDefault) {
        // The @NonNull marks on name and bankAccount are lint hints only. isDefault is a primitive
        // and always sent.
        return service.updateAccount(id, name, bankAccount, isDefault);
    }

    public static Call<ApiResponse> createWithdraw(int accountId, long transAmount) {
        // transAmount is passed as given, with no conversion.
        return service.createWithdraw(accountId, transAmount);
    }

    public static Call<ApiResponse<MyAmountModel>> getAuctionMargin() {
        return service.getAuctionMargin();
    }

    public static Call<ApiResponse<PhotoPage>> getPayRecords(String targetType, int targetId, String cursor, int offset, int limit) {
        // Also reached by getAppreciates and getAppreciateRecords, which pass the same five
        // values.
        return service.getPayRecords(targetType, targetId, cursor, offset, limit);
    }

    public static Call<ApiResponse<PaymentChargeInfo>> createPayment(String targetId, String targetType, long amount, String channelType) {
        // targetId is a String here, unlike the int targetId of getPayRecords, and amount is
        // passed as given.
        return service.createPayment(targetId, targetType, amount, channelType);
    }

    public static Call<ApiResponse<NoticeResult>> getAppNotice(String type) {
        return service.getAppNotice(type);
    }

    public static Call<ApiResponse<HomeDataModel>> getGyHomepage() {
        return service.getGyHomepage();
    }

    public static Call<ApiResponse<SiteListModel>> getArticles(String cursor, int offset, int limit) {
        return service.getArticles(cursor, offset, limit);
    }

    public static Call<ApiResponse> followLive(int liveId) {
        return service.followLive(liveId);
    }

    public static Call<ApiResponse> joinLive(int liveId) {
        return service.joinLive(liveId);
    }

    public static Call<ApiResponse<LiveListModel>> getLiveList(String cursor, int offset, int limit) {
        // Maps to the service's getLives call; getLiveDetail below maps to getLive.
        return service.getLives(cursor, offset, limit);
    }

    public static Call<ApiResponse<LiveModel>> getLiveDetail(int id) {
        return service.getLive(id);
    }

    public static Call<ApiResponse<LiveListModel>> getMyLives(String cursor, int offset, int limit) {
        return service.getMyLives(cursor, offset, limit);
    }

    public static Call<ApiResponse<IdModel>> deleteMyLive(int id) {
        return service.deleteMyLive(id);
    }

    public static Call<ApiResponse<IdModel>> updateMyLive(int id, String title, String picture, String liveType, Integer specialId, long startTime, Long endTime, String scene) {
        // Same fields as createLive, with the live id first. specialId and endTime are boxed and
        // may be null, while startTime is a primitive and always sent.
        return service.updateMyLive(id, title, picture, liveType, specialId, startTime, endTime, scene);
    }

    public static Call<ApiResponse<IdModel>> createLive(String title, String picture, String liveType, Integer specialId, long startTime, Long endTime, String scene) {
        return service.createLive(title, picture, liveType, specialId, startTime, endTime, scene);
    }

    public static Call<ApiResponse<IdModel>> remindLive(int id) {
        return service.remindLive(id);
    }

    public static Call<ApiResponse<IdModel>> cancelLiveRemind(int id) {
        return service.cancelLiveRemind(id);
    }

    public static Call<ApiResponse<ProductTimelineInfo>> getLiveProducts(int liveId) {
        // getLiveProductTimeline near the end reaches this same service call.
        return service.getLiveProducts(liveId);
    }

    public static Call<ApiResponse<AddProductModel>> addLiveProducts(int liveId, List<Integer> productIds) {
        // productIds is a list. deleteLiveProduct below removes one product at a time.
        return service.addLiveProducts(liveId, productIds);
    }

    public static Call<ApiResponse> deleteLiveProduct(int liveId, int productId) {
        return service.deleteLiveProduct(liveId, productId);
    }

    public static Call<ApiResponse<ChatRoomUserListModel>> getChatRoomUsers(String chatroomId) {
        return service.getChatRoomUsers(chatroomId);
    }

    public static Call<ApiResponse> addChatroomBlackUser(String chatroomId, int userId) {
        // addChatroomBlackUser and removeChatroomBlackUser take the chatroom id as a String and
        // the user id as an int.
        return service.addChatroomBlackUser(chatroomId, userId);
    }

    public static Call<ApiResponse> removeChatroomBlackUser(String chatroomId, int userId) {
        return service.removeChatroomBlackUser(chatroomId, userId);
    }

    public static Call<ApiResponse<LiveProductTimeModel>> getAuctionTimeRule() {
        return service.getAuctionTimeRule();
    }

    public static Call<ApiResponse<IdModel>> updatePromoteStatus(int targetId, String targetType) {
        return service.updatePromoteStatus(targetId, targetType);
    }

    public static Call<ApiResponse<IdModel>> updatePrivilege(int targetId, String targetType, String direction) {
        return service.updatePrivilege(targetId, targetType, direction);
    }

    public static Call<ApiResponse<IdModel>> deleteSnsPosts(int targetId, String targetType) {
        return service.deleteSnsPosts(targetId, targetType);
    }

    public static Call<ApiResponse> favoriteChannels(int[] ids) {
        // ids is an int array passed through as given.
        return service.favoriteChannels(ids);
    }

    public static Call<ApiResponse<ChannelModel>> getChannelList() {
        return service.getChannels();
    }

    public static Call<ApiResponse<FeedPage>> getChannelPosts(String cursor, int offset, int limit, int channelId, String orderBy) {
        return service.getChannelPosts(cursor, offset, limit, channelId, orderBy);
    }

    public static Call<ApiResponse<CategoriesModel>> getCategories() {
        return service.getCategories();
    }

    public static Call<ApiResponse<FeatureAttrModel>> getFeatureAttrs(int id, String scene) {
        return service.getFeatureAttrs(id, scene);
    }

    public static Call<ApiResponse<EntryPage>> getPromotionTemplates() {
        return service.getPromotionTemplates();
    }

    public static Call<ApiResponse<ProductPromotion>> getPromotionTemplate(int templateId) {
        return service.getPromotionTemplate(templateId);
    }

    public static Call<ApiResponse<JsonObject>> createPromotionItem(int promotionId, int number, int duration) {
        // Returns the raw JsonObject body rather than a model. The three ints are always sent.
        return service.createPromotionItem(promotionId, number, duration);
    }

    public static Call<ApiResponse<PaymentChargeInfo>> payPromotionOrder(int promotionOrderId, String channelType) {
        return service.payPromotionOrder(promotionOrderId, channelType);
    }

    public static Call<ApiResponse<PromotionResponse>> getMyPromotion(String scene, int templateId) {
        return service.getMyPromotion(scene, templateId);
    }

    public static Call<ApiResponse> bindPromotionProduct(int productId, int locationId) {
        return service.bindPromotionProduct(productId, locationId);
    }

    public static Call<ApiResponse<WalletRecord>> signAlipayParams(String paramsStr) {
        // The parameter string is sent as one value, with no parsing here.
        return service.signAlipayParams(paramsStr);
    }

    public static Call<ApiResponse> checkShopInfo(String ownerPhone, String ownerIdentification, String ownerWechat) {
        // checkShopOwnerInfo near the end reaches this same service call.
        return service.checkShopInfo(ownerPhone, ownerIdentification, ownerWechat);
    }

    public static Call<ApiResponse<ShopDirectionInfoModel>> getShopDirections() {
        return service.getShopDirectionInfo();
    }

    public static Call<ApiResponse<JsonObject>> getBidPermission() {
        return service.getBidPermission();
    }

    public static Call<ApiResponse<ActivityList>> getActivityApply() {
        return service.getActivityApply();
    }

    public static Call<ApiResponse<ActivityDetail>> getActivityDetail(int activitiesId) {
        return service.getActivityDetail(activitiesId);
    }

    public static Call<ApiResponse<ProductApplyInfo>> getActivityProducts(int activitiesId) {
        return service.getActivityProducts(activitiesId);
    }

    public static Call<ApiResponse> applyActivityProducts(int activitiesId, Integer[] productIds, Long[] price) {
        // productIds and price are boxed arrays, so entries may be null. The two arrays travel as
        // separate arguments.
        return service.applyActivityProducts(activitiesId, productIds, price);
    }

    public static Call<ApiResponse<PageConfig>> getPromotedPage() {
        return service.getPromotedPage();
    }

    // Wrappers under the names their callers use, over the endpoints above.

    public static Call<ApiResponse<IdModel>> like(int targetId, String targetType) {
        // Same service call as likeTarget and likePost.
        return service.likeTarget(targetId, targetType);
    }

    public static Call<ApiResponse<IdModel>> unlike(int targetId, String targetType) {
        // Same service call as unlikeTarget and unlikePost.
        return service.unlikeTarget(targetId, targetType);
    }

    public static Call<ApiResponse<IdModel>> likePost(int targetId, String targetType) {
        // Identical to like and likeTarget.
        return service.likeTarget(targetId, targetType);
    }

    public static Call<ApiResponse<IdModel>> unlikePost(int targetId, String targetType) {
        // Identical to unlike and unlikeTarget.
        return service.unlikeTarget(targetId, targetType);
    }

    public static Call<ApiResponse> followUser(int targetId, String targetType) {
        // Same service call as followTarget, with both values unchanged.
        return service.followTarget(targetId, targetType);
    }

    public static Call<ApiResponse> unfollowUser(int targetId, String targetType) {
        // Same service call as unfollowTarget, with both values unchanged.
        return service.unfollowTarget(targetId, targetType);
    }

    public static Call<ApiResponse> followPost(int targetId, String targetType) {
        // Identical to followUser and followTarget.
        return service.followTarget(targetId, targetType);
    }

    public static Call<ApiResponse> unfollowPost(int targetId, String targetType) {
        // Identical to unfollowUser and unfollowTarget.
        return service.unfollowTarget(targetId, targetType);
    }

    public static Call<ApiResponse> followTopicCategory(int targetId, String targetType) {
        // Identical to the other follow wrappers; targetType alone tells the requests apart.
        return service.followTarget(targetId, targetType);
    }

    public static Call<ApiResponse> unfollowTopicCategory(int targetId, String targetType) {
        // Identical to the other unfollow wrappers.
        return service.unfollowTarget(targetId, targetType);
    }

    public static Call<ApiResponse<UserModel>> getUserInfo(int userId) {
        // Same service call as getUserById, but the id is a primitive int here, so null cannot be
        // passed.
        return service.getUserModel(userId);
    }

    public static Call<ApiResponse<ShopProfileModel>> getShopProfile(int shopId) {
        // Same service call as getShopProfileById.
        return service.getShopProfile(shopId);
    }

    public static Call<ApiResponse<ShopProfileModel>> getMyShopProfile() {
        // Same service call as getOwnShopProfile.
        return service.getMyShopProfile();
    }

    public static Call<ApiResponse<UserOrderStatusStatsModel>> getOrderStatsFiltered(boolean isSeller) {
        // Reaches the unread-count call used by getOrderUnreadCounts, not the one behind
        // getOrderStats.
        return service.getOrderUnreadCounts(isSeller);
    }

    public static Call<ApiResponse<AuctionItemModel>> getSpecialAuction(int specialId) {
        // Same service call as getAuctionSpecial.
        return service.getSpecialAuction(specialId);
    }

    public static Call<ApiResponse<ProductTimelineInfo>> getLiveProductTimeline(int liveId) {
        // Same service call as getLiveProducts.
        return service.getLiveProducts(liveId);
    }

    /** The users who appreciated (tipped) a content, newest first. */
    public static Call<ApiResponse<PhotoPage>> getAppreciates(String targetType, int targetId, String cursor, int offset, int limit) {
        // Same service call and argument order as getPayRecords.
        return service.getPayRecords(targetType, targetId, cursor, offset, limit);
    }

    public static Call<ApiResponse<PhotoPage>> getAppreciateRecords(String targetType, int targetId, String cursor, int offset, int limit) {
        // Identical to getAppreciates.
        return service.getPayRecords(targetType, targetId, cursor, offset, limit);
    }

    public static Call<ApiResponse> delayAppreciation(String orderNo, int days) {
        // Passes the days count to deferOrder, the same call deferOrder makes above.
        return service.deferOrder(orderNo, days);
    }

    /** Takes a coupon from its template. */
    public static Call<ApiResponse> receiveCoupon(int templateId) {
        // The template id goes into the promotionTypeId position of createPromotionCoupon.
        return service.createPromotionCoupon(templateId);
    }

    public static Call<ApiResponse> deleteAccount(int accountId) {
        // Same service call as removeAccount.
        return service.deleteAccount(accountId);
    }

    public static Call<ApiResponse> markPushMessageRead(int messageId) {
        // Goes through the service's getMessage call with the message id, the same call getMessage
        // above makes.
        return service.getMessage(messageId);
    }

    public static Call<ApiResponse> checkShopOwnerInfo(String ownerPhone, String ownerIdentification, String ownerWechat) {
        // Same service call as checkShopInfo.
        return service.checkShopInfo(ownerPhone, ownerIdentification, ownerWechat);
    }

    public static Call<ApiResponse> submitShopCerts(String certType, List<String> identityImages, List<String> certificateImages) {
        // Same service call as submitShopCertImages.
        return service.submitShopCerts(certType, identityImages, certificateImages);
    }

    /** The request to open a shop, i.e. for the add_product permission. */
    public static Call<ApiResponse> submitOpenShop(String shopName, String shopType, Integer localeId, String address, String ownerName, String ownerPhone, String logo, List<String> identityImages, String certificateImages, String ownerIdentification, String ownerWechat, String mainCategory, String mainDirection, String legalPersonName, String workingLife, List<String> awardImages, List<String> mainProductImages) {
        // Passes every argument to submitPermRequest unchanged, whereas submitShopRequest sets the
        // last eight to null.
        return submitPermRequest(shopName, shopType, localeId, address, ownerName, ownerPhone, logo, identityImages, certificateImages, ownerIdentification, ownerWechat, mainCategory, mainDirection, legalPersonName, workingLife, awardImages, mainProductImages);
    }

    public static Call<ApiResponse<ProductTimelineInfo>> searchTimelineFiltered(Long priceMin, Long priceMax, Float weightMin, Float weightMax, Float circleMin, Float circleMax, String key, Integer shopId, String sellStatus, boolean onlyFollow, Integer tagId, String orderBy, String categoryId, String attrs, String section, String cursor, String image, String imageUri, int offset, int limit, Boolean excludeAuction) {
        // Same as searchTimeline, except the caller supplies excludeAuction. Price conversion
        // still happens once, inside searchProductsAdvanced.
        return searchProductsAdvanced(priceMin, priceMax, weightMin, weightMax, circleMin, circleMax, key, shopId, sellStatus, onlyFollow, tagId, orderBy, categoryId, attrs, section, cursor, image, imageUri, offset, limit, excludeAuction);
    }
}
