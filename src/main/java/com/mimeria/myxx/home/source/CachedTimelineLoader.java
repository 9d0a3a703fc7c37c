/*
 * Loads a paged promote timeline from one of three sources chosen by type: 0 a section, 1 a topic,
 * 2 a tag. The constructor stores the id and registers a cache file name for it in a static map
 * shared by every instance, and cacheKey looks that name up again by type. refresh serves the
 * cached FeedPage unless the base class reports it expired, in which case it fetches the first
 * page. fetch picks the ApiClient call by type, writes only first-page (mode 1) results to the
 * cache, and reports success or failure to the base class's listener.
 */
package com.mimeria.myxx.home.source;

import android.text.TextUtils;

import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.home.model.FeedPage;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;
import java.util.Map;

public class CachedTimelineLoader extends CacheLoader {

    /**
     * Type 0, 1 or 2 decides which id field is set; any other type leaves all three null, and
     * fetch sends nothing.
     */
    private int sourceType;
    private String sectionId;
    private String topicId;
    private String tagId;
    private int pageIndex;

    /**
     * Static, so a name registered by one instance is visible to all of them, looked up by the raw
     * id string.
     */
    private static final Map<String, String> cacheKeys = new HashMap<>();
    /**
     * Last request sent, kept so cancel can stop it.
     */
    private Call<ApiResponse<FeedPage>> request;

    public CachedTimelineLoader(int type, String sourceId) {
        super();
        this.sourceType = type;
        switch (sourceType) {
            case 0:
                this.sectionId = sourceId;
                // For section id "5" the name is "multi_timeline_section_5.cache".
                cacheKeys.put(this.sectionId, String.format("multi_timeline_section_%s.cache", sectionId));
                break;
            case 1:
                this.topicId = sourceId;
                cacheKeys.put(this.topicId, String.format("multi_timeline_topic_%s.cache", topicId));
                break;
            case 2:
                this.tagId = sourceId;
                cacheKeys.put(this.tagId, String.format("multi_timeline_tag_%s.cache", tagId));
                break;
        }
    }

    private String cacheKey() {
        // Starts empty, so an unknown type yields an empty key, which callers treat as having no
        // cache.
        String cacheKey = "";
        switch (sourceType) {
            case 0:
                cacheKey = cacheKeys.get(this.sectionId);
                break;
            case 1:
                cacheKey = cacheKeys.get(this.topicId);
                break;
            case 2:
                cacheKey = cacheKeys.get(this.tagId);
                break;
        }
        return cacheKey;
    }

    @Override
    public void refresh() {
        String cacheKey = cacheKey();
        // With no key, refresh does nothing at all.
        if (!TextUtils.isEmpty(cacheKey)) {
            if (isExpired(cacheKey)) {
                load();
            } else {
                deliverFromCache(cacheKey, FeedPage.class);
            }
        }
    }

    public boolean loadFromCache(boolean forOffLine) {
        boolean isLoadFromCache = true;
        if (forOffLine) {
            load();
        } else {
            String cacheKey = cacheKey();
            if (TextUtils.isEmpty(cacheKey)) {
                isLoadFromCache = false;
            } else {
                if (isExpired(cacheKey)) {
                    load();
                } else {
                    isLoadFromCache = false;
                }
            }
        }
        return isLoadFromCache;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    public void load() {
        // The first page uses no cursor, index 0, ten items and mode 1, the only mode whose
        // results fetch caches.
        fetch(null, 0, 10, 1);
    }

    @Override
    public void loadPage(String cursor, int pageIndex) {
        // Later pages pass the caller's cursor and use mode 2, which is never cached.
        fetch(cursor, pageIndex, 10, 2);
    }

    @Override
    protected void fetch(String cursor, int pageIndex, int pageSize, final int mode) {
        switch (sourceType) {
            case 0:
                request = ApiClient.getSectionPromotes(cursor, pageIndex, pageSize, this.sectionId, "");
                break;
            case 1:
                request = ApiClient.getPromotes(cursor, pageIndex, pageSize, this.topicId);
                break;
            case 2:
                // The tag id must be numeric text; otherwise Integer.parseInt throws
                // NumberFormatException before any request is sent.
                request = ApiClient.getPromotesByTag(cursor, pageIndex, pageSize, Integer.parseInt(this.tagId));
                break;
            default:
                // An unknown type returns before request is reassigned, so no callback fires.
                return;
        }
        request.enqueue(new Callback<ApiResponse<FeedPage>>() {
            @Override
            public void onResponse(Call<ApiResponse<FeedPage>> call, Response<ApiResponse<FeedPage>> response) {
                int code = ApiResponseUtil.checkResponse(response);
                if (200 == code) {
                    FeedPage page = response.body().getData();
                    // Only first-page results are written, so the cache holds the latest first
                    // page and none of the pages after it.
                    if (mode == 1) {
                        String cacheKey = cacheKey();
                        if (!TextUtils.isEmpty(cacheKey)) {
                            writeCache(cacheKey, page);
                        }
                    }

                    if (null != listener) {
                        listener.onSuccess(page, mode);
                    }
                } else {
                    // Non-200 codes take the failure path with a null Throwable.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<FeedPage>> call, Throwable t) {
                if (null != listener) {
                    listener.onFailure();
                }
            }
        });
    }


    @Override
    public void cancel() {
        // Does nothing if no request has been sent yet.
        if (null != request) {
            request.cancel();
        }
    }
}
