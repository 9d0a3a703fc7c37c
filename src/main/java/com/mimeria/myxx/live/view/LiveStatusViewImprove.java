/*
 * A variant of the live status badge that colours the whole view with a rounded background
 * drawable rather than colouring the label. It shows the icon only while the live is going.
 * bindLiveStatus hides the badge for "new" and otherwise switches on the status string to pick the
 * preview, live or ended look.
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
import com.mimeria.myxx.live.model.LiveModel;
import com.mimeria.myxx.util.DateTimeUtils;

public class LiveStatusViewImprove extends LinearLayout {

    @BindView(R.id.tv_status)
    TextView mTvStatus;

    @BindView(R.id.iv_status)
    ImageView mIvStatus;

    @BindView(R.id.tv_eye_count_or_time)
    TextView mTvEyeCountOrTime;

    public LiveStatusViewImprove(Context context) {
        this(context, null);
    }

    public LiveStatusViewImprove(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveStatusViewImprove(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_live_status_improve, this);
        setOrientation(HORIZONTAL);
        // Must run after inflate so the bound children exist.
        ButterKnife.bind(this);
    }

    public void bindLiveStatus(LiveModel live) {
        // status must be non-null, since equals and the string switch both dereference it.
        if (live.status.equals("new")) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }

        // "new" and unknown strings have no case, so they keep the background and texts from an
        // earlier bind.
        switch (live.status) {
            case "published": //预展
                setBackgroundResource(R.drawable.orange_f5_corner_3);
                mTvStatus.setText(R.string.live_preview);
                mIvStatus.setVisibility(View.GONE);
                // Clearing the image as well as hiding it means a reused badge does not keep the
                // going icon.
                mIvStatus.setImageResource(0);
                mTvEyeCountOrTime.setText(DateTimeUtils.formatMonthDayTime(live.start_time));
                break;

            case "going": //直播中
                setBackgroundResource(R.drawable.red_e6_corner_3);
                mTvStatus.setText(R.string.live_going);
                mIvStatus.setVisibility(View.VISIBLE);
                mIvStatus.setImageResource(R.drawable.live_going);
                // join_count is shown as a plain number.
                mTvEyeCountOrTime.setText(String.valueOf(live.join_count));
                break;

            case "end": //已结束
                setBackgroundResource(R.drawable.gray_47_corner_3);
                mTvStatus.setText(R.string.live_end);
                mIvStatus.setVisibility(View.GONE);
                mIvStatus.setImageResource(0);
                mTvEyeCountOrTime.setText(DateTimeUtils.formatMonthDayTime(live.real_end_time));
                break;
        }
    }
}
