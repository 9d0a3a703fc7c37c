/*
 * Runs a live room screen that shows the chat feed and, when the live is an auction, the current
 * lot. It loads the live by the id in the intent, then replays the cached chat history into the
 * message list. Live chat-room traffic arrives through messageHandler, which is registered with
 * ChatRoomManager in onCreate and removed in onDestroy. Text and image messages are added to the
 * shared items list. Start, bid and end messages trigger loadAuctionDetail, whose action code
 * decides how the fetched detail updates the header, the countdown timers and the system messages.
 * Any message that arrived more than 30 seconds after it was sent skips the state refreshes and
 * the notice banner.
 */
package com.mimeria.myxx.live.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.common.DensityUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.helper.ViewUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.BaseActivity;
import com.mimeria.myxx.activity.SelectMediaActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.auction.model.AuctionBidListModel;
import com.mimeria.myxx.auction.model.AuctionDetailModel;
import com.mimeria.myxx.auction.model.AuctionItemModel;
import com.mimeria.myxx.auction.model.AuctionModel;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.dialog.OperationMenuDialog;
import com.mimeria.myxx.live.binder.LiveImageMessageViewBinder;
import com.mimeria.myxx.live.binder.LiveSystemMessageViewBinder;
import com.mimeria.myxx.live.binder.LiveTextMessageViewBinder;
import com.mimeria.myxx.live.binder.LiveTimeMessageViewBinder;
import com.mimeria.myxx.live.chat.ChatRoomManager;
import com.mimeria.myxx.live.fragment.AudienceAuctionListDialogFragment;
import com.mimeria.myxx.live.fragment.LiveFragment;
import com.mimeria.myxx.live.model.AuctionMessageModel;
import com.mimeria.myxx.live.model.BidMessage;
import com.mimeria.myxx.live.model.BidMessageModel;
import com.mimeria.myxx.live.model.EndAuctionMessage;
import com.mimeria.myxx.live.model.LiveChatMessage;
import com.mimeria.myxx.live.model.LiveImageMessage;
import com.mimeria.myxx.live.model.LiveJoinCountMessage;
import com.mimeria.myxx.live.model.LiveModel;
import com.mimeria.myxx.live.model.LiveSystemMessage;
import com.mimeria.myxx.live.model.LiveTextMessage;
import com.mimeria.myxx.live.model.LiveTimeMessage;
import com.mimeria.myxx.live.model.StartAuctionMessage;
import com.mimeria.myxx.live.view.LiveBidAndChatPanel;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.share.model.ShareConfig;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.util.DateTimeUtils;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.ShareDataFactory;
import com.mimeria.myxx.view.TitleBar;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文直播间
 */
public class LiveImageTextActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.iv_live_video)
    ImageView mIvLiveVideo;
    @BindView(R.id.tv_live_view_count)
    TextView mTvLiveViewCount;
    @BindView(R.id.tv_live_bid_count)
    TextView mTvLiveBidCount;
    @BindView(R.id.iv_current_product_image)
    SimpleDraweeView mIvCurrentProductImage;
    @BindView(R.id.tv_product_name)
    TextView mTvProductName;
    @BindView(R.id.tv_product_start_time)
    TextView mTvProductStartTime;
    @BindView(R.id.recycler_view_message)
    RecyclerView mRecyclerViewMessage;

    /**
     * Row of up to three top bidders. It is hidden when the current lot has no bids, or when no
     * lot is in preview or going.
     */
    @BindView(R.id.ll_bid_people)
    LinearLayout mLlBidPeople;
    /**
     * Notice banner that showNoticeBanner slides in, holds and fades out. It rests at alpha 0
     * between runs.
     */
    @BindView(R.id.ll_notice_image_text)
    LinearLayout mLlNoticeImageText;
    @BindView(R.id.ll_product_info)
    LinearLayout mLlProductInfo;
    /**
     * Bottom panel holding the chat input, the bid controls and the keyboard. Touch handling and
     * the image picker both go through it.
     */
    @BindView(R.id.live_bid_chat_view)
    LiveBidAndChatPanel mLiveBidChatView;

    @BindView(R.id.ll_bid_person_1)
    LinearLayout mLlBidPerson1;
    @BindView(R.id.ll_bid_person_2)
    LinearLayout mLlBidPerson2;
    @BindView(R.id.ll_bid_person_3)
    LinearLayout mLlBidPerson3;

    @BindView(R.id.iv_bid_person_image_1)
    SimpleDraweeView mIvBidPersonImage1;
    @BindView(R.id.iv_bid_person_image_2)
    SimpleDraweeView mIvBidPersonImage2;
    @BindView(R.id.iv_bid_person_image_3)
    SimpleDraweeView mIvBidPersonImage3;

    @BindView(R.id.tv_bid_person_name_1)
    TextView mTvBidPersonName1;
    @BindView(R.id.tv_bid_person_name_2)
    TextView mTvBidPersonName2;
    @BindView(R.id.tv_bid_person_name_3)
    TextView mTvBidPersonName3;

    @BindView(R.id.tv_bid_person_price_1)
    TextView mTvBidPersonPrice1;
    @BindView(R.id.tv_bid_person_price_2)
    TextView mTvBidPersonPrice2;
    @BindView(R.id.tv_bid_person_price_3)
    TextView mTvBidPersonPrice3;

    @BindView(R.id.iv_look_label)
    ImageView mIvLookLabel;
    @BindView(R.id.tv_notice_text)
    TextView mTvNoticeText;

    @BindView(R.id.tv_look_detail)
    TextView mTvLookDetail;

    @BindView(R.id.iv_bid_label)
    ImageView mIvBidLabel;

    /**
     * Created on first use in loadLiveInfo and kept across reloads. It is dismissed on both the
     * success and the failure path of the live detail request.
     */
    private LoadingDialog loadingDialog;

    /**
     * Read from the "live_model_id" extra. It falls back to Integer.MIN_VALUE when the extra is
     * absent, and that value is still sent to the server.
     */
    private int liveId;
    /**
     * Stays null until loadLiveInfo succeeds. shareLive, announceAuctionResult and both timers'
     * onFinish read it, so they assume the live detail has already loaded.
     */
    private LiveModel liveModel;
    //拍卖列表
    private AuctionItemModel auctionListModel;
    //拍卖信息
    private AuctionDetailModel auctionDetail;
    //出价人列表
    private AuctionBidListModel bidListModel;

    /**
     * Counts down to a preview lot's start time. On finish it reloads the lot list so the lot's
     * new status is picked up.
     */
    private CountDownTimer previewCountDownTimer;
    /**
     * Counts down to the going lot's real end time. It is reset to null in onFinish. While it is
     * non-null and outside the final 30 seconds, refreshAuctionState leaves it running instead of
     * rebuilding it.
     */
    private CountDownTimer bidCountDownTimer;

    /**
     * Built in the instance initializer, so it exists before onCreate registers it with
     * ChatRoomManager.
     */
    private Handler messageHandler;

    private MultiTypeAdapter messageAdapter;
    /**
     * Backing list of the message adapter. Each change made elsewhere is followed by a matching
     * notify call on messageAdapter, or the RecyclerView would get out of sync.
     */
    private Items items = new Items();

    /**
     * Created lazily, the first time a touch lands outside the panel while the keyboard is up.
     */
    private GestureDetector gestureDetector;
    /**
     * Any completed single tap routed here hides the keyboard. The tap itself is consumed and goes
     * no further.
     */
    private GestureDetector.SimpleOnGestureListener gestureListener =
            new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // 点击软键盘外边收起软键盘
                    mLiveBidChatView.hideKeyboard();
                    return true;
                }
            };

    /**
     * Both bounds are 1, so the media picker returns exactly one image per send. onActivityResult
     * also sends only the first path it gets back.
     */
    private int minSelectCount = 1;
    private int maxSelectCount = 1;

    /**
     * Set by bidCountDownTimer once 30 seconds or fewer remain. While it is true, a bid refresh
     * (action 2) announces the delay, and refreshAuctionState rebuilds the timer from the new end
     * time.
     */
    private boolean inFinalSeconds;

    /**
     * Kept so that a new banner can cancel one that is still running. The cancel listener then
     * resets the view before the next run starts.
     */
    private AnimatorSet noticeAnimatorSet;

    {
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // What codes 0 and 1 take the same path for incoming messages. Code -1 marks a
                // message that failed to send.
                switch (msg.what) {
                    case 0:
                    case 1:
                        // msg.obj must be a RongIM Message for all three codes. Its content type
                        // selects the branch below.
                        io.rong.imlib.model.Message message = (io.rong.imlib.model.Message) msg.obj;
                        MessageContent content = message.getContent();
                        if (content instanceof TextMessage) {
                            TextMessage textMessage = (TextMessage) content;
                            LiveTextMessage liveTextMessage = new LiveTextMessage();
                            //限制文字数量
                            if (textMessage.getContent() == null) {
                                textMessage.setContent("");
                            }
                            // Bodies of 60 or more characters are cut to their first 60 characters
                            // plus "...". For example, a 75-character text shows 60 characters
                            // followed by "...". A body of exactly 60 characters also gets "..."
                            // even though nothing was cut.
                            if (textMessage.getContent().length() >= 60) {
                                liveTextMessage.content = textMessage.getContent().substring(0, 60) +
                                        "...";
                            } else {
                                liveTextMessage.content = textMessage.getContent();
                            }
                            liveTextMessage.userInfo = textMessage.getUserInfo();
                            items.add(liveTextMessage);
                            // The new row is notified at the last index, then the list
                            // smooth-scrolls so the newest message is visible.
                            messageAdapter.notifyItemInserted(items.size() - 1);
                            mRecyclerViewMessage.smoothScrollToPosition(items.size() - 1);
                        } else if (content instanceof ImageMessage) {
                            ImageMessage imageMessage = (ImageMessage) content;
                            LiveImageMessage liveImageMessage = new LiveImageMessage();
                            // The uploaded remote URI is preferred. When it is missing, the local
                            // file URI is shown instead, which the send-failure branch later
                            // matches against.
                            liveImageMessage.imageUrl = imageMessage.getRemoteUri();
                            if (liveImageMessage.imageUrl == null) {
                                liveImageMessage.imageUrl = imageMessage.getLocalUri();
                            }
                            liveImageMessage.userInfo = imageMessage.getUserInfo();
                            items.add(liveImageMessage);
                            messageAdapter.notifyItemInserted(items.size() - 1);
                            mRecyclerViewMessage.smoothScrollToPosition(items.size() - 1);
                        } else if (content instanceof StartAuctionMessage) {
                            StartAuctionMessage startAuctionMessage = (StartAuctionMessage) content;
                            Log.d("LiveImageTextActivity", "handleMessage: startAuctionMessage");
                            // The auction payload is a JSON string parsed with LiveFragment's
                            // shared Gson. Only its id is used, to fetch the full detail with
                            // action 1 (start).
                            AuctionMessageModel auctionMessageModel = LiveFragment.gson.fromJson(
                                    startAuctionMessage.auction, AuctionMessageModel.class);
                            loadAuctionDetail(auctionMessageModel.id, 1, message);
                        } else if (content instanceof EndAuctionMessage) {
                            EndAuctionMessage endAuctionMessage = (EndAuctionMessage) content;
                            Log.d("LiveImageTextActivity", "handleMessage: EndAuctionMessage");
                            AuctionMessageModel auctionMessageModel = LiveFragment.gson.fromJson(
                                    endAuctionMessage.auction, AuctionMessageModel.class);
                            // Action 3 (end) builds the result announcement from the fetched
                            // detail without replacing auctionDetail.
                            loadAuctionDetail(auctionMessageModel.id, 3, message);
                        } else if (content instanceof BidMessage) {
                            BidMessage bidMessage = (BidMessage) content;
                            Log.d("LiveImageTextActivity", "handleMessage: BidMessage");
                            // The bid payload is copied into a BidMessageModel. Its auction,
                            // bidder and out_bid fields are JSON strings parsed separately.
                            BidMessageModel bidMessageModel = new BidMessageModel();
                            bidMessageModel.auction = LiveFragment.gson.fromJson(bidMessage.auction,
                                    AuctionMessageModel.class);
                            bidMessageModel.bidder = LiveFragment.gson.fromJson(bidMessage.bidder,
                                    AuctionBidListModel.BidUserModel.class);
                            bidMessageModel.bid_price = bidMessage.bid_price;
                            bidMessageModel.is_anonymous = bidMessage.is_anonymous;
                            bidMessageModel.delay_flag = bidMessage.delay_flag;
                            bidMessageModel.delay_duration = bidMessage.delay_duration;
                            bidMessageModel.delay_to = bidMessage.delay_to;
                            bidMessageModel.delay_count = bidMessage.delay_count;
                            bidMessageModel.out_bid = LiveFragment.gson.fromJson(bidMessage.out_bid,
                                    BidMessageModel.OutBidder.class);

                            // Only when the outbid user is the current user does the screen add a
                            // personal system message and a banner. Both show the new bidder's
                            // nickname and the current price, converted from fen to yuan.
                            if (bidMessageModel.out_bid != null && bidMessageModel.out_bid.bidder
                                    != null && AppPreferences.getCurrentUserId() == bidMessageModel
                                    .out_bid.bidder.userId) {
                                LiveSystemMessage systemMessage = new LiveSystemMessage();
                                systemMessage.content = "您的出价被" + bidMessageModel.bidder
                                        .nickname + "超过了，当前价" + PriceConverter
                                        .formatFenToYuan(bidMessageModel.auction.current_price);
                                items.add(systemMessage);
                                messageAdapter.notifyItemInserted(items.size() - 1);
                                mRecyclerViewMessage.smoothScrollToPosition(items.size() - 1);

                                showNoticeBanner("您的出价被" + bidMessageModel.bidder.nickname +
                                        "超过了，当前价" + PriceConverter.formatFenToYuan
                                        (bidMessageModel.auction.current_price), message);
                            }

                            // Stale bid messages do not refetch the lot or its bidders, so a late
                            // message cannot override newer state.
                            if (!isMessageStale(message)) {
                                loadAuctionDetail(bidMessageModel.auction.id, 2, message);
                                loadBidList(bidMessageModel.auction.id);
                            }
                        } else if (content instanceof LiveJoinCountMessage) {
                            if (!isMessageStale(message)) {
                                LiveJoinCountMessage joinCountMessage = (LiveJoinCountMessage)
                                        content;
                                mTvLiveViewCount.setText(joinCountMessage.count);
                            }
                        }
                        break;
                    case -1:
                        // 消息发送失败
                        message = (io.rong.imlib.model.Message) msg.obj;
                        content = message.getContent();
                        if (content instanceof ImageMessage) {
                            ImageMessage imageMessage = (ImageMessage) content;
                            // Scans from the newest item back. It flags every image item whose
                            // imageUrl equals the failed message's local URI. The error icon is
                            // shown directly only if that row currently has a view holder, and the
                            // isError flag stays on the item for rows off screen.
                            for (int i = items.size() - 1; i >= 0; i--) {
                                if (items.get(i) instanceof LiveImageMessage) {
                                    LiveImageMessage itemMessage = (LiveImageMessage) items.get(i);
                                    if (imageMessage.getLocalUri().equals(itemMessage.imageUrl)) {
                                        itemMessage.isError = true;
                                        LiveImageMessageViewBinder.ViewHolder viewHolder =
                                                (LiveImageMessageViewBinder.ViewHolder)
                                                mRecyclerViewMessage.findViewHolderForAdapterPosition(i);
                                        if (viewHolder != null) {
                                            viewHolder.itemView.findViewById(R.id
                                                    .iv_send_error).setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                        } else if (content instanceof TextMessage) {
                            // A failed text send only shows a toast. The text row already in the
                            // list is left as it is.
                            ToastUtil.showToastRes(LiveImageTextActivity.this, R.string
                                    .text_message_send_failed);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before loadLiveInfo starts its request. setupMessageList runs in the
        // same call, so the adapter exists before any network callback reaches bindLiveInfo.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_image_text);
        ButterKnife.bind(this);
        loadLiveInfo();
        setupMessageList();

        // From here on, chat-room messages reach messageHandler. onDestroy removes it again.
        ChatRoomManager.addListener(messageHandler);

        mLiveBidChatView.setBidAndChatClickListener(new LiveBidAndChatPanel
                .BidAndChatClickListener() {
            @Override
            public void onAddImageClick() {
                Intent intent = new Intent(LiveImageTextActivity.this, SelectMediaActivity.class);
                intent.putExtra("select_image", true);
                intent.putExtra("max_select_count", maxSelectCount);
                intent.putExtra("min_select_count", minSelectCount);
                intent.putExtra("extra_select_in_live", true);
                // Request code 1102 is matched in onActivityResult.
                startActivityForResult(intent, 1102);
            }
        });
        // Simulates a tap on the chat tab so the panel opens in chat mode.
        mLiveBidChatView.onViewClicked(mLiveBidChatView.findViewById(R.id.fl_chat));
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        boolean consumed;
        //输入法弹出 输入法外部的区域，点击自动收起输入法
        if (mLiveBidChatView.isKeyboardShown() && !ViewUtil.isTouchInView(mLiveBidChatView, ev)) {
            if (gestureDetector == null) {
                gestureDetector = new GestureDetector(this, gestureListener);
            }
            gestureDetector.onTouchEvent(ev);
            consumed = true;
        } else {
            consumed = super.dispatchTouchEvent(ev);
        }
        return consumed;
    }

    @OnClick(R.id.tv_look_detail)
    public void lookAuctionDetail() {
        // Opens only after the lot list has loaded with at least one lot. The dialog starts at the
        // index of the lot shown in the header.
        if (auctionListModel != null && auctionListModel.auctions != null &&
                auctionListModel.auctions.size() != 0) {
            AudienceAuctionListDialogFragment audienceAuctionListDialogFragment =
                    AudienceAuctionListDialogFragment.newInstance(findCurrentAuctionIndex(),
                            auctionListModel.auctionId);
            Dialog dialog = audienceAuctionListDialogFragment.getDialog();
            // The tag lookup keeps a second dialog from being shown while one with the same tag is
            // still attached to the fragment manager.
            if ((dialog == null || !dialog.isShowing()) && getSupportFragmentManager()
                    .findFragmentByTag("audience_auction") == null) {
                audienceAuctionListDialogFragment.show(getSupportFragmentManager(), "audience_auction");
            }
        }
    }

    /**
     * Returns the list position whose auctionId matches auctionDetail. It returns 0 when
     * auctionDetail is null or no lot matches. Callers must ensure auctions is non-null.
     */
    private int findCurrentAuctionIndex() {
        int index = 0;
        for (int i = 0; i < auctionListModel.auctions.size(); i++) {
            if (auctionDetail != null && auctionDetail.auctionId == auctionListModel.auctions.get
                    (i).auctionId) {
                index = i;
                break;
            }
        }
        return index;
    }

    @OnClick(R.id.iv_live_video)
    public void onBackToVideo() {
        // Closes this screen and returns to the previous one.
        finish();
    }

    public void shareLive(View v) {
        // Requires liveModel to be loaded, because the share data is built from its title, id and
        // picture.
        OperationMenuDialog shareMenuDialog = new OperationMenuDialog(this, ShareDataFactory
                .liveShare(liveModel.title, liveModel.id, liveModel.picture), new ShareConfig());
        ToastUtil.showDialog(shareMenuDialog);
    }

    //消息滞留超过30s
    private boolean isMessageStale(io.rong.imlib.model.Message message) {
        // A null message counts as fresh, so local refreshes, which pass null, always go ahead.
        // The lag is truncated to whole seconds: 30 999 ms gives 30 (fresh), while 31 000 ms gives
        // 31 (stale).
        return message != null && (int) ((message.getReceivedTime() - message.getSentTime()) /
                1000) > 30;
    }

    public void showNoticeBanner(String text, io.rong.imlib.model.Message message) {
        if (isMessageStale(message)) {
            return;
        }
        mTvNoticeText.setText(text);

        // Cancelling runs onAnimationCancel, which hides the banner and resets its offset. The new
        // run then starts from a clean state.
        if (noticeAnimatorSet != null && noticeAnimatorSet.isRunning()) {
            noticeAnimatorSet.cancel();
        }

        // Slides the banner 5 dp down over 1000 ms. The alpha animator below fades it in over the
        // same second.
        ObjectAnimator displayAnimator1 = ObjectAnimator.ofFloat(mLlNoticeImageText,
                "translationY", DensityUtil.dpToPx(5)).setDuration(1000);
        ObjectAnimator displayAnimator2 = ObjectAnimator.ofFloat(mLlNoticeImageText, "alpha", 1)
                .setDuration(1000);
        ObjectAnimator dismissAnimator = ObjectAnimator.ofFloat(mLlNoticeImageText, "alpha", 0)
                .setDuration(500);
        // Animates alpha from 1 to 1, so it acts as a 3000 ms hold with the banner fully visible.
        ObjectAnimator delayAnimator = ObjectAnimator.ofFloat(mLlNoticeImageText, "alpha", 1, 1)
                .setDuration(3000);

        noticeAnimatorSet = new AnimatorSet();
        // The fade-in runs with the slide. The slide is then chained to the hold and the 500 ms
        // fade-out, giving about 4.5 s in total.
        noticeAnimatorSet.play(displayAnimator1).with(displayAnimator2);
        noticeAnimatorSet.playSequentially(displayAnimator1, delayAnimator, dismissAnimator);
        noticeAnimatorSet.addListener(
                new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // After the run, or after a cancel, the banner ends invisible at offset 0,
                        // ready for the next call.
                        mLlNoticeImageText.setAlpha(0f);
                        mLlNoticeImageText.setTranslationY(0);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        mLlNoticeImageText.setAlpha(0f);
                        mLlNoticeImageText.setTranslationY(0);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
        noticeAnimatorSet.start();
    }

    //获取拍卖列表
    private void loadAuctionList(int specialId) {
        // Fetches the lots of the given special and stores them in auctionListModel. It then picks
        // the lot to show. Anything but a 200 result falls through to an empty onFailure, so
        // failures leave the current state unchanged.
        ApiClient.getAuctionSpecial(specialId).enqueue(new Callback<ApiResponse<AuctionItemModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<AuctionItemModel>> call, Response<ApiResponse<AuctionItemModel>>
                    response) {
                if (200 == ApiResponseUtil.checkResponse(response)) {
                    auctionListModel = response.body().getData();
                    selectActiveAuction();
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<AuctionItemModel>> call, Throwable t) {

            }
        });
    }

    //选择预展中或正在进行的拍品
    private void selectActiveAuction() {
        // An empty or missing lot list leaves the header as it is.
        if (auctionListModel.auctions == null || auctionListModel.auctions.size() == 0) {
            return;
        }
        // The first lot in list order whose status is "preview" or "going" becomes current. Its
        // detail is refreshed with action 0 and a null message, so it is never treated as stale,
        // and its bidders are loaded.
        for (AuctionModel auctionModel : auctionListModel.auctions) {
            if (auctionModel.status.equals("preview") || auctionModel.status
                    .equals("going")) {
                loadAuctionDetail(auctionModel.auctionId, 0, null);

                //获取拍卖出价人
                loadBidList(auctionModel.auctionId);
                return;
            }
        }
        // When no lot is active, the bidder row is hidden and the last lot in the list is shown.
        mLlBidPeople.setVisibility(View.GONE);
        loadAuctionDetail(auctionListModel.auctions.get(auctionListModel.auctions.size() - 1)
                .auctionId, 0, null);
    }

    //获取出价人
    private void loadBidList(int auctionId) {
        // Fetches bids for the lot. The result feeds the three-slot bidder row and is cached for
        // announceAuctionResult.
        ApiClient.getAuctionBids(auctionId, null, 0, 3).enqueue(new Callback<ApiResponse<AuctionBidListModel>>() {

            @Override
            public void onResponse(Call<ApiResponse<AuctionBidListModel>> call, Response<ApiResponse<AuctionBidListModel>> response) {
                if (200 == ApiResponseUtil.checkResponse(response)) {
                    AuctionBidListModel bidListModel = response.body().getData();
                    // Cached so that announceAuctionResult can take the winner's nickname from the
                    // top bid entry.
                    LiveImageTextActivity.this.bidListModel = bidListModel;
                    // An empty or missing bid list hides the row, so showTopBidders is only called
                    // with at least one entry.
                    if (bidListModel.bids != null && bidListModel.bids.size() > 0) {
                        mLlBidPeople.setVisibility(View.VISIBLE);
                        showTopBidders(bidListModel.bids);
                    } else {
                        mLlBidPeople.setVisibility(View.GONE);
                    }
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<AuctionBidListModel>> call, Throwable t) {

            }
        });
    }

    private void showTopBidders(List<AuctionBidListModel.BidItemModel> bidItemModels) {
        // Every avatar is reset to the default first, so a slot never keeps an earlier bidder's
        // photo while the new image loads.
        mIvBidPersonImage1.setImageResource(R.drawable.default_avatar);
        mIvBidPersonImage2.setImageResource(R.drawable.default_avatar);
        mIvBidPersonImage3.setImageResource(R.drawable.default_avatar);
        // With one bid, only slot 1 is filled. Slots 2 and 3 are INVISIBLE, not GONE, so the
        // layout keeps its spacing.
        if (bidItemModels.size() == 1) {
            mLlBidPerson1.setVisibility(View.VISIBLE);
            mLlBidPerson2.setVisibility(View.INVISIBLE);
            mLlBidPerson3.setVisibility(View.INVISIBLE);

            mTvBidPersonName1.setText(bidItemModels.get(0).bidder.nickname);
            FrescoUtil.loadImage(mIvBidPersonImage1, Uri.parse(QiniuImageUtil
                    .getThumbnail480Path(bidItemModels.get(0).bidder.photoUrl)));
            mTvBidPersonPrice1.setText(PriceConverter.formatFenToYuan(bidItemModels.get(0).bidPrice));
        } else if (bidItemModels.size() == 2) {
            mLlBidPerson1.setVisibility(View.VISIBLE);
            mLlBidPerson2.setVisibility(View.VISIBLE);
            mLlBidPerson3.setVisibility(View.INVISIBLE);

            mTvBidPersonName1.setText(bidItemModels.get(0).bidder.nickname);
            FrescoUtil.loadImage(mIvBidPersonImage1, Uri.parse(QiniuImageUtil
                    .getThumbnail480Path(bidItemModels.get(0).bidder.photoUrl)));
            mTvBidPersonPrice1.setText(PriceConverter.formatFenToYuan(bidItemModels.get(0).bidPrice));

            mTvBidPersonName2.setText(bidItemModels.get(1).bidder.nickname);
            FrescoUtil.loadImage(mIvBidPersonImage2, Uri.parse(QiniuImageUtil
                    .getThumbnail480Path(bidItemModels.get(1).bidder.photoUrl)));
            mTvBidPersonPrice2.setText(PriceConverter.formatFenToYuan(bidItemModels.get(1).bidPrice));
        } else {
            mLlBidPerson1.setVisibility(View.VISIBLE);
            mLlBidPerson2.setVisibility(View.VISIBLE);
            mLlBidPerson3.setVisibility(View.VISIBLE);

            mTvBidPersonName1.setText(bidItemModels.get(0).bidder.nickname);
            FrescoUtil.loadImage(mIvBidPersonImage1, Uri.parse(QiniuImageUtil
                    .getThumbnail480Path(bidItemModels.get(0).bidder.photoUrl)));
            mTvBidPersonPrice1.setText(PriceConverter.formatFenToYuan(bidItemModels.get(0).bidPrice));

            mTvBidPersonName2.setText(bidItemModels.get(1).bidder.nickname);
            FrescoUtil.loadImage(mIvBidPersonImage2, Uri.parse(QiniuImageUtil
                    .getThumbnail480Path(bidItemModels.get(1).bidder.photoUrl)));
            mTvBidPersonPrice2.setText(PriceConverter.formatFenToYuan(bidItemModels.get(1).bidPrice));

            mTvBidPersonName3.setText(bidItemModels.get(2).bidder.nickname);
            FrescoUtil.loadImage(mIvBidPersonImage3, Uri.parse(QiniuImageUtil
                    .getThumbnail480Path(bidItemModels.get(2).bidder.photoUrl)));
            mTvBidPersonPrice3.setText(PriceConverter.formatFenToYuan(bidItemModels.get(2).bidPrice));
        }
    }

    // action: 0 刷新, 1 开拍, 2 出价, 3 结拍
    private void loadAuctionDetail(int auctionId, int action, io.rong.imlib.model.Message
            message) {
        // Actions 0, 1 and 2 replace auctionDetail and refresh the header, using the server
        // timestamp sent with the response. Action 3 only announces the result. Non-200 responses
        // end in the empty onFailure.
        ApiClient.getAuctionDetail(auctionId).enqueue(new Callback<ApiResponse<AuctionDetailModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<AuctionDetailModel>> call, Response<ApiResponse<AuctionDetailModel>> response) {
                if (200 == ApiResponseUtil.checkResponse(response)) {
                    switch (action) {
                        case 1: {
                            auctionDetail = response.body().getData();
                            refreshAuctionState(response.body().getTimestamp(), message);
                            announceAuctionStart(message);
                            break;
                        }
                        case 2: {
                            auctionDetail = response.body().getData();
                            // A delay is announced only after the countdown has entered its last
                            // 30 seconds and the server reports at least one delay. For example,
                            // with delayCount 2, the text " 延时2次" is appended and a banner naming
                            // the second delay and the new end time is shown.
                            if (inFinalSeconds && auctionDetail.delayCount > 0) {
                                mTvProductStartTime.append("  " + "延时" + auctionDetail.delayCount +
                                        "次");
                                LiveSystemMessage systemMessage = new LiveSystemMessage();
                                systemMessage.content = "@所有人，" + "延时期有人出价，拍品结束时间延时" +
                                        "30秒";
                                items.add(systemMessage);
                                messageAdapter.notifyItemInserted(items.size() - 1);
                                mRecyclerViewMessage.smoothScrollToPosition(items.size() - 1);
                                showNoticeBanner("最后30秒" + "出价第" + auctionDetail.delayCount + "次延时，结束时间 " +
                                        DateTimeUtils.formatTimeSecond
                                                (auctionDetail.realEndTime), message);
                            }
                            // Called after the announcement. Because inFinalSeconds is still true,
                            // it cancels and rebuilds the countdown from the extended realEndTime.
                            refreshAuctionState(response.body().getTimestamp(), message);
                            break;
                        }
                        case 3: {
                            // The ended lot's detail stays local. The next lot is chosen
                            // afterwards by loadAuctionList.
                            AuctionDetailModel auctionDetailModel = response.body().getData();
                            announceAuctionResult(auctionDetailModel, message);
                            break;
                        }
                        case 0: {
                            auctionDetail = response.body().getData();
                            refreshAuctionState(response.body().getTimestamp(), message);
                            break;
                        }
                    }
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<AuctionDetailModel>> call, Throwable t) {

            }
        });
    }


    private void announceAuctionStart(io.rong.imlib.model.Message message) {
        // Relies on auctionDetail having just been set by action 1. The system message is always
        // added; the bidder reload and the banner happen only for fresh messages.
        LiveSystemMessage systemMessage = new LiveSystemMessage();
        systemMessage.content = "@所有人，" + auctionDetail.product.title + "已经开拍，可以参与竞价。";
        items.add(systemMessage);
        messageAdapter.notifyItemInserted(items.size() - 1);
        mRecyclerViewMessage.smoothScrollToPosition(items.size() - 1);
        if (!isMessageStale(message)) {
            loadBidList(auctionDetail.auctionId);
            showNoticeBanner(auctionDetail.product.title + "已经开拍，可以参与竞价。", message);
        }
    }

    private void announceAuctionResult(AuctionDetailModel result, io.rong.imlib.model
            .Message message) {
        // When the top entry of the cached bid list belongs to the winner, the winner's nickname
        // is copied from it onto the result before it is displayed.
        if (bidListModel != null && bidListModel.bids != null && bidListModel.bids.size() > 0 &&
                result.currentBidder != null) {
            List<AuctionBidListModel.BidItemModel> bidders = bidListModel.bids;

            if (bidders.get(0).bidder.userId == result.currentBidder.id) { //竞价获得者
                result.currentBidder.nickname = bidders.get(0).bidder.nickname;
            }
        }

        LiveSystemMessage systemMessage;
        systemMessage = null;
        // "success" announces the winner and the price; "fail" announces that nobody bid. Any
        // other status adds no message and no banner.
        if (result.status.equals("success")) {
            systemMessage = new LiveSystemMessage();
            systemMessage.content = "@所有人，" + result.product.title + "已经结拍，成交价￥" +
                    PriceConverter.formatFenToYuan(result.currentPrice) + "恭喜\"" + result
                    .currentBidder.nickname + "\"";
            showNoticeBanner(result.product.title + "已经结拍，恭喜\"" + result.currentBidder.nickname + "\"成交价￥"
                    + PriceConverter.formatFenToYuan(result.currentPrice), message);
        } else if (result.status.equals("fail")) {
            systemMessage = new LiveSystemMessage();
            systemMessage.content = "@所有人，" + result.product.title + "无人出价已流拍";
            showNoticeBanner(result.product.title + "无人出价已流拍", message);
        }
        if (systemMessage != null) {
            items.add(systemMessage);
            messageAdapter.notifyItemInserted(items.size() - 1);
            mRecyclerViewMessage.smoothScrollToPosition(items.size() - 1);
        }

        // A fresh end message reloads the lot list, which moves the header to the next preview or
        // going lot.
        if (!isMessageStale(message)) {
            loadAuctionList(liveModel.special_id);
        }
    }

    private void refreshAuctionState(long timestamp, io.rong.imlib.model.Message
            message) {
        // Stale messages leave the views untouched, so a late start or bid message cannot
        // overwrite newer state.
        if (isMessageStale(message)) {
            return;
        }
        FrescoUtil.loadImage(mIvCurrentProductImage, Uri.parse(QiniuImageUtil
                .getThumbnail750Path(auctionDetail.product.cover)));
        mTvProductName.setText(auctionDetail.product.title);

        // Passes the detail to the panel, so its bid controls follow the lot shown here.
        mLiveBidChatView.bindAuctionDetail(auctionDetail);
        switch (auctionDetail.status) {
            case "preview":
                mTvProductStartTime.setText("开始时间：" + DateTimeUtils.formatTime(auctionDetail
                        .startTime));
                mIvBidLabel.setVisibility(View.GONE);
                mTvLiveBidCount.setVisibility(View.GONE);
                if (previewCountDownTimer != null) {
                    previewCountDownTimer.cancel();
                }
                // The delay is the server's startTime minus the server timestamp from the
                // response, so the device clock plays no part. onTick does nothing; only the
                // finish matters.
                previewCountDownTimer = new CountDownTimer(auctionDetail.startTime - timestamp,
                        1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        // When the preview ends, reloading the list lets selectActiveAuction pick
                        // the lot up as going.
                        loadAuctionList(liveModel.special_id);
                    }
                };
                previewCountDownTimer.start();
                break;
            case "going":
                // A bid count of 0 or more shows the bid label and count. A negative count hides
                // them.
                if (auctionDetail.bidCount >= 0) {
                    mIvBidLabel.setVisibility(View.VISIBLE);
                    mTvLiveBidCount.setVisibility(View.VISIBLE);
                    mTvLiveBidCount.setText(String.valueOf(auctionDetail.bidCount));
                } else {
                    mIvBidLabel.setVisibility(View.GONE);
                    mTvLiveBidCount.setVisibility(View.GONE);
                }
                // If a bid timer already runs and the final 30 seconds have not started, the
                // branch exits here, so ordinary bids neither reset nor redraw the countdown. In
                // the final seconds, the old timer is cancelled and the flag cleared so the timer
                // can be rebuilt.
                if (bidCountDownTimer != null) {
                    if (inFinalSeconds) {
                        bidCountDownTimer.cancel();
                        inFinalSeconds = false;
                    } else {
                        break;
                    }
                }
                // Remaining whole seconds against server time. For example, realEndTime minus
                // timestamp of 95 500 ms gives 95, shown as 1'35".
                int totalSecond = (int) ((auctionDetail.realEndTime - timestamp) / 1000);
                showCountdown(totalSecond);
                bidCountDownTimer = new CountDownTimer(totalSecond * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // millisUntilFinished is truncated to whole seconds. The first tick at or
                        // below 30 seconds sets inFinalSeconds.
                        int totalSecond = (int) (millisUntilFinished / 1000);
                        showCountdown(totalSecond);
                        if (totalSecond <= 30) {
                            inFinalSeconds = true;
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Cleared before the reload, so the next "going" refresh creates a new
                        // timer instead of keeping a finished one.
                        bidCountDownTimer = null;
                        loadAuctionList(liveModel.special_id);
                    }
                };
                bidCountDownTimer.start();
                break;
            case "success":
                // An ended lot shows its final bid count and end time. The delay count is appended
                // when at least one delay happened.
                mTvLiveBidCount.setVisibility(View.VISIBLE);
                mTvLiveBidCount.setText(String.valueOf(auctionDetail.bidCount));
                mTvProductStartTime.setText("结束时间：" + DateTimeUtils.formatMonthDayTime(auctionDetail
                        .realEndTime));
                if (auctionDetail.delayCount > 0) {
                    mTvProductStartTime.append(" 延时" + auctionDetail.delayCount + "次");
                }
                break;
            case "fail":
                mTvLiveBidCount.setVisibility(View.VISIBLE);
                mTvLiveBidCount.setText(String.valueOf(auctionDetail.bidCount));
                mTvProductStartTime.setText("结束时间：" + DateTimeUtils.formatMonthDayTime(auctionDetail
                        .realEndTime));
                if (auctionDetail.delayCount > 0) {
                    mTvProductStartTime.append(" 延时" + auctionDetail.delayCount + "次");
                }
                break;
            default:
                break;

        }
    }

    private void showCountdown(int totalSecond) {
        // Splits the seconds into minutes and seconds, padding seconds below 10 with a zero. For
        // example, 95 becomes 1'35", 7 becomes 07" with no minute part, and 600 becomes 10'00".
        int minute = totalSecond / 60;
        int second = totalSecond % 60;
        String secondString;
        if (second / 10 == 0) {
            secondString = "0" + second;
        } else {
            secondString = String.valueOf(second);
        }
        if (minute == 0) {
            mTvProductStartTime.setText("倒计时：" + secondString + "\"");
        } else {
            mTvProductStartTime.setText("倒计时：" + minute + "'" + secondString + "\"");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only successful picker results with request code 1102. Other codes and cancelled
        // results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1102:   // 从相册选择照片，
                    ArrayList<String> selectedImageList = data.getStringArrayListExtra
                            ("selected_image_list");

                    // Sends only the first selected path, as a file URI passed for both arguments
                    // of ImageMessage.obtain. A failed send is later matched by that local URI in
                    // messageHandler.
                    if (selectedImageList.size() > 0) {
                        ChatRoomManager.sendMessage(ImageMessage.obtain(Uri.parse("file://" +
                                selectedImageList.get(0)), Uri.parse("file://"
                                + selectedImageList.get(0))));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void setupMessageList() {
        // Each item type that this screen adds to items (time, text, image and system) is
        // registered with its binder here.
        messageAdapter = new MultiTypeAdapter(items);
        messageAdapter.register(LiveTimeMessage.class, new LiveTimeMessageViewBinder());
        messageAdapter.register(LiveTextMessage.class, new LiveTextMessageViewBinder());
        messageAdapter.register(LiveImageMessage.class, new LiveImageMessageViewBinder());
        messageAdapter.register(LiveSystemMessage.class, new LiveSystemMessageViewBinder());
        mRecyclerViewMessage.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerViewMessage.setAdapter(messageAdapter);
    }

    private void loadLiveInfo() {
        // The requested live id comes from the intent extra.
        liveId = getIntent().getIntExtra("live_model_id", Integer.MIN_VALUE);
        // The loading dialog cannot be cancelled by the user. It is closed only when the live
        // detail request finishes.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setMessage(getString(R.string.loading));
            loadingDialog.setCancelable(false);
        }
        ToastUtil.showDialog(loadingDialog);
        ApiClient.getLiveDetail(liveId).enqueue(new Callback<ApiResponse<LiveModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<LiveModel>> call, Response<ApiResponse<LiveModel>>
                    response) {
                if (200 == ApiResponseUtil.checkResponse(response)) {
                    liveModel = response.body().getData();
                    ToastUtil.dismissDialog(loadingDialog);
                    // A 200 result with no data tells the user there is no live and closes the
                    // screen.
                    if (liveModel == null) {
                        ToastUtil.showToastRes(LiveImageTextActivity.this, R.string.no_live);
                        finish();
                    } else {
                        bindLiveInfo();
                    }
                } else {
                    // Non-200 results go through onFailure, so the loading dialog is closed on
                    // every path.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<LiveModel>> call, Throwable t) {
                ToastUtil.dismissDialog(loadingDialog);
            }
        });
    }

    private void bindLiveInfo() {
        //拍卖直播
        if (liveModel.live_type.equals("special_auction")) {
            mIvBidLabel.setVisibility(View.VISIBLE);
            mIvLookLabel.setVisibility(View.VISIBLE);
            mTvLookDetail.setVisibility(View.VISIBLE);

            loadAuctionList(liveModel.special_id);
        } else {
            mIvBidLabel.setVisibility(View.GONE);
            mIvLookLabel.setVisibility(View.GONE);
            mTvLookDetail.setVisibility(View.GONE);

            FrescoUtil.loadImage(mIvCurrentProductImage, Uri.parse(QiniuImageUtil
                    .getThumbnail750Path(liveModel.picture)));
            mTvProductName.setText(liveModel.title);

            // Statuses other than "published", "going" and "end" leave the time line unchanged.
            if (liveModel.status.equals("published")) {
                mTvProductStartTime.setText("开始时间 " + DateTimeUtils.formatTime(liveModel
                        .start_time));
            } else if (liveModel.status.equals("going")) {
                mTvProductStartTime.setText("直播中");
            } else if (liveModel.status.equals("end")) {
                mTvProductStartTime.setText("结束时间 " + DateTimeUtils.formatMonthDayTime(liveModel
                        .end_time));
            }

            mTvLiveViewCount.setText(String.valueOf(liveModel.join_count));

            // Switches the panel to its normal, non-auction mode, then opens the chat tab.
            mLiveBidChatView.setInNormal(true);
            mLiveBidChatView.onViewClicked(mLiveBidChatView.findViewById(R.id.fl_chat));
        }

        mTitleBar.setTitleText(liveModel.title);

        // Replays the chat history cached by ChatRoomManager, so the list shows earlier messages.
        // Entries of any other type are skipped.
        for (LiveChatMessage liveChatMessage : ChatRoomManager.chatMessages) {
            switch (liveChatMessage.type) {
                case LiveChatMessage.TYPE_TEXT_MESSAGE:
                    LiveTextMessage liveTextMessage = new LiveTextMessage();
                    liveTextMessage.userInfo = liveChatMessage.userInfo;
                    liveTextMessage.content = liveChatMessage.content;
                    items.add(liveTextMessage);
                    break;
                case LiveChatMessage.TYPE_IMAGE_MESSAGE:
                    LiveImageMessage liveImageMessage = new LiveImageMessage();
                    liveImageMessage.userInfo = liveChatMessage.userInfo;
                    liveImageMessage.imageUrl = liveChatMessage.imageUrl;
                    items.add(liveImageMessage);
                    break;
                case LiveChatMessage.TYPE_SYSTEM_MESSAGE:
                    LiveSystemMessage liveSystemMessage = new LiveSystemMessage();
                    liveSystemMessage.content = liveChatMessage.content;
                    items.add(liveSystemMessage);
                    break;
            }
        }
        // A full refresh is used here because many items may have been added at once.
        messageAdapter.notifyDataSetChanged();
        mRecyclerViewMessage.scrollToPosition(items.size() - 1);

        // After 500 ms, inserts a time stamp: as the only item if the list is empty, otherwise at
        // the first fully visible row. When no row is fully visible (position -1), nothing is
        // inserted.
        mRecyclerViewMessage.postDelayed(new Runnable() {
            @Override
            public void run() {
                LiveTimeMessage liveTimeMessage = new LiveTimeMessage();
                liveTimeMessage.timeInfo = DateTimeUtils.formatMonthDayTime(System
                        .currentTimeMillis());
                if (items.size() == 0) {
                    items.add(liveTimeMessage);
                    messageAdapter.notifyDataSetChanged();
                } else {
                    LinearLayoutManager layoutManager = (LinearLayoutManager)
                            mRecyclerViewMessage.getLayoutManager();
                    int firstCompleteVisiblePosition = layoutManager
                            .findFirstCompletelyVisibleItemPosition();
                    if (firstCompleteVisiblePosition >= 0) {
                        items.add(firstCompleteVisiblePosition, liveTimeMessage);
                        messageAdapter.notifyItemInserted(firstCompleteVisiblePosition);
                    }
                }
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        // Cancelling both timers keeps their onFinish from reloading the list after the screen is
        // gone.
        if (bidCountDownTimer != null) {
            bidCountDownTimer.cancel();
        }
        if (previewCountDownTimer != null) {
            previewCountDownTimer.cancel();
        }
        // Unregistering stops ChatRoomManager from delivering messages to this handler after
        // destruction.
        ChatRoomManager.removeListener(messageHandler);
        super.onDestroy();
    }

}
