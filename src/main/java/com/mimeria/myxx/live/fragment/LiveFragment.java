/*
 * Drives the overlay of a live-stream screen in one of four modes held in liveMode: host or
 * audience, for a normal or an auction live. onCreateView shows or hides widgets per mode, and
 * onActivityCreated loads the live's products or its auction list, binds host info and joins the
 * chat room. Chat-room messages reach messageHandler, which adds chat rows and, for auction
 * events, chains loadAuctionDetail, loadBidList and loadAuctionList; each detail response ends in
 * refreshAuctionPanel, whose countdown timers reload the list when they run out. onDestroyView
 * cancels calls and timers and leaves the chat room, and onPause copies the chat rows into
 * ChatRoomManager's shared static list. The host activity must implement LiveEventListener, which
 * receives camera, resolution and close actions.
 */
package com.mimeria.myxx.live.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mimeria.common.DensityUtil;
import com.mimeria.helper.NetworkUtils;
import com.mimeria.helper.ToastUtil;
import com.mimeria.helper.ViewUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.SelectMediaActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.auction.model.AuctionBidListModel;
import com.mimeria.myxx.auction.model.AuctionDetailModel;
import com.mimeria.myxx.auction.model.AuctionItemModel;
import com.mimeria.myxx.auction.model.AuctionModel;
import com.mimeria.myxx.dialog.CustomDialog;
import com.mimeria.myxx.dialog.OperationMenuDialog;
import com.mimeria.myxx.dialog.TextDialog;
import com.mimeria.myxx.im.RongLoginManager;
import com.mimeria.myxx.live.chat.BurstAnimatorFactory;
import com.mimeria.myxx.live.chat.ChatRoomManager;
import com.mimeria.myxx.live.chat.LiveEventListener;
import com.mimeria.myxx.live.binder.LiveChatMessageViewBinder;
import com.mimeria.myxx.live.dialog.BlacklistListDialog;
import com.mimeria.myxx.live.dialog.LiveAuctionListDialog;
import com.mimeria.myxx.live.dialog.ProductListDialog;
import com.mimeria.myxx.live.dialog.SelectProductDialog;
import com.mimeria.myxx.live.model.AddProductModel;
import com.mimeria.myxx.live.model.AuctionMessageModel;
import com.mimeria.myxx.live.model.BidMessage;
import com.mimeria.myxx.live.model.BidMessageModel;
import com.mimeria.myxx.live.model.EndAuctionMessage;
import com.mimeria.myxx.live.model.LiveChatMessage;
import com.mimeria.myxx.live.model.LiveFollowCountMessage;
import com.mimeria.myxx.live.model.LiveJoinCountMessage;
import com.mimeria.myxx.live.model.LiveModel;
import com.mimeria.myxx.live.model.LiveUserModel;
import com.mimeria.myxx.live.model.ProductCountMessage;
import com.mimeria.myxx.live.model.StartAuctionMessage;
import com.mimeria.myxx.live.view.IdentifierImageView;
import com.mimeria.myxx.live.view.LiveBidAndChatPanel;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.ProductTimelineInfo;
import com.mimeria.myxx.share.model.ShareConfig;
import com.mimeria.myxx.share.model.ShareData;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.util.DateTimeUtils;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.JsonUtil;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.ShareDataFactory;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements LiveAuctionListDialog.OnCloseListener so that closing the auction list dialog runs
 * the same bid-permission check as the bid button.
 */
public class LiveFragment extends Fragment implements LiveAuctionListDialog.OnCloseListener {

    /**
     * One parser shared by every instance; the handler's product, join and follow branches build
     * their own local Gson instead of using this one.
     */
    public static Gson gson = new Gson();
    /**
     * Set in onCreateView and released in onDestroyView, after the network calls and timers have
     * been cancelled.
     */
    Unbinder unbinder;
    private int liveMode;                                               // 直播类型 1: 普通直播主播端 2: 普通直播观众端 3: 拍卖直播主播端 4: 拍卖直播观众端
    /**
     * Read back from the arguments in onCreate. Most methods read it and its user without a null
     * check, so newInstance must be given a non-null model with a user.
     */
    private LiveModel liveModel;
    private MultiTypeAdapter chatAdapter;
    /**
     * Backing list of chatAdapter; appendChatMessage adds to its end, and onPause copies it into
     * ChatRoomManager.chatMessages.
     */
    private Items chatMessages;

    private LiveChatMessageViewBinder chatMessageBinder;

    /**
     * Each Call field holds only the latest request of its kind, and that latest request is the
     * one onDestroyView cancels.
     */
    private Call<ApiResponse<ProductTimelineInfo>> productTimelineCall;
    private Call<ApiResponse<AuctionItemModel>> auctionListCall;
    private Call<ApiResponse<AuctionDetailModel>> auctionDetailCall;
    private Call<ApiResponse<AuctionBidListModel>> bidListCall;
    private Call<ApiResponse> followCall;

    /**
     * Auctions of the live's special; selectDefaultAuction picks the one to show from it and
     * findCurrentAuctionIndex searches it.
     */
    private AuctionItemModel auctionList;
    /**
     * Detail of the auction the panel shows, replaced by every successful loadAuctionDetail
     * response whatever its type.
     */
    private AuctionDetailModel currentAuction;
    /**
     * Last loaded top-three bid list; handleAuctionResult takes the winner's nickname from its
     * first entry.
     */
    private AuctionBidListModel bidList;
    /**
     * Countdown to the current auction's end, non-null while it runs; refreshAuctionPanel keeps an
     * existing one unless inLastThirtySeconds is set.
     */
    private CountDownTimer bidCountdownTimer;
    /**
     * Set by the countdown once 30 or fewer whole seconds remain and cleared when
     * refreshAuctionPanel rebuilds the timer; loadAuctionDetail uses it to tell that a bid
     * extended the end time.
     */
    private boolean inLastThirtySeconds;
    /**
     * Burst animation on mIvTip, built at the 10-second tick and nulled by its own end or cancel
     * listener, so the next run builds a fresh one.
     */
    private Animator tipAnimator;
    /**
     * Counts down to a previewed auction's start and then reloads the auction list.
     */
    private CountDownTimer previewCountdownTimer;
    /**
     * Running notice-banner animation, cancelled before a new banner starts and when the fragment
     * pauses.
     */
    private AnimatorSet noticeAnimatorSet;

    /**
     * True only after joinRoom succeeds; onDestroyView quits the chat room only in that case.
     */
    private boolean chatRoomJoined;
    /**
     * Set once onActivityCreated has run and read through isActivityCreated.
     */
    private boolean activityCreated;
    /**
     * Toggled by clearOrRecoveryScreen; true while the chat list is hidden.
     */
    private boolean screenCleared;
    /**
     * Blocks followOrUnfollowHost from starting a second request while one is still in flight.
     */
    private boolean followPending;
    /**
     * Built on the first addProduct call and reused for every later one.
     */
    private AddProductSelectDialogFragment addProductDialog;
    /**
     * Set in onAttach and again in onActivityCreated; dialogs, toasts and intents use it as their
     * context.
     */
    private Activity activity;
    /**
     * The host activity, cast in onAttach and cleared in onDetach; it receives camera, resolution
     * and close events.
     */
    private LiveEventListener liveListener;

    @BindView(R.id.bt_add_auction_product)
    Button mBtAddAuction;
    @BindView(R.id.btn_bid_price)                                           // 出价按钮
    Button mBtnBidPrice;
    @BindView(R.id.fl_bid_price)
    FrameLayout mFlBidPrice;
    @BindView(R.id.iv_bid_person_image_1)                                   // 出价用户头像
    SimpleDraweeView mIvBidPersonImage1;
    @BindView(R.id.iv_bid_person_image_2)
    SimpleDraweeView mIvBidPersonImage2;
    @BindView(R.id.iv_bid_person_image_3)
    SimpleDraweeView mIvBidPersonImage3;
    @BindView(R.id.iv_black)
    ImageView mIvBlack;
    @BindView(R.id.iv_chat)
    ImageView mIvChat;
    @BindView(R.id.iv_current_product_image)                                // 当前拍品图
    SimpleDraweeView mIvCurrentProductImage;
    @BindView(R.id.iv_follow_host)                                          // 关注主播
    ImageView mIvFollowHost;
    @BindView(R.id.iv_latest_product)                                       // 最新商品图
    SimpleDraweeView mIvLatestProduct;
    @BindView(R.id.iv_live_close)
    ImageView mIvLiveClose;
    @BindView(R.id.iv_live_host_image)                                      // 主播头像
    SimpleDraweeView mIvLiveHostImage;
    @BindView(R.id.iv_live_share)
    ImageView mIvLiveShare;
    @BindView(R.id.iv_switch_camera)                                        // 切换摄像头
    ImageView mIvSwitchCamera;
    @BindView(R.id.iv_tip)                                                  // 最后十秒出价倒计时动画
    IdentifierImageView mIvTip;
    @BindView(R.id.iv_triangle)
    ImageView mIvTriangle;
    /**
     * Shared bid and chat panel; showBidPanel and onChat switch its tab by handing its own child
     * views to its onViewClicked.
     */
    @BindView(R.id.live_bid_chat_view)
    LiveBidAndChatPanel mLiveBidChatView;
    @BindView(R.id.live_resolution_360)
    TextView mLiveResolution360;
    @BindView(R.id.live_resolution_480)
    TextView mLiveResolution480;
    @BindView(R.id.live_resolution_540)
    TextView mLiveResolution540;
    @BindView(R.id.live_resolution_720)
    TextView mLiveResolution720;
    @BindView(R.id.ll_bid_panel)                                            // 底部出价面板
    LinearLayout mLlBidPanel;
    @BindView(R.id.ll_bid_people)
    LinearLayout mLlBidPeople;
    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;
    @BindView(R.id.ll_header)
    LinearLayout mLlHeader;
    @BindView(R.id.ll_product_normal_live)                                  // 现货商品
    LinearLayout mLlNormalLiveProduct;
    @BindView(R.id.ll_notice_video)                                         // 通知横幅
    LinearLayout mLlNoticeVideo;
    @BindView(R.id.ll_resolution)
    LinearLayout mLlResolution;
    @BindView(R.id.recycler_view_chat)
    RecyclerView mRecyclerViewChat;                                         // 直播聊天消息
    @BindView(R.id.rl_bid_people_1)
    RelativeLayout mRlBidPeople1;
    @BindView(R.id.rl_bid_people_2)
    RelativeLayout mRlBidPeople2;
    @BindView(R.id.rl_bid_people_3)
    RelativeLayout mRlBidPeople3;
    @BindView(R.id.rl_live_bid_panel)                                       // 出价及聊天面板
    RelativeLayout mRlLiveBidPanel;
    @BindView(R.id.rl_relate_product)
    RelativeLayout mRlRelateProduct;
    @BindView(R.id.space_bid)
    Space mSpaceBid;
    @BindView(R.id.tv_add_product)
    TextView mTvAddProduct;
    @BindView(R.id.tv_relate_product_num)
    TextView mTvAudienceProductNum;
    @BindView(R.id.tv_bid_count)
    TextView mTvBidCount;
    @BindView(R.id.tv_bid_delay_count)
    TextView mTvBidDelayCount;
    @BindView(R.id.tv_bid_person_name_1)
    TextView mTvBidPersonName1;
    @BindView(R.id.tv_bid_person_name_2)
    TextView mTvBidPersonName2;
    @BindView(R.id.tv_bid_person_name_3)
    TextView mTvBidPersonName3;
    @BindView(R.id.tv_bid_price_1)
    TextView mTvBidPrice1;
    @BindView(R.id.tv_bid_price_2)
    TextView mTvBidPrice2;
    @BindView(R.id.tv_bid_price_3)
    TextView mTvBidPrice3;
    @BindView(R.id.tv_clear_screen)
    TextView mTvClearScreen;
    @BindView(R.id.tv_count_down_time)
    TextView mTvCountDownTime;
    @BindView(R.id.tv_current_auction_index)
    TextView mTvCurrentAuctionIndex;                                        // 当前第几件拍品
    @BindView(R.id.tv_current_notice_tip)
    TextView mTvCurrentNoticeTip;                                           // 通知提示
    @BindView(R.id.tv_current_product_name)
    TextView mTvCurrentProductName;
    @BindView(R.id.tv_add_product_num)
    TextView mTvHostProductNum;
    @BindView(R.id.tv_join_message)
    TextView mTvJoinMessage;                                                // 某某进入直播间
    @BindView(R.id.tv_latest_product_price)
    TextView mTvLatestProductPrice;                                         // 现货商品价格
    @BindView(R.id.tv_live_title)
    TextView mTvLiveTitle;
    @BindView(R.id.tv_product_left_tip)
    TextView mTvProductLeftTip;                                             // 共x件
    @BindView(R.id.tv_resolution)
    TextView mTvResolution;
    @BindView(R.id.tv_resolution_admin)
    TextView mTvResolutionAdmin;
    @BindView(R.id.tv_view_count)
    TextView mTvViewCount;
    @BindView(R.id.view_host_gap)
    View mViewHostGap;

    private String chatRoomId;                                          // 直播聊天室Id
    /**
     * Set by onClose just before checkBidPermission and cleared on every response or failure, so
     * taps during a pending check are ignored.
     */
    private boolean bidPermissionPending = false;
    /**
     * Id of the product on the latest-product card; -1 means none is loaded, and a tap in audience
     * mode then opens nothing.
     */
    private int latestProductId = -1;
    private int minSelectCount = 1;                                     // 直播发图,选择图片时,最小个数
    private int maxSelectCount = 1;                                     // 直播发图,选择图片时,最大个数

    /**
     * A Handler made with no arguments binds to the looper of the thread that creates the
     * fragment, so handleMessage runs there and may touch views. Cases 0 and 1 take a received
     * chat-room message from obj, case -1 a failed send with its error code in arg1, and case 3
     * asks auction modes to reload the auction list.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage( Message msg ) {
            // Messages can still arrive after the fragment has left its activity; they are dropped
            // here before any view or resource is used.
            if ( getActivity() == null ) { return; }
            switch ( msg.what ) {
                case 0:
                case 1:                     // 收到消息
                    io.rong.imlib.model.Message msg_rong = (io.rong.imlib.model.Message) msg.obj;
                    MessageContent messageContent = msg_rong.getContent();
                    if ( messageContent instanceof TextMessage ) {
                        TextMessage textMessage = (TextMessage) messageContent;
                        LiveChatMessage chatMessage = new LiveChatMessage( LiveChatMessage.TYPE_TEXT_MESSAGE );
                        // A null body becomes an empty string so the length check below cannot
                        // throw.
                        if ( textMessage.getContent() == null ) { textMessage.setContent( "" ); }
                        // Text of 60 or more characters is cut to its first 60 plus an ellipsis: a
                        // 75-character message shows as 63 characters, and one of exactly 60
                        // characters still gets the ellipsis.
                        if ( textMessage.getContent().length() >= 60 ) {
                            chatMessage.content = textMessage.getContent().substring( 0, 60 ) + "...";
                        } else {
                            chatMessage.content = textMessage.getContent();
                        }
                        chatMessage.userInfo = textMessage.getUserInfo();
                        appendChatMessage( chatMessage );             // 聊天弹幕Panel
                    } else if ( messageContent instanceof ImageMessage ) {
                        ImageMessage imageMessage = (ImageMessage) messageContent;
                        LiveChatMessage chatMessage = new LiveChatMessage( LiveChatMessage.TYPE_IMAGE_MESSAGE );
                        // Uses the remote URI and falls back to the local URI only when the remote
                        // one is null.
                        chatMessage.imageUrl = imageMessage.getRemoteUri();
                        if ( chatMessage.imageUrl == null ) { chatMessage.imageUrl = imageMessage.getLocalUri(); }
                        chatMessage.userInfo = imageMessage.getUserInfo();
                        appendChatMessage( chatMessage );
                    } else if ( messageContent instanceof StartAuctionMessage ) {                   // 开始拍卖
                        StartAuctionMessage startAuctionMessage = (StartAuctionMessage) messageContent;
                        Log.d( "LiveFragment", "handleMessage: startAuctionMessage" );
                        // The auction payload is a JSON string; only its id is used, to fetch the
                        // full detail with type 1 so that the start is announced.
                        AuctionMessageModel auctionMessageModel = gson.fromJson( startAuctionMessage.auction,
                                                                                 AuctionMessageModel.class );
                        loadAuctionDetail( auctionMessageModel.id, 1, msg_rong );               // 拍卖详情,拍卖开始
                    } else if ( messageContent instanceof EndAuctionMessage ) {                     // 拍卖结束
                        EndAuctionMessage endAuctionMessage = (EndAuctionMessage) messageContent;
                        Log.d( "LiveFragment", "handleMessage: EndAuctionMessage" );
                        AuctionMessageModel auctionMessageModel = gson.fromJson( endAuctionMessage.auction,
                                                                                 AuctionMessageModel.class );
                        // Same as the start case, but type 3 makes loadAuctionDetail post the
                        // result of the ended auction.
                        loadAuctionDetail( auctionMessageModel.id, 3, msg_rong );               // 拍卖详情,拍卖结束
                    } else if ( messageContent instanceof BidMessage ) {                            // 竞价
                        BidMessage bidMessage = (BidMessage) messageContent;
                        Log.d( "LiveFragment", "handleMessage: BidMessage" );
                        // Rebuilds the bid as a model: auction, bidder and out_bid arrive as JSON
                        // strings parsed with Gson, while the other fields are copied as they are.
                        BidMessageModel bidMessageModel = new BidMessageModel();
                        bidMessageModel.auction = gson.fromJson( bidMessage.auction,
                                                                 AuctionMessageModel.class );
                        bidMessageModel.bidder =
                                gson.fromJson( bidMessage.bidder,
                                               AuctionBidListModel.BidUserModel.class );
                        bidMessageModel.bid_price = bidMessage.bid_price;
                        bidMessageModel.is_anonymous = bidMessage.is_anonymous;
                        bidMessageModel.delay_flag = bidMessage.delay_flag;
                        bidMessageModel.delay_duration = bidMessage.delay_duration;
                        bidMessageModel.delay_to = bidMessage.delay_to;
                        bidMessageModel.delay_count = bidMessage.delay_count;
                        bidMessageModel.out_bid =
                                gson.fromJson( bidMessage.out_bid,
                                               BidMessageModel.OutBidder.class );
                        // Only the user whose bid was overtaken gets the system chat row and the
                        // banner; the check compares the current user id with the out-bid bidder's
                        // id.
                        if ( bidMessageModel.out_bid != null && bidMessageModel.out_bid.bidder != null ) {
                            if ( AppPreferences.getCurrentUserId() == bidMessageModel.out_bid.bidder.userId ) {
                                LiveChatMessage chatMessage = new LiveChatMessage( LiveChatMessage.TYPE_SYSTEM_MESSAGE );
                                chatMessage.content = "您的出价被" + bidMessageModel.bidder.nickname +
                                                                "超过了，当前价" +
                                                                PriceConverter.formatFenToYuan( bidMessageModel.auction.current_price );
                                appendChatMessage( chatMessage );
                                // 弹出通知
                                showNoticeBanner( "您的出价被\"" + bidMessageModel.bidder.nickname + "\"’超过",
                                                  "当前最高出价￥" + PriceConverter.formatFenToYuan( bidMessageModel.auction.current_price ),
                                                  msg_rong );
                            }
                        }
                        // Bids that spent more than 30 seconds in transit skip the reloads; fresh
                        // ones refresh the detail as a bid result (type 2) and reload the
                        // top-three list.
                        if ( !isMessageStale( msg_rong ) ) {
                            loadAuctionDetail( bidMessageModel.auction.id, 2, msg_rong );   // 拍卖详情出价完成之后
                            loadBidList( bidMessageModel.auction.id );                      // 拍卖前三人出价者列表
                        }
                    } else if ( messageContent instanceof ProductCountMessage ) {                   // 直播间商品推荐数量
                        // Only fresh messages update the product counts shown to host and
                        // audience.
                        if ( !isMessageStale( msg_rong ) ) {
                            ProductCountMessage productCountMessage = (ProductCountMessage) messageContent;
                            mTvAudienceProductNum.setText( productCountMessage.count );
                            mTvHostProductNum.setText( productCountMessage.count );
                            Gson gson = new Gson();
                            ProductCountMessage.Product product =
                                    gson.fromJson( productCountMessage.product,
                                                   ProductCountMessage.Product.class );
                            // A missing product hides the latest-product card; the return ends
                            // handleMessage, since nothing else follows in this case.
                            if ( product == null ) { mLlNormalLiveProduct.setVisibility( View.GONE );return; }
                            // Only normal-live audience mode shows the card from this message; in
                            // other modes only the counts change.
                            if ( liveMode == 2 ) {
                                mLlNormalLiveProduct.setVisibility( View.VISIBLE );
                                FrescoUtil.loadImage( mIvLatestProduct, Uri.parse( QiniuImageUtil.getThumbnail240Path( product.coverId ) ) );
                                // A null price shows a negotiable-price label; otherwise a
                                // currency sign followed by formatFenToYuan of the price as a
                                // long.
                                if ( product.price == null ) {
                                    mTvLatestProductPrice.setText( "面议" );
                                } else {
                                    mTvLatestProductPrice.setText( "¥" );
                                    mTvLatestProductPrice.append( PriceConverter.formatFenToYuan( product.price.longValue() ) );
                                }
                                // Kept so that tapping the card opens this product.
                                latestProductId = product.id;
                            }
                        }
                    } else if ( messageContent instanceof LiveJoinCountMessage ) {                  // 有人加入直播间
                        // Updates the viewer count and, when the message names a user, slides in a
                        // join line.
                        if ( !isMessageStale( msg_rong ) ) {
                            LiveJoinCountMessage joinCountMessage = (LiveJoinCountMessage) messageContent;
                            mTvViewCount.setText( joinCountMessage.count );
                            Gson gson = new Gson();
                            LiveUserModel joinUser = gson.fromJson( joinCountMessage.user, LiveUserModel.class );
                            if ( joinUser != null ) {
                                String userName = joinUser.name;
                                String nameString;
                                // increase_count, when non-empty, must parse as an integer; any
                                // value other than 1 switches to the wording for several people,
                                // while an empty value or 1 uses the single-user wording.
                                if (!TextUtils.isEmpty( joinCountMessage.increase_count ) && Integer.parseInt( joinCountMessage.increase_count ) != 1) {
                                    nameString = " 等" + joinCountMessage.increase_count + "人" + "进入直播间";
                                } else {
                                    nameString = " 进入直播间";
                                }
                                // One span colours the name and another the rest after its leading
                                // space: for a 3-character name and a 6-character suffix the spans
                                // cover 0 to 3 and 4 to 9 of the 9-character text.
                                SpannableString ss = new SpannableString( userName + nameString );
                                ss.setSpan(
                                        new ForegroundColorSpan( getResources().getColor( R.color.live_message_name ) ),
                                        0,
                                        userName.length(),
                                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE );
                                ss.setSpan(
                                        new ForegroundColorSpan( getResources().getColor( R.color.orange_f2_d8 ) ),
                                        userName.length() + 1,
                                        userName.length() + nameString.length(),
                                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE );
                                // showJoinMessage drops this line while an earlier join line is
                                // still visible.
                                showJoinMessage( ss );                          // 加入直播间的人
                            }
                        }
                    } else if ( messageContent instanceof LiveFollowCountMessage ) {                // 关注消息
                        // A fresh follow notice that names a user adds a follow row holding that
                        // user's name.
                        if ( !isMessageStale( msg_rong ) ) {
                            LiveFollowCountMessage followCountMessage = (LiveFollowCountMessage) messageContent;
                            Gson gson = new Gson();
                            LiveUserModel followUser = gson.fromJson( followCountMessage.user, LiveUserModel.class );
                            if ( followUser != null ) {
                                LiveChatMessage chatMessage = new LiveChatMessage( LiveChatMessage.TYPE_FOLLOW_COUNT_MESSAGE );
                                chatMessage.content = followUser.name;
                                appendChatMessage( chatMessage );        // 关注弹幕Panel
                            }
                        }
                    }
                    break;
                case -1:                                                                    // 发送消息失败
                    // A send refused because the user is forbidden in the chat room is only
                    // logged; any other failure shows a toast chosen by whether the message was an
                    // image or text.
                    if ( msg.arg1 == RongIMClient.ErrorCode.FORBIDDEN_IN_CHATROOM.getValue() ) {
                        Log.d( "LiveFragment", "FORBIDDEN_IN_CHATROOM" );
                    } else {
                        io.rong.imlib.model.Message message = (io.rong.imlib.model.Message) msg.obj;
                        if ( message.getContent() instanceof ImageMessage ) {
                            ToastUtil.showToastRes( activity, R.string.image_message_send_failed );
                        } else if ( message.getContent() instanceof TextMessage ) {
                            ToastUtil.showToastRes( activity, R.string.text_message_send_failed );
                        }
                    }
                    break;
                case 3:
                    // Only auction modes react; the reloaded list then reselects the current
                    // auction through selectDefaultAuction.
                    if ( liveMode == 4 || liveMode == 3 ) {
                        loadAuctionList( liveModel.special_id );                    // 拍卖专场id
                    }
                    break;
            }
        }
    };

    /**
     * The arguments carry the mode (1 to 4, as in liveMode) and the parcelable live model;
     * onCreate reads both back under the same keys, so the fragment must be created through this
     * method.
     */
    public static LiveFragment newInstance( int mode, LiveModel model ) {
        LiveFragment liveFragment = new LiveFragment();
        Bundle bundle = new Bundle();
        bundle.putInt( "live_mode", mode );
        bundle.putParcelable( "LiveFragment", model );
        liveFragment.setArguments( bundle );
        return liveFragment;
    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        liveMode = getArguments().getInt( "live_mode" );
        liveModel = getArguments().getParcelable( "LiveFragment" );
    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState ) {
        View view = inflater.inflate( R.layout.fragment_live, null );
        // ButterKnife binds the view fields and the @OnClick methods to this view; the fields are
        // null before this call and again after unbind.
        unbinder = ButterKnife.bind( this, view );

        // Each mode sets the widgets of its role: host modes 1 and 3 get camera and blacklist
        // controls, audience modes 2 and 4 get follow, share, resolution and clear-screen
        // controls, and auction modes 3 and 4 get the bid panel. Widgets that a case does not
        // touch keep their layout defaults.
        switch ( liveMode ) {
            case 1:
                mIvFollowHost.setVisibility( View.GONE );
                mIvLiveShare.setVisibility( View.GONE );
                mLlBidPeople.setVisibility( View.GONE );
                mTvResolution.setVisibility( View.GONE );
                mLlResolution.setVisibility( View.GONE );
                mIvBlack.setVisibility( View.VISIBLE );
                mRlRelateProduct.setVisibility( View.GONE );
                mTvAddProduct.setVisibility( View.VISIBLE );
                mLlBidPanel.setVisibility( View.GONE );
                mTvProductLeftTip.setVisibility( View.VISIBLE );
                mLiveBidChatView.setInNormal( true );
                // A live admin who is not the host cannot switch the camera; the admin resolution
                // label appears instead, and the resolution panel's left margin grows by 55 dp,
                // changed in place on the inflated view's parameters.
                if ( liveModel.is_live_admin && AppPreferences.getCurrentUserId() !=  liveModel.user.id ) {
                    mIvSwitchCamera.setVisibility( View.GONE );
                    mTvResolutionAdmin.setVisibility( View.VISIBLE );
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLlResolution.getLayoutParams();
                    layoutParams.leftMargin += DensityUtil.dp2px( 55 );
                } else {
                    mIvSwitchCamera.setVisibility( View.VISIBLE );
                    mTvResolutionAdmin.setVisibility( View.GONE );
                }
                mIvTriangle.setVisibility( View.GONE );
                mViewHostGap.setVisibility( View.VISIBLE );
                break;
            case 2:
                mIvFollowHost.setVisibility( View.VISIBLE );
                mIvLiveShare.setVisibility( View.VISIBLE );
                mLlBidPeople.setVisibility( View.GONE );
                mTvResolution.setVisibility( View.VISIBLE );
                mLlResolution.setVisibility( View.GONE );
                mIvBlack.setVisibility( View.GONE );
                mIvSwitchCamera.setVisibility( View.GONE );
                mRlRelateProduct.setVisibility( View.VISIBLE );
                mTvAddProduct.setVisibility( View.GONE );
                mLlBidPanel.setVisibility( View.GONE );
                mTvProductLeftTip.setVisibility( View.GONE );
                mLiveBidChatView.setInNormal( true );            // 非拍卖直播则隐藏加价购栏
                mViewHostGap.setVisibility( View.GONE );
                mIvTriangle.setVisibility( View.VISIBLE );
                mTvClearScreen.setVisibility( View.VISIBLE );
                break;
            case 3:
                mIvFollowHost.setVisibility( View.GONE );
                mIvLiveShare.setVisibility( View.GONE );
                mLlBidPeople.setVisibility( View.GONE );
                mTvResolution.setVisibility( View.GONE );
                mLlResolution.setVisibility( View.GONE );
                mIvBlack.setVisibility( View.VISIBLE );
                mFlBidPrice.setVisibility( View.VISIBLE );
                mRlRelateProduct.setVisibility( View.GONE );
                mTvAddProduct.setVisibility( View.GONE );
                mLlBidPanel.setVisibility( View.VISIBLE );
                mBtnBidPrice.setVisibility( View.GONE );
                mBtAddAuction.setVisibility( View.VISIBLE );
                mLiveBidChatView.setInNormal( false );
                // Same admin rule as mode 1, but the resolution panel moves by twice 55 dp.
                if ( liveModel.is_live_admin && AppPreferences.getCurrentUserId() !=  liveModel.user.id ) {
                    mIvSwitchCamera.setVisibility( View.GONE );
                    mTvResolutionAdmin.setVisibility( View.VISIBLE );
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLlResolution.getLayoutParams();
                    layoutParams.leftMargin += DensityUtil.dp2px( 55 ) * 2;
                } else {
                    mTvResolutionAdmin.setVisibility( View.GONE );
                    mIvSwitchCamera.setVisibility( View.VISIBLE );
                }
                break;
            case 4:
                mIvFollowHost.setVisibility( View.VISIBLE );
                mIvLiveShare.setVisibility( View.VISIBLE );
                mLlBidPeople.setVisibility( View.GONE );
                mTvResolution.setVisibility( View.VISIBLE );
                mLlResolution.setVisibility( View.GONE );
                mIvBlack.setVisibility( View.GONE );
                mIvSwitchCamera.setVisibility( View.GONE );
                mRlRelateProduct.setVisibility( View.GONE );
                mTvAddProduct.setVisibility( View.GONE );
                mLlBidPanel.setVisibility( View.VISIBLE );
                mBtAddAuction.setVisibility( View.GONE );        // 拍卖直播中->拍卖模式加价购栏得到显示
                mBtnBidPrice.setVisibility( View.VISIBLE );
                mLiveBidChatView.setInNormal( false );           // 拍卖直播中->拍卖模式加价购栏得到显示
                mFlBidPrice.setVisibility( View.VISIBLE );
                mTvClearScreen.setVisibility( View.VISIBLE );
                break;
        }
        // Runs after the per-mode switch, so its choice of chat icon and list visibility overrides
        // what the layout set.
        updateChatVisibility();
        // Needs liveMode already set, because the chat message binder is chosen by mode.
        setupChatList();

        return view;
    }

    /**
     * Chooses chat icon and list visibility from the live status. Admins always see both, a going
     * live shows both, and a published live hides the icon, hiding the list as well when the start
     * is at least an hour away; other statuses keep the layout defaults. Example: a start 90
     * minutes ahead gives 5,400,000 ms, which is not below 3,600,000, so both are hidden.
     */
    private void updateChatVisibility() {
        if (liveModel == null) {
            return;
        }
        if (liveModel.is_live_admin) {
            // 直播管理员，显示聊天图标和聊天消息
            mIvChat.setVisibility(View.VISIBLE);
            mRecyclerViewChat.setVisibility(View.VISIBLE);
        } else {
            if ("going".equals(liveModel.status)) {
                // 直播中，显示聊天图标和聊天消息
                mIvChat.setVisibility(View.VISIBLE);
                mRecyclerViewChat.setVisibility(View.VISIBLE);
            } else if ("published".equals(liveModel.status)) {
                // start_time is compared with System.currentTimeMillis, so it must be in epoch
                // milliseconds.
                if (liveModel.start_time - System.currentTimeMillis() >= 3600000) {
                    // 距开播1小时以上，隐藏聊天图标和聊天消息
                    mIvChat.setVisibility(View.GONE);
                    mRecyclerViewChat.setVisibility(View.GONE);
                } else {
                    // 距开播不足1小时，隐藏聊天图标，显示聊天消息
                    mIvChat.setVisibility(View.GONE);
                    mRecyclerViewChat.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onActivityCreated( @Nullable Bundle savedInstanceState ) {
        // Runs the first loads once the activity exists: products for normal modes, the auction
        // list for auction modes, then host info and the chat-room join.
        super.onActivityCreated( savedInstanceState );
        activity = getActivity();
        activityCreated = true;
        // Repeats the listener check made in onAttach; an activity without LiveEventListener makes
        // both throw.
        if ( activity instanceof LiveEventListener ) {
            liveListener = (LiveEventListener) activity;
        } else {
            throw new RuntimeException( activity.toString() + " must implement LiveListener" );
        }
        // 普通直播
        if ( liveMode == 2 || liveMode == 1 ) {
            // Type 0 only refreshes the product card and counts, without opening the add-product
            // dialog.
            loadLatestProduct( liveModel.id, 0 );
        }
        // 拍卖直播
        if ( liveMode == 4 || liveMode == 3 ) {
            loadAuctionList( liveModel.special_id );
        }
        bindHostInfo();                     // 绑定主播信息
        initChatRoom();                     // 进入聊天室
    }

    private void checkBidPermission() {
        // Asks the server whether the user may bid; a true permission field opens the bid panel
        // and false shows a toast. Every path, including a non-OK status routed to onFailure,
        // clears bidPermissionPending so the next tap can check again.
        ApiClient.getBidPermission().enqueue( new Callback<ApiResponse<JsonObject>>() {
            @Override
            public void onResponse( Call<ApiResponse<JsonObject>> call, Response<ApiResponse<JsonObject>> response ) {
                if ( ApiResponseUtil.checkResponse( response ) == HttpURLConnection.HTTP_OK ) {
                    JsonObject jsonObject = response.body().getData();
                    boolean permission = JsonUtil.getBooleanField( jsonObject, "permission" );
                    if ( permission ) {
                        showBidPanel();
                    } else {
                        // The fragment may have left its activity by the time the response
                        // arrives, so the toast needs this check.
                        Activity activity = getActivity();
                        if ( activity != null ) {
                            ToastUtil.showToastText( activity, activity.getResources().getString( R.string.bid_no_permission ) );
                        }
                    }
                    bidPermissionPending = false;
                } else {
                    onFailure( call, null );
                }
            }
            @Override
            public void onFailure( Call<ApiResponse<JsonObject>> call, Throwable t ) {
                bidPermissionPending = false;
            }
        } );
    }

    @Override
    public void onClose() {
        // Called when LiveAuctionListDialog closes and when the bid button is tapped. Without a
        // network it only shows a toast; while a check is pending the call is ignored; otherwise
        // it marks a check pending and starts checkBidPermission.
        Activity activity = getActivity();
        if ( activity != null ) {
            // The network test is skipped when the fragment has no activity, and the check then
            // goes ahead.
            if ( !NetworkUtils.isNetworkAvailable( activity ) ) {
                ToastUtil.showToastRes( activity, R.string.net_disconnect );
                return;
            }
        }
        if ( bidPermissionPending ) { return; }
        bidPermissionPending = true;
        checkBidPermission();
    }

    private void loadAuctionList( int specialId ) {
        // Fetches the special's auctions and hands them to selectDefaultAuction; failures are
        // silent. It is reached at start-up, from handler case 3, from both countdowns' onFinish
        // and after an auction ends, and it overwrites the stored call without cancelling an
        // earlier one.
        auctionListCall = ApiClient.getAuctionSpecial( specialId );
        auctionListCall.enqueue( new Callback<ApiResponse<AuctionItemModel>>() {
            @Override
            public void onResponse( Call<ApiResponse<AuctionItemModel>> call, Response<ApiResponse<AuctionItemModel>> response ) {
                if ( ApiResponseUtil.checkResponse( response ) == HttpURLConnection.HTTP_OK ) {
                    auctionList = response.body().getData();
                    selectDefaultAuction();                         // 方法设置当前拍卖及拍卖业务逻辑
                } else {
                    onFailure( call, null );
                }
            }
            @Override
            public void onFailure( Call<ApiResponse<AuctionItemModel>> call, Throwable t ) { }
        } );
    }

    /**
     * Picks the first auction, in list order, whose status is preview or going, and loads its
     * detail and top bids. When none qualifies the bidder row is hidden and the last auction's
     * detail is loaded, so the panel shows its ended state. A null or empty list does nothing, and
     * every status must be non-null.
     */
    private void selectDefaultAuction() {                   // 该方法设置当前拍卖商品的id,之后加载拍卖详情更新拍卖状态
        if ( auctionList.auctions == null || auctionList.auctions.size() == 0 ) { return; }
        for ( AuctionModel model : auctionList.auctions ) {
            if ( model.status.equals( "preview" ) || model.status.equals( "going" ) ) {             // 找到之后,请求拍卖详情和出价列表
                loadAuctionDetail( model.auctionId, 0, null );
                loadBidList( model.auctionId );
                return;
            }
        }
        // 没有进行中的,选最后一个更新
        mLlBidPeople.setVisibility( View.GONE );
        // Example: for auctions with statuses success, fail and success none is preview or going,
        // so the one at index 2 is loaded.
        loadAuctionDetail( auctionList.auctions.get( auctionList.auctions.size() - 1 ).auctionId, 0, null );
    }

    // type 0: 正常加载 1: 拍卖开始 2: 出价结果 3: 拍卖结束
    private void loadAuctionDetail( int auctionId, final int type, final io.rong.imlib.model.Message msg ) {
        // By type, sets currentAuction and runs the matching steps; msg is the chat-room message
        // that triggered the load, or null for local loads, and is passed on for staleness checks.
        // Type 3 does not refresh the panel itself: handleAuctionResult reloads the list, which
        // refreshes it.
        auctionDetailCall = ApiClient.getAuctionDetail( auctionId );
        auctionDetailCall.enqueue( new Callback<ApiResponse<AuctionDetailModel>>() {
            @Override
            public void onResponse( Call<ApiResponse<AuctionDetailModel>> call, Response<ApiResponse<AuctionDetailModel>> response ) {
                if ( ApiResponseUtil.checkResponse( response ) == HttpURLConnection.HTTP_OK ) {
                    switch ( type ) {
                        case 0:                                   // 正常加载
                            currentAuction = response.body().getData();
                            refreshAuctionPanel( response.body().getTimestamp(), msg );
                            break;
                        case 1:                                    // 拍卖开始
                            currentAuction = response.body().getData();
                            announceAuctionStart( msg );
                            refreshAuctionPanel( response.body().getTimestamp(), msg );
                            break;
                        case 2:                                      // 出价结果
                            currentAuction = response.body().getData();
                            // A bid result that arrives during the last 30 seconds while the
                            // detail shows at least one delay means the end time moved: the
                            // 10-second burst stops, the delay count is shown, a system chat row
                            // is added and a banner gives the new end time.
                            if ( inLastThirtySeconds && currentAuction.delayCount > 0 ) {
                                if ( tipAnimator != null && tipAnimator.isRunning() ) {
                                    tipAnimator.cancel();
                                    tipAnimator = null;
                                }
                                mTvBidDelayCount.setText( "延时" + currentAuction.delayCount + "次" );
                                LiveChatMessage chatMessage = new LiveChatMessage( LiveChatMessage.TYPE_SYSTEM_MESSAGE );
                                chatMessage.content = "@所有人，延时期有人出价，拍品结束时间延时30秒";
                                appendChatMessage( chatMessage );     // 加入聊天消息列表、滚动到聊天列表bottom
                                showNoticeBanner( "最后30秒出价第" + currentAuction.delayCount + "次延时",
                                                  "结束时间 " + DateTimeUtils.formatTimeSecond( currentAuction.realEndTime ), msg );
                            }
                            // With inLastThirtySeconds still set, refreshAuctionPanel replaces the
                            // countdown using the new realEndTime.
                            refreshAuctionPanel( response.body().getTimestamp(), msg );
                            break;
                        case 3:                                      // 拍卖结束
                            currentAuction = response.body().getData();
                            handleAuctionResult( currentAuction, msg );
                            mLiveBidChatView.bindAuctionDetail( currentAuction );
                            break;
                    }
                } else {
                    onFailure( call, null );
                }
            }
            @Override
            public void onFailure( Call<ApiResponse<AuctionDetailModel>> call, Throwable t ) { }
        } );
    }

    /**
     * Adds the start notice to chat in every case, while the bid-list reload and the banner run
     * only for a fresh message. currentAuction and its product must be set, which
     * loadAuctionDetail does just before calling this.
     */
    private void announceAuctionStart( io.rong.imlib.model.Message msg ) {
        LiveChatMessage chatMessage = new LiveChatMessage( LiveChatMessage.TYPE_SYSTEM_MESSAGE );
        chatMessage.content = "@所有人，" + currentAuction.product.title + "已经开拍，可以参与竞价。";
        appendChatMessage( chatMessage );
        if ( !isMessageStale( msg ) ) {
            loadBidList( currentAuction.auctionId );
            showNoticeBanner( currentAuction.product.title, "已开拍，可以出价了", msg );
        }
    }

    /**
     * Posts the outcome of an ended auction: success announces price and winner, fail announces
     * that nobody bid, and any other status posts nothing. A fresh message then reloads the
     * auction list, which moves the panel on to the next auction.
     */
    private void handleAuctionResult( AuctionDetailModel auctionDetailModel, io.rong.imlib.model.Message msg ) {           // 处理拍卖结果
        // When the top bid in the last loaded list belongs to the winner, the winner's nickname is
        // taken from that bid, so banner and chat show the same name as the bidder row.
        if ( bidList != null && bidList.bids != null && bidList.bids.size() > 0 && auctionDetailModel.currentBidder != null ) {
            List<AuctionBidListModel.BidItemModel> bids = bidList.bids;
            if ( bids.get( 0 ).bidder.userId == auctionDetailModel.currentBidder.id ) {
                auctionDetailModel.currentBidder.nickname = bids.get( 0 ).bidder.nickname;
            }
        }
        LiveChatMessage chatMessage = null;
        // The success branch reads currentBidder, so a successful auction must carry one.
        if ( auctionDetailModel.status.equals( "success" ) ) {
            chatMessage = new LiveChatMessage( LiveChatMessage.TYPE_SYSTEM_MESSAGE );
            chatMessage.content = "@所有人，" + auctionDetailModel.product.title + "已经结拍，成交价￥" + PriceConverter.formatFenToYuan( auctionDetailModel.currentPrice ) +
                                            "恭喜\"" + auctionDetailModel.currentBidder.nickname + "\"";
            showNoticeBanner( auctionDetailModel.product.title + "已经结拍",
                              "恭喜\"" + auctionDetailModel.currentBidder.nickname +
                                      "\"成交价￥"
                                      + PriceConverter.formatFenToYuan( auctionDetailModel.currentPrice ), msg );
        } else if ( auctionDetailModel.status.equals( "fail" ) ) {
            chatMessage = new LiveChatMessage( LiveChatMessage.TYPE_SYSTEM_MESSAGE );
            chatMessage.content = "@所有人，" + auctionDetailModel.product.title + "无人出价已流拍";
            showNoticeBanner( auctionDetailModel.product.title + "无人出价",
                              "已流拍", msg );
        }
        if ( chatMessage != null ) {
            appendChatMessage( chatMessage );         // 添加到聊天窗口,刷新聊天列表,滚动到bottom
        }
        if ( !isMessageStale( msg ) ) {
            loadAuctionList( liveModel.special_id );
        }
    }

    private void loadBidList( int auctionId ) {
        // Loads the top bids of an auction, passing 0 and 3 to the API as given; the result is
        // also kept in bidList for handleAuctionResult.
        bidListCall = ApiClient.getAuctionBids( auctionId, null, 0, 3 );
        bidListCall.enqueue( new Callback<ApiResponse<AuctionBidListModel>>() {
            @Override
            public void onResponse( Call<ApiResponse<AuctionBidListModel>> call, Response<ApiResponse<AuctionBidListModel>> response ) {
                if ( ApiResponseUtil.checkResponse( response ) == HttpURLConnection.HTTP_OK ) {
                    AuctionBidListModel bidListModel = response.body().getData();
                    bidList = bidListModel;
                    // An empty result hides the bidder row; otherwise the row is shown and filled.
                    if ( bidListModel.bids == null || bidListModel.bids.size() <= 0 ) {
                        mLlBidPeople.setVisibility( View.GONE );
                    } else {
                        mLlBidPeople.setVisibility( View.VISIBLE );
                        showBidders( bidListModel.bids );
                    }
                } else {
                    onFailure( call, null );
                }
            }
            @Override
            public void onFailure( Call<ApiResponse<AuctionBidListModel>> call, Throwable t ) { }
        } );
    }

    /**
     * Fills up to three bidder slots in list order with name, avatar and price. Avatars are reset
     * to the default first, so a slot never keeps an earlier bidder's picture while the new one
     * loads.
     */
    private void showBidders( List<AuctionBidListModel.BidItemModel> bidList ) {
        mIvBidPersonImage1.setImageResource( R.drawable.default_avatar );
        mIvBidPersonImage2.setImageResource( R.drawable.default_avatar );
        mIvBidPersonImage3.setImageResource( R.drawable.default_avatar );
        // Unused slots become INVISIBLE rather than GONE, so filled slots keep their positions.
        // The last branch reads entries 0 to 2, so a list whose size is not 1 or 2 must hold at
        // least three; loadBidList never passes an empty list.
        if ( bidList.size() == 1 ) {
            mRlBidPeople1.setVisibility( View.VISIBLE );
            mRlBidPeople2.setVisibility( View.INVISIBLE );
            mRlBidPeople3.setVisibility( View.INVISIBLE );
            mTvBidPersonName1.setText( bidList.get( 0 ).bidder.nickname );
            FrescoUtil.loadImage( mIvBidPersonImage1, Uri.parse( QiniuImageUtil.getThumbnail480Path( bidList.get( 0 ).bidder.photoUrl ) ) );
            mTvBidPrice1.setText( PriceConverter.formatFenToYuan( bidList.get( 0 ).bidPrice ) );
        } else if ( bidList.size() == 2 ) {
            mRlBidPeople1.setVisibility( View.VISIBLE );
            mRlBidPeople2.setVisibility( View.VISIBLE );
            mRlBidPeople3.setVisibility( View.INVISIBLE );
            mTvBidPersonName1.setText( bidList.get( 0 ).bidder.nickname );
            FrescoUtil.loadImage( mIvBidPersonImage1, Uri.parse( QiniuImageUtil.getThumbnail480Path( bidList.get( 0 ).bidder.photoUrl ) ) );
            mTvBidPrice1.setText( PriceConverter.formatFenToYuan( bidList.get( 0 ).bidPrice ) );
            mTvBidPersonName2.setText( bidList.get( 1 ).bidder.nickname );
            FrescoUtil.loadImage( mIvBidPersonImage2, Uri.parse( QiniuImageUtil.getThumbnail480Path( bidList.get( 1 ).bidder.photoUrl ) ) );
            mTvBidPrice2.setText( PriceConverter.formatFenToYuan( bidList.get( 1 ).bidPrice ) );
        } else {
            mRlBidPeople1.setVisibility( View.VISIBLE );
            mRlBidPeople2.setVisibility( View.VISIBLE );
            mRlBidPeople3.setVisibility( View.VISIBLE );
            mTvBidPersonName1.setText( bidList.get( 0 ).bidder.nickname );
            FrescoUtil.loadImage( mIvBidPersonImage1, Uri.parse( QiniuImageUtil.getThumbnail480Path( bidList.get( 0 ).bidder.photoUrl ) ) );
            mTvBidPrice1.setText( PriceConverter.formatFenToYuan( bidList.get( 0 ).bidPrice ) );
            mTvBidPersonName2.setText( bidList.get( 1 ).bidder.nickname );
            FrescoUtil.loadImage( mIvBidPersonImage2, Uri.parse( QiniuImageUtil.getThumbnail480Path( bidList.get( 1 ).bidder.photoUrl ) ) );
            mTvBidPrice2.setText( PriceConverter.formatFenToYuan( bidList.get( 1 ).bidPrice ) );
            mTvBidPersonName3.setText( bidList.get( 2 ).bidder.nickname );
            FrescoUtil.loadImage( mIvBidPersonImage3, Uri.parse( QiniuImageUtil.getThumbnail480Path( bidList.get( 2 ).bidder.photoUrl ) ) );
            mTvBidPrice3.setText( PriceConverter.formatFenToYuan( bidList.get( 2 ).bidPrice ) );
        }
    }

    /**
     * Redraws the auction panel from currentAuction; now is the server timestamp of the response,
     * against which start and end times are measured. It returns early without an activity, for a
     * stale message, or once the views are unbound.
     */
    private void refreshAuctionPanel( final long now, final io.rong.imlib.model.Message msg ) {
        if ( getActivity() == null || activity == null ) { return; }
        if ( isMessageStale( msg ) ) { return; }
        if ( mSpaceBid == null || mFlBidPrice == null ) { return; }
        if ( liveMode == 4 || liveMode != 3 ) {
        }
        // The index label stays hidden unless the preview or going branch shows it again.
        mTvCurrentAuctionIndex.setVisibility( View.GONE );
        mLiveBidChatView.bindAuctionDetail( currentAuction );            // 显示三个价格操作按钮
        // The auction's product must have at least one picture; the first is shown.
        FrescoUtil.loadImage( mIvCurrentProductImage,
                              Uri.parse( QiniuImageUtil.getThumbnail750Path( currentAuction.product.pictures.get( 0 ) ) ) );
        if ( currentAuction.status.equals( "preview" ) ) {
            mTvBidDelayCount.setText( "开拍时间" );
            // A preview shows its scheduled start, disables the bid button and hides the bid
            // count.
            mTvCountDownTime.setText( String.format( "%s开拍", DateTimeUtils.formatTime( currentAuction.startTime ) ) );
            mBtnBidPrice.setTextColor( activity.getResources().getColor( R.color.live_not_start_or_end_text ) );
            mBtnBidPrice.setText( "尚未开拍" );
            mBtnBidPrice.setEnabled( false );
            mTvBidCount.setVisibility( View.GONE );
            if ( previewCountdownTimer != null ) { previewCountdownTimer.cancel(); }
            // Counts from the server's now to the start; a start already passed gives a span of
            // zero or less, and CountDownTimer then finishes at once and reloads the list. Ticks
            // do nothing; only onFinish matters.
            previewCountdownTimer = new CountDownTimer( currentAuction.startTime - now, 1000 ) {
                @Override
                public void onTick( long l ) {
                }
                @Override
                public void onFinish() {
                    loadAuctionList( liveModel.special_id );
                }
            };
            previewCountdownTimer.start();
            mTvCurrentAuctionIndex.setVisibility( View.VISIBLE );
            // findCurrentAuctionIndex is zero-based, so the label adds 1.
            mTvCurrentAuctionIndex.setText( String.format( "第%s件", findCurrentAuctionIndex() + 1 ) );
        } else if ( currentAuction.status.equals( "going" ) ) {
            // A going auction enables bidding and shows the bid count only when it is positive.
            mTvBidDelayCount.setText( "倒计时" );
            mBtnBidPrice.setText( "出价" );
            mBtnBidPrice.setEnabled( true );
            if ( currentAuction.bidCount > 0 ) {
                mTvBidCount.setVisibility( View.VISIBLE );
                mTvBidCount.setText( "出价：" + currentAuction.bidCount + "次" );
            } else {
                mTvBidCount.setVisibility( View.GONE );
            }
            if ( currentAuction.delayCount > 0 ) { mTvBidDelayCount.setText( "延时" + currentAuction.delayCount + "次" ); }
            // An existing timer keeps running and this call stops here, before the index label,
            // unless the last 30 seconds have begun; then the timer is replaced so a delayed end
            // time takes effect.
            if ( bidCountdownTimer != null ) {
                if ( !inLastThirtySeconds ) { return; }
                bidCountdownTimer.cancel(); inLastThirtySeconds = false;
            }
            // Whole seconds to the end, truncated: an end 95,400 ms away gives 95, so the timer
            // runs for 95,000 ms.
            int resetEndTime = (int) ( ( currentAuction.realEndTime - now ) / 1000 );
            bidCountdownTimer = new CountDownTimer( resetEndTime * 1000, 1000 ) {
                @Override
                public void onTick( long l ) {
                    updateCountdownText( (int) ( l / 1000 ) );
                    // Once set, the flag stays true until the timer is rebuilt.
                    if ( (int) ( l / 1000 ) <= 30 ) { inLastThirtySeconds = true; }
                    // The burst plays when the whole-second value is exactly 10; the animator is
                    // built once and started only if it is not already running.
                    if ( (int) l / 1000 == 10 ) {                   // 最后十秒出价倒计时动画
                        if ( tipAnimator == null ) {
                            tipAnimator = BurstAnimatorFactory.createBurstAnimator( mIvTip );
                            tipAnimator.addListener( new Animator.AnimatorListener() {
                                @Override public void onAnimationStart( Animator animator ) { mIvTip.setVisibility( View.VISIBLE ); }
                                @Override public void onAnimationEnd( Animator animator ) { mIvTip.setVisibility( View.GONE ); tipAnimator = null; }
                                @Override public void onAnimationCancel( Animator animator ) { mIvTip.setVisibility( View.GONE ); tipAnimator = null; }
                                @Override public void onAnimationRepeat( Animator animator ) { }
                            } );
                        }
                        if ( !tipAnimator.isRunning() ) { tipAnimator.start(); }
                    }
                }
                @Override
                public void onFinish() {
                    // Nulling the timer lets the next refreshAuctionPanel build a new one instead
                    // of returning early.
                    bidCountdownTimer = null;
                    mTvCountDownTime.setText( "更新中..." );
                    loadAuctionList( liveModel.special_id );
                }
            };
            bidCountdownTimer.start();
            mTvCurrentAuctionIndex.setVisibility( View.VISIBLE );
            mTvCurrentAuctionIndex.setText( String.format( "第%s件", findCurrentAuctionIndex() + 1 ) );
        } else {
            // Any status other than preview or going counts as ended: bidding is disabled and the
            // bid panel is closed.
            mTvBidDelayCount.setText( "结束时间" );
            mTvCountDownTime.setText( String.format( "结束时间%s", DateTimeUtils.formatTime( currentAuction.realEndTime ) ) );
            mBtnBidPrice.setTextColor( activity.getResources().getColor( R.color.live_not_start_or_end_text ) );
            mBtnBidPrice.setText( "已结束" );
            mBtnBidPrice.setEnabled( false );
            mTvBidCount.setVisibility( View.GONE );
            mRlLiveBidPanel.setVisibility( View.GONE );
        }
    }

    private void updateCountdownText( int secondTotal ) {
        // Splits whole seconds into minutes and two-digit seconds: 125 gives 2 minutes and 05
        // seconds, while below 60 seconds the minutes part is left out, so 45 shows only 45 with
        // the seconds mark.
        int min = secondTotal / 60;
        int second = secondTotal % 60;
        String secondString;
        // second / 10 is 0 for 0 to 9, and those values get a leading zero.
        if ( second / 10 == 0 ) { secondString = 0 + "" + second; } else {
            secondString = second + "";
        }
        if ( min == 0 ) {
            mTvCountDownTime.setText( String.format( "倒计时%s", secondString + "\"" ) );
        } else {
            mTvCountDownTime.setText( String.format( "倒计时%s", min + "'" + secondString + "\"" ) );
        }
    }

    private boolean isMessageStale( io.rong.imlib.model.Message msg ) {
        // A message is stale when more than 30 whole seconds passed between sending and receipt; a
        // null message, used for local loads, is never stale. Example: sent at 1,000 ms and
        // received at 32,500 ms gives 31 and is stale; 30,999 ms in transit gives 30 and is not.
        boolean expired = false;
        if ( msg != null ) {
            int duration = (int) ( ( msg.getReceivedTime() - msg.getSentTime() ) / 1000 );
            if ( duration > 30 ) {
                expired = true;
            }
        }
        return expired;
    }

    public void showNoticeBanner( String big, String small, io.rong.imlib.model.Message msg ) {
        // Shows a two-line banner that slides and fades in over 1 s, holds for 3 s and fades out
        // in 0.5 s, 4.5 s in all; it skips stale messages and unbound views.
        if ( mTvAudienceProductNum == null || mTvCurrentNoticeTip == null ) { return; }
        if ( isMessageStale( msg ) ) { return; }
        mTvCurrentProductName.setText( big );
        mTvCurrentNoticeTip.setText( small );
        // Cancelling a running banner fires its cancel listener, which resets alpha and
        // translation before the new set starts.
        if ( noticeAnimatorSet != null && noticeAnimatorSet.isRunning() ) {
            noticeAnimatorSet.cancel();
        }
        // translationY with a single value animates from the current value to 100 pixels.
        ObjectAnimator slideAnim = ObjectAnimator.ofFloat( mLlNoticeVideo, "translationY", 100 ).setDuration( 1000 );
        ObjectAnimator fadeAnim = ObjectAnimator.ofFloat( mLlNoticeVideo, "alpha", 1f ).setDuration( 1000 );
        ObjectAnimator hideAnim = ObjectAnimator.ofFloat( mLlNoticeVideo, "alpha", 0f ).setDuration( 500 );
        // Animating alpha from 1 to 1 keeps the banner in view for the hold time.
        ObjectAnimator stayAnim = ObjectAnimator.ofFloat( mLlNoticeVideo, "alpha", 1f, 1f ).setDuration( 3000 );
        noticeAnimatorSet = new AnimatorSet();
        // fadeAnim plays together with slideAnim; playSequentially then chains the hold and the
        // fade-out after the slide.
        noticeAnimatorSet.play( slideAnim ).with( fadeAnim );
        noticeAnimatorSet.playSequentially( slideAnim, stayAnim, hideAnim );
        noticeAnimatorSet.addListener( new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart( Animator animator ) { }
            @Override
            public void onAnimationEnd( Animator animator ) {
                // Resetting to hidden and unmoved lets the next banner start from the same place.
                mLlNoticeVideo.setAlpha( 0 );
                mLlNoticeVideo.setTranslationY( 0 );
            }
            @Override
            public void onAnimationCancel( Animator animator ) {
                mLlNoticeVideo.setAlpha( 0 );
                mLlNoticeVideo.setTranslationY( 0 );
            }
            @Override
            public void onAnimationRepeat( Animator animator ) { }
        } );
        noticeAnimatorSet.start();
    }


    @OnClick( R.id.btn_bid_price )
    public void bidPriceClick() { onClose(); }

    private void showBidPanel() {
        // Opens the bid and chat panel, has it load the current auction when one is known, then
        // switches it to bidding by passing its own fl_bid_price child to onViewClicked.
        if ( mRlLiveBidPanel != null ) {
            mRlLiveBidPanel.setVisibility( View.VISIBLE );
            if ( currentAuction != null ) {
                mLiveBidChatView.loadAuctionDetail( currentAuction.auctionId );
            }
            mLiveBidChatView.onViewClicked( mLiveBidChatView.findViewById( R.id.fl_bid_price ) );                   // 切换到出价
        }
    }

    @OnClick( R.id.tv_clear_screen )
    public void clearOrRecoveryScreen() {
        // Hides or restores the chat list and swaps the label between clear and restore.
        if ( !screenCleared ) {
            mRecyclerViewChat.setVisibility( View.GONE );
            mTvClearScreen.setText( R.string.recovery );
        } else {
            mRecyclerViewChat.setVisibility( View.VISIBLE );
            mTvClearScreen.setText( R.string.clear_screen );
        }
        screenCleared = !screenCleared;
    }

    @OnClick( R.id.ll_live_host )
    public void liveHost() { }


    private void bindHostInfo() {
        // Shows the host's avatar, nickname and starting viewer count and sets up the follow
        // button; liveModel.user must be non-null.
        FrescoUtil.loadImage( mIvLiveHostImage, Uri.parse( QiniuImageUtil.getThumbnail480Path( liveModel.user.photo ) ) );
        mTvLiveTitle.setText( liveModel.user.nickname );
        mTvViewCount.setText( String.valueOf( liveModel.join_count ) );
        updateFollowButton( liveModel.user.isFollowed );         // 显示到观众端的关注主播按钮,主播自己则不显示该关注按钮
    }

    @OnClick( R.id.iv_switch_camera )
    public void switchCamera() { liveListener.onReady(); }

    @OnClick( R.id.tv_current_auction_index )
    public void lookAuctionDetail() {
        // Opens the auction list; the flag tells the dialog whether the viewer is the auction
        // host, and this fragment becomes its close listener, so closing it runs the
        // bid-permission check.
        LiveAuctionListDialog dialog = new LiveAuctionListDialog( activity );
        dialog.loadLiveAuction( liveModel, liveMode == 3 );
        dialog.setCloseListener( this );
        ToastUtil.showDialog( dialog );
    }

    private int findCurrentAuctionIndex() {
        // Position of currentAuction in the auction list by id, or 0 when it is absent or null;
        // auctionList must be loaded. Example: a match at index 2 is shown as item 3.
        int index = 0;
        for ( int i = 0; i < auctionList.auctions.size(); i++ ) {
            if ( currentAuction != null && currentAuction.auctionId == auctionList.auctions.get( i ).auctionId ) {
                index = i;
                break;
            }
        }
        return index;
    }

    // type 1: 加载完成后弹出添加商品对话框
    private void loadLatestProduct( int liveId, final int type ) {
        // Loads the live's products and treats the first entry as the latest. Type 1 then opens
        // the add-product dialog with the ids already in the live; failures are silent.
        productTimelineCall = ApiClient.getLiveProducts( liveId );
        productTimelineCall.enqueue( new Callback<ApiResponse<ProductTimelineInfo>>() {
            @Override
            public void onResponse( Call<ApiResponse<ProductTimelineInfo>> call, Response<ApiResponse<ProductTimelineInfo>> response ) {
                if ( ApiResponseUtil.checkResponse( response ) == HttpURLConnection.HTTP_OK ) {
                    ArrayList<Integer> pidList = new ArrayList<>();
                    ProductTimelineInfo timelineInfo = response.body().getData();
                    // A null product list leaves the counts unchanged and pidList empty.
                    if ( timelineInfo.products != null ) {
                        mTvAudienceProductNum.setText( String.valueOf( timelineInfo.products.size() ) );       // 更新当前商品数量
                        mTvProductLeftTip.setText( String.format( "共%s件", timelineInfo.products.size() ) );
                        for ( ProductTimelineInfo.ProductInfo p : timelineInfo.products ) {                     // 取出pidList
                            pidList.add( p.id );
                        }
                    }
                    // Normal modes only: the first product fills the card and must have at least
                    // one picture; an empty list hides the card.
                    if ( liveMode == 1 || liveMode == 2 ) {
                        if ( timelineInfo != null && timelineInfo.products != null && timelineInfo.products.size() > 0 ) {
                            ProductTimelineInfo.ProductInfo latestProduct = timelineInfo.products.get( 0 );
                            mLlNormalLiveProduct.setVisibility( View.VISIBLE );
                            FrescoUtil.loadImage( mIvLatestProduct, Uri.parse( QiniuImageUtil.getThumbnail240Path( latestProduct.pictures.get( 0 ) ) ) );
                            if ( latestProduct.price == null ) {
                                mTvLatestProductPrice.setText( R.string.negotiable_price_no_rmb );
                            } else {
                                mTvLatestProductPrice.setText( "¥" );
                                mTvLatestProductPrice.append( PriceConverter.formatFenToYuan( latestProduct.price.longValue() ) );
                            }
                            latestProductId = latestProduct.id;
                        } else {
                            mLlNormalLiveProduct.setVisibility( View.GONE );
                        }
                    }
                    switch ( type ) {
                        case 1:
                            showAddProductDialog( pidList );
                            break;
                    }
                } else {
                    onFailure( call, null );
                }
            }
            @Override
            public void onFailure( Call<ApiResponse<ProductTimelineInfo>> call, Throwable t ) { }
        } );
    }

    private void showAddProductDialog( ArrayList<Integer> pIdList ) {
        // Opens product selection for this live and shop type with the ids already added; after
        // products are added it shows a toast and, for the normal host, reloads the products.
        final SelectProductDialog dialog = new SelectProductDialog( activity );
        dialog.initSelection( liveModel.id, liveModel.user.shopType, pIdList );
        dialog.setOnProductsSelectedListener(new SelectProductDialog.OnProductsSelectedListener() {
            @Override
            public void onProductsAdded( AddProductModel model ) {
                Activity activity = getActivity();
                if ( activity != null ) {
                    ToastUtil.showToastText( activity, "添加商品成功" );
                }
                if ( liveModel != null ) {
                    if ( liveMode == 1 ) {
                        loadLatestProduct( liveModel.id, 0 );
                    }
                }
            }
        } );
        ToastUtil.showDialog( dialog );
    }

    @OnClick( R.id.ll_relate_product )
    public void relateProductClick() {
        // 观众端,显示商品列表
        ProductListDialog dialog = new ProductListDialog( activity );
        dialog.setLiveData( false, liveModel );
        ToastUtil.showDialog( dialog );
    }

    @OnClick( R.id.ll_product_normal_live )
    public void latestProductClick() {
        // Hides the card on any tap. Normal-live audience opens the product detail when an id is
        // known; the normal host opens the product list with true, which reloads the products
        // after a change.
        mLlNormalLiveProduct.setVisibility( View.GONE );        // 点击不再显示
        if ( liveMode == 2 ) {
            if ( latestProductId != -1 ) {
                // The host activity must be a FragmentActivity for this cast.
                FragmentActivity fragmentActivity = (FragmentActivity) getActivity();
                ProductDetailFragment fragment = ProductDetailFragment.newInstance( latestProductId );
                fragment.show( fragmentActivity.getSupportFragmentManager(), "latest_product" );
            }
        } else if ( liveMode == 1 ) {
            ProductListDialog dialog = new ProductListDialog( activity );
            dialog.setLiveData( true, liveModel );
            dialog.setOnChangedListener( new ProductListDialog.OnProductsChangedListener() {
                @Override
                public void onProductsChanged( List<ProductTimelineInfo.ProductInfo> productList ) {
                    if ( liveModel != null ) {
                        loadLatestProduct( liveModel.id, 0 );
                    }
                }
            } );
            ToastUtil.showDialog( dialog );
        }
    }

    @OnClick( R.id.ll_relate_product_host )
    public void relateProductClickSeller() {
        // Host-side product list; after a change the host count becomes the new list size.
        ProductListDialog dialog = new ProductListDialog( activity );
        dialog.setLiveData( true, liveModel );
        dialog.setOnChangedListener(new ProductListDialog.OnProductsChangedListener() {
            @Override
            public void onProductsChanged( List<ProductTimelineInfo.ProductInfo> productList ) {
                mTvHostProductNum.setText( String.valueOf( productList.size() ) );
            }
        } );
        ToastUtil.showDialog( dialog );
    }

    @OnClick( { R.id.bt_add_auction_product, R.id.ll_add_product } )
    public void addProduct() {
        // Builds one selection dialog fragment on first use and shows it unless it is already
        // showing; getDialog is null before the first show. Choosing selling items loads products
        // with type 1, which opens the product selector, and choosing capture forwards onClosed to
        // the activity.
        Activity activity = getActivity();
        if ( activity == null ) { return; }
        FragmentActivity fragmentActivity = (FragmentActivity) activity;
        if ( addProductDialog == null ) {
            addProductDialog = new AddProductSelectDialogFragment();
            addProductDialog.setListener( new AddProductSelectDialogFragment.OnSelectActionListener() {
                @Override
                public void onSellingSelected() {
                    loadLatestProduct( liveModel.id, 1 );
                }
                @Override
                public void onCaptureCreate() {
                    if ( liveListener != null ) {
                        liveListener.onClosed();
                    }
                }
            } );
        }
        Dialog dialog = addProductDialog.getDialog();
        if ( dialog == null || !dialog.isShowing() ) {
            addProductDialog.show( fragmentActivity.getSupportFragmentManager(), "fragment_tag_add_product_select" );
        }
    }

    public void reloadLiveProducts() {
        // Public hook to reload the product card and counts; it acts only in normal-host mode.
        if ( liveModel != null ) {
            if ( liveMode == 1 ) {
                loadLatestProduct( liveModel.id, 0 );
            }
        }
    }

    @OnClick( R.id.ll_black_list )
    public void manageBlackList() {
        // Opens the blacklist for this live's chat room.
        BlacklistListDialog dialog = new BlacklistListDialog( activity );
        dialog.setRoomId( liveModel.chat_room_id );
        ToastUtil.showDialog( dialog );
    }

    @OnClick( R.id.ll_live_image_text )
    public void goLiveImageText() {
    }

    @OnClick( R.id.ll_live_bid_panel_bg )
    public void onLiveBidPanelBgClick() {
        // Tapping the backdrop closes the panel and hides its keyboard.
        mRlLiveBidPanel.setVisibility( View.GONE );
        mLiveBidChatView.hideKeyboard();
    }

    @OnClick( R.id.iv_chat )
    public void onChat() {
        // Opens the panel on its chat tab and sets its listener on every tap, replacing the
        // previous one. Adding an image starts the media picker with the min and max counts and
        // request code 1102, which onActivityResult handles.
        mRlLiveBidPanel.setVisibility( View.VISIBLE );
        mLiveBidChatView.onViewClicked( mLiveBidChatView.findViewById( R.id.fl_chat ) );
        mLiveBidChatView.setBidAndChatClickListener( new LiveBidAndChatPanel.BidAndChatClickListener() {
            @Override
            public void onAddImageClick() {
                // 直播间发送图片
                Intent intent = new Intent( activity, SelectMediaActivity.class );
                intent.putExtra( "select_image", true );
                intent.putExtra( "max_select_count", maxSelectCount );
                intent.putExtra( "min_select_count", minSelectCount );
                intent.putExtra( "extra_select_in_live", true );
                startActivityForResult( intent, 1102 );
            }
        } );
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        // Only a successful pick for request 1102 sends anything: the first chosen path becomes a
        // file URI used for both arguments of ImageMessage.obtain, the message goes to the chat
        // room and the panel closes. The result intent must carry the list extra.
        if ( resultCode == Activity.RESULT_OK ) {
            switch ( requestCode ) {
                case 1102:
                    ArrayList<String> selectedFiles = data.getStringArrayListExtra( "selected_image_list" );
                    if ( selectedFiles.size() > 0 ) {
                        Uri imgUri = Uri.parse( "file://" + selectedFiles.get( 0 ) );               // 直播间发送图片
                        ImageMessage imageMessage = ImageMessage.obtain( imgUri, imgUri );
                        ChatRoomManager.sendMessage( imageMessage );
                        mRlLiveBidPanel.setVisibility( View.GONE );
                    }
                    break;
            }
        }
    }

    @OnClick( { R.id.iv_live_share, R.id.iv_follow_host } )
    public void shareOrFollowClick( View view ) {
        // Share builds share data from the live model and stops when the factory returns null;
        // follow toggles the host's follow state.
        switch ( view.getId() ) {
            case R.id.iv_live_share:
                ShareData shareData = ShareDataFactory.liveModelShare(liveModel);
                if ( shareData == null ) { return; }
                OperationMenuDialog dialog = new OperationMenuDialog( activity, shareData, new ShareConfig() );
                ToastUtil.showDialog( dialog );
                break;
            case R.id.iv_follow_host:
                followOrUnfollowHost();
                break;
        }
    }

    private void followOrUnfollowHost() {
        // Ignored while a request is pending, and a logged-out user is sent to login. Otherwise
        // liveModel.user.isFollowed picks the call, and on success the flag is flipped and the
        // button redrawn.
        if ( followPending ) {                          // 关注中
            return;
        }
        if ( !LoginManager.isLoggedIn() ) {             // 关注前必须先登录
            ActivityNavigator.openLogin( activity );
        } else {
            if ( liveModel.user.isFollowed ) {                   // 已关注,再次点击取关
                // Unfollowing calls unfollowTarget with the host's user id and "us". Following goes
                // through followLive with the live id.
                followCall = ApiClient.unfollowTarget( liveModel.user.id, "us" );
                // Marked pending before the enqueue; cleared by onFailure, which a non-OK status
                // also reaches, and on success by updateFollowButton.
                followPending = true;
                followCall.enqueue( new Callback<ApiResponse>() {
                    @Override
                    public void onResponse( Call<ApiResponse> call, Response<ApiResponse> response ) {
                        if ( ApiResponseUtil.checkResponse( response ) == HttpURLConnection.HTTP_OK ) {
                            // The model flag is updated before the redraw, so the next tap takes
                            // the other branch.
                            liveModel.user.isFollowed = false;
                            updateFollowButton( false );
                        } else {
                            onFailure( call, null );
                        }
                    }
                    @Override
                    public void onFailure( Call<ApiResponse> call, Throwable t ) {
                        followPending = false;
                    }
                } );
            } else {                                    // 未关注
                followCall = ApiClient.followLive( liveModel.id );
                followPending = true;
                followCall.enqueue( new Callback<ApiResponse>() {
                    @Override
                    public void onResponse( Call<ApiResponse> call, Response<ApiResponse> response ) {
                        if ( ApiResponseUtil.checkResponse( response ) == HttpURLConnection.HTTP_OK ) {
                            liveModel.user.isFollowed = true;
                            updateFollowButton( true );
                        } else {
                            onFailure( call, null );
                        }
                    }
                    @Override
                    public void onFailure( Call<ApiResponse> call, Throwable t ) {
                        followPending = false;
                    }
                } );
            }
        }
    }

    private void updateFollowButton( boolean isFollowed ) {
        // The host never sees the follow button. For anyone else the avatar opens the host's
        // homepage, the follow button is hidden once followed and shows the follow icon otherwise,
        // and followPending is cleared, only on this branch.
        if ( AppPreferences.getCurrentUserId() == liveModel.user.id ) {
            mIvFollowHost.setVisibility( View.GONE );           // 当前用户就是主播
        } else {
            mIvFollowHost.setVisibility( View.VISIBLE );        // 当前用户不是主播
            mIvLiveHostImage.setOnClickListener( v ->
                                                 ActivityNavigator.openUserHomepageById( getActivity(), liveModel.user.id ) );
            if ( isFollowed ) {
                mIvFollowHost.setVisibility( View.GONE );
                mIvFollowHost.setImageResource( R.drawable.live_unfollow );
            } else {
                mIvFollowHost.setVisibility( View.VISIBLE );
                mIvFollowHost.setImageResource( R.drawable.live_follow );
            }
            followPending = false;
        }
    }

    @OnClick( R.id.iv_live_close )
    public void closeLive() {
        // Host modes ask for confirmation before finishing the activity; audience modes finish it
        // at once.
        switch ( liveMode ) {
            case 1:
            case 3:
                TextDialog dialog = new TextDialog( activity, "是否结束当前直播?", "" );
                dialog.setNegativeStyle( new CustomDialog.ButtonStyle( R.string.cancel, R.color.gray_39 ) );
                dialog.setPositiveStyle( new CustomDialog.ButtonStyle( R.string.confirm, R.color.gray_39 ) );
                dialog.setOnButtonClickListener( new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog, int which ) {
                        if ( which == DialogInterface.BUTTON_POSITIVE ) {
                            activity.finish();
                        } else if ( which == DialogInterface.BUTTON_NEGATIVE ) {
                            dialog.dismiss();
                        }
                    }
                } );
                ToastUtil.showDialog( dialog );
                break;
            case 2:
            case 4:
                activity.finish();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels every stored call and timer and unbinds the views; if the chat room was joined
        // it quits it and removes messageHandler from ChatRoomManager on success and on error
        // alike.
        super.onDestroyView();
        if ( productTimelineCall != null ) { productTimelineCall.cancel(); }
        if ( auctionListCall != null ) { auctionListCall.cancel(); }
        if ( auctionDetailCall != null ) { auctionDetailCall.cancel(); }
        if ( bidListCall != null ) { bidListCall.cancel(); }
        if ( followCall != null ) { followCall.cancel(); }
        if ( bidCountdownTimer != null ) { bidCountdownTimer.cancel(); }
        if ( previewCountdownTimer != null ) { previewCountdownTimer.cancel(); }
        if ( unbinder != null ) { unbinder.unbind(); }
        if ( chatRoomJoined ) {
            ChatRoomManager.quitRoom( new RongIMClient.OperationCallback() {
                @Override
                public void onSuccess() {
                    ChatRoomManager.removeListener( messageHandler );
                    Log.d( "LiveFragment", "退出聊天室成功" );
                }
                @Override
                public void onError( RongIMClient.ErrorCode errorCode ) {
                    ChatRoomManager.removeListener( messageHandler );
                    Log.d( "LiveFragment", "退出聊天室失败! errorCode = " + errorCode );
                }
            } );
        }
    }

    @Override
    public void onDestroy() { super.onDestroy(); }

    private void setupChatList() {
        // Creates the list and adapter and registers one binder for LiveChatMessage: true for host
        // modes 1 and 3, false for audience modes 2 and 4. liveMode must be 1 to 4, since
        // otherwise the binder is still null when setRoomId runs.
        chatMessages = new Items();
        chatAdapter = new MultiTypeAdapter( chatMessages );
        chatMessageBinder = null;
        switch ( liveMode ) {
            case 1:
            case 3:
                chatMessageBinder = new LiveChatMessageViewBinder( true );
                break;
            case 2:
            case 4:
                chatMessageBinder = new LiveChatMessageViewBinder( false );
                break;
        }
        chatMessageBinder.setRoomId( liveModel.chat_room_id );
        chatAdapter.register( LiveChatMessage.class, chatMessageBinder );
        mRecyclerViewChat.setLayoutManager(new LinearLayoutManager( activity ) );
        mRecyclerViewChat.setAdapter( chatAdapter );
    }

    private void slideJoinMessageIn( final float width ) {
        // Moves the join line to 5 dp right of its start and fades it in over 500 ms, then after 2
        // s starts the slide out.
        mTvJoinMessage.animate()
                .translationX( DensityUtil.dp2px( 5 ) ).alpha( 1.0f ).setDuration( 500 )
                .setInterpolator( new DecelerateInterpolator() )
                .setListener( new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd( Animator animation ) {
                        ToastUtil.runDelayed( () -> slideJoinMessageOut( width ), 2000 );
                    }
                } );
    }

    private void slideJoinMessageOut( float width ) {
        // Fades out while moving right by two thirds of the measured width. A view's
        // ViewPropertyAnimator keeps its listener across animate calls, so clearing it here stops
        // this end from scheduling another slide out.
        mTvJoinMessage.animate()
                .alpha( 0.0f ).translationXBy( 2 * width / 3 ).setDuration( 500 )
                .setInterpolator( new AccelerateInterpolator() )
                .setListener( null );
    }

    private void showJoinMessage( final SpannableString ss ) {
        // Shows one join line at a time: while the view is still visible, with alpha above 0, a
        // new line is dropped. The text width plus 8.5 dp on each side sets how far left it
        // starts; a zero-length animation places it there hidden, and its end starts the slide in.
        // Example: 200 px of text with 17 px per side gives 234, so it starts at -234 px and later
        // moves right by 156 px.
        if ( mTvJoinMessage.getAlpha() > 0 ) { return; }
        mTvJoinMessage.setText( ss, TextView.BufferType.SPANNABLE );
        String msg = ss.toString();
        float msgWidth = mTvJoinMessage.getPaint().measureText( msg ) + DensityUtil.dp2px( 8.5f ) * 2;
        mTvJoinMessage.animate()
                .alpha( 0.0f ).translationX( -msgWidth ).setDuration( 0 )
                .setListener( new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd( Animator animation ) {
                        slideJoinMessageIn( msgWidth );
                    }
                } );
    }

    private void appendChatMessage( LiveChatMessage message ) {
        // Adds a row at the end, notifies only that insertion and scrolls to it; does nothing once
        // the list or views are gone.
        if ( chatMessages == null || chatAdapter == null || mRecyclerViewChat == null ) { return; }
        chatMessages.add( message );
        chatAdapter.notifyItemInserted( chatMessages.size() - 1 );
        mRecyclerViewChat.smoothScrollToPosition( chatMessages.size() - 1 );
    }

    private void initChatRoom() {
        // Joins the live's chat room; liveModel.chat_room_id must be set.
        chatRoomId = liveModel.chat_room_id;
        Log.d("LiveFragment", "initLiveChatMessages: " + chatRoomId);
        // While the IM client is disconnected, this calls autoConnect and retries every 300 ms,
        // for as long as the view exists.
        if ( RongLoginManager.getInstance().isDisconnected() ) {
            RongLoginManager.getInstance().autoConnect();
            ToastUtil.runDelayed( () -> { if ( getView() != null ) { initChatRoom(); } }, 300 );
            return;
        }
        // On success, scrolls to rows already added, registers messageHandler with ChatRoomManager
        // passing true for auction modes, and reports the join to the server. On error only the
        // flag is cleared and nothing retries.
        ChatRoomManager.joinRoom( chatRoomId, 50, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                chatRoomJoined = true;
                if ( chatMessages.size() > 0 ) {
                    mRecyclerViewChat.smoothScrollToPosition( chatMessages.size() - 1 );
                }
                boolean autoStartRefresh = ( liveMode == 4
                        || liveMode == 3 );                                                                 // 拍卖直播
                ChatRoomManager.addListenerAndStart( messageHandler, autoStartRefresh );                // 添加消息接收监听者
                // The result of joinLive is ignored.
                ApiClient.joinLive( liveModel.id ).enqueue(
                        new Callback<ApiResponse>() {
                            @Override
                            public void onResponse( Call<ApiResponse> call, Response<ApiResponse> response ) { }
                            @Override
                            public void onFailure( Call<ApiResponse> call, Throwable t ) { }
                        } );
            }
            @Override
            public void onError( RongIMClient.ErrorCode errorCode ) {
                chatRoomJoined = false;
                Log.d( "LiveFragment", "聊天室加入失败! errorCode = " + errorCode );
            }
        } );
    }

    @Override
    public void onPause() {         // 当离开直播Activity之前,存储聊天消息到ChatMessages
        super.onPause();
        // Stops both animations so that neither keeps running while the fragment is paused.
        if ( noticeAnimatorSet != null && noticeAnimatorSet.isRunning() ) { noticeAnimatorSet.cancel(); }
        if ( tipAnimator != null && tipAnimator.isRunning() ) {
            tipAnimator.cancel();
        }
        // The shared static list is cleared and refilled with this fragment's rows in order, so it
        // mirrors the chat as of the last pause.
        ChatRoomManager.chatMessages.clear();                           // 封装ChatMessages的聊天列表
        if ( chatMessages != null && chatMessages.size() > 0 ) {        // 当前LiveFragment的聊天列表,
            // 同步到ChatRoomManager.chatMessages的聊天列表中去
            for ( int i = 0; i < chatMessages.size(); i++ ) {
                LiveChatMessage chatMessage = (LiveChatMessage) chatMessages.get( i );
                ChatRoomManager.chatMessages.add( chatMessage );
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onAttach( Context context ) {
        // Keeps the context as the activity and requires it to implement LiveEventListener,
        // throwing at once otherwise.
        super.onAttach( context );
        activity = (Activity) context;
        if ( context instanceof LiveEventListener ) {
            liveListener = (LiveEventListener) context;
        } else {
            throw new RuntimeException( context.toString() + " must implement LiveListener" );
        }
    }

    @Override
    public void onDetach() {
        // Clears the listener; switchCamera, onResolutionClick and the capture action read it, so
        // they rely on being called while attached.
        super.onDetach();
        liveListener = null;
    }

    private void resetResolutionColor( int resolution ) {
        // Un-highlights one resolution label and clears its flag; values other than 360, 480, 540
        // and 720 do nothing.
        switch ( resolution ) {
            case 360:
                mLiveResolution360.setTextColor( getResources().getColor( R.color.resolution_un_select ) );
                resolution360Selected = false;
                break;
            case 480:
                mLiveResolution480.setTextColor( getResources().getColor( R.color.resolution_un_select ) );
                resolution480Selected = false;
                break;
            case 540:
                mLiveResolution540.setTextColor( getResources().getColor( R.color.resolution_un_select ) );
                resolution540Selected = false;
                break;
            case 720:
                mLiveResolution720.setTextColor( getResources().getColor( R.color.resolution_un_select ) );
                resolution720Selected = false;
                break;
        }
    }

    /**
     * Resolution state: the panel toggle, one selected flag per option and the active value, which
     * starts at 720 with its flag set.
     */
    private boolean resolutionPanelShown;
    private boolean resolution360Selected;
    private boolean resolution480Selected;
    private boolean   resolution540Selected;
    private boolean   resolution720Selected = true;
    private int     currentResolution = 720;

    @OnClick( { R.id.live_resolution_360, R.id.live_resolution_480, R.id.live_resolution_540, R.id.live_resolution_720, R.id.tv_resolution, R.id.tv_resolution_admin } )
    public void onResolutionClick( View view ) {
        switch ( view.getId() ) {
            case R.id.live_resolution_360: {
                if ( currentResolution == 360 ) {
                    resolutionPanelShown = false;
                    mLlResolution.setVisibility( View.GONE );
                    return;
                }
                resetResolutionColor( currentResolution );
                resolution360Selected = !resolution360Selected;
                if ( resolution360Selected ) {
                    mLiveResolution360.setTextColor( getResources().getColor( R.color.resolution_select ) );
                    mTvResolution.setText( R.string.live_resolution_360 );
                    mTvResolutionAdmin.setText( R.string.live_resolution_360 );
                } else {
                    mLiveResolution360.setTextColor( getResources().getColor( R.color.resolution_un_select ) );
                }
                liveListener.onStateChanged( 360 );
                resolutionPanelShown = false;
                mLlResolution.setVisibility( View.GONE );
                currentResolution = 360;
            }
            break;
            case R.id.live_resolution_480: {
                if ( currentResolution == 480 ) {
                    resolutionPanelShown = false;
                    mLlResolution.setVisibility( View.GONE );
                    return;
                }
                resetResolutionColor( currentResolution );
                resolution480Selected = !resolution480Selected;
                if ( resolution480Selected ) {
                    mLiveResolution480.setTextColor( getResources().getColor( R.color.resolution_select ) );
                    mTvResolution.setText( R.string.live_resolution_480 );
                    mTvResolutionAdmin.setText( R.string.live_resolution_480 );
                } else {
                    mLiveResolution480.setTextColor( getResources().getColor( R.color.resolution_un_select ) );
                }
                liveListener.onStateChanged( 480 );
                resolutionPanelShown = false;
                mLlResolution.setVisibility( View.GONE );
                currentResolution = 480;
            }
            break;
            case R.id.live_resolution_540: {
                if ( currentResolution == 540 ) {
                    resolutionPanelShown = false;
                    mLlResolution.setVisibility( View.GONE );
                    return;
                }
                resetResolutionColor( currentResolution );
                resolution540Selected = !resolution540Selected;
                if ( resolution540Selected ) {
                    mLiveResolution540.setTextColor( getResources().getColor( R.color.resolution_select ) );
                    mTvResolution.setText( R.string.live_resolution_540 );
                    mTvResolutionAdmin.setText( R.string.live_resolution_540 );
                } else {
                    mLiveResolution540.setTextColor( getResources().getColor( R.color.resolution_un_select ) );
                }
                liveListener.onStateChanged( 540 );
                resolutionPanelShown = false;
                mLlResolution.setVisibility( View.GONE );
                currentResolution = 540;
            }
            break;
            case R.id.live_resolution_720: {
                if ( currentResolution == 720 ) {
                    resolutionPanelShown = false;
                    mLlResolution.setVisibility( View.GONE );
                    return;
                }
                resetResolutionColor( currentResolution );
                resolution720Selected = !resolution720Selected;
                if ( resolution720Selected ) {
                    mLiveResolution720.setTextColor( getResources().getColor( R.color.resolution_select ) );
                    mTvResolution.setText( R.string.live_resolution_720 );
                    mTvResolutionAdmin.setText( R.string.live_resolution_720 );
                } else {
                    mLiveResolution720.setTextColor( getResources().getColor( R.color.resolution_un_select ) );
                }
                liveListener.onStateChanged( 720 );
                resolutionPanelShown = false;
                mLlResolution.setVisibility( View.GONE );
                currentResolution = 720;
            }
            break;
            case R.id.tv_resolution:
                resolutionPanelShown = !resolutionPanelShown;
                mLlResolution.setVisibility( resolutionPanelShown ? View.VISIBLE : View.GONE );
                break;
            case R.id.tv_resolution_admin:
                resolutionPanelShown = !resolutionPanelShown;
                mLlResolution.setVisibility( resolutionPanelShown ? View.VISIBLE : View.GONE );
                break;
        }
    }

    /**
     * Reports the panel's actual visibility, not resolutionPanelShown.
     */
    public boolean isResolutionPanelShown() { return mLlResolution.getVisibility() == View.VISIBLE; }

    public boolean isActivityCreated() { return activityCreated; }

    /**
     * Keeps the flag in step, so the next label tap opens the panel again.
     */
    public void hideResolutionPanel() { mLlResolution.setVisibility( View.GONE );resolutionPanelShown = false; }

    /**
     * Lets a caller test whether a touch event falls inside the resolution panel.
     */
    public boolean isTouchInResolutionPanel( MotionEvent ev ) { return ViewUtil.isTouchInView( mLlResolution, ev ); }

    /**
     * forceVisible true forces the icon on. Otherwise the icon shows once start_time, in milliseconds,
     * has passed, and liveModel must be non-null.
     */
    public void refreshChatEntry( boolean forceVisible ) {
        // Returns once the views are unbound.
        if ( mIvChat == null ) {
            return;
        }
        if ( forceVisible ) {
            setChatIconVisible( true );
        } else {
            if ( liveModel.start_time - System.currentTimeMillis() < 0 ) {
                setChatIconVisible( true );
            } else {
                setChatIconVisible( false );
            }
        }
    }

    private void setChatIconVisible(boolean visible) {
        if (visible) {
            mIvChat.setVisibility( View.VISIBLE );
        } else {
            mIvChat.setVisibility( View.GONE );
        }
    }

    public void updateChatIcon( boolean isForcedDisplay ) {            // isForcedDisplay 强制显示
        // Same rule as refreshChatEntry, but a null liveModel hides the icon instead of being
        // read, and mIvChat is not null-checked here.
        if (isForcedDisplay) {
            setChatIconVisible( true );
        } else {
            if ( liveModel != null && liveModel.start_time - System.currentTimeMillis() < 0 ) {
                setChatIconVisible( true );
            } else {
                mIvChat.setVisibility( View.GONE );
            }
        }
    }

}
