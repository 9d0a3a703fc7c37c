/*
 * Measures app usage time and reports it to the server as heartbeats. It also sends the user's
 * notification setting and video play records. start stamps the current time, schedules a message
 * every five minutes and uploads the notification status. Each message reports the seconds since
 * the last stamp and restamps; stop reports the remainder and cancels the schedule. All state
 * lives in one lazily created instance.
 */
package com.mimeria.myxx.util;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mimeria.helper.AppContext;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.model.ApiResponse;

public class UsageTimeTracker {
    private static UsageTimeTracker instance;
    private long lastActiveTime;
    /**
     * Starts true and turns false only when the notification state cannot be read. From then on,
     * this instance sends no more status uploads.
     */
    private boolean reportPending = true;

    private UsageTimeTracker() {
    }

    /** 获取实例 */
    public static synchronized UsageTimeTracker getInstance() {
        if (instance == null) {
            instance = new UsageTimeTracker();
        }
        return instance;
    }

    /** 启动统计 */
    public void start() {
        startTiming();
        uploadOnlineStatus();
    }

    /** 停止统计 */
    public void stop() {
        stopTiming();
    }

    /** 开始计时 */
    private void startTiming() {
        lastActiveTime = System.currentTimeMillis();
        // 5 * 60 * 1000 ms is five minutes. Message what 0 is the only message used, so
        // removeMessages(0) in stopTiming cancels it.
        handler.sendEmptyMessageDelayed(0, 5 * 60 * 1000);
    }

    /** 停止计时 */
    private void stopTiming() {
        // A zero stamp means timing is not running, so a second stop reports nothing.
        if (lastActiveTime > 0) {
            reportDuration();
        }
        handler.removeMessages(0);
        lastActiveTime = 0;
    }

    /**
     * A Handler built with no arguments binds to the Looper of the thread that creates the
     * instance. The first getInstance call must therefore run on a thread with a Looper, and
     * messages are handled on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            reportDuration();
            handler.sendEmptyMessageDelayed(0, 5 * 60 * 1000);
        }
    };

    /** 上报使用时长 （秒）*/
    private void reportDuration() {
        long curTime = System.currentTimeMillis();
        // The millisecond difference is cast to int before dividing, so 300500 ms becomes 300
        // seconds. A gap under 1000 ms gives 0 and is not sent. The stamp still moves forward, so
        // that fraction of a second is never reported.
        int duration = (int) (curTime - lastActiveTime) / 1000;
        lastActiveTime = curTime;
        if (duration > 0) {
            retrofit2.Call<ApiResponse> apiCall = ApiClient.sendHeartbeat(duration);
            apiCall.enqueue(new retrofit2.Callback<ApiResponse>() {
                @Override
                public void onResponse(retrofit2.Call<ApiResponse> call, retrofit2.Response<ApiResponse> response) {
                    ApiResponseUtil.checkResponse(response);
                }

                @Override
                public void onFailure(retrofit2.Call<ApiResponse> call, Throwable t) {

                }
            });
        }
    }

    /** 上报评分 */
    public void reportRecord(String recordId, int useTimeSecond, float gradePrice, int gradeSpeed) {
        // A record is reported only if its play time is positive and its record id is non-empty.
        if (useTimeSecond > 0 && !TextUtils.isEmpty(recordId)) {
            ApiResponseUtil.checkResponse(ApiClient.reportVideoPlay(recordId, useTimeSecond, gradePrice, gradeSpeed));
        }
    }

    /** 上报当前用户的通知开关状态 */
    public void uploadOnlineStatus() {
        if (reportPending) {
            int userId = AppPreferences.getCurrentUserId();
            // With no logged-in user the upload is skipped and reportPending is left as it was, so
            // a later start tries again.
            if (userId > 0) {
                Boolean enabled = NotificationHelper.isNotificationEnabled(AppContext.getInstance());
                if (enabled == null) {
                    // 无法获取通知状态时不再上报
                    reportPending = false;
                } else {
                    ApiResponseUtil.checkResponse(ApiClient.updatePushStatus(userId, enabled));
                }
            }
        }
    }
}
