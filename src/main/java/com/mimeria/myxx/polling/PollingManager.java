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
 * Counts of what is new in each feed (followed products, followed content, closing auctions,
 * ...) since the user last looked, asked from GET /msg/feeds with the last-read time kept in
 * AppPreferences. A count arrives as a local broadcast with extra_feeds_type and extra_new_count
 * (a long for living_count, else an int).
 */
public class PollingManager {
    public static final String ACTION_RED_DOT_FEEDS = "action_page_red_dot_feeds";
    public static final String ACTION_PULL_RED_DOT_FEEDS = "action_page_pull_red_dot_feeds";

    private static PollingManager instance;

    public static synchronized PollingManager getInstance() {
        if (instance == null) {
            instance = new PollingManager();
        }
        return instance;
    }

    private PollingManager() {
    }

    /** Called after the followed-products list loaded; the count goes to the pull broadcast. */
    public void refreshFollowedProducts() {
        refresh("product_followed", ACTION_PULL_RED_DOT_FEEDS);
    }

    /** Called after the followed-content list loaded; the count goes to the pull broadcast. */
    public void refreshFollowedContent() {
        refresh("content_followed", ACTION_PULL_RED_DOT_FEEDS);
    }

    public void refreshClosingAuctions() {
        refresh("auction_closing", ACTION_RED_DOT_FEEDS);
    }

    /** The main screen's red dots: new follows (关注), lives (直播) and closing auctions (拍卖). */
    public void refreshRedDots() {
        refresh("product_followed", ACTION_RED_DOT_FEEDS);
        refresh("content_followed", ACTION_RED_DOT_FEEDS);
        refresh("living_count", ACTION_RED_DOT_FEEDS);
        refreshClosingAuctions();
    }

    /** Marks the feed read now: later counts start from this moment. */
    public void saveLastTime(String feedsType) {
        long now = System.currentTimeMillis();
        switch (feedsType) {
            case "jianbao_identified":
                AppPreferences.savePollingJianbaoTime(now);
                break;
            case "purchase":
                AppPreferences.savePollingBidTime(now);
                break;
            case "collection_followed":
                AppPreferences.savePollingAlbumTime(now);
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
            case "content_followed":
                AppPreferences.savePollingContentFollowNewTime(now);
                break;
            case "living_count":
                AppPreferences.savePollingLivingCountNewTime(now);
                break;
        }
    }

    private long getLastTime(String feedsType) {
        switch (feedsType) {
            case "jianbao_identified":
                return AppPreferences.getPollingJianbaoTime();
            case "purchase":
                return AppPreferences.getPollingBidTime();
            case "collection_followed":
                return AppPreferences.getPollingAlbumTime();
            case "product_followed":
                return AppPreferences.getPollingProductNewFollowTime();
            case "product_recent":
                return AppPreferences.getPollingProductDailyNewTime();
            case "auction_closing":
                return AppPreferences.getPollingAuctionClosingNewTime();
            case "content_followed":
                return AppPreferences.getPollingContentFollowNewTime();
            case "living_count":
                return AppPreferences.getPollingLivingCountNewTime();
            default:
                return 0;
        }
    }

    private void refresh(final String feedsType, final String action) {
        long lastTime = getLastTime(feedsType);
        // A time of 0 sends none, so the first poll counts everything.
        ApiClient.getMsgFeeds(feedsType, lastTime > 0 ? lastTime : null).enqueue(new Callback<ApiResponse<UserStats>>() {
            @Override
            public void onResponse(Call<ApiResponse<UserStats>> call, Response<ApiResponse<UserStats>> response) {
                if (ApiResponseUtil.checkResponse(response) == 200 && response.body().getData() != null) {
                    broadcast(action, feedsType, response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<UserStats>> call, Throwable t) {
            }
        });
    }

    private void broadcast(String action, String feedsType, UserStats stats) {
        Intent intent = new Intent(action);
        intent.putExtra("extra_feeds_type", feedsType);
        switch (feedsType) {
            case "product_followed":
                intent.putExtra("extra_new_count", stats.productFollowedCount);
                break;
            case "content_followed":
                intent.putExtra("extra_new_count", stats.contentFollowedCount);
                break;
            case "auction_closing":
                intent.putExtra("extra_new_count", stats.auctionClosingCount);
                break;
            case "product_recent":
                intent.putExtra("extra_new_count", stats.productRecentCount);
                break;
            case "collection_followed":
                intent.putExtra("extra_new_count", stats.collectionFollowedCount);
                break;
            case "purchase":
                intent.putExtra("extra_new_count", stats.purchaseCount);
                break;
            case "jianbao_identified":
                intent.putExtra("extra_new_count", stats.jianbaoIdentified);
                break;
            case "living_count":
                intent.putExtra("extra_new_count", stats.livingCount);
                break;
        }
        LocalBroadcastManager.getInstance(AppContext.getInstance()).sendBroadcast(intent);
    }
}
