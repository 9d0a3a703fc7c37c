/*
 * Shows the auction's phase and a live countdown, and tells a listener when a phase boundary is
 * reached. bindStatus sets colours and text for the status, then does one of three things: it
 * counts toward the start time (preview), counts toward the current end time (going), or cancels
 * the timer and prints the final end time (success, fail). Both countdowns share one timer field,
 * so starting either cancels the one before. The listener is held weakly; end-approaching fires on
 * the tick that crosses a threshold, and start-reached and end-reached fire three seconds after a
 * timer finishes. For going auctions linked to a live session, a network call may add a live-entry
 * button.
 */
package com.mimeria.myxx.auction.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.helper.AppContext;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.auction.model.AuctionDetailModel;
import com.mimeria.myxx.live.model.LiveModel;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.DateTimeUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.lang.ref.WeakReference;

public class AuctionDetailTimeStatusView extends LinearLayout {

    private TextView statusText;
    private TextView timeText;
    private CountDownTimer countDownTimer;
    /**
     * Tick period for both timers, so the remaining-time text updates once per second.
     */
    private final long refreshIntervalMillis = 1000;

    /**
     * Last bound model. The end countdown reads its liveId on every tick to choose between the
     * 30-second and the 5-minute threshold.
     */
    private AuctionDetailModel detailModel;

    private LinearLayout goLiveLayout;

    /**
     * Held weakly so this view does not keep the listener alive; each use calls get() and skips a
     * cleared reference.
     */
    private WeakReference<CountDownListener> countDownListenerRef;

    public AuctionDetailTimeStatusView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);

        inflate(context, R.layout.layout_auction_detail_time_status, this);
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);

        initViews();
    }

    private void initViews() {
        statusText = (TextView) findViewById(R.id.auction_status);
        timeText = (TextView) findViewById(R.id.auction_time);
        goLiveLayout = (LinearLayout) findViewById(R.id.go_live);
    }

    /**
     * start-reached and end-reached arrive three seconds after a timer finishes; end-approaching
     * arrives on the tick that crosses the early threshold.
     */
    public interface CountDownListener {
        void onStartTimeReached();

        void onEndTimeApproaching();

        void onEndTimeReached();
    }

    public void setCountDownListener(CountDownListener countDownListener) {
        this.countDownListenerRef = new WeakReference<>(countDownListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The header also leaves the window when it scrolls out of the list, and must count on
        // when it comes back, so the timer is cancelled only once the screen is destroyed.
        if (countDownTimer != null && getContext() instanceof Activity && ((Activity) getContext()).isDestroyed()) {
            countDownTimer.cancel();
        }
    }

    /**
     * Can be called repeatedly. For preview and going, the previous timer is cancelled only when a
     * new one is actually started, which happens only while the target time is still ahead.
     */
    public void bindStatus(AuctionDetailModel data, long serverNowMillis) {
        detailModel = data;

        Context context = getContext();
        Resources resources = getResources();

        switch (data.status) {
            case "preview": {
                int bgColor = resources.getColor(R.color.orange_f1);
                this.setBackgroundColor(bgColor);

                statusText.setText(R.string.auction_status_preview);
                statusText.setTextColor(bgColor);

                // The text is set here from serverNowMillis, and the timer then overwrites it on
                // each tick.
                String timeStr = DateTimeUtils.formatElapsed(serverNowMillis, data.startTime, true);
                timeStr = context.getString(R.string.auction_before_start_time, timeStr);
                timeText.setText(timeStr);

                startStartCountDown(serverNowMillis, data.startTime);

                goLiveLayout.setVisibility(GONE);
                break;
            }
            case "going": {
                int bgColor = resources.getColor(R.color.red_dark);
                this.setBackgroundColor(bgColor);

                statusText.setText(R.string.auction_status_ongoing);
                statusText.setTextColor(bgColor);

                String timeStr = DateTimeUtils.formatElapsed(serverNowMillis, data.realEndTime, true);
                timeStr = context.getString(R.string.auction_before_end_time, timeStr);
                timeText.setText(timeStr);

                startEndCountDown(serverNowMillis, data.realEndTime, data.delayCount);

                // Only live-linked auctions ask the server about their live session; the answer
                // arrives later and may relabel the status and show the live entry.
                if (data.liveId != 0) {
                    loadLiveStatus(data.liveId);
                }
                break;
            }
            case "success":
            case "fail": {
                int bgColor = resources.getColor(R.color.gray_88);
                this.setBackgroundColor(bgColor);

                statusText.setText(R.string.auction_status_finish);
                statusText.setTextColor(bgColor);

                // A finished auction needs no countdown, so any timer left from an earlier bind is
                // stopped before it can fire its callbacks.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }

                showEndTime(data.realEndTime, data.delayCount);

                goLiveLayout.setVisibility(GONE);
                break;
            }
        }
    }

    /**
     * Asynchronous. A body with status 200 hands its data to showLiveEntry; any other outcome
     * reaches onFailure, which does nothing, so the live entry keeps its current visibility.
     */
    private void loadLiveStatus(int id) {
        ApiClient.getLiveDetail(id).enqueue(new Callback<ApiResponse<LiveModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<LiveModel>> call, Response<ApiResponse<LiveModel>> response) {
                if (response.body() != null && response.body().getStatus() == 200) {
                    LiveModel liveModel = response.body().getData();
                    showLiveEntry(liveModel);
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<LiveModel>> call, Throwable t) {

            }
        });
    }

    private void showLiveEntry(final LiveModel liveModel) {
        // The live entry appears only while the session's status equals going; a null model or any
        // other status hides it.
        if (liveModel == null || !liveModel.status.equals("going")) {
            goLiveLayout.setVisibility(GONE);
        } else {
            statusText.setText(R.string.live_auction_status_ongoing);

            goLiveLayout.setVisibility(VISIBLE);
            goLiveLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityNavigator.openLivePlayback(getContext(), liveModel.id);
                }
            });
        }
    }

    /**
     * Counts down to the start. No timer is created when the start has already passed: startTime
     * 60,000 with serverNowMillis 65,000 gives -5,000 and returns.
     */
    private void startStartCountDown(long serverNowMillis, final long startTimeMillis) {
        final long leftTimeMillis = startTimeMillis - serverNowMillis;
        if (leftTimeMillis <= 0) {
            return;
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(leftTimeMillis, refreshIntervalMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rebuilds a current-time reading from the remaining time: startTime 1,000,000
                // with 240,000 ms left gives 760,000, so the formatted gap is 240,000 ms.
                long timeMillis = startTimeMillis - millisUntilFinished;
                String timeStr = DateTimeUtils.formatElapsed(timeMillis, startTimeMillis, true);

                Context appContext = AppContext.getInstance();
                String text = appContext.getString(R.string.auction_before_start_time, timeStr);
                timeText.setText(text);
            }

            @Override
            public void onFinish() {
                Context appContext = AppContext.getInstance();
                statusText.setText(appContext.getString(R.string.auction_status_updating));
                timeText.setText(appContext.getString(R.string.auction_status_updating_description));

                final CountDownListener listener = countDownListenerRef.get();
                if (listener != null) {
                    ToastUtil.runDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.onStartTimeReached();
                        }
                    }, 3000);
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * Counts down to the end with one early alert: at 5 minutes left for auctions without a live
     * session, and at 30 seconds for live ones. The flags start true only when the countdown
     * begins above the threshold, so a live auction bound with 20 seconds left never sends the
     * early alert.
     */
    private void startEndCountDown(long serverNowMillis, final long endTimeMillis, int delayCount) {
        final long leftTimeMillis = endTimeMillis - serverNowMillis;
        if (leftTimeMillis <= 0) {
            return;
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        countDownTimer = new CountDownTimer(leftTimeMillis, refreshIntervalMillis) {
            private final long msOf5Min = 5 * 60 * 1000;
            // 400,000 ms left gives true and 200,000 gives false; the flag is cleared after it
            // fires so the alert is sent at most once per timer.
            private boolean shouldCountDown5Min = leftTimeMillis > msOf5Min;
            private final long msOf30Sec = 30 * 1000;
            private boolean shouldCountDown30Sec = leftTimeMillis > msOf30Sec;

            @Override
            public void onTick(long millisUntilFinished) {
                // 非直播拍卖在结束前5分钟通知刷新，直播拍卖在结束前30秒通知刷新
                if (detailModel == null || detailModel.liveId == 0) {
                    if (shouldCountDown5Min && millisUntilFinished <= msOf5Min) {
                        shouldCountDown5Min = false;
                        // Crossing the threshold stops this timer, so its onFinish never runs.
                        // That tick does not update the text, and the time stays frozen until
                        // bindStatus starts a new timer.
                        countDownTimer.cancel();

                        CountDownListener listener = countDownListenerRef.get();
                        if (listener != null) {
                            listener.onEndTimeApproaching();
                        }
                    } else {
                        // endTimeMillis minus the remaining time stands for the current time, so
                        // the formatted gap equals millisUntilFinished.
                        long timeMillis = endTimeMillis - millisUntilFinished;
                        String timeStr = DateTimeUtils.formatElapsed(timeMillis, endTimeMillis, true);

                        Context appContext = AppContext.getInstance();
                        String text = appContext.getString(R.string.auction_before_end_time, timeStr);
                        timeText.setText(text);
                    }
                } else {
                    // Same as the branch above with a 30-second threshold: 25,000 ms left with the
                    // flag still set sends the alert.
                    if (shouldCountDown30Sec && millisUntilFinished <= msOf30Sec) {
                        shouldCountDown30Sec = false;
                        countDownTimer.cancel();

                        CountDownListener listener = countDownListenerRef.get();
                        if (listener != null) {
                            listener.onEndTimeApproaching();
                        }
                    } else {
                        long timeMillis = endTimeMillis - millisUntilFinished;
                        String timeStr = DateTimeUtils.formatElapsed(timeMillis, endTimeMillis, true);

                        Context appContext = AppContext.getInstance();
                        String text = appContext.getString(R.string.auction_before_end_time, timeStr);
                        timeText.setText(text);
                    }
                }
            }

            // Reached only when no threshold cancelled the timer, that is, when the countdown
            // started at or below the threshold for its auction type.
            @Override
            public void onFinish() {
                Context context = AppContext.getInstance();
                statusText.setText(context.getString(R.string.auction_status_updating));
                timeText.setText(context.getString(R.string.auction_status_updating_description));

                final CountDownListener listener = countDownListenerRef.get();
                if (listener != null) {
                    ToastUtil.runDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.onEndTimeReached();
                        }
                    }, 3000);
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * Finished auctions show the absolute end time. A positive delayCount selects the string that
     * also takes the count, for example two delays; zero or less selects the plain end-time
     * string.
     */
    private void showEndTime(long endTimeMillis, int delayCount) {
        String timeStr = DateTimeUtils.formatMonthSecond(endTimeMillis);
        if (delayCount > 0) {
            timeText.setText(getContext().getString(R.string.auction_end_time_including_delay, timeStr, delayCount));
        } else {
            Context context = getContext();
            String text = context.getString(R.string.auction_end_time_str, timeStr);
            timeText.setText(text);
        }
    }
}
