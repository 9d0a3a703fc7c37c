/*
 * Shows a status badge made of a label, an icon and a text holding either a count or a time, for a
 * live session or for an auction. bindLiveStatus maps the live status string to a local code, then
 * sets the label colour, the text, the icon and either the start time, the joined count or the
 * real end time. bindAuctionStatus does the same for auction states and hides the badge for any
 * state it does not know. Live states with no matching case only change visibility and keep
 * whatever an earlier bind set.
 */
package com.mimeria.myxx.live.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mimeria.myxx.R;
import com.mimeria.myxx.auction.model.SpecialAuctionModel;
import com.mimeria.myxx.live.model.LiveModel;
import com.mimeria.myxx.util.DateTimeUtils;

public class LiveStatusView extends LinearLayout {

    @BindView(R.id.tv_status)
    TextView mTvStatus;

    @BindView(R.id.iv_status)
    ImageView mIvStatus;

    @BindView(R.id.tv_eye_count_or_time)
    TextView mTvEyeCountOrTime;

    /**
     * Both shorter constructors chain to the three-argument one, which does the inflating and
     * binding.
     */
    public LiveStatusView(Context context) {
        this(context, null);
    }

    public LiveStatusView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveStatusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_live_status, this);
        setOrientation(HORIZONTAL);
        // Must come after inflate so the three bound children exist.
        ButterKnife.bind(this);
    }

    public void bindLiveStatus(LiveModel live) {
        // status must be non-null, because equals and the string switch below both dereference it.
        if (live.status.equals("new")) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }

        // Stays -1 for unknown strings. "new" becomes 3, and neither value has a case below, so in
        // those states only the visibility changes.
        int status_local = -1;
        switch (live.status) {
            case "new":
                status_local = 3;
                break;
            case "published":
                status_local = 0;
                break;
            case "going":
                status_local = 1;
                break;
            case "end":
                status_local = 2;
                break;
        }
        switch (status_local) {
            case 0://预展
                mTvStatus.setBackgroundColor(getResources().getColor(R.color.orange_f5));
                mTvStatus.setText(R.string.live_published);
                mIvStatus.setImageResource(R.drawable.live_published);
                mTvEyeCountOrTime.setText(DateTimeUtils.formatMonthDayTime(live.start_time));
                break;

            case 1://直播中
                mTvStatus.setBackgroundColor(getResources().getColor(R.color.red_e6));
                mTvStatus.setText(R.string.live_going);
                mIvStatus.setImageResource(R.drawable.live_going);
                // join_count is shown as a plain number; the start and end times go through the
                // month-day-time formatter.
                mTvEyeCountOrTime.setText(String.valueOf(live.join_count));
                break;

            case 2://已结束
                mTvStatus.setBackgroundColor(getResources().getColor(R.color.gray_24));

                mTvStatus.setText(R.string.live_end);
                // The ended state reuses the published icon.
                mIvStatus.setImageResource(R.drawable.live_published);
                mTvEyeCountOrTime.setText(DateTimeUtils.formatMonthDayTime(live.real_end_time));
                break;
        }
    }

    public void bindAuctionStatus(SpecialAuctionModel auction) {
        // The icon is set before the switch and is the same for every auction state.
        mIvStatus.setImageResource(R.drawable.live_published);
        setVisibility(View.VISIBLE);
        switch (auction.status) {
            case "preview":
                mTvStatus.setBackgroundColor(getResources().getColor(R.color.orange_f5));
                mTvStatus.setText(R.string.auction_status_preview);
                // The interval runs from the current time to startTime and is computed once per
                // bind, so it does not tick by itself.
                mTvEyeCountOrTime.setText("距开始时间"+DateTimeUtils.formatInterval(System.currentTimeMillis(), auction.startTime));
                break;

            case "going":
                mTvStatus.setBackgroundColor(getResources().getColor(R.color.red_e6));
                mTvStatus.setText(R.string.auction_status_ongoing);
                mTvEyeCountOrTime.setText(DateTimeUtils.formatMonthDayTime(auction.realEndTime));
                break;

            case "success":
            // success and fail share the same finished look.
            case "fail":
                mTvStatus.setBackgroundColor(getResources().getColor(R.color.gray_24));
                mTvStatus.setText(R.string.auction_status_finish);
                mTvEyeCountOrTime.setText(DateTimeUtils.formatMonthDayTime(auction.realEndTime));
                break;
            default:
                // An unknown state hides the badge, but the icon set above and any earlier texts
                // stay in the views.
                setVisibility(View.GONE);
                break;
        }
    }
}
