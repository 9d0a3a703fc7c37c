/*
 * Loads products recommended for one target, named by an id and a type, ten per page, and can keep
 * the first page in a cache file. When caching was enabled at construction and
 * setUseTopicCache(true) was called, load() hands over what deliverFromCache reads from that file
 * instead of fetching; otherwise it fetches the first page. When caching is enabled, a successful
 * first page with at least one product is written to the same file, so a later cached load gets
 * it. The latest call is held in pendingCall so cancel() can stop it.
 */
package com.mimeria.myxx.mall.listing;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.mall.model.NoteRecommendProductListModel;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;

public class NoteRecommendProductLoader extends CacheLoader<NoteRecommendProductListModel>{
    private final int targetId;
    private final String targetType;
    /**
     * Set only by the three-argument constructor, and false otherwise; load() reads the cache only
     * when both this and useTopicCache are true.
     */
    private boolean cacheEnabled = false;
    private boolean useTopicCache = false;

    private retrofit2.Call<ApiResponse<NoteRecommendProductListModel>> pendingCall;

    public NoteRecommendProductLoader(int targetId, String targetType) {
        this.targetId = targetId;
        this.targetType = targetType;
    }

    public NoteRecommendProductLoader(int targetId, String targetType, boolean enableCache) {
        this.targetId = targetId;
        this.targetType = targetType;
        this.cacheEnabled = enableCache;
    }

    public int getTargetId() {
        return targetId;
    }

    public String getTargetType() {
        return targetType;
    }

    /**
     * Has an effect on load() only if caching was enabled in the constructor.
     */
    public void setUseTopicCache(boolean enabled) {
        this.useTopicCache = enabled;
    }

    @Override
    public void load() {
        if (cacheEnabled && useTopicCache) {
            deliverFromCache("recommend_product_with_topic.cache", NoteRecommendProductListModel.class);
        } else {
            fetch(null, 0, 10, 1);
        }
    }

    @Override
    public void loadPage(String cursor, int pageIndex) {
        fetch(cursor, pageIndex, 10, 2);
    }

    @Override
    protected void fetch(final String cursor, final int pageIndex, final int pageSize, final int mode) {
        // Replaced on each fetch, so cancel() reaches only the most recent request.
        pendingCall = ApiClient.getNoteRecommendations(targetId, targetType, cursor, pageIndex, pageSize);
        pendingCall.enqueue(new retrofit2.Callback<ApiResponse<NoteRecommendProductListModel>>() {
            @Override
            public void onResponse(retrofit2.Call<ApiResponse<NoteRecommendProductListModel>> c, retrofit2.Response<ApiResponse<NoteRecommendProductListModel>> response) {
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    NoteRecommendProductListModel data = response.body().getData();
                    // Only mode 1 writes the file, so later pages never overwrite the cached first
                    // page; null data or an empty product list leaves the file as it was.
                    if (data != null && data.productList.size() > 0 && cacheEnabled) {
                        if (mode == 1) {
                            writeCache("recommend_product_with_topic.cache", data);
                        }
                    }
                    if (listener != null) {
                        listener.onSuccess(data, mode);
                    }
                } else {
                    onFailure(c, null);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ApiResponse<NoteRecommendProductListModel>> c, Throwable error) {
                // Failure is reported when there is no call or c.isCanceled() is false; otherwise nothing
                // reaches the listener.
                if ((c == null || !c.isCanceled()) && listener != null) {
                    listener.onFailure();
                }
            }
        });
    }

    @Override
    public void cancel() {
        // The base cancel runs first; pendingCall is stopped only while isCanceled() is false and is kept
        // afterwards.
        super.cancel();
        if (pendingCall != null && !pendingCall.isCanceled()) {
            pendingCall.cancel();
        }
    }
}
