/*
 * Decides when to remind a buyer to enable notifications, using a popup strategy from the app init
 * API and a copy saved in a data-dir file. scheduleCheck starts an async fetch and posts a
 * main-thread message 60 s later. When the fetch succeeds, the server's allow_push data is merged
 * into the saved strategy and written back; on failure the saved copy is loaded. When the delayed
 * message runs, notifications are off and the strategy reports expired, it opens the buyer
 * reminder and stamps the strategy's time so the next check sees it as fresh.
 */
package com.mimeria.myxx.notification;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mimeria.helper.AppContext;
import com.mimeria.helper.FileUtils;
import com.mimeria.helper.StorageUtils;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.notification.model.PopupState;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.NotificationHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;

public class NotificationStrategyManager {
    private Handler handler;
    /**
     * Shared between the network callbacks and the handler, both on the main thread; it stays null
     * until a fetch or file load yields a strategy, and while null no reminder is shown.
     */
    private PopupState strategy;
    private final int retryCount = 0;
    private static NotificationStrategyManager instance;

    /**
     * Lazily creates the single shared manager; synchronized so that concurrent first calls do not
     * build two managers.
     */
    public static synchronized NotificationStrategyManager getInstance() {
        if (null == instance) {
            instance = new NotificationStrategyManager();
        }
        return instance;
    }

    public NotificationStrategyManager() {
        // Bound to the main looper so the check, which launches an activity, runs on the UI
        // thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // Remind the buyer to enable notifications when they are off and the strategy allows it
                        Boolean enabled = NotificationHelper.isNotificationEnabled(AppContext.getInstance());
                        // A null result means the notification state is unknown, and then no
                        // reminder is shown; only an explicit false goes on.
                        if (null != enabled && !enabled) {
                            if (null != strategy && strategy.isExpired()) {
                                ActivityNavigator.openNotificationReminder(AppContext.getInstance(), "buyer");
                                // Stamps and saves the strategy right after showing the reminder,
                                // so it is not shown again until the strategy expires once more.
                                markChecked();
                            }
                        }
                        break;
                }
            }
        };
    }

    /**
     * The fetch is asynchronous, so the 60000 ms delay gives it time to set strategy before
     * message 0 checks it; if the response comes later, that check sees the old value or null.
     */
    public void scheduleCheck() {
        requestStrategy();
        handler.sendEmptyMessageDelayed(0, 60000);
    }

    private void markChecked() {
        // Records the current time in epoch milliseconds as the last reminder time, then persists
        // the whole strategy.
        strategy.timestamp = System.currentTimeMillis();
        saveStrategy(strategy);
    }

    private void requestStrategy() {
        ApiClient.getAppInit().enqueue(new Callback<ApiResponse<JsonObject>>() {
            @Override
            public void onResponse(Call<ApiResponse<JsonObject>> call, Response<ApiResponse<JsonObject>> response) {
                // Only code 200 is treated as success; any other code is sent through onFailure so
                // both paths fall back to the saved copy.
                switch (ApiResponseUtil.checkResponse(response)) {
                    case 200: {
                        // Reads the nested "allow_push" object from the response data; Gson maps
                        // its fields onto PopupState.
                        JsonObject data = response.body().getData().getAsJsonObject("allow_push");
                        PopupState state = new Gson().fromJson(data, PopupState.class);
                        applyStrategy(state);
                        break;
                    }
                    default:
                        // Reuses the failure path with a null Throwable, which onFailure never
                        // reads.
                        onFailure(call, null);
                        break;
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<JsonObject>> call, Throwable t) {
                // Falls back to the last saved strategy; this stays null when nothing has been
                // saved or the file cannot be read.
                strategy = loadStrategy();
            }
        });
    }

    /**
     * Merges new server values into the saved strategy through copyFrom instead of replacing it,
     * so saved data such as the last reminder timestamp can survive a refresh; with no saved copy
     * the server state is used as is. A null state leaves both the field and the file unchanged.
     */
    private void applyStrategy(PopupState state) {
        if (null != state) {
            strategy = loadStrategy();
            if (null != strategy) {
                strategy.copyFrom(state);
            } else {
                strategy = state;
            }
            saveStrategy(strategy);
        }
    }

    /**
     * Gson returns null for null or empty input, so a missing or empty file gives a null strategy
     * rather than an empty object.
     */
    private PopupState loadStrategy() {
        String json = FileUtils.readString(strategyFile());
        return new Gson().fromJson(json, PopupState.class);
    }

    private void saveStrategy(PopupState state) {
        String json = new Gson().toJson(state);
        FileUtils.writeString(strategyFile(), json);
    }

    /**
     * A single fixed file in the app data directory; loads and saves always use the same path.
     */
    private File strategyFile() {
        return new File(StorageUtils.getDataDir(), "notification_strategy.txt");
    }
}
