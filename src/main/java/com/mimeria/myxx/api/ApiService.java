/*
 * Declares the app's Retrofit contract with its HTTP backend. Each abstract method stands for one
 * request: its verb annotation gives the method and path, and each parameter annotation sends its
 * argument into a path segment, the query string or a form-encoded body. Calling a method only
 * builds a Call; nothing goes over the network until the caller executes or enqueues that Call.
 * Every method wraps its result in the ApiResponse envelope. The type argument names the payload
 * model, or is JsonObject where callers read keys by name. Several URLs are declared more than
 * once with different parameters or response models, so one endpoint can serve several screens.
 */
package com.mimeria.myxx.api;

import com.google.gson.JsonObject;
import com.mimeria.myxx.auction.model.AuctionBidListModel;
import com.mimeria.myxx.auction.model.AuctionDetailModel;
import com.mimeria.myxx.auction.model.AuctionHomeModel;
import com.mimeria.myxx.auction.model.AuctionItemModel;
import com.mimeria.myxx.auction.model.AuctionListModel;
import com.mimeria.myxx.auction.model.SpecialAuctionListModel;
import com.mimeria.myxx.channel.model.ChannelModel;
import com.mimeria.myxx.home.model.SiteListModel;
import com.mimeria.myxx.home.model.AlbumListResponse;
import com.mimeria.myxx.home.model.FeedPage;
import com.mimeria.myxx.home.model.HomeDataModel;
import com.mimeria.myxx.home.model.JianbaoListModel;
import com.mimeria.myxx.home.model.ResultListModel;
import com.mimeria.myxx.home.model.album.AlbumDetail;
import com.mimeria.myxx.im.data.ImTokenData;
import com.mimeria.myxx.im.data.ImUserData;
import com.mimeria.myxx.live.model.AddProductModel;
import com.mimeria.myxx.live.model.ChatRoomUserListModel;
import com.mimeria.myxx.live.model.LiveListModel;
import com.mimeria.myxx.live.model.LiveModel;
import com.mimeria.myxx.live.model.LiveProductTimeModel;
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
import com.mimeria.myxx.mall.model.OrderItemWaitCommentTimelineModel;
import com.mimeria.myxx.mall.model.OrderModel;
import com.mimeria.myxx.mall.model.OrderTimelineModel;
import com.mimeria.myxx.mall.model.PaymentChargeInfo;
import com.mimeria.myxx.mall.model.PreEditModel;
import com.mimeria.myxx.mall.model.ProductDetailModel;
import com.mimeria.myxx.mall.model.RecommendAuctionProductListModel;
import com.mimeria.myxx.mall.model.RecommendProductListModel;
import com.mimeria.myxx.mall.model.SellerCouponTimelineModel;
import com.mimeria.myxx.mall.model.SellerRejectOrderDetailInfo;
import com.mimeria.myxx.mall.model.ShopDirectionInfoModel;
import com.mimeria.myxx.mall.model.UserOrderStatusStatsModel;
import com.mimeria.myxx.mall.model.WantBuyBidListModel;
import com.mimeria.myxx.mall.model.WantBuyDetailModel;
import com.mimeria.myxx.mall.model.WantBuyTimelineModel;
import com.mimeria.myxx.model.stats.UserStats;
import com.mimeria.myxx.model.BootConfigModel;
import com.mimeria.myxx.model.VersionResult;
import com.mimeria.myxx.model.BuyerOrderTodoCountMessage;
import com.mimeria.myxx.model.CartInfo;
import com.mimeria.myxx.model.CommentPage;
import com.mimeria.myxx.model.JianbaoResultDetailModel;
import com.mimeria.myxx.model.LinkModel;
import com.mimeria.myxx.model.PhotoPage;
import com.mimeria.myxx.model.PostComment;
import com.mimeria.myxx.model.ProductTimelineInfo;
import com.mimeria.myxx.model.UnlockIdentifyJianbaoExamInfo;
import com.mimeria.myxx.model.UnreadMessageStatusModel;
import com.mimeria.myxx.model.UserInfo;
import com.mimeria.myxx.model.UserModel;
import com.mimeria.myxx.model.UserProfile;
import com.mimeria.myxx.model.MessageList;
import com.mimeria.myxx.model.NoticeResult;
import com.mimeria.myxx.model.NotificationList;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.ShopPage;
import com.mimeria.myxx.model.TagList;
import com.mimeria.myxx.model.CategoryList;
import com.mimeria.myxx.model.Topic;
import com.mimeria.myxx.model.PostDetail;
import com.mimeria.myxx.model.PermissionInfo;
import com.mimeria.myxx.model.ContestEntry;
import com.mimeria.myxx.model.WorkPage;
import com.mimeria.myxx.model.IdModel;
import com.mimeria.myxx.model.JianbaoInfo;
import com.mimeria.myxx.model.JianbaoLimit;
import com.mimeria.myxx.model.PostModel;
import com.mimeria.myxx.model.AttributeListModel;
import com.mimeria.myxx.model.LongTopicModel;
import com.mimeria.myxx.model.DraftInfo;
import com.mimeria.myxx.model.MasterListModel;
import com.mimeria.myxx.model.category.CategoryListModel;
import com.mimeria.myxx.platformactivity.model.ActivityList;
import com.mimeria.myxx.platformactivity.model.ActivityDetail;
import com.mimeria.myxx.platformactivity.model.PageConfig;
import com.mimeria.myxx.platformactivity.model.ProductApplyInfo;
import com.mimeria.myxx.profile.homepage.model.CouponPage;
import com.mimeria.myxx.profile.homepage.model.PromotionResponse;
import com.mimeria.myxx.profile.homepage.model.EntryPage;
import com.mimeria.myxx.profile.homepage.model.ProductPromotion;
import com.mimeria.myxx.profile.homepage.model.ShopPresentationModel;
import com.mimeria.myxx.profile.homepage.model.ShopProfileModel;
import com.mimeria.myxx.profile.homepage.model.ShopHomepageModel;
import com.mimeria.myxx.publish.model.KeyTokenPair;
import com.mimeria.myxx.search.result.SearchResult;
import com.mimeria.myxx.search.result.UserCursorPage;
import com.mimeria.myxx.shop.comment.model.ShopCommentPage;
import com.mimeria.myxx.wallet.alipay.model.WalletRecord;
import com.mimeria.myxx.wallet.model.AccountList;
import com.mimeria.myxx.wallet.model.AccountModel;
import com.mimeria.myxx.wallet.model.AmountInfoModel;
import com.mimeria.myxx.wallet.model.MyAmountModel;
import com.mimeria.myxx.wallet.model.WithdrawAccountModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.DELETE;

import java.util.List;
import java.util.Map;

/**
 * Package-private, so only code in com.mimeria.myxx.api can name it. Retrofit.create turns it into
 * a working object, using the base URL and converter configured there. Each returned Call can run
 * once: executing or enqueuing it a second time throws IllegalStateException, so a retry must
 * clone() it first. No method takes a Callback, so the caller chooses between execute() on a
 * worker thread and enqueue().
 */
interface ApiService {
    //app信息
    @GET("/common/app/init")
    Call<ApiResponse<BootConfigModel>> getAppInitByChannel(@Query("channel") String channel);

    /**
     * This is the same endpoint as getAppInitByChannel but without the channel query. The data
     * comes back as a raw JsonObject, so callers read keys by name rather than through
     * BootConfigModel.
     */
    @GET("/common/app/init")
    Call<ApiResponse<JsonObject>> getAppInit();

    //检查版本
    @GET("/appstore/check_version")
    Call<ApiResponse<VersionResult>> checkVersion(@Query("version_code") int versionCode, @Query("channel") String channel);

    @FormUrlEncoded
    @POST("/log/heartbeats")
    Call<ApiResponse> sendHeartbeat(@Field("duration") long duration);

    /**
     * All four values are encoded as form text with their toString form, so a percentage of 0.5f
     * is sent as "0.5" and an id of 42 as "42". The three numeric fields are primitives and always
     * appear. The type field is a String, and Retrofit drops it from the body when it is null.
     */
    @FormUrlEncoded
    @POST("/log/video_play")
    Call<ApiResponse> reportVideoPlay(@Field("type") String type, @Field("id") int id, @Field("percentage") float percentage, @Field("duration") int duration);

    //分享记录
    @FormUrlEncoded
    @POST("/log/share")
    Call<ApiResponse> logShare(@Field("id") String id, @Field("type") String type, @Field("channel") String channel);

    /**
     * Sends type as a query parameter and decodes the payload as a KeyTokenPair. If type is null,
     * Retrofit leaves the parameter out and the request goes to the bare path.
     */
    @GET("/common/upload_token")
    Call<ApiResponse<KeyTokenPair>> getUploadToken(@Query("type") String type);

    @POST("/users/logout")
    Call<ApiResponse> logout();

    //微信登录
    @FormUrlEncoded
    @POST("/users/login/wx")
    Call<ApiResponse<UserInfo>> loginWeChat(@Field("code") String code, @Field("device_type") int deviceType, @Field("channel_from") String channelFrom);

    //登录并完善信息
    @FormUrlEncoded
    @POST("/users/login/info")
    Call<ApiResponse<UserInfo>> loginInfo(@Field("phone") String phone, @Field("verify_code") String verifyCode, @Field("device_type") int deviceType, @Field("channel_from") String channelFrom,
                                          @Field("nickname") String nickname, @Field("photo") String photo);

    //绑定手机
    @FormUrlEncoded
    @PUT("/users/bind/phone")
    Call<ApiResponse> bindPhone(@Field("phone") String phone, @Field("verify_code") String code);

    /**
     * The phone number travels in the URL query, not in a form body, so it is percent-encoded into
     * the query string. The reply is read only as the untyped envelope, with no payload model.
     */
    @GET("/users/login/verify")
    Call<ApiResponse> checkLoginVerify(@Query("phone") String phone);

    //登录
    @FormUrlEncoded
    @POST("/users/login")
    Call<ApiResponse<UserInfo>> login(@Field("phone") String phone, @Field("verify_code") String code, @Field("device_type") int deviceType);

    //提交权限申请
    @FormUrlEncoded
    @POST("/users/perm_requests")
    Call<ApiResponse> submitPermRequest(@Field("permission") String permission, @Field("shop_name") String shopName, @Field("shop_type") String shopType,
                                        @Field("locale_id") Integer localeId, @Field("address") String address, @Field("owner_name") String ownerName, @Field("owner_phone") String ownerPhone,
                                        @Field("logo") String logo, @Field("identity_images") List<String> identityImages, @Field("certificate_images") String certificateImages,
                                        @Field("owner_identification") String ownerIdentification, @Field("owner_wechat") String ownerWechat, @Field("main_category") String mainCategory,
                                        @Field("main_direction") String mainDirection, @Field("legal_person_name") String legalPersonName, @Field("working_life") String workingLife,
                                        @Field("award_images") List<String> awardImages,  @Field("main_product_images") List<String> mainProductImages);

    //权限申请信息
    @GET("/users/perm_requests")
    Call<ApiResponse<JsonObject>> getPermRequest(@Query("permission") String permission);

    //更新用户信息
    @FormUrlEncoded
    @PUT("/users/profile")
    Call<ApiResponse> updateProfile(@Field("nickname") String nickname, @Field("photo") String photo, @Field("gender") Integer gender, @Field("locale_id") Integer localeId);

    //更新商户信息
    @FormUrlEncoded
    @PUT("/mall/shop/{shop_id}/profile")
    Call<ApiResponse> updateShopProfile(@Path("shop_id") int shopId, @Field("image_bg") String imageBg, @Field("logo") String logo, @Field("shop_name") String shopName,
                                        @Field("locale_id") Integer localeId, @Field("address") String address, @Field("phone") String phone);

    //检查店主信息
    @FormUrlEncoded
    @POST("/users/check_info")
    Call<ApiResponse> checkShopInfo(@Field("owner_iphone") String ownerIphone, @Field("owner_identification") String ownerIdentification, @Field("owner_wechat") String ownerWechat);

    //提交商户证件审核信息
    @FormUrlEncoded
    @POST("/users/shop_certs")
    Call<ApiResponse> submitShopCerts(@Field("cert_type") String certType, @Field("identity_images") List<String> identityImages, @Field("certificate_images") List<String> certificateImages);

    //获取审核状态
    @GET("/users/shop_certs")
    Call<ApiResponse<AuditStatusModel>> getShopCertStatus(@Query("cert_type") String certType);

    //权限审核结果
    @GET("/users/permissions")
    Call<ApiResponse<PermissionInfo>> getPermissions();

    //绑定微信
    @FormUrlEncoded
    @PUT("/users/bind/wx")
    Call<ApiResponse<JsonObject>> bindWeChatCode(@Field("code") String code);

    //解绑微信
    @DELETE("/users/bind/wx")
    Call<ApiResponse> unbindWeChat();

    //用户个人信息
    @GET("/users/profile")
    Call<ApiResponse<UserProfile>> getMyProfile();

    /**
     * Takes no parameters and reads the current user's data from the session the request carries.
     * The payload is decoded as ShopDirectionInfoModel.
     */
    @GET("/users/shop_direction_info")
    Call<ApiResponse<ShopDirectionInfoModel>> getShopDirectionInfo();

    //更新推送状态
    @FormUrlEncoded
    @PUT("/users/{user_id}/push_status")
    Call<ApiResponse> updatePushStatus(@Path("user_id") int userId, @Field("push_status") boolean push_status);

    //权限设置
    @FormUrlEncoded
    @PUT("/inner_manage/sns/privilege")
    Call<ApiResponse<IdModel>> updatePrivilege(@Field("target_id") int targetId, @Field("target_type") String targetType, @Field("direction") String direction);

    //更新推荐状态
    @FormUrlEncoded
    @PUT("/inner_manage/sns/promote_status")
    Call<ApiResponse<IdModel>> updatePromoteStatus(@Field("target_id") int targetId, @Field("target_type") String targetType);

    //删除内容
    @DELETE("/inner_manage/sns/posts/target/{target_id}/type/{target_type}")
    Call<ApiResponse<IdModel>> deleteSnsPosts(@Path("target_id") int targetId, @Path("target_type") String targetType);

    //黑名单列表
    @GET("/users/blacklist")
    Call<ApiResponse<com.mimeria.myxx.profile.homepage.model.FeedPage>> getBlacklist(@Query("cursor") String cursor, @Query("offset") int offset, @Query("limit") int limit);

    //添加黑名单
    @FormUrlEncoded
    @POST("/users/blacklist")
    Call<ApiResponse> addBlacklist(@Field("user_id") int userId);

    //移除黑名单
    @DELETE("/users/blacklist/{user_id}")
    Call<ApiResponse> removeBlacklist(@Path("user_id") int userId);

    //意见反馈
    @FormUrlEncoded
    @POST("/users/feedbacks")
    Call<ApiResponse<IdModel>> submitFeedback(@Field("type") String type, @Field("phone") String phone, @Field("mail") String mail, @Field("name") String name, @Field("content") String content, @Field("log_key") String logKey);

    //消息列表
    @GET("/msg/{message_api_type}")
    Call<ApiResponse<MessageList>> getMessagesByType(@Path("message_api_type") String messageApiType,
                                                     @Query("cursor") String cursor,
                                                     @Query("offset") int offset,
                                                     @Query("limit") int limit);

    @GET("/msg/messages")
    Call<ApiResponse<NotificationList>> getMessages(@Query("type") String[] type, @Query("last_id") int lastId, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Fetches one message by numeric id placed in the path. The reply is bound only to the raw
     * envelope, so any payload has no typed model here.
     */
    @GET("/msg/message/{id}")
    Call<ApiResponse> getMessage(@Path("id") int id);

    //清除消息
    @FormUrlEncoded
    @POST("/msg/allclear")
    Call<ApiResponse> clearMessages(@Field("type") String... type);

    /**
     * last_polling is a boxed Long: passing null leaves the key out entirely, while 0L sends
     * last_polling=0, and the server can see the difference. type is dropped the same way when it
     * is null. The result is decoded as UserStats even though the path sits under /msg.
     */
    @GET("/msg/feeds")
    Call<ApiResponse<UserStats>> getMsgFeeds(@Query("type") String type, @Query("last_polling") Long lastPolling);

    //未读消息
    @GET("/msg/counts")
    Call<ApiResponse<UnreadMessageStatusModel>> getUnreadCounts();

    //注册消息推送通道
    @FormUrlEncoded
    @POST("/msg/channels")
    Call<ApiResponse<IdModel>> registerMsgChannel(@Field("channel") String channel, @Field("device") String device, @Field("platform") String platform);

    //创建订单
    @FormUrlEncoded
    @POST("/mall/orders")
    Call<ApiResponse<JsonObject>> createOrder(@Field("product_ids") List<Integer> productIds,
                                              @Field("shop_coupon_id") Integer shopCouponId,
                                              @Field("platform_coupon_id") Integer platformCouponId,
                                              @Field("receiver_name") String receiverName,
                                              @Field("receiver_phone") String receiverPhone,
                                              @Field("receiver_address") String receiverAddress,
                                              @Field("buyer_note") String buyerNote);

    //订单信息
    @GET("/mall/order/{order_no}")
    Call<ApiResponse<OrderModel>> getOrder(@Path("order_no") String orderNo);

    //退款订单详情
    @GET("/mall/order/{order_no}")
    Call<ApiResponse<BuyerRefundOrderDetailInfo>> getBuyerRefundOrderDetail(@Path("order_no") String orderNo);

    //驳回订单详情
    @GET("/mall/order/{order_no}")
    Call<ApiResponse<SellerRejectOrderDetailInfo>> getSellerRejectOrderDetail(@Path("order_no") String orderNo);

    /**
     * The status list is expanded into repeated keys, e.g. ["A","B"] gives status=A&status=B.
     * is_seller is always sent as "true" or "false". search_key and cursor disappear when they are
     * null, while offset and limit always appear. This pairing of nullable cursor with primitive
     * offset and limit repeats across most list endpoints here.
     */
    @GET("/mall/orders")
    Call<ApiResponse<OrderTimelineModel>> getOrders(@Query("status") List<String> status,
                                                    @Query("is_seller") boolean is_seller,
                                                    @Query("search_key") String key,
                                                    @Query("cursor") String cursor,
                                                    @Query("offset") int offset,
                                                    @Query("limit") int limit);

    //订单状态统计
    @GET("/mall/order/stats")
    Call<ApiResponse<UserOrderStatusStatsModel>> getOrderStats();

    //驳回订单
    @FormUrlEncoded
    @PUT("/mall/order/{order_no}/{reject_type}")
    Call<ApiResponse> rejectOrder(@Path("order_no") String orderNo,
                                  @Path("reject_type") String rejectType,
                                  @Field("rejection") String rejection);

    //接受申请
    @FormUrlEncoded
    @PUT("/mall/order/{order_no}/{accept_type}")
    Call<ApiResponse> acceptOrder(@Path("order_no") String orderNo,
                                  @Path("accept_type") String acceptType,
                                  @Field("return_receiver_name") String returnReceiverName,
                                  @Field("return_receiver_phone") String returnReceiverPhone,
                                  @Field("return_receiver_address") String returnReceiverAddress);

    //用户是否有订单状态未读（更新已读）
    @FormUrlEncoded
    @POST("/mall/order/unread_counts")
    Call<ApiResponse> updateUnreadStatus(@Field("is_seller") boolean is_seller, @Field("status") String status);

    //用户是否有订单状态未读（获取状态）
    @GET("/mall/order/unread_counts")
    Call<ApiResponse<UserOrderStatusStatsModel>> getOrderUnreadCounts(@Query("is_seller") boolean is_seller);

    //待办订单数
    @GET("/mall/order/todo_counts")
    Call<ApiResponse<BuyerOrderTodoCountMessage>> getTodoCounts();

    //取消未付款订单
    @PUT("/mall/order/{order_no}/cancel_unpaid")
    Call<ApiResponse<OrderModel>> cancelUnpaidOrder(@Path("order_no") String orderNo);

    //修改物流信息
    @FormUrlEncoded
    @PUT("/mall/order/{order_no}/change_express")
    Call<ApiResponse<OrderModel>> changeOrderExpress(@Path("order_no") String orderNo, @Field("express_no") String expressNo, @Field("express_com_wg") String expressComWg, @Field("image_express_wg") String imageExpressWg);

    //修改退货物流信息
    @FormUrlEncoded
    @PUT("/mall/order/{order_no}/change_rtexpress")
    Call<ApiResponse<OrderModel>> changeReturnExpress(@Path("order_no") String orderNo, @Field("express_rt") String expressRt, @Field("express_com_rt") String expressComRt, @Field("image_express_rt") String imageExpressRt);

    //收货
    @PUT("/mall/order/{order_no}/receive_goods")
    Call<ApiResponse<OrderModel>> receiveGoods(@Path("order_no") String orderNo);

    //修改价格
    @FormUrlEncoded
    @PUT("/mall/order/{order_no}/change_price")
    Call<ApiResponse> changeOrderPrice(@Path("order_no") String orderNo, @Field("order_item_id") int orderItemId, @Field("trans_amount") long transAmount);

    //延长订单
    @FormUrlEncoded
    @PUT("/mall/order/{order_no}/defer_order")
    Call<ApiResponse> deferOrder(@Path("order_no") String orderNo, @Field("days_later") int daysLater);

    //消减金额
    @FormUrlEncoded
    @PUT("/mall/order/{order_no}/reduce_price")
    Call<ApiResponse> reduceOrderPrice(@Path("order_no") String orderNo, @Field("order_item_id") int orderItemId, @Field("trans_amount") long transAmount);

    //删除订单
    @PUT("/mall/order/{order_no}/delete_order")
    Call<ApiResponse<OrderModel>> deleteOrder(@Path("order_no") String orderNo);

    //提交订单申请
    @FormUrlEncoded
    @PUT("/mall/order/{order_no}/{request_type}")
    Call<ApiResponse<OrderModel>> requestOrderAction(@Path("order_no") String orderNo, @Path("request_type") String requestType,
                                                     @Field("order_item_id") int orderItemId, @Field("reason") String reason,
                                                     @Field("desc") String desc, @Field("media_type") List<String> mediaType,
                                                     @Field("media") List<String> media);

    //撤销退款
    @PUT("/mall/order/{order_no}/cancel_refund")
    Call<ApiResponse<OrderModel>> cancelRefund(@Path("order_no") String orderNo);

    //退货商品
    @FormUrlEncoded
    @PUT("/mall/order/{order_no}/return_goods")
    Call<ApiResponse<OrderModel>> returnOrderGoods(@Path("order_no") String orderNo, @Field("express_rt") String expressRt, @Field("express_com_rt") String expressComRt, @Field("image_express_rt") String imageExpressRt);

    //撤销退货
    @PUT("/mall/order/{order_no}/cancel_return")
    Call<ApiResponse<OrderModel>> cancelReturn(@Path("order_no") String orderNo);

    //接收退货商品
    @PUT("/mall/order/{order_no}/receive_return")
    Call<ApiResponse<OrderModel>> receiveReturn(@Path("order_no") String orderNo);

    //发货
    @FormUrlEncoded
    @PUT("/mall/order/{order_no}/send_goods")
    Call<ApiResponse<OrderModel>> sendShipment(@Path("order_no") String orderNo, @Field("express_no") String expressNo, @Field("express_com_wg") String expressComWg, @Field("image_express_wg") String imageExpressWg);

    //支付订单
    @FormUrlEncoded
    @PUT("/mall/order/{order_no}/pay_order")
    Call<ApiResponse<PaymentChargeInfo>> payOrder(@Path("order_no") String orderNo,
                                                  @Field("channel_type") String channelType,
                                                  @Field("receiver_name") String receiverName,
                                                  @Field("receiver_phone") String receiverPhone,
                                                  @Field("receiver_address") String receiverAddress);

    //评论
    @FormUrlEncoded
    @PUT("/mall/order/{order_no}/comments")
    Call<ApiResponse> commentOrder(@Path("order_no") String orderNo,
                                   @Field("order_item_id") int orderItemId,
                                   @Field("pictures") List<String> pictures,
                                   @Field("choice") String seller_choice,
                                   @Field("shop_choice") String shop_choice,
                                   @Field("description") String description,
                                   @Field("is_anonymous") boolean is_anonymous,
                                   @Field("tags") List<String> tags,
                                   @Field("shop_tags") List<String> shop_tags,
                                   @Field("attitude_service") int attitude_service,
                                   @Field("goods_description") int goods_description,
                                   @Field("express_service") int express_service);

    //评论详情
    @GET("/mall/comment/{comment_id}")
    Call<ApiResponse<OrderCommentDetailModel>> getCommentDetail(@Path("comment_id") int commentId);

    //回复
    @FormUrlEncoded
    @POST("/mall/comment/{comment_id}")
    Call<ApiResponse> replyComment(@Path("comment_id") int commentId, @Field("reply_content") String replyContent);

    //待评价订单项
    @GET("/mall/orders/items")
    Call<ApiResponse<OrderItemWaitCommentTimelineModel>> getWaitCommentItems(@Query("wait_comment") boolean wait_comment,
                                                                             @Query("cursor") String cursor,
                                                                             @Query("offset") int offset,
                                                                             @Query("limit") int limit);

    /**
     * Follows the shared paging shape: cursor is left out when null, and offset and limit are
     * always sent. A null status drops the filter key, so the request carries only the paging
     * values.
     */
    @GET("/coupon/coupons")
    Call<ApiResponse<CouponPage>> getCoupons(@Query("status") String status, @Query("cursor") String cursor, @Query("offset") int offset, @Query("limit") int limit);

    //优惠券获取
    @GET("/coupon/choices")
    Call<ApiResponse<OrderBestCouponListModel>> getBestCoupons(@Query("product_ids") List<Integer> productIds);

    /**
     * Uses the same path as createAddress, but as a GET with query parameters instead of a POST
     * with form fields. A null address type removes that key, and only the paging keys are sent.
     */
    @GET("/mall/addresses")
    Call<ApiResponse<AddressListModel>> getAddresses(@Query("address_type") String addresstype, @Query("cursor") String cursor, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Decodes into the nested AddressListModel.AddressModel type, the same single-address model
     * that createAddress and updateAddress return. Code that caches or displays an address can
     * therefore treat all three results alike.
     */
    @GET("/mall/address/default")
    Call<ApiResponse<AddressListModel.AddressModel>> getDefaultAddress(@Query("address_type") String addresstype);

    //创建地址
    @FormUrlEncoded
    @POST("/mall/addresses")
    Call<ApiResponse<AddressListModel.AddressModel>> createAddress(@Field("address_type") String addresstype,
                                                                   @Field("receiver_name") String receiver_name,
                                                                   @Field("receiver_phone") String receiver_phone,
                                                                   @Field("receiver_area_id") int receiver_area_id,
                                                                   @Field("receiver_address") String receiver_address);

    //修改地址
    @FormUrlEncoded
    @PUT("/mall/address/{id}")
    Call<ApiResponse<AddressListModel.AddressModel>> updateAddress(@Path("id") int id,
                                                                   @Field("receiver_name") String receiver_name,
                                                                   @Field("receiver_phone") String receiver_phone,
                                                                   @Field("receiver_area_id") int receiver_area_id,
                                                                   @Field("receiver_address") String receiver_address);

    //修改地址状态
    @FormUrlEncoded
    @PUT("/mall/address/{id}")
    Call<ApiResponse> updateAddressDefault(@Path("id") int id, @Field("is_default") boolean isDefault);

    //删除地址
    @DELETE("/mall/address/{id}")
    Call<ApiResponse> deleteAddress(@Path("id") int id);

    //支付账号
    @GET("/balance/accounts")
    Call<ApiResponse<AccountList>> getAccounts(@Query("cursor") String cursor, @Query("offset") int offset, @Query("limit") int limit);

    //创建支付账号
    @FormUrlEncoded
    @POST("/balance/accounts")
    Call<ApiResponse<AccountModel>> createAccount(@Field("account_type") String accountType,
                                                  @Field("name") String name,
                                                  @Field("bank_account") String bankAccount,
                                                  @Field("auth_code") String authCode);

    //编辑支付账号
    @FormUrlEncoded
    @PUT("/balance/account/{id}")
    Call<ApiResponse<AccountModel>> updateAccount(@Path("id") int id,
                                                  @Field("name") String name,
                                                  @Field("bank_account") String bankAccount,
                                                  @Field("is_default") boolean isDefault);

    //删除支付账号
    @DELETE("/balance/account/{id}")
    Call<ApiResponse> deleteAccount(@Path("id") int id);

    //提现账号
    @GET("/balance/withdraw/account")
    Call<ApiResponse<WithdrawAccountModel>> fetchWithdrawAccount();

    //提现
    @FormUrlEncoded
    @POST("/balance/withdraws")
    Call<ApiResponse> createWithdraw(@Field("account_id") int accountId, @Field("trans_amount") long transAmount);

    //获取账户余额
    @GET("/balance/latest")
    Call<ApiResponse<AmountInfoModel>> getLatestBalance();

    //用户主页
    @GET("/users/{user_id}/homepage")
    Call<ApiResponse<ShopHomepageModel>> getUserHomepage(@Path("user_id") int userId);

    //个人主页动态
    @GET("/users/{user_id}/timeline")
    Call<ApiResponse<FeedPage>> getUserTimeline(@Path("user_id") int userId, @Query("cursor") String cursor, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * There are no parameters, and the response is decoded as HomeDataModel.
     */
    @GET("/cms/gy/homepage")
    Call<ApiResponse<HomeDataModel>> getGyHomepage();

    /**
     * Same URL as getUserModel below, decoded into UserProfile instead. The server sends one JSON
     * body either way, and which fields survive depends on the model the caller picks.
     * getMyProfile reaches the current user through /users/profile with no id.
     */
    @GET("/users/{user_id}/profile")
    Call<ApiResponse<UserProfile>> getUserProfile(@Path("user_id") int userId);

    /**
     * Shares its URL with getUserProfile above but binds the payload to UserModel. Changing the
     * server response affects both parsers, so a field renamed in the JSON must be checked against
     * both models.
     */
    @GET("/users/{user_id}/profile")
    Call<ApiResponse<UserModel>> getUserModel(@Path("user_id") int userId);

    //个人主页内容
    @GET("/users/{user_id}/sns")
    Call<ApiResponse<FeedPage>> getUserSns(@Path("user_id") int userId,
                                           @Query("doc_types") List<String> docTypes,
                                           @Query("order_by") String order_by,
                                           @Query("cursor") String cursor,
                                           @Query("offset") int offset,
                                           @Query("limit") int limit);

    //个人喜欢列表
    @GET("/users/{user_id}/like_list")
    Call<ApiResponse<FeedPage>> getLikeList(@Path("user_id") int userId, @Query("cursor") String cursor,
                                            @Query("offset") int offset, @Query("limit") int limit,
                                            @Query("type") String type);

    //个人关注列表
    @GET("/users/{user_id}/follow_list")
    Call<ApiResponse<FeedPage>> getFollowList(@Path("user_id") int userId,
                                              @Query("cursor") String cursor, @Query("offset") int offset,
                                              @Query("limit") int limit, @Query("target_type") String type,
                                              @Query("key") String key);

    //推荐关注列表
    @GET("/users/suggest_follows")
    Call<ApiResponse<UserCursorPage>> suggestFollows(@Query("offset") int offset, @Query("limit") int limit);

    //搜索用户
    @GET("/users/search")
    Call<ApiResponse<UserCursorPage>> searchUsers(@Query("key") String key, @Query("cursor") String cursor, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * A DELETE carrying no parameters and no body. It acts on whichever user the request's session
     * identifies.
     */
    @DELETE("/users/new_fans_count")
    Call<ApiResponse> clearNewFansCount();

    /**
     * The path has no leading slash, so Retrofit resolves it against the base URL's own path,
     * whereas slash-prefixed paths replace that path. The two forms give the same URL only when
     * the base URL's path is "/". As a bodiless POST it sends an empty request body. targetType is
     * percent-encoded into its path segment, and a null value there makes Retrofit throw
     * IllegalArgumentException.
     */
    @POST("users/target/{target_id}/type/{target_type}/follow")
    Call<ApiResponse> followTarget(@Path("target_id") int targetId, @Path("target_type") String targetType);

    /**
     * Uses the same relative URL as followTarget, and the DELETE verb is the only thing that turns
     * it into an unfollow. Both methods resolve the path against the base URL in the same way.
     */
    @DELETE("users/target/{target_id}/type/{target_type}/follow")
    Call<ApiResponse> unfollowTarget(@Path("target_id") int targetId, @Path("target_type") String targetType);

    //点赞
    @POST("/users/target/{target_id}/type/{target_type}/like")
    Call<ApiResponse<IdModel>> likeTarget(@Path("target_id") int targetId, @Path("target_type") String targetType);

    /**
     * Mirrors likeTarget on the same URL with DELETE and returns the same IdModel payload. A null
     * targetType fails with IllegalArgumentException before any request is built.
     */
    @DELETE("/users/target/{target_id}/type/{target_type}/like")
    Call<ApiResponse<IdModel>> unlikeTarget(@Path("target_id") int targetId, @Path("target_type") String targetType);

    //踩
    @POST("/users/target/{target_id}/type/{target_type}/dislike")
    Call<ApiResponse<IdModel>> dislikeTarget(@Path("target_id") int targetId, @Path("target_type") String targetType);

    /**
     * Undoes dislikeTarget by sending DELETE to the identical path. Like the other target actions,
     * it takes the numeric id and a type string as two separate path segments.
     */
    @DELETE("/users/target/{target_id}/type/{target_type}/dislike")
    Call<ApiResponse<IdModel>> cancelDislike(@Path("target_id") int targetId, @Path("target_type") String targetType);

    //删除评论
    @DELETE("/users/target/{target_id}/type/{target_type}/comments/{comment_id}")
    Call<ApiResponse<IdModel>> deleteTargetComment(@Path("target_id") int targetId,
                                                   @Path("target_type") String targetType,
                                                   @Path("comment_id") int commentId);

    //评论列表
    @GET("/users/target/{target_id}/type/{target_type}/comments")
    Call<ApiResponse<CommentPage>> getTargetComments(@Path("target_id") int targetId,
                                                     @Path("target_type") String targetType,
                                                     @Query("cursor") String cursor,
                                                     @Query("offset") int offset,
                                                     @Query("limit") int limit,
                                                     @Query("order_by") String orderBy,
                                                     @Query("origin") String origin);

    //评论
    @FormUrlEncoded
    @POST("/users/target/{target_id}/type/{target_type}/comments")
    Call<ApiResponse<PostComment>> postComment(@Path("target_id") int targetId, @Path("target_type") String targetType,
                                               @Field("reply_comment_id") Integer replyCommentId, @Field("content") String content,
                                               @Field("pictures") List<String> pictures);

    //店铺评价列表
    @GET("/mall/shop/{shop_id}/comments")
    Call<ApiResponse<ShopCommentPage>> getShopComments(@Path("shop_id") int shopId,
                                                            @Query("has_picture") Boolean hasPicture,
                                                            @Query("order_by") String orderBy,
                                                            @Query("cursor") String cursor,
                                                            @Query("offset") int offset,
                                                            @Query("limit") int limit);

    /**
     * objId, offset and limit are primitives and always sent. categoryId, bizType and cursor are
     * left out when null. Two further methods use the neighbouring /dc/rd path and decode it into
     * other models, so the /list variant is the only one here that returns FeedPage and filters by
     * category.
     */
    @GET("/dc/rd/list")
    Call<ApiResponse<FeedPage>> getRecommendList(@Query("obj_id") int objId,
                                                 @Query("biz_type") String bizType,
                                                 @Query("category_id") Integer categoryId,
                                                 @Query("cursor") String cursor,
                                                 @Query("offset") int offset,
                                                 @Query("limit") int limit);

    //获取喜欢收藏分类列表
    @GET("/sns/collections")
    Call<ApiResponse<AlbumListResponse>> getCollections();

    //用户收藏分类列表
    @GET("/sns/users/{user_id}/collections")
    Call<ApiResponse<AlbumListResponse>> getUserCollections(@Path("user_id") int userId, @Query("cursor") String cursor,
                                                              @Query("offset") int offset, @Query("limit") int limit);

    //创建收藏分类
    @FormUrlEncoded
    @POST("/sns/collections")
    Call<ApiResponse<IdModel>> createCollection(@Field("name") String name, @Field("cover") String cover);

    //编辑分类
    @FormUrlEncoded
    @PUT("/sns/collections/{id}")
    Call<ApiResponse<IdModel>> updateCollection(@Path("id") int id,
                                                @Field("name") String name,
                                                @Field("cover") String cover);

    /**
     * Same path as updateCollection (PUT) and deleteAlbum (DELETE). The verb alone selects
     * reading, editing or removing. The GET form decodes into AlbumDetail.
     */
    @GET("/sns/collections/{id}")
    Call<ApiResponse<AlbumDetail>> getAlbum(@Path("id") int id);

    //喜欢收藏分类删除
    @DELETE("/sns/collections/{id}")
    Call<ApiResponse<IdModel>> deleteAlbum(@Path("id") int id);

    /**
     * A GET that names no query values, only the collection id in the path. Its payload is bound
     * to IdModel, like the collection write calls, instead of to a list model.
     */
    @GET("/sns/collections/{id}/read_fans")
    Call<ApiResponse<IdModel>> readAlbumFans(@Path("id") int id);

    //商品详情
    @GET("/mall/products/{id}")
    Call<ApiResponse<ProductDetailModel>> getProductDetail(@Path("id") int id);

    //商品推荐
    @GET("/dc/rd")
    Call<ApiResponse<RecommendProductListModel>> getRecommendedProducts(@Query("obj_id") int objId,
                                                                        @Query("biz_type") String biz_type,
                                                                        @Query("cursor") String cursor,
                                                                        @Query("offset") int offset,
                                                                        @Query("limit") int limit);

    //笔记商品推荐
    @GET("/dc/rd")
    Call<ApiResponse<NoteRecommendProductListModel>> getNoteRecommendedProducts(@Query("obj_id") int objId,
                                                                                @Query("biz_type") String biz_type,
                                                                                @Query("cursor") String cursor,
                                                                                @Query("offset") int offset,
                                                                                @Query("limit") int limit);

    /**
     * Puts the target collection in the form body and uses POST. addCollectionContent below
     * instead carries the collection id in the path and uses PUT. All three fields of this one are
     * sent, except contentType when it is null.
     */
    @FormUrlEncoded
    @POST("/sns/collect_contents")
    Call<ApiResponse> collectContent(@Field("collection_id") int collectionId, @Field("content_id") int contentId,
                                     @Field("content_type") String contentType);

    //添加喜欢收藏内容
    @FormUrlEncoded
    @PUT("/sns/collections/{id}/contents")
    Call<ApiResponse<IdModel>> addCollectionContent(@Path("id") int id,
                                                    @Field("content_id") int contentId,
                                                    @Field("content_type") String type);

    //收藏内容列表
    @GET("/sns/collections/{id}/contents")
    Call<ApiResponse<FeedPage>> getCollectionContents(@Path("id") int id, @Query("cursor") String cursor,
                                                      @Query("offset") int offset, @Query("limit") int limit);

    //商品列表
    @GET("/mall/products")
    Call<ApiResponse<ProductTimelineInfo>> getProductList(@Query("cursor") String cursor,
                                                          @Query("offset") int offset,
                                                          @Query("limit") int limit,
                                                          @Query("title") String title,
                                                          @Query("status") String status,
                                                          @Query("sell_status") String sell_status,
                                                          @Query("audit_status") String audit_status,
                                                          @Query("scene") String scene);


    //删除商品
    @DELETE("mall/products/{product_id}")
    Call<ApiResponse> deleteProduct(@Path("product_id") int productId);

    //商品编辑信息
    @GET("/mall/products/{id}/preedit")
    Call<ApiResponse<PreEditModel>> getPreeditProduct(@Path("id") int productId);

    //商品编辑
    @FormUrlEncoded
    @PUT("/mall/products/{id}")
    Call<ApiResponse<IdModel>> updateProduct(@Path("id") int id,
                                             @Field("title") String title,
                                             @Field("detail") String detail,
                                             @Field("video") String video,
                                             @Field("qualification") String qualification,
                                             @Field("cover") String cover,
                                             @Field("pictures") List<String> pictures,
                                             @Field("price") Long price,
                                             @Field("weight") String weight,
                                             @Field("category_id") int category_id,
                                             @Field("attr_values") String attrValues,
                                             @FieldMap Map<String, Boolean> options);

    //商品发布
    @FormUrlEncoded
    @POST("/mall/products")
    Call<ApiResponse<IdModel>> createProduct(@Field("title") String title,
                                             @Field("detail") String detail,
                                             @Field("video") String video,
                                             @Field("qualification") String qualification,
                                             @Field("cover") String cover,
                                             @Field("pictures") List<String> pictures,
                                             @Field("price") Long price,
                                             @Field("weight") String weight,
                                             @Field("category_id") int category_id,
                                             @Field("attr_values") String attrValues,
                                             @FieldMap Map<String, Boolean> options);

    //发布简易商品
    @FormUrlEncoded
    @POST("/mall/simple_products")
    Call<ApiResponse<IdModel>> createSimpleProduct(@Field("title") String title,
                                                   @Field("cover") String cover,
                                                   @Field("price") Long price,
                                                   @Field("live_id") int live_id);

    //刷新商品
    @PUT("/mall/products/{id}/refresh_at")
    Call<ApiResponse> refreshProduct(@Path("id") int productId);

    //上架或者下架商品
    @FormUrlEncoded
    @PUT("/mall/products/{id}/status")
    Call<ApiResponse<ProductTimelineInfo.ProductInfo>> updateProductStatus(@Path("id") int id, @Field("status") String status);

    //更新商品出售状态
    @FormUrlEncoded
    @PUT("/mall/products/{id}/sell_status")
    Call<ApiResponse<ProductTimelineInfo.ProductInfo>> updateSellStatus(@Path("id") int id, @Field("sell_status") String sell_status);

    //更新出价状态
    @FormUrlEncoded
    @PUT("/mall/bid/{id}/like_status")
    Call<ApiResponse> updateLikeStatus(@Path("id") int id, @Field("like_status") String like_status, @Field("reason") String reason);

    //属性列表
    @GET("/mall/base/categories/{id}/attrs")
    Call<ApiResponse<FeatureAttrModel>> getFeatureAttrs(@Path("id") int id, @Query("scene") String scene);

    //鉴定大师列表
    @GET("/sns/jianbao/masters")
    Call<ApiResponse<MasterListModel>> getJianbaoMasterList(@Query("order_by") String order_by,
                                                            @Query("key") String key,
                                                            @Query("cursor") String cursor,
                                                            @Query("offset") int offset,
                                                            @Query("limit") int limit);

    //鉴宝的鉴定大师列表
    @GET("/sns/jianbao/{post_id}/masters")
    Call<ApiResponse<MasterListModel>> getPostJianbaoMasters(@Path("post_id") int postId,
                                                             @Query("key") String key,
                                                             @Query("cursor") String cursor,
                                                             @Query("offset") int offset,
                                                             @Query("limit") int limit);

    //添加鉴定大师
    @FormUrlEncoded
    @POST("/sns/jianbao/{post_id}/masters")
    Call<ApiResponse<IdModel>> addJianbaoMasters(@Path("post_id") int postId,
                                                 @Field("masters") int... masters);

    //话题tag
    @GET("/dc/tags/{tag_id}/same")
    Call<ApiResponse<TagList>> getSameTagPosts(@Path("tag_id") int tagId);

    //分类子目录
    @GET("/dc/sns/categories/{category_id}")
    Call<ApiResponse<Topic>> getCategorySns(@Path("category_id") int categoryId);

    //分类搜索
    @GET("/dc/sns/search")
    Call<ApiResponse<FeedPage>> searchCatalogByKey(@Query("key") String key,
                                                   @Query("only_hot_category") Boolean only_hot_category,
                                                   @Query("cursor") String cursor,
                                                   @Query("offset") int offset,
                                                   @Query("limit") int limit);

    //分类数据
    @GET("/dc/sns/categories/search")
    Call<ApiResponse<CategoryList>> searchCategories(@Query("name") String name);

    //热门分类推荐
    @GET("/dc/sns/categories/hot")
    Call<ApiResponse<CategoryList>> getHotCategories();

    //提交分类草稿
    @FormUrlEncoded
    @POST("/dc/sns/categories/drafts")
    Call<ApiResponse> createCategoryDraft(@Field("name") String name);

    /**
     * categoryId sits in the path, and orderBy and cursor are query keys dropped when null. Offset
     * and limit are always appended, so a first page with a null cursor sends only order_by (if
     * set), offset and limit.
     */
    @GET("/dc/sns/categories/{category_id}/posts")
    Call<ApiResponse<FeedPage>> getCategoryPosts(@Path("category_id") int categoryId,
                                                 @Query("order_by") String orderBy,
                                                 @Query("cursor") String cursor,
                                                 @Query("offset") int offset,
                                                 @Query("limit") int limit);

    //热门搜索词
    @GET("/dc/search/hotkeys")
    Call<ApiResponse<JsonObject>> getHotKeywords(@Query("section") String section);

    //搜索
    @GET("/dc/search")
    Call<ApiResponse<SearchResult>> searchCatalog(@Query("key") String key);

    //话题详情
    @GET("/sns/topics/{post_id}")
    Call<ApiResponse<PostDetail>> getTopic(@Path("post_id") int postId);

    //删除话题
    @DELETE("/sns/topics/{post_id}")
    Call<ApiResponse<IdModel>> deleteTopic(@Path("post_id") int postId);

    //新增投稿内容
    @FormUrlEncoded
    @POST("/sns/topics")
    Call<ApiResponse<IdModel>> createTopic(@Field("content") String title, @Field("media_type") List<String> mediaType,
                                           @Field("media") List<String> media, @Field("category_ids") int[] categoryIds,
                                           @Field("can_pay") boolean canPay, @Field("channel_id") Integer channelId);

    //更新收藏
    @FormUrlEncoded
    @PUT("/users/favs")
    Call<ApiResponse> updateFavs(@Field("doc_type") String type, @Field("doc_id") int[] ids);

    //添加收藏
    @POST("/users/favs")
    @FormUrlEncoded
    Call<ApiResponse> favoriteDoc(@Field("doc_type") String docType, @Field("doc_id") int docId);

    /**
     * Decodes into ProductTimelineInfo, the same model used by getProductList, both homepage
     * searches, the purchase recommendations and the live product list. One JSON shape therefore
     * covers all of these product lists.
     */
    @GET("/users/favs/products")
    Call<ApiResponse<ProductTimelineInfo>> getFavProducts(@Query("cursor") String cursor, @Query("offset") int offset, @Query("limit") int limit);

    //鉴定大师统计
    @GET("/sns/jianbao/master/stat")
    Call<ApiResponse<JianbaoLimit>> getJianbaoMasterStat();

    //作品列表
    @GET("/sns/works")
    Call<ApiResponse<WorkPage>> getWorks(@Query("cursor") String cursor, @Query("offset") int offset, @Query("limit") int limit, @Query("user_id") int userId);

    //提交作品
    @FormUrlEncoded
    @POST("/sns/works")
    Call<ApiResponse<IdModel>> createWork(@Field("title") String title,
                                          @Field("pictures") List<String> pictures,
                                          @Field("prize") String prize);

    //作品删除
    @DELETE("/sns/works/{id}")
    Call<ApiResponse<IdModel>> deleteWork(@Path("id") int id);

    //作品信息
    @GET("/sns/works/{id}")
    Call<ApiResponse<ContestEntry>> getWork(@Path("id") int id);

    //鉴宝结果属性
    @GET("/sns/jianbao_result_attribute")
    Call<ApiResponse<AttributeListModel>> getJianbaoResultAttribute();

    //鉴宝结果列表
    @GET("/sns/results")
    Call<ApiResponse<ResultListModel>> getResults(@Query("order_by") String orderBy, @Query("cursor") String cursor, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Fetches one result by id and decodes it as JianbaoResultDetailModel. The list call
     * getResults uses a different model, ResultListModel, for its items.
     */
    @GET("/sns/results/{result_id}")
    Call<ApiResponse<JianbaoResultDetailModel>> getJianbaoResult(@Path("result_id") int resultId);

    /**
     * Sends DELETE to the same path that getJianbaoResult reads from and returns an IdModel.
     */
    @DELETE("/sns/results/{result_id}")
    Call<ApiResponse<IdModel>> deleteJianbaoResult(@Path("result_id") int resultId);

    //频道列表
    @GET("/sns/base/channels")
    Call<ApiResponse<ChannelModel>> getChannels();

    //收藏频道
    @FormUrlEncoded
    @POST("/sns/base/channels/favs")
    Call<ApiResponse> favoriteChannels(@Field("channel_ids") int[] ids);

    //频道内容列表
    @GET("/sns/base/channels/posts")
    Call<ApiResponse<FeedPage>> getChannelPosts(@Query("cursor") String cursor,
                                                @Query("offset") int offset,
                                                @Query("limit") int limit,
                                                @Query("channel_id") int channelId,
                                                @Query("order_by") String orderBy);

    //商品搜索
    @GET("/mall/homepage/searches")
    Call<ApiResponse<ProductTimelineInfo>> searchProductsAdvanced(@Query("price_min") Long priceMin,
                                                                  @Query("price_max") Long priceMax,
                                                                  @Query("weight_min") Float weightMin,
                                                                  @Query("weight_max") Float weightMax,
                                                                  @Query("circle_min") Float circleMin,
                                                                  @Query("circle_max") Float circleMax,
                                                                  @Query("key") String key,
                                                                  @Query("shop_id") Integer shopId,
                                                                  @Query("sell_status") String sellStatus,
                                                                  @Query("only_follow") boolean only_follow,
                                                                  @Query("tag_id") Integer tagId,
                                                                  @Query("order_by") String orderBy,
                                                                  @Query("category_id") String category_id,
                                                                  @Query("attrs") String attrs,
                                                                  @Query("section") String section,
                                                                  @Query("cursor") String cursor,
                                                                  @Query("image") String image,
                                                                  @Query("image_uri") String image_uri,
                                                                  @Query("offset") int offset,
                                                                  @Query("limit") int limit,
                                                                  @Query("exclude_auction") Boolean exclude_auction);

    //店铺商品搜索
    @GET("/mall/homepage/searches")
    Call<ApiResponse<ProductTimelineInfo>> searchHomepageProducts(@Query("shop_id") int shopId,
                                                                  @Query("key") String key,
                                                                  @Query("order_by") String orderBy,
                                                                  @Query("cursor") String cursor,
                                                                  @Query("offset") int offset,
                                                                  @Query("limit") int limit);


    //模块种草推荐
    @GET("/dc/mlym")
    Call<ApiResponse<RecommendProductListModel>> getMlymRecommend(@Query("cursor") String cursor, @Query("offset") int offset, @Query("limit") int limit);


    /**
     * Unlike most list calls here, offset and limit are boxed Integers. Passing null for both
     * requests /cms/promotes/banners?section=X with no paging keys at all. The payload is decoded
     * as CategoryListModel, not as a feed page.
     */
    @GET("/cms/promotes/banners")
    Call<ApiResponse<CategoryListModel>> getBanners(@Query("section") String section,
                                                    @Query("offset") Integer offset,
                                                    @Query("limit") Integer limit);

    //动态
    @GET("/cms/promotes")
    Call<ApiResponse<FeedPage>> getPromotes(@Query("cursor") String cursor,
                                            @Query("offset") int offset,
                                            @Query("limit") int limit,
                                            @Query("topic_type_code") String topicTypeCode);

    //动态
    @GET("/cms/promotes")
    Call<ApiResponse<FeedPage>> getSectionPromotes(@Query("cursor") String cursor,
                                                   @Query("offset") int offset,
                                                   @Query("limit") int limit,
                                                   @Query("section") String section,
                                                   @Query("source") String source);

    /**
     * Third method on /cms/promotes. getPromotes filters by topic_type_code, getSectionPromotes by
     * section and source, and this one by tag_id. Because tagId is a primitive int, the tag filter
     * is always present, even as tag_id=0.
     */
    @GET("/cms/promotes")
    Call<ApiResponse<FeedPage>> getPromotesByTag(@Query("cursor") String cursor,
                                                 @Query("offset") int offset,
                                                 @Query("limit") int limit,
                                                 @Query("tag_id") int tagId);

    /**
     * Same path as getHotPromotes below, with paging added. offset and limit are always sent here,
     * while cursor, mode and source are dropped when null.
     */
    @GET("/cms/hot")
    Call<ApiResponse<FeedPage>> getHotPromotesPaged(@Query("cursor") String cursor,
                                                    @Query("mode") String mode,
                                                    @Query("source") String source,
                                                    @Query("offset") int offset,
                                                    @Query("limit") int limit);

    /**
     * Sends only cursor, mode and source, each omitted when null. With no offset or limit keys,
     * page size is left to the server, unlike getHotPromotesPaged.
     */
    @GET("/cms/hot")
    Call<ApiResponse<FeedPage>> getHotPromotes(@Query("cursor") String cursor, @Query("mode") String mode, @Query("source") String source);

    //创建动态
    @FormUrlEncoded
    @POST("/sns/rich_texts")
    Call<ApiResponse<IdModel>> createRichText(@Field("title") String title,
                                              @Field("description") String description,
                                              @Field("media_types") List<String> mediaTypes,
                                              @Field("medias") List<String> medias,
                                              @Field("category_ids") int[] categoryIds,
                                              @Field("can_pay") boolean canPay,
                                              @Field("channel_id") Integer channelId);

    //动态详情
    @GET("/sns/rich_texts/{post_id}")
    Call<ApiResponse<LongTopicModel>> getRichText(@Path("post_id") int postId);

    //删除动态
    @DELETE("/sns/rich_texts/{post_id}")
    Call<ApiResponse<IdModel>> deleteRichText(@Path("post_id") int postId);

    //提交外链
    @FormUrlEncoded
    @POST("/sns/rich_texts/extern_sources")
    Call<ApiResponse<DraftInfo>> createExternSource(@Field("url") String url);

    //获取外链解析结果
    @GET("/sns/rich_texts/extern_sources/{process_id}")
    Call<ApiResponse<DraftInfo>> getExternSource(@Path("process_id") String processId);

    //资讯文章列表
    @GET("/sites/articles")
    Call<ApiResponse<SiteListModel>> getArticles(@Query("cursor") String cursor, @Query("offset") int offset, @Query("limit") int limit);

    //鉴宝列表
    @GET("/sns/jianbao")
    Call<ApiResponse<JianbaoListModel>> getJianbaoList(@Query("order_by") String orderby,
                                                       @Query("cursor") String cursor,
                                                       @Query("offset") int offset,
                                                       @Query("limit") int limit,
                                                       @Query("source") String source);

    //鉴宝详情
    @GET("/sns/jianbao/{post_id}")
    Call<ApiResponse<PostModel>> getJianbaoPost(@Path("post_id") int postId);

    //编辑鉴宝
    @FormUrlEncoded
    @PUT("/sns/jianbao/{post_id}")
    Call<ApiResponse<IdModel>> updateJianbao(@Path("post_id") int postId,
                                             @Field("video") String video,
                                             @Field("pictures") List<String> pictures);

    /**
     * Removes a post by id with DELETE, on the same path that getJianbaoPost reads and
     * updateJianbao edits.
     */
    @DELETE("/sns/jianbao/{post_id}")
    Call<ApiResponse<IdModel>> deleteJianbao(@Path("post_id") int postId);

    //支付
    @FormUrlEncoded
    @POST("/sns/pay")
    Call<ApiResponse<PaymentChargeInfo>> createPayment(@Field("target_id") String targetId,
                                                       @Field("target_type") String targetType,
                                                       @Field("amount") long amount,
                                                       @Field("channel_type") String channelType);

    //支付记录
    @GET("/sns/pay/records")
    Call<ApiResponse<PhotoPage>> getPayRecords(@Query("target_type") String targetType,
                                                     @Query("target_id") int targetId,
                                                     @Query("cursor") String cursor,
                                                     @Query("offset") int offset,
                                                     @Query("limit") int limit);

    //发布鉴宝
    @FormUrlEncoded
    @POST("/sns/jianbao")
    Call<ApiResponse<IdModel>> createJianbao(@Field("description") String description,
                                             @Field("remark") String remark,
                                             @Field("video") String video,
                                             @Field("picture") List<String> picture,
                                             @Field("channel_id") Integer channel_id);

    //鉴宝提问
    @GET("/sns/jianbao/questions")
    Call<ApiResponse<UnlockIdentifyJianbaoExamInfo>> getJianbaoQuestions();

    //鉴宝信息
    @GET("/sns/jianbao/identifier")
    Call<ApiResponse<JianbaoInfo>> getJianbaoIdentifier();

    /**
     * question_id is a primitive and always present. result and video are Strings that Retrofit
     * omits when null, so a null video sends only question_id and result.
     */
    @FormUrlEncoded
    @POST("/sns/jianbao/audit")
    Call<ApiResponse<IdModel>> auditJianbao(@Field("question_id") int questionId, @Field("result") String result, @Field("video") String video);

    //提交结果
    @FormUrlEncoded
    @POST("/sns/jianbao/{apply_id}/results")
    Call<ApiResponse<IdModel>> submitJianbaoResults(@Path("apply_id") int applyId,
                                                    @Field("video") String video,
                                                    @Field("can_pay") boolean canPay,
                                                    @Field("category_ids") int[] categoryIds,
                                                    @Field("jd_tags") int[] jdTags);

    //拍卖首页
    @GET("/mall/auctions/homepage")
    Call<ApiResponse<AuctionHomeModel>> getAuctionHomepage();

    //拍卖列表
    @GET("/mall/auctions")
    Call<ApiResponse<AuctionListModel>> getAuctions(@Query("shop_id") Integer shopId,
                                                    @Query("tab") String tab,
                                                    @Query("filter") String filter,
                                                    @Query("cursor") String cursor,
                                                    @Query("offset") int offset,
                                                    @Query("limit") int limit,
                                                    @Query("price_min") Long priceMin,
                                                    @Query("price_max") Long priceMax,
                                                    @Query("category_id") String categoryIds);

    /**
     * The public form of a special auction lookup. getMySpecialAuction reads the owner's copy
     * under /my/special and decodes into the same AuctionItemModel.
     */
    @GET("/mall/auctions/special/{special_id}")
    Call<ApiResponse<AuctionItemModel>> getSpecialAuction(@Path("special_id") int specialId);

    //推荐拍卖列表
    @GET("/mall/auctions/{auction_id}/rmd")
    Call<ApiResponse<RecommendAuctionProductListModel>> getRecommendedAuctions(@Path("auction_id") int auctionId,
                                                                               @Query("cursor") String cursor,
                                                                               @Query("offset") int offset,
                                                                               @Query("limit") int limit);

    //出价记录
    @GET("/mall/auctions/{auction_id}/bids")
    Call<ApiResponse<AuctionBidListModel>> getAuctionBids(@Path("auction_id") int auctionId,
                                                          @Query("cursor") String cursor,
                                                          @Query("offset") int offset,
                                                          @Query("limit") int limit);

    //必拍保证金规则
    @GET("/mall/auctions/myb/margin_rule")
    Call<ApiResponse<BuyerMarginRuleModel>> getMarginRule();

    //退还保证金
    @POST("/mall/auctions/myb/refund_margin")
    Call<ApiResponse> refundMargin();

    //提醒拍卖
    @POST("/mall/auctions/myb/{auction_id}/remind")
    Call<ApiResponse<IdModel>> remindAuction(@Path("auction_id") int auctionId);

    /**
     * Undoes remindAuction by sending DELETE to the identical /myb path. Both return IdModel.
     */
    @DELETE("/mall/auctions/myb/{auction_id}/remind")
    Call<ApiResponse<IdModel>> cancelAuctionRemind(@Path("auction_id") int auctionId);

    //创建拍卖
    @FormUrlEncoded
    @POST("/mall/auctions/my")
    Call<ApiResponse<IdModel>> createAuction(@Field("product_id") int productId,
                                             @Field("upset_price") long upsetPrice,
                                             @Field("bid_increment") long bidIncrement,
                                             @Field("start_time") long startTime,
                                             @Field("end_time") long endTime,
                                             @Field("free_shipping") boolean freeShipping,
                                             @Field("use_shop_coupon") boolean use_shop_coupon);

    /**
     * Every value after the path id is a primitive, so all seven fields are always sent and a
     * partial update cannot be expressed. updateSpecialAuction, by contrast, uses boxed types
     * whose nulls drop the field.
     */
    @FormUrlEncoded
    @PUT("/mall/auctions/my/{auction_id}")
    Call<ApiResponse<IdModel>> updateMyAuction(@Path("auction_id") int auction_id,
                                               @Field("product_id") int productId,
                                               @Field("upset_price") long upsetPrice,
                                               @Field("bid_increment") long bidIncrement,
                                               @Field("start_time") long startTime,
                                               @Field("end_time") long endTime,
                                               @Field("free_shipping") boolean freeShipping,
                                               @Field("use_shop_coupon") boolean use_shop_coupon);

    //取消拍卖
    @DELETE("/mall/auctions/my/{auction_id}")
    Call<ApiResponse<IdModel>> deleteMyAuction(@Path("auction_id") int actionId);

    //拍卖详情
    @GET("/mall/auctions/{auction_id}")
    Call<ApiResponse<AuctionDetailModel>> getAuctionDetail(@Path("auction_id") int auctionId);

    //我的必拍
    @GET("/mall/auctions/my")
    Call<ApiResponse<AuctionListModel>> getMyAuctions(@Query("title") String title,
                                                      @Query("tab") String tab,
                                                      @Query("cursor") String cursor,
                                                      @Query("offset") int offset,
                                                      @Query("limit") int limit);

    //出价
    @FormUrlEncoded
    @POST("/mall/auctions/myb/{auction_id}/bids")
    Call<ApiResponse<IdModel>> placeBid(@Path("auction_id") int auctionId,
                                        @Field("bid_price") long bidPrice,
                                        @Field("is_anonymous") boolean is_anonymous);

    //提价
    @FormUrlEncoded
    @PUT("/mall/bid/{id}")
    Call<ApiResponse> updateBidCeiling(@Path("id") int id, @Field("ceil_price") long ceilPrice);

    //出价权限
    @GET("/mall/auctions/myb/bid_permission")
    Call<ApiResponse<JsonObject>> getBidPermission();

    /**
     * Lists auctions under the /myb prefix, which the bid, remind and margin calls also use. tab
     * and cursor are optional, and offset and limit are always sent.
     */
    @GET("/mall/auctions/myb")
    Call<ApiResponse<AuctionListModel>> getMybAuctions(@Query("tab") String tab,
                                                       @Query("cursor") String cursor,
                                                       @Query("offset") int offset,
                                                       @Query("limit") int limit);

    /**
     * DELETE on the /myb form of an auction id. deleteMyAuction targets the /my form of the same
     * id with its own path.
     */
    @DELETE("/mall/auctions/myb/{auction_id}")
    Call<ApiResponse<IdModel>> deleteMybAuction(@Path("auction_id") int auctionId);

    /**
     * Takes no parameters and decodes the payload as MyAmountModel, the wallet model, rather than
     * an auction model.
     */
    @GET("/mall/auctions/get_margin")
    Call<ApiResponse<MyAmountModel>> getAuctionMargin();

    /**
     * Returns PaymentChargeInfo, the same charge model as payOrder, createPayment, payPurchase and
     * the promotion payment. One payment handler can then take over the result. amount is a
     * primitive long and is always posted, even as 0.
     */
    @FormUrlEncoded
    @POST("/mall/auctions/myb/pay_margin")
    Call<ApiResponse<PaymentChargeInfo>> payAuctionMargin(@Field("channel_type") String channelType,
                                                          @Field("amount") long amount);

    //我的特殊必拍
    @GET("/mall/auctions/my/special")
    Call<ApiResponse<SpecialAuctionListModel>> getMySpecialAuctions(@Query("cursor") String cursor,
                                                                    @Query("offset") int offset,
                                                                    @Query("limit") int limit,
                                                                    @Query("status") String status,
                                                                    @Query("exclude_live") boolean excludeLive);

    //拍卖特别场次列表
    @GET("/mall/auctions/special")
    Call<ApiResponse<SpecialAuctionListModel>> getSpecialAuctions(@Query("cursor") String cursor,
                                                                  @Query("offset") int offset,
                                                                  @Query("limit") int limit,
                                                                  @Query("source") String source,
                                                                  @Query("status") String status);

    //我发起的特殊拍卖详情
    @GET("/mall/auctions/my/special/{special_id}")
    Call<ApiResponse<AuctionItemModel>> getMySpecialAuction(@Path("special_id") int specialId);

    //删除自己特殊拍卖
    @DELETE("/mall/auctions/my/special/{special_id}")
    Call<ApiResponse<IdModel>> deleteMySpecialAuction(@Path("special_id") int specialId);

    //创建自己特殊拍卖
    @FormUrlEncoded
    @POST("/mall/auctions/my/special")
    Call<ApiResponse<IdModel>> createAuctionSpecial(@Field("title") String title,
                                                    @Field("picture") String picture,
                                                    @Field("product_ids") List<Integer> productIds,
                                                    @Field("upset_price") List<Long> upsetPrices,
                                                    @Field("bid_increment") List<Long> bidIncrements,
                                                    @Field("free_shipping") boolean freeShipping,
                                                    @Field("bind_live") boolean bindLive,
                                                    @Field("use_shop_coupon") boolean useShopCoupon);

    //编辑自己特殊拍卖
    @FormUrlEncoded
    @PUT("/mall/auctions/my/special/{special_id}")
    Call<ApiResponse<IdModel>> updateSpecialAuction(@Path("special_id") int specialId,
                                                    @Field("title") String title,
                                                    @Field("picture") String picture,
                                                    @Field("product_ids") List<Integer> productIds,
                                                    @Field("upset_price") List<Long> upsetPrices,
                                                    @Field("bid_increment") List<Long> bidIncrements,
                                                    @Field("free_shipping") Boolean freeShipping,
                                                    @Field("bind_live") Boolean bindLive,
                                                    @Field("use_shop_coupon") Boolean useShopCoupon,
                                                    @Field("start_time") Long startTime,
                                                    @Field("end_time") Long endTime);

    //支付拍卖保证金
    @FormUrlEncoded
    @POST("/mall/auctions/my/pay_margin")
    Call<ApiResponse<PaymentChargeInfo>> payMyAuctionMargin(@Field("channel_type") String channelType, @Field("auction_id") int auctionId);

    //支付特别场次保证金
    @FormUrlEncoded
    @POST("/mall/auctions/my/pay_margin")
    Call<ApiResponse<PaymentChargeInfo>> payMyAuctionSpecialMargin(@Field("channel_type") String channelType, @Field("special_id") int specialId);

    //首页
    @GET("/mall/homepage/info")
    Call<ApiResponse<MallHomePageModel>> getMallHomeInfo(@Query("category_id") int categoryId);

    /**
     * Same path as getMallHomeInfo without the category_id key. That method cannot leave the key
     * out, because its category id is a primitive int, so this variant is the only way to request
     * the page unfiltered.
     */
    @GET("/mall/homepage/info")
    Call<ApiResponse<MallHomePageModel>> getMallHome();

    //积分商城入口
    @GET("/users/points/mall_entry")
    Call<ApiResponse<LinkModel>> getMallEntry(@Query("redirect") String redirect);

    //店铺列表
    @GET("/mall/shops")
    Call<ApiResponse<ShopPage>> getShops(@Query("key") String key,
                                         @Query("locale_id") String localeId,
                                         @Query("jp_flag") Boolean jpFlag,
                                         @Query("order_by") String orderBy,
                                         @Query("cursor") String cursor,
                                         @Query("offset") int offset,
                                         @Query("limit") int limit,
                                         @Query("brand_shop") Boolean brandShop);

    /**
     * Reads a shop profile by id. The same path also takes updateShopProfile as a PUT with form
     * fields.
     */
    @GET("/mall/shop/{shop_id}/profile")
    Call<ApiResponse<ShopProfileModel>> getShopProfile(@Path("shop_id") int shopId);

    /**
     * Has no id, so it reads the current user's own shop profile. The result uses the same
     * ShopProfileModel as getShopProfile.
     */
    @GET("/mall/shop/profile")
    Call<ApiResponse<ShopProfileModel>> getMyShopProfile();

    //店铺推广
    @GET("/mall/promotion/template")
    Call<ApiResponse<EntryPage>> getPromotionTemplates();

    //创建商户推广
    @FormUrlEncoded
    @POST("/mall/promotion/my")
    Call<ApiResponse<JsonObject>> createPromotionItem(@Field("promotion_id") int promotionId,
                                                      @Field("number") int number,
                                                      @Field("duration") int duration);

    //创建推广卷
    @FormUrlEncoded
    @POST("/coupon/templates")
    Call<ApiResponse> createPromotionCoupon(@Field("promotion_type_id") int promotionTypeId);

    //支付商户推广
    @FormUrlEncoded
    @POST("/mall/promotion/pay")
    Call<ApiResponse<PaymentChargeInfo>> payPromotionOrder(@Field("promotion_order_id") int promotionOrderId,
                                                           @Field("channel_type") String channelType);

    /**
     * Fetches one promotion template by id and decodes it as ProductPromotion.
     * getPromotionTemplates returns the list as an EntryPage instead.
     */
    @GET("/mall/promotion/{template_id}")
    Call<ApiResponse<ProductPromotion>> getPromotionTemplate(@Path("template_id") int templateId);


    /**
     * Both ids are primitive ints, so both form fields are always sent. The raw envelope carries
     * no typed payload.
     */
    @FormUrlEncoded
    @POST("/mall/promotion/bind_product")
    Call<ApiResponse> bindPromotionProduct(@Field("product_id") int productId, @Field("location_id") int locationId);

    /**
     * Same path as createPromotionItem, read here with GET. template_id is always sent because it
     * is a primitive, and scene is dropped when null.
     */
    @GET("/mall/promotion/my")
    Call<ApiResponse<PromotionResponse>> getMyPromotion(@Query("scene") String scene, @Query("template_id") int templateId);

    /**
     * Reads the gallery that updateShopGallery replaces through a PUT on the same path.
     */
    @GET("/mall/shop/{shop_id}/gallery")
    Call<ApiResponse<ShopPresentationModel>> getShopGallery(@Path("shop_id") int shopId);

    //更新店铺展示
    @FormUrlEncoded
    @PUT("/mall/shop/{shop_id}/gallery")
    Call<ApiResponse<IdModel>> updateShopGallery(@Path("shop_id") int shopId,
                                                 @Field("media_types") List<String> mediaTypes,
                                                 @Field("medias") List<String> medias);

    /**
     * category_id is a boxed Integer, so null removes the filter and returns the unfiltered
     * timeline. 0 sends category_id=0 instead. The cursor is dropped when null, and offset and
     * limit always appear.
     */
    @GET("/mall/all_purchases")
    Call<ApiResponse<WantBuyTimelineModel>> getWantBuyTimeline(@Query("cursor") String cursor,
                                                               @Query("offset") int offset,
                                                               @Query("limit") int limit,
                                                               @Query("category_id") Integer category_id);

    /**
     * The id is an int here, while payPurchase takes its id as a String. Either way the value ends
     * up as text in the path segment. deletePurchase uses this same path with DELETE.
     */
    @GET("/mall/purchase/{id}")
    Call<ApiResponse<WantBuyDetailModel>> getPurchaseDetail(@Path("id") int id);

    /**
     * Reads bids with GET, and createPurchaseBid posts a new bid to the same path. Paging follows
     * the shared nullable-cursor pattern.
     */
    @GET("/mall/purchase/{id}/bids")
    Call<ApiResponse<WantBuyBidListModel>> getPurchaseBids(@Path("id") int id, @Query("cursor") String cursor, @Query("offset") int offset, @Query("limit") int limit);

    //求购出价
    @FormUrlEncoded
    @POST("/mall/purchase/{id}/bids")
    Call<ApiResponse> createPurchaseBid(@Path("id") int id,
                                        @Field("description") String description,
                                        @Field("product_id") int productId,
                                        @Field("ceil_price") long ceilPrice);

    //支付求购
    @FormUrlEncoded
    @PUT("/mall/purchase/{id}/pay_purchase")
    Call<ApiResponse<PaymentChargeInfo>> payPurchase(@Path("id") String id, @Field("channel_type") String channelType);

    //发布求购
    @FormUrlEncoded
    @POST("/mall/purchases")
    Call<ApiResponse<IdModel>> createPurchase(@Field("description") String description,
                                              @Field("price_max") long price_max,
                                              @Field("pictures") List<String> pictures,
                                              @Field("category_id") int categoryId,
                                              @Field("attr_values") String attrValues);

    //删除求购
    @DELETE("/mall/purchase/{id}")
    Call<ApiResponse<IdModel>> deletePurchase(@Path("id") int id);

    //求购推荐商品
    @GET("/mall/purchases/recommend")
    Call<ApiResponse<ProductTimelineInfo>> getRecommendedPurchases(@Query("purchase_id") int purchaseId, @Query("cursor") String cursor, @Query("offset") int offset, @Query("limit") int limit);

    //求购被选中
    @GET("/mall/purchases/pick_products")
    Call<ApiResponse<ProductTimelineInfo>> getPickedProducts(@Query("purchase_id") int purchaseId, @Query("cursor") String cursor, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Takes no parameters and returns the whole cart as CartModel. getCartCount gives the lighter
     * CartInfo summary.
     */
    @GET("/mall/cart")
    Call<ApiResponse<CartModel>> getCart();

    /**
     * Adds one product per call through a PUT with a single form field. The product id is a
     * primitive int and is always sent.
     */
    @FormUrlEncoded
    @PUT("/mall/cart")
    Call<ApiResponse> addToCart(@Field("product_id") int productId);

    /**
     * Separate from getCart so a badge can be refreshed without downloading the full cart. The
     * payload is decoded as CartInfo.
     */
    @GET("/mall/cart/count")
    Call<ApiResponse<CartInfo>> getCartCount();

    @FormUrlEncoded
    @PUT("/mall/cart/remove")
    Call<ApiResponse> removeCartItems(@Field("product_ids") List<Integer> productIds);

    /**
     * A DELETE with no parameters and no body. It removes cart entries the server deems outdated.
     */
    @DELETE("/mall/cart/outdated")
    Call<ApiResponse> clearOutdatedCart();

    //删除优惠券模板
    @DELETE("/coupon/shop/template/{coupon_id}")
    Call<ApiResponse> deleteCouponTemplate(@Path("coupon_id") int couponId);

    //店铺优惠券模板
    @GET("/coupon/templates")
    Call<ApiResponse<SellerCouponTimelineModel>> getSellerCoupons(@Query("shop_id") int shopId, @Query("cursor") String cursor, @Query("offset") int offset, @Query("limit") int limit);

    //我的优惠券模板
    @GET("/coupon/shop/templates")
    Call<ApiResponse<SellerCouponTimelineModel>> getShopCoupons(@Query("cursor") String cursor, @Query("offset") int offset, @Query("limit") int limit);

    //创建优惠券模板
    @FormUrlEncoded
    @POST("/coupon/shop/templates")
    Call<ApiResponse<IdModel>> createCouponTemplate(@Field("base_amount") long baseAmount, @Field("discount_amount") long discountAmount, @Field("quantity") int quantity, @Field("max_count_each") int maxCountEach, @Field("coupon_start_time") String startTime, @Field("coupon_end_time") String endTime);

    //直播列表
    @GET("/live/live")
    Call<ApiResponse<LiveListModel>> getLives(@Query("cursor") String cursor, @Query("offset") int offset, @Query("limit") int limit);

    //直播拍卖时间规则
    @GET("/live/live/auction_time_rule")
    Call<ApiResponse<LiveProductTimeModel>> getAuctionTimeRule();

    /**
     * Fetches one live session by path id and decodes it as LiveModel.
     */
    @GET("/live/live/{id}")
    Call<ApiResponse<LiveModel>> getLive(@Path("id") int id);

    //关注直播间
    @FormUrlEncoded
    @POST("live/follow")
    Call<ApiResponse> followLive(@Field("live_id") int liveId);

    //加入直播间
    @FormUrlEncoded
    @POST("live/join")
    Call<ApiResponse> joinLive(@Field("live_id") int liveId);

    /**
     * Same pattern as remindAuction: a bodiless POST, sent with an empty body, registers the
     * reminder. The DELETE below on the same path removes it.
     */
    @POST("/live/live/{id}/remind")
    Call<ApiResponse<IdModel>> remindLive(@Path("id") int id);

    /**
     * Removes the reminder that remindLive set, using the identical path with DELETE.
     */
    @DELETE("/live/live/{id}/remind")
    Call<ApiResponse<IdModel>> cancelLiveRemind(@Path("id") int id);

    /**
     * Lists the current user's own live sessions, with no owner id in the request. Paging uses the
     * shared cursor, offset and limit keys.
     */
    @GET("/live/my/live")
    Call<ApiResponse<LiveListModel>> getMyLives(@Query("cursor") String cursor, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * DELETE on the owner's /my path, which updateMyLive also edits with PUT.
     */
    @DELETE("/live/my/live/{id}")
    Call<ApiResponse<IdModel>> deleteMyLive(@Path("id") int id);

    //创建直播
    @FormUrlEncoded
    @POST("/live/my/live")
    Call<ApiResponse<IdModel>> createLive(@Field("title") String title,
                                          @Field("picture") String picture,
                                          @Field("live_type") String liveType,
                                          @Field("special_id") Integer specialId,
                                          @Field("start_time") long startTime,
                                          @Field("end_time") Long endTime,
                                          @Field("scene") String scene);

    //修改直播
    @FormUrlEncoded
    @PUT("/live/my/live/{id}")
    Call<ApiResponse<IdModel>> updateMyLive(@Path("id") int id,
                                            @Field("title") String title,
                                            @Field("picture") String picture,
                                            @Field("live_type") String liveType,
                                            @Field("special_id") Integer specialId,
                                            @Field("start_time") long startTime,
                                            @Field("end_time") Long endTime,
                                            @Field("scene") String scene);

    /**
     * The live id goes in the query, not the path, and is always present because it is a
     * primitive. Products come back as ProductTimelineInfo, the shared product list model.
     */
    @GET("/live/products")
    Call<ApiResponse<ProductTimelineInfo>> getLiveProducts(@Query("live_id") int liveId);

    /**
     * Two path segments identify the link being removed, the live id and then the product id. Only
     * the pairing is named here; the request carries nothing else.
     */
    @DELETE("/live/products/{live_id}/{product_id}")
    Call<ApiResponse> deleteLiveProduct(@Path("live_id") int liveId, @Path("product_id") int productId);

    /**
     * product_ids expands into one form field per element, like removeCartItems. The result is
     * decoded as AddProductModel instead of the raw envelope.
     */
    @FormUrlEncoded
    @POST("/live/products")
    Call<ApiResponse<AddProductModel>> addLiveProducts(@Field("live_id") int liveId, @Field("product_ids") List<Integer> productIds);

    //获取IM token
    @GET("/im/token")
    Call<ApiResponse<ImTokenData>> getImToken();

    /**
     * Takes the user id as a String, unlike the int ids elsewhere. Retrofit percent-encodes it
     * into the path, so a "/" becomes %2F and stays one segment. A null value makes Retrofit throw
     * IllegalArgumentException before any request is built.
     */
    @GET("/im/users/{user_id}")
    Call<ApiResponse<ImUserData>> getImUser(@Path("user_id") String user_id);

    /**
     * The chatroom id is a String path segment and is encoded like getImUser's. The payload is
     * decoded as ChatRoomUserListModel.
     */
    @GET("/im/chatroom/{chatroom_id}/blackusers")
    Call<ApiResponse<ChatRoomUserListModel>> getChatRoomUsers(@Path("chatroom_id") String chatroomId);

    /**
     * Posts one user id as a form field to the chatroom's list. removeChatroomBlackUser undoes it
     * by putting that user id into the path instead.
     */
    @FormUrlEncoded
    @POST("/im/chatroom/{chatroom_id}/blackusers")
    Call<ApiResponse> addChatroomBlackUser(@Path("chatroom_id") String chatroomId, @Field("user_id") int userId);

    /**
     * Both values are in the path and there is no body. The chatroom id is percent-encoded, and
     * the int user id is written as plain digits.
     */
    @DELETE("/im/chatroom/{chatroom_id}/blackusers/{user_id}")
    Call<ApiResponse> removeChatroomBlackUser(@Path("chatroom_id") String chatroomId, @Path("user_id") int userId);

    /**
     * Takes no parameters and decodes the payload as CategoriesModel. getFeatureAttrs reads one
     * category's attributes from a path nested under this one.
     */
    @GET("/mall/base/categories")
    Call<ApiResponse<CategoriesModel>> getCategories();


    //应用公告
    @GET("/cms/app_notice")
    Call<ApiResponse<NoticeResult>> getAppNotice(@Query("type") String type);

    //快递公司列表
    @GET("/common/expresses")
    Call<ApiResponse<ExpressListModel>> getExpresses();

    //活动申请
    @FormUrlEncoded
    @POST("/activities/common/apply/{activities_id}/products")
    Call<ApiResponse> applyActivityProducts(@Path("activities_id") int activitiesId,
                                            @Field("product_ids") Integer[] productIds,
                                            @Field("prices") Long[] price);

    /**
     * Reads from the same path that applyActivityProducts posts to. That call sends two parallel
     * arrays as repeated product_ids and prices fields. This GET returns the applied state as
     * ProductApplyInfo.
     */
    @GET("/activities/common/apply/{activities_id}/products")
    Call<ApiResponse<ProductApplyInfo>> getActivityProducts(@Path("activities_id") int activitiesId);

    //活动详情
    @GET("/activities/common/apply/{activities_id}")
    Call<ApiResponse<ActivityDetail>> getActivityDetail(@Path("activities_id") int activitiesId);

    //活动申请
    @GET("/activities/common/apply")
    Call<ApiResponse<ActivityList>> getActivityApply();

    //活动推广页面
    @GET("/activities/common/apply/promotedpage")
    Call<ApiResponse<PageConfig>> getPromotedPage();

    //支付宝签名
    @GET("/balance/alipay/sign")
    Call<ApiResponse<WalletRecord>> signAlipayParams(@Query("params_str") String paramsStr);
}
