/*
 * Shows the details of one platform activity, fetched by the id from the launching intent, and an
 * apply-status bar whose label, colour and tap handling depend on the returned status. onCreate
 * shows a loading dialog and calls loadActivity. Its callback stores activityInfo and calls
 * bindActivityInfo, which fills the views and, for an activity not yet applied to, starts a
 * one-second CountDownTimer to the application deadline. The timer is replaced on restart and
 * cancelled by onNewIntent and onDestroy. Tapping the bar opens the product screen.
 */
package com.mimeria.myxx.platformactivity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.platformactivity.model.ActivityDetail;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.DateTimeUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityDetailActivity extends ForegroundTrackingActivity implements View.OnClickListener {

    @BindView(R.id.tv_title) TextView mTvTitle;
    @BindView(R.id.tv_activity_time) TextView mTvActivityTime;
    @BindView(R.id.tv_apply_end_time) TextView mTvEndTime;
    @BindView(R.id.tv_program) TextView mTvProgram;
    @BindView(R.id.tv_product_demand_desc) TextView mTvProductDemand;
    @BindView(R.id.tv_activity_cost) TextView mTvActivityCost;
    @BindView(R.id.tv_other_desc) TextView mTvOtherDesc;
    @BindView(R.id.tv_apply_status) TextView mTvApplyStatus;
    @BindView(R.id.tv_apply_countdown) TextView mTvAccountDown;
    @BindView(R.id.rl_apply_status) RelativeLayout mRlApplyStatus;

    /**
     * Tick period given to CountDownTimer, so the remaining-time text refreshes once per second.
     */
    private final long tickIntervalMs = 1000;

    /**
     * At most one timer is kept here. startCountdown cancels any earlier one before replacing it,
     * and cancelCountdown sets this back to null.
     */
    private CountDownTimer countDownTimer;
    private int activityId;
    private ActivityDetail activityInfo;
    private LoadingDialog loadingDialog;

    /** 倒计时是否完成 */
    private volatile boolean countdownDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without an activity_id extra there is nothing to load, so the screen closes before any
        // layout is set.
        if (!readActivityId()) {
            finish();
            return;
        }

        setContentView(R.layout.activity_activity_detail);

        // Binding must follow setContentView because the bound views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        loadingDialog = new LoadingDialog(this);

        // 先显示加载进度界面
        ToastUtil.showDialog(loadingDialog);

        // The request is asynchronous, and the views stay empty until its callback calls
        // bindActivityInfo.
        loadActivity();
    }


    private boolean readActivityId() {
        // -1 marks a missing extra, so an explicit id of -1 is rejected as well.
        activityId = getIntent().getIntExtra("activity_id", -1);

        return activityId != -1;
    }

    private void updateApplyStatus() {
        // Maps applyStatus to the bar. not_apply shows sign-up. waiting and join show their own
        // label plus a hint to view the applied products. Any other value, including null, greys
        // the bar and makes it untappable.
        boolean clickable = true;

        mRlApplyStatus.setVisibility(View.VISIBLE);

        if ("not_apply".equals(activityInfo.applyStatus)) {
            mTvApplyStatus.setText(R.string.sign_up);
        } else if ("waiting".equals(activityInfo.applyStatus)) {
            mTvAccountDown.setVisibility(View.VISIBLE);
            mTvApplyStatus.setText(R.string.applying);
            mTvAccountDown.setText(R.string.click_see_apply_product);
        } else if ("join".equals(activityInfo.applyStatus)) {
            mTvAccountDown.setVisibility(View.VISIBLE);
            mTvApplyStatus.setText(R.string.has_applyed);
            mTvAccountDown.setText(R.string.click_see_apply_product);
        }
        else {
            mRlApplyStatus.setBackgroundColor(getResources().getColor(R.color.gray_e3));
            mTvApplyStatus.setText(R.string.apply_not_pass);
            clickable = false;
        }

        // Removing the listener is what stops taps; the grey background alone does not.
        if (clickable) {
            mRlApplyStatus.setOnClickListener(this);
        } else {
            mRlApplyStatus.setOnClickListener(null);
        }
    }

    private void loadActivity() {
        ApiClient.getActivityDetail(activityId).enqueue(new Callback<ApiResponse<ActivityDetail>>() {
            @Override
            public void onResponse(Call<ApiResponse<ActivityDetail>> call, Response<ApiResponse<ActivityDetail>> response) {
                ToastUtil.dismissDialog(loadingDialog);

                // Any result other than 200 is sent to onFailure with a null Throwable, so both
                // paths dismiss the dialog and show the same failure toast.
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    activityInfo = response.body().getData();
                    bindActivityInfo();
                } else {
                    this.onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<ActivityDetail>> call, Throwable t) {
                ToastUtil.dismissDialog(loadingDialog);
                ToastUtil.showToastRes(ActivityDetailActivity.this, R.string.request_fail);
            }
        });
    }

    private void bindActivityInfo() {
        // If a successful response carries no data, nothing is shown.
        if (activityInfo != null) {
            updateApplyStatus();

            mTvTitle.setText(activityInfo.title);
            // Start and end times are parsed with Long.valueOf; the start uses the slash format
            // and the end the full format.
            mTvActivityTime.setText(String.format(getString(R.string.activity_time),
                    DateTimeUtils.formatSlashMinute(Long.valueOf(activityInfo.activityStartTime)),
                    DateTimeUtils.formatFullMinute(Long.valueOf(activityInfo.activityEndTime))));
            mTvEndTime.setText(String.format(getString(R.string.apply_end_time),
                    DateTimeUtils.formatFullMinute(Long.valueOf(activityInfo.applyEndTime))));
            mTvProgram.setText(activityInfo.program);
            mTvProductDemand.setText(activityInfo.productDemandDesc);
            mTvActivityCost.setText(activityInfo.freeDesc);
            mTvOtherDesc.setText(activityInfo.remark);

            // Only an activity not yet applied to gets the deadline countdown; updateApplyStatus
            // has already labelled the bar sign-up.
            if ("not_apply".equals(activityInfo.applyStatus)) {
                mTvAccountDown.setVisibility(View.VISIBLE);

                // 倒计时显示剩余报名时间
                startCountdown(System.currentTimeMillis(), Long.valueOf(activityInfo.applyEndTime));
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // 释放以前的时间倒计时
        cancelCountdown();

        // Blanks the old countdown text so it is not shown while the new request is in flight.
        mTvAccountDown.setText("");
        // Reloads the same activityId; the new intent is not read, so only the data for the
        // current activity is refreshed.
        loadActivity();
    }

    private void startCountdown(long nowMillis, final long endTimeMillis) {
        // Example: a deadline 90,000 ms ahead gives a 90-second timer that ticks every second. A
        // deadline already past shows the ended state and starts no timer.
        long remaining = endTimeMillis - nowMillis;

        if (remaining < 0) {
            showSignUpEnded();
        } else {
            // 释放以前的倒计时
            if (countDownTimer != null) {
                // Cancels the previous timer so two timers never write to the same text view;
                // countdownDone is then reset for the new timer.
                countDownTimer.cancel();
                countDownTimer = null;
                countdownDone = true;
            }
            countdownDone = false;

            countDownTimer = new CountDownTimer(remaining, tickIntervalMs) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // millisUntilFinished shrinks on each tick. diff is the deadline minus it, and
                    // both are passed to formatElapsedParts to build the text.
                    long diff = endTimeMillis - millisUntilFinished;

                    String text = DateTimeUtils.formatElapsedParts(diff, endTimeMillis);

                    mTvAccountDown.setText(String.format(getString(R.string.apply_end_time_count_down), text));
                }

                @Override
                public void onFinish() {
                    // When the timer runs out, the bar switches to sign-up-ended and stops taking
                    // taps.
                    showSignUpEnded();

                    countdownDone = true;
                }
            };

            countDownTimer.start();
        }
    }

    /**
     * Does nothing when no timer exists, so onNewIntent and onDestroy can both call it.
     */
    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countdownDone = true;
            countDownTimer = null;
        }
    }
    /**
     * Hides and empties the countdown, greys the bar and removes its listener. Used both when the
     * deadline has already passed at start and when the timer finishes.
     */
    private void showSignUpEnded() {
        mTvAccountDown.setVisibility(View.GONE);
        mTvAccountDown.setText("");
        mRlApplyStatus.setBackgroundColor(getResources().getColor(R.color.gray_e3));
        mTvApplyStatus.setText(R.string.sign_up_ended);
        mRlApplyStatus.setOnClickListener(null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_apply_status:
                // activityInfo is loaded by this point, because the bar's listener is only set
                // from bindActivityInfo after a successful load.
                ActivityNavigator.openActivityProduct(this,
                        activityId,
                        activityInfo.applyStatus,
                        activityInfo.applyEndTime,
                        activityInfo.hasActivityPrice);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // 页面关闭时释放未完成的倒计时
        if (isFinishing() && !countdownDone) {
            // While the screen is finishing and the countdown is unfinished, the timer is stopped
            // early here; onDestroy covers the other cases.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so its callbacks don't keep updating views after the screen is
        // destroyed.
        cancelCountdown();

        super.onDestroy();
    }
}
