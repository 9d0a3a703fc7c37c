/*
 * Shows one auction in the user's own auction list: cover, current price, their bid status, and a
 * text countdown that ticks once a second. bind fills the static parts and starts
 * scheduleCountdown, which draws the text through updateCountdown and, while that returns true,
 * posts a delayed Handler message that calls it again with the time moved on by 1000 ms. The
 * countdown pauses while the view is detached; on reattach it resumes at a time rebuilt from the
 * last tick and the elapsed realtime since then.
 */
package com.mimeria.myxx.auction.view;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.auction.model.AuctionModel;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.DateTimeUtils;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;

public class MineAuctionItemView extends LinearLayout {
    private FrameLayout imageLayout;
    private SimpleDraweeView productCover;
    private TextView bidStatus;
    private TextView auctionTime;
    private AuctionPriceView currentPrice;

    private AuctionModel auction;
    /**
     * Time, in the caller's clock, of the most recent tick. It is paired with lastTickRealtime so
     * the countdown can be moved forward after the view was off screen.
     */
    private long lastTickMillis;
    /**
     * SystemClock.elapsedRealtime() at the same tick; it keeps counting during sleep and does not
     * change when the wall clock is adjusted.
     */
    private long lastTickRealtime;

    public MineAuctionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.layout_mine_auction_item, this);

        setOrientation(VERTICAL);

        initViews();
    }

    public MineAuctionItemView(Context context) {
        this(context, null);
    }

    private void initViews() {
        imageLayout = (FrameLayout) findViewById(R.id.image_layout);
        productCover = (SimpleDraweeView) findViewById(R.id.product_cover);
        bidStatus = (TextView) findViewById(R.id.bid_status);
        auctionTime = (TextView) findViewById(R.id.auction_time);
        currentPrice = (AuctionPriceView) findViewById(R.id.current_price);

        currentPrice.setPriceTextSize(13f);
        currentPrice.setGravity(Gravity.CENTER_VERTICAL);

        // Tapping the item opens the detail screen of whichever auction was bound last.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.openAuctionDetail(getContext(), auction.auctionId);
            }
        });
    }

    public void setImageWidth(int imageWidth) {
        // The cast is to LinearLayout.LayoutParams, so imageLayout's parent in the layout must be
        // a LinearLayout.
        LayoutParams layoutParams = (LayoutParams) imageLayout.getLayoutParams();
        layoutParams.width = imageWidth;
        imageLayout.setLayoutParams(layoutParams);
    }

    public void bind(AuctionModel auction, long nowMillis, boolean needFullSize) {
        this.auction = auction;

        // needFullSize picks the default-size image; otherwise the 480 thumbnail is loaded.
        FrescoUtil.loadImage(productCover, Uri.parse(needFullSize ?
                QiniuImageUtil.getImageFilePathDefault(auction.product.cover) :
                QiniuImageUtil.getThumbnail480Path(auction.product.cover)));

        // Falls back to the starting price until a bid exists. For example, currentPrice 0 with
        // upsetPrice 100 shows 100, and currentPrice 130 shows 130.
        currentPrice.setPrice(auction.currentPrice > 0 ? auction.currentPrice : auction.upsetPrice,
                auction.status);
        currentPrice.setPriceColor(R.color.gray_47);

        updateBidStatus(auction);
        scheduleCountdown(nowMillis);
    }

    private void updateBidStatus(AuctionModel auction) {
        // A missing bid or an empty bid status hides the label.
        if (auction.myBid == null || TextUtils.isEmpty(auction.myBid.status)) {
            bidStatus.setVisibility(GONE);
        } else {
            bidStatus.setText(auction.myBid.statusDesc);
            // Losing or reminder statuses get gray, and leading or winning statuses get green. Any
            // other status keeps whatever background the view already had.
            switch (auction.myBid.status) {
                case "defeat":
                case "out":
                case "remind":
                    bidStatus.setBackgroundResource(R.color.gray_6b);
                    break;
                case "ahead":
                case "win":
                    bidStatus.setBackgroundResource(R.color.green_00);
                    break;
            }
            bidStatus.setVisibility(VISIBLE);
        }
    }

    /**
     * Returns true only while the shown text still needs ticking: a running auction before its
     * real end, or one not yet started before its start time.
     */
    private boolean updateCountdown(long nowMillis) {
        boolean needContinue = true;
        Context context = getContext();
        switch (auction.status) {
            case "going":
                String timeStr = DateTimeUtils.formatElapsed(nowMillis, auction.realEndTime, true);
                // An empty string from formatElapsed is taken to mean the target time has passed,
                // which switches to the final text and stops ticking.
                if (!TextUtils.isEmpty(timeStr)) {
                    auctionTime.setText(context.getString(R.string.auction_before_end_time, timeStr));
                } else {
                    needContinue = false;
                    auctionTime.setText(context.getString(R.string.auction_status_finish));
                }
                break;
            case "success":
                needContinue = false;
                auctionTime.setText(context.getString(R.string.auction_status_success));
                break;
            case "fail":
                needContinue = false;
                auctionTime.setText(context.getString(R.string.auction_status_failure));
                break;
            // Every status other than going, success and fail is treated as not started and counts
            // down to startTime.
            default:
                timeStr = DateTimeUtils.formatElapsed(nowMillis, auction.startTime, true);
                if (!TextUtils.isEmpty(timeStr)) {
                    auctionTime.setText(context.getString(R.string.auction_before_start_time, timeStr));
                } else {
                    needContinue = false;
                    auctionTime.setText(context.getString(R.string.auction_status_start));
                }
                break;
        }

        return needContinue;
    }

    // Refreshes the countdown text and, while it is still running, posts the next tick one second later.
    private void scheduleCountdown(long nowMillis) {
        // Clears any pending tick first, so there is at most one queued message; rebinding a
        // recycled row cancels the previous auction's countdown.
        handler.removeMessages(0);
        lastTickMillis = nowMillis;
        // Records both clocks at this tick so onAttachedToWindow can work out how much time passed
        // while the view was detached.
        lastTickRealtime = SystemClock.elapsedRealtime();
        if (updateCountdown(nowMillis)) {
            Message message = Message.obtain();
            message.what = 0;
            // The tick's own time travels in the message, and the next tick adds exactly 1000 to
            // it instead of reading a clock again.
            message.obj = nowMillis;
            handler.sendMessageDelayed(message, 1000L);
        }
    }

    /**
     * A Handler made with the no-argument constructor posts to the looper of the thread that
     * creates the view, so ticks run on that same thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // For example, a tick at 50,000 ms schedules the next one with 51,000 ms, one
                    // second later.
                    long time = (long) msg.obj;
                    scheduleCountdown(time + 1000L);
                    break;
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (auction != null) {
            // Resumes at the time the view would have reached. For example, last tick 50,000 ms
            // with 5,000 ms of realtime passed while detached resumes at 55,000 ms.
            scheduleCountdown(lastTickMillis + (SystemClock.elapsedRealtime() - lastTickRealtime));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the ticking while off screen; the pending message is dropped and rebuilt on
        // reattach.
        handler.removeMessages(0);
        super.onDetachedFromWindow();
    }
}
