/*
 * Provides the bottom bar of a live auction room, which switches between a bid row and a chat row.
 * Chat text passes through a watcher that caps it at 60 characters, keeps a plain copy in
 * pendingMessage and redraws emoji spans; the send button or the keyboard's send action posts that
 * copy to the chat room. A layout listener on the activity's content view infers whether the soft
 * keyboard is up and, together with toggleEmojiPanel, moves a three-state machine that keeps the
 * emoji board and keyboard from being shown together. On the bid side, loadAuctionDetail feeds
 * bindAuctionDetail, which sets the price floor from the auction status; minus and plus step
 * bidPrice, and bid confirms in a dialog before checkMarginAndBid and submitBid either open margin
 * payment or place the bid. The listener is registered on attach and removed on detach.
 */
package com.mimeria.myxx.live.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mimeria.common.DensityUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.helper.ViewUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.auction.model.AuctionDetailModel;
import com.mimeria.myxx.dialog.CustomDialog;
import com.mimeria.myxx.dialog.TextDialog;
import com.mimeria.myxx.live.chat.ChatRoomManager;
import com.mimeria.myxx.live.chat.EmojiParser;
import com.mimeria.myxx.mall.model.BuyerMarginRuleModel;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.IdModel;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.KeyboardUtil;
import com.mimeria.myxx.util.PriceConverter;

import retrofit2.Response;

import io.rong.message.TextMessage;

/**
 * Must be created with an Activity context, because the constructor and the layout listener both
 * cast getContext() to Activity.
 */
public class LiveBidAndChatPanel extends LinearLayout {
    @BindView(R.id.iv_add_emoji)
    ImageView mIvAddEmoji;
    @BindView(R.id.fl_add_emoji)
    FrameLayout mFlAddEmoji;
    @BindView(R.id.iv_add_image)
    ImageView mIvAddImage;
    @BindView(R.id.fl_add_image)
    FrameLayout mFlAddImage;
    @BindView(R.id.iv_bid_price)
    ImageView mIvBidPrice;
    @BindView(R.id.fl_bid_price)
    FrameLayout mFlBidPrice;
    @BindView(R.id.iv_chat)
    ImageView mIvChat;
    @BindView(R.id.fl_chat)
    FrameLayout mFlChat;
    @BindView(R.id.ll_bid_icon)
    LinearLayout mLlBidIcon;
    @BindView(R.id.ll_bid_price)
    LinearLayout mLlBidPrice;
    @BindView(R.id.et_chat)
    EditText mEtChat;
    @BindView(R.id.ll_chat)
    LinearLayout mLlChat;
    @BindView(R.id.emoji_board)
    EmojiBoard mEmojiBoard;
    @BindView(R.id.tv_bid_current_price)
    TextView mTvBidCurrentPrice;
    @BindView(R.id.tv_bid_increment)
    TextView mTvBidIncrement;
    @BindView(R.id.iv_sub)
    ImageView mIvSub;
    @BindView(R.id.tv_bid_price)
    TextView mTvBidPrice;
    @BindView(R.id.iv_add)
    ImageView mIvAdd;
    @BindView(R.id.iv_is_anonymous)
    ImageView mIvIsAnonymous;
    @BindView(R.id.tv_bid)
    TextView mTvBid;

    /**
     * The code uses these states as follows: KEYBOARD means the keyboard is up, SHOWN means the
     * emoji board is up, and NORMAL means neither is, which is also the starting state.
     */
    private final static int EMOJI_STATUS_KEYBOARD = 0X01;
    private final static int EMOJI_STATUS_SHOWN = 0X02;
    private final static int EMOJI_STATUS_NORMAL = 0X03;

    /**
     * Starts false, so the constructor's refreshBidLayout shows the bid row first.
     */
    private boolean isChatMode;
    private int emojiState = EMOJI_STATUS_NORMAL;

    //点击表情按钮时键盘已弹出：先收起键盘，待键盘关闭后再显示表情盘
    private boolean pendingKeyboardSwitch = false;
    private boolean inNormal;
    private boolean isAnonymous;
    /**
     * Amount the user is about to bid, in the unit that formatFenToYuan converts for display; it
     * is kept across rebinds, so a raised bid survives a fresh auction detail if it is still above
     * the floor.
     */
    private long bidPrice;
    /**
     * Floor that bids are checked against: the auction's currentPrice, or upsetPrice while no bid
     * exists yet.
     */
    private long currentPrice;
    private long increment;
    /**
     * Cached margin rule; null means it must be fetched before the next bid. It is cleared on
     * fetch failure and when the margin payment page opens, so the rule is fetched again
     * afterwards.
     */
    private BuyerMarginRuleModel marginRule;
    /**
     * Written only by the layout listener and read through isKeyboardShown.
     */
    private boolean keyboardShown;
    /**
     * Plain-text copy of the chat field, kept because the field itself holds emoji spans;
     * sendMessage posts this copy, not the field's content.
     */
    private String pendingMessage;
    /**
     * Lives inside the emoji board's layout, so it is found there rather than through ButterKnife.
     */
    private TextView sendButton;

    /**
     * Infers keyboard visibility from heights: diff is root height minus content height minus the
     * navigation bar height. With a root of 1920, a content view of 1000 and a navigation bar of
     * 120, diff is 800, so the keyboard is up; with a content view of 1800, diff is 0, so it is
     * down. A negative diff changes nothing.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Activity activity = (Activity) getContext();
            View contentView = ViewUtil.getContentView(activity);
            int navHeight = DensityUtil.getNavigationBarHeight(activity);
            int diff = contentView.getRootView().getHeight() - contentView.getHeight() - navHeight;
            if (diff > 0) {
                keyboardShown = true;
                // When the keyboard appears, the emoji board is hidden and the icon goes back to
                // emoji, whether the board was showing or neither was; KEYBOARD is left as it is.
                switch (emojiState) {
                    case EMOJI_STATUS_SHOWN:
                        mIvAddEmoji.setImageResource(R.drawable.icon_emoji);
                        mEmojiBoard.setVisibility(GONE);
                        emojiState = EMOJI_STATUS_KEYBOARD;
                        break;
                    case EMOJI_STATUS_NORMAL:
                        mIvAddEmoji.setImageResource(R.drawable.icon_emoji);
                        mEmojiBoard.setVisibility(GONE);
                        emojiState = EMOJI_STATUS_KEYBOARD;
                        break;
                }
            } else if (diff == 0) {
                keyboardShown = false;
                // When the keyboard closes, only the KEYBOARD state reacts: if toggleEmojiPanel
                // asked for the board, it is shown now that the keyboard is gone, otherwise the
                // state returns to NORMAL.
                switch (emojiState) {
                    case EMOJI_STATUS_KEYBOARD:
                        if (pendingKeyboardSwitch) {
                            pendingKeyboardSwitch = false;
                            mIvAddEmoji.setImageResource(R.drawable.icon_keyboard);
                            mEmojiBoard.setVisibility(VISIBLE);
                            emojiState = EMOJI_STATUS_SHOWN;
                        } else {
                            emojiState = EMOJI_STATUS_NORMAL;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };
    private AuctionDetailModel auctionDetail;
    private Activity activity;
    private LiveBidAndChatPanel.BidAndChatClickListener clickListener;
    private boolean closeOnSend;

    public LiveBidAndChatPanel(Context context) {
        this(context, null);
    }

    public LiveBidAndChatPanel(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveBidAndChatPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // closeOnSend comes from the XML attribute and defaults to false; the TypedArray is
        // recycled before inflation.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.LiveBidAndChatPanel);
        closeOnSend = attributes.getBoolean(R.styleable.LiveBidAndChatPanel_closeOnSend, false);
        attributes.recycle();

        // Inflation adds the layout as children of this view, so ButterKnife.bind has to follow it
        // for the ids to resolve.
        inflate(context, R.layout.live_bid_and_chat_panel_layout, this);
        setOrientation(VERTICAL);
        ButterKnife.bind(this);

        // 监听输入
        bindInputListeners();

        // 填充竞价和聊天
        refreshBidLayout();

        // 点击发送，输入回车
        sendButton = ((TextView) mEmojiBoard.findViewById(R.id.tv_send));
        // Stays disabled until the text watcher sees non-empty input.
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMessage();
            }
        });
        // Only IME_ACTION_SEND is acted on; returning false leaves the editor's default handling
        // in place for every action.
        mEtChat.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                switch (id) {
                    case EditorInfo.IME_ACTION_SEND:
                        sendMessage();
                        break;
                }
                return false;
            }
        });

        // Kept for onAttachedToWindow and onDetachedFromWindow, which look up the content view
        // through it.
        activity = (Activity) getContext();
    }

    /**
     * Does nothing while pendingMessage is empty or null; longer text is cut to 60 characters, so
     * 75 characters send as the first 60. Clearing the field runs the watcher, which resets
     * pendingMessage to "" and disables the send button. With closeOnSend set, the parent, which
     * must be a ViewGroup, is hidden and the keyboard closed.
     */
    private void sendMessage() {
        if (!TextUtils.isEmpty(pendingMessage) && pendingMessage != null) {
            if (pendingMessage.length() > 60) {
                pendingMessage = pendingMessage.substring(0, 60);
            }
            ChatRoomManager.sendMessage(TextMessage.obtain(pendingMessage));
            pendingMessage = "";
            mEtChat.setText(pendingMessage);
            if (closeOnSend) {
                ((ViewGroup) getParent()).setVisibility(GONE);
                KeyboardUtil.hideKeyboard(mEtChat);
            }
        }
    }

    /**
     * True hides the bid icon row, false shows it; the flag is stored but not read elsewhere here.
     */
    public void setInNormal(boolean inNormal) {
        this.inNormal = inNormal;
        if (this.inNormal) {
            mLlBidIcon.setVisibility(GONE);
        } else {
            mLlBidIcon.setVisibility(VISIBLE);
        }
    }

    public void hideKeyboard() {
        KeyboardUtil.hideKeyboard(mEtChat);
    }

    public void setBidAndChatClickListener(LiveBidAndChatPanel.BidAndChatClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Switching to bid mode reloads the auction and hides the keyboard; switching to chat focuses
     * the field and raises the keyboard, which the layout listener then records as KEYBOARD.
     */
    @OnClick({R.id.fl_add_emoji, R.id.fl_bid_price, R.id.fl_chat, R.id.fl_add_image})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_add_emoji:
                toggleEmojiPanel();
                break;
            case R.id.fl_add_image:
                if (clickListener != null) {
                    clickListener.onAddImageClick();
                }
                break;
            case R.id.fl_bid_price:
                isChatMode = false;
                refreshBidLayout();
                KeyboardUtil.hideKeyboard(mEtChat);
                break;
            case R.id.fl_chat:
                isChatMode = true;
                refreshBidLayout();
                mEtChat.requestFocus();
                KeyboardUtil.showKeyboard(mEtChat);
                break;
        }
    }

    /**
     * Reloads the auction only when auctionDetail is set, which happens only after a "going" bind;
     * in the constructor it is still null, so no request is made there.
     */
    private void refreshBidLayout() {
        if (isChatMode) {
            mLlBidPrice.setVisibility(GONE);
            mLlChat.setVisibility(VISIBLE);
        } else {
            mLlBidPrice.setVisibility(VISIBLE);
            if (auctionDetail != null) {
                loadAuctionDetail(auctionDetail.auctionId);
            }
            mLlChat.setVisibility(GONE);
        }
    }

    /**
     * From KEYBOARD it hides the keyboard and sets the flag, and the layout listener shows the
     * board once diff reaches 0. From SHOWN it only raises the keyboard, and the listener changes
     * the icon and state when the keyboard appears. From NORMAL it shows the board at once.
     */
    private void toggleEmojiPanel() {
        switch (emojiState) {
            case EMOJI_STATUS_KEYBOARD:
                //收起键盘，待键盘关闭后再显示表情盘
                KeyboardUtil.hideKeyboard(mEtChat);
                pendingKeyboardSwitch = true;
                break;
            case EMOJI_STATUS_SHOWN:
                //隐藏表情，弹起键盘
                KeyboardUtil.showKeyboard(mEtChat);
                break;
            case EMOJI_STATUS_NORMAL:
                //弹起表情
                mIvAddEmoji.setImageResource(R.drawable.icon_keyboard);
                mEmojiBoard.setVisibility(VISIBLE);
                emojiState = EMOJI_STATUS_SHOWN;
                break;
        }
    }

    /**
     * A non-200 result is routed to onFailure, which does nothing, so the panel keeps whatever
     * values it showed before.
     */
    public void loadAuctionDetail(int auctionId) {
        ApiClient.getAuctionDetail(auctionId).enqueue(new retrofit2.Callback<ApiResponse<AuctionDetailModel>>() {
            @Override
            public void onResponse(retrofit2.Call<ApiResponse<AuctionDetailModel>> call, Response<ApiResponse<AuctionDetailModel>> response) {
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    bindAuctionDetail(response.body().getData());
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ApiResponse<AuctionDetailModel>> call, Throwable t) {

            }
        });
    }

    /**
     * status must be non-null, since equals is called on it. Any status other than "preview" or
     * "going" is shown as ended. Both non-going branches null auctionDetail, which turns bid,
     * anonymous, minus and plus into no-ops because each checks it first.
     */
    public void bindAuctionDetail(AuctionDetailModel auctionDetail) {
        if (auctionDetail.status.equals("preview")) {
            mIvSub.setImageResource(R.drawable.sub);
            mIvAdd.setImageResource(R.drawable.add);
            mTvBid.setText("尚未开拍");
            mTvBid.setBackgroundResource(R.drawable.gray_d6_corner_17_5);
            mTvBidCurrentPrice.setText("当前价￥" + String.valueOf(0));
            mTvBidIncrement.setText("加价幅度￥" + String.valueOf(0));
            mTvBidPrice.setText(String.valueOf(0));
            bidPrice = 0L;
            this.auctionDetail = null;
        } else if (auctionDetail.status.equals("going")) {
            mIvSub.setImageResource(R.drawable.sub);
            mIvAdd.setImageResource(R.drawable.add_hover);
            mTvBid.setText("出价");
            mTvBid.setBackgroundResource(R.drawable.red_e6_corner_17_5);

            this.auctionDetail = auctionDetail;
            // A currentPrice of 0 means no one has bid yet, so the upset price becomes the floor.
            if (this.auctionDetail.currentPrice == 0) {
                currentPrice = this.auctionDetail.upsetPrice;
                mTvBidCurrentPrice.setText("暂未出价");
            } else {
                currentPrice = this.auctionDetail.currentPrice;
                mTvBidCurrentPrice.setText("当前价￥" + PriceConverter.formatFenToYuan(auctionDetail.currentPrice));
            }
            increment = this.auctionDetail.bidIncrement;
            // The first bid may equal the floor, while later bids must be at least one increment
            // above it. With currentPrice 10000, increment 500, three bids and bidPrice 0,
            // bidPrice becomes 10500; a bidPrice of 12000 raised earlier is kept, and the minus
            // icon stays active.
            if (this.auctionDetail.bidCount == 0) {
                if (bidPrice > currentPrice) {
                    mIvSub.setImageResource(R.drawable.sub_hover);
                } else {
                    bidPrice = currentPrice;
                }
            } else {
                if (bidPrice > currentPrice + increment) {
                    mIvSub.setImageResource(R.drawable.sub_hover);
                } else {
                    bidPrice = currentPrice + increment;
                }
            }
            mTvBidIncrement.setText("加价幅度￥" + PriceConverter.formatFenToYuan(auctionDetail.bidIncrement));
            mTvBidPrice.setText(PriceConverter.formatFenToYuan(bidPrice));
        } else {
            mIvSub.setImageResource(R.drawable.sub);
            mIvAdd.setImageResource(R.drawable.add);
            mTvBid.setText("已结束");
            mTvBid.setBackgroundResource(R.drawable.gray_d6_corner_17_5);
            mTvBidCurrentPrice.setText("当前价￥" + String.valueOf(0));
            mTvBidIncrement.setText("加价幅度￥" + String.valueOf(0));
            mTvBidPrice.setText(String.valueOf(0));
            bidPrice = 0L;
            this.auctionDetail = null;
        }
    }

    /**
     * Compares only against currentPrice, then asks for confirmation; only the positive button
     * goes on to the margin check.
     */
    @OnClick(R.id.tv_bid)
    public void bid() {
        if (auctionDetail != null) {
            if (bidPrice < currentPrice) {
                ToastUtil.showToastText(getContext(), "出价低于当前价，当前价：" + currentPrice + "，请重新出价！");
            } else {
                TextDialog dialog = new TextDialog(getContext(),
                        getResources().getString(R.string.confirm_bid, getResources().getString(R.string.rmb_text_no_blank, PriceConverter.formatFenToYuan(bidPrice))),
                        "");
                dialog.setPositiveStyle(new CustomDialog.ButtonStyle(R.string.bid, R.color.red_dark));
                dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            checkMarginAndBid();
                        }
                    }
                });
                ToastUtil.showDialog(dialog);
            }
        }
    }

    //检查保证金，再竞价
    private void checkMarginAndBid() {
        if (marginRule == null) {
            fetchMarginRule(true);
        } else {
            submitBid();
        }
    }

    /**
     * The flag chooses whether a successful fetch goes straight on to submitBid; the only caller
     * here passes true.
     */
    private void fetchMarginRule(final boolean submitAfterFetch) {
        ApiClient.getMarginRules().enqueue(new retrofit2.Callback<ApiResponse<BuyerMarginRuleModel>>() {
            @Override
            public void onResponse(retrofit2.Call<ApiResponse<BuyerMarginRuleModel>> call, Response<ApiResponse<BuyerMarginRuleModel>> response) {
                if (200 == ApiResponseUtil.checkResponse(response)) {
                    marginRule = response.body().getData();
                    if (submitAfterFetch) {
                        submitBid();
                    }
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ApiResponse<BuyerMarginRuleModel>> call, Throwable t) {
                marginRule = null;
            }
        });
    }

    /**
     * Returns silently when no rule is cached. A null overAmount skips the limit check. With
     * overAmount 50000, usedAmount 20000 and a bid of 40000, 60000 exceeds the limit, so the
     * payment page opens with the bid amount instead of placing the bid.
     */
    public void submitBid() {
        if (marginRule != null) {
            if (marginRule.overAmount != null && bidPrice + marginRule.usedAmount > marginRule.overAmount) {
                //判断此时输入的拍卖价与冻结保证金相加是否大于可用保证金
                marginRule = null;
                ActivityNavigator.openAuctionBuyerMarginPayment(getContext(), bidPrice);
            } else {
                ApiClient.placeBid(auctionDetail.auctionId, bidPrice, isAnonymous).enqueue(new retrofit2.Callback<ApiResponse<IdModel>>() {
                    @Override
                    public void onResponse(retrofit2.Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                        int code = ApiResponseUtil.checkResponse(response);
                        if (code == 200) {
                            ToastUtil.showToastText(getContext(), "出价成功");
                        } else if (code == 2415) {
                            ToastUtil.showToastText(getContext(), "出价失败");
                        } else {
                            onFailure(call, null);
                        }

                        if (closeOnSend) {
                            ((ViewGroup) getParent()).setVisibility(GONE);
                            KeyboardUtil.hideKeyboard(mEtChat);
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<ApiResponse<IdModel>> call, Throwable t) {
                        ToastUtil.showToastText(getContext(), "出价失败");
                    }
                });
            }
        }
    }

    /**
     * Toggles only while an auction is active; the flag is sent with each placed bid and survives
     * rebinds.
     */
    @OnClick(R.id.iv_is_anonymous)
    public void checkAnonymous() {
        if (auctionDetail != null) {
            isAnonymous = !isAnonymous;
            if (isAnonymous) {
                mIvIsAnonymous.setImageResource(R.drawable.radiobutton_checked);
            } else {
                mIvIsAnonymous.setImageResource(R.drawable.radiobutton_unchecked);
            }
        }
    }

    /**
     * With currentPrice 10000, increment 500 and two bids, the floor is 10500: a bidPrice of 11200
     * drops to 10700, then to 10500, where the icon greys out.
     */
    @OnClick(R.id.iv_sub)
    public void subPrice() {
        // Minus stops at the lowest allowed bid, and its icon greys out there.
        long floor = auctionDetail != null && auctionDetail.bidCount != 0 ? currentPrice + increment : currentPrice;
        if (auctionDetail != null && bidPrice > floor) {
            bidPrice = Math.max(bidPrice - increment, floor);
            mTvBidPrice.setText(PriceConverter.formatFenToYuan(bidPrice));
            if (bidPrice == floor) {
                mIvSub.setImageResource(R.drawable.sub);
            }
        }
    }

    /**
     * Has no upper limit; each tap adds one increment and activates the minus icon once the bid is
     * above currentPrice.
     */
    @OnClick(R.id.iv_add)
    public void addPrice() {
        if (auctionDetail != null) {
            bidPrice += increment;
            mTvBidPrice.setText(PriceConverter.formatFenToYuan(bidPrice));
            if (bidPrice > currentPrice) {
                mIvSub.setImageResource(R.drawable.sub_hover);
            }
        }
    }

    // 监听布局变化以判断键盘是否弹出
    @Override
    public void onAttachedToWindow() {
        // Reads the activity field set at the end of the constructor; the listener is added per
        // attach and removed in onDetachedFromWindow.
        super.onAttachedToWindow();
        View mainView = ViewUtil.getContentView(activity);
        mainView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        View mainView = ViewUtil.getContentView(activity);
        // Must target the same content view and the same listener instance that onAttachedToWindow
        // registered.
        mainView.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
    }


    /**
     * Only the image button uses this; with no listener set, a tap on it is ignored.
     */
    public interface BidAndChatClickListener {
        void onAddImageClick();
    }

    private void bindInputListeners() {
        // 输入的字与表情融合
        mEtChat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The send button's enabled state and colour follow whether the field has any
                // text.
                if (charSequence.length() > 0 && !TextUtils.isEmpty(charSequence)) {
                    sendButton.setEnabled(true);
                    sendButton.setBackgroundColor(getResources().getColor(R.color.red_e6));
                } else {
                    sendButton.setEnabled(false);
                    sendButton.setBackgroundColor(getResources().getColor(R.color.gray_d6));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // setText here runs this watcher again on the cut text, which does the rest, so
                // this call stops after placing the cursor.
                if (editable.length() > 60) {
                    mEtChat.setText(editable.subSequence(0, 60));
                    ToastUtil.showToastText(getContext(), "最多输入60个字");
                    mEtChat.setSelection(60);
                    return;
                }
                // The selection is saved before setText, which would otherwise move the cursor.
                int selectionStart = mEtChat.getSelectionStart();
                int selectionEnd = mEtChat.getSelectionEnd();

                //清除监听器
                mEtChat.removeTextChangedListener(this);
                // 处理表情符号
                pendingMessage = editable.toString();
                // Passes the field's text size to the parser, and the parsed result replaces the
                // field content as spannable text.
                CharSequence text = EmojiParser.parse(editable.toString(), mEtChat.getTextSize());
                mEtChat.setText(text, TextView.BufferType.SPANNABLE);
                //恢复光标位置
                mEtChat.setSelection(selectionStart, selectionEnd);
                mEtChat.addTextChangedListener(this);

            }
        });

        // 点击emoji键盘
        mEmojiBoard.setItemClickListener(new EmojiBoard.ItemClickListener() {
            @Override
            public void onClick(String emoji) {
                // "/DEL" is turned into a backspace key press, so deleting works as it does from
                // the keyboard; any other string is inserted at the cursor, and the watcher then
                // parses it into an emoji span.
                if (emoji.equals("/DEL")) {
                    mEtChat.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                } else {
                    mEtChat.getText().insert(mEtChat.getSelectionStart(), emoji);
                }
            }
        });
    }

    /**
     * Reflects the last layout pass seen by the listener, not a direct query of the keyboard.
     */
    public boolean isKeyboardShown() {
        return keyboardShown;
    }
}
