package com.mimeria.myxx.polling;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.mimeria.helper.AppContext;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.stats.UserStats;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.AppPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server how many new items of a kind arrived since the last time the user looked
 * (GET /msg/feeds) and tells the screens through the local broadcast "action_page_red_dot_feeds",
 * with the kind in "extra_feeds_type" and the count in "extra_new_count".
 */
public class PollingManager {

    private static final PollingManager INSTANCE = new PollingManager();

    public static PollingManager getInstance() {
        return INSTANCE;
    }

    public void refreshFollowedContent() {
        poll("content_followed");
    }

    public void refreshFollowedProducts() {
        poll("product_followed");
    }

    public void refreshClosingAuctions() {
        poll("auction_closing");
    }

    /**
     * The user has just seen the items of this kind: later polls count from now.
     */
    public void saveLastTime(String feedsType) {
        long now = System.currentTimeMillis();
        switch (feedsType) {
            case "content_followed":
                AppPreferences.savePollingContentFollowNewTime(now);
                break;
            case "product_followed":
                AppPreferences.savePollingProductNewFollowTime(now);
                break;
            case "product_recent":
                AppPreferences.savePollingProductDailyNewTime(now);
                break;
            case "auction_closing":
                AppPreferences.savePollingAuctionClosingNewTime(now);
                break;
            case "living_count":
                AppPreferences.savePollingLivingCountNewTime(now);
                break;
            case "collection_followed":
                AppPreferences.savePollingAlbumTime(now);
                break;
        }
    }

    private static long lastTime(String feedsType) {
        switch (feedsType) {
            case "content_followed":
                return AppPreferences.getPollingContentFollowNewTime();
            case "product_followed":
                return AppPreferences.getPollingProductNewFollowTime();
            case "auction_closing":
                return AppPreferences.getPollingAuctionClosingNewTime();
            default:
                return 0;
        }
    }

    private static long count(UserStats stats, String feedsType) {
        switch (feedsType) {
            case "content_followed":
                return stats.contentFollowedCount;
            case "product_followed":
                return stats.productFollowedCount;
            case "auction_closing":
                return stats.auctionClosingCount;
            default:
                return 0;
        }
    }

    private void poll(final String feedsType) {
        long time = lastTime(feedsType);
        // A time of 0 or less sends none, so the first poll goes out without a time.
        ApiClient.getShareCard(feedsType, time > 0 ? time : null).enqueue(new Callback<ApiResponse<UserStats>>() {
            @Override
            public void onResponse(Call<ApiResponse<UserStats>> call, Response<ApiResponse<UserStats>> response) {
                if (ApiResponseUtil.checkResponse(response) == 200 && response.body().getData() != null) {
                    Intent intent = new Intent("action_page_red_dot_feeds");
                    intent.putExtra("extra_feeds_type", feedsType);
                    intent.putExtra("extra_new_count", (int) count(response.body().getData(), feedsType));
                    LocalBroadcastManager.getInstance(AppContext.getInstance()).sendBroadcast(intent);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<UserStats>> call, Throwable t) {
            }
        });
    }
}
