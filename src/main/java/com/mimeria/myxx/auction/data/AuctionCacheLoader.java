/*
 * Loads pages of special-auction lists for one type and an optional prefix, and keeps the first
 * page in a cache file picked from a static name table. refresh serves that cached page unless
 * isExpired reports it stale, in which case it fetches again. load asks for the first page (mode
 * 1) and loadPage for the page after a given id and timestamp (mode 2). Results and failures go to
 * listener2, inherited from ExtendedLoader, together with the mode so the receiver can tell a
 * fresh list from an appended page.
 */
package com.mimeria.myxx.auction.data;

import android.text.TextUtils;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.auction.model.SpecialAuctionListModel;
import com.mimeria.myxx.data.ExtendedLoader;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;

public class AuctionCacheLoader extends ExtendedLoader<SpecialAuctionListModel> {
    /**
     * Maps a lookup key (prefix followed by type, or type alone) to a cache file name; a key
     * missing from the table gives null.
     */
    private static final HashMap<String, String> cacheFileNames = new HashMap<>();

    static {
        cacheFileNames.put("goingofficial", "official_going.cache");
        cacheFileNames.put("endofficial", "official_end.cache");
        cacheFileNames.put("goingnormal", "normal_going.cache");
        cacheFileNames.put("endnormal", "normal_end.cache");
        cacheFileNames.put("official", "official_all.cache");
    }

    private String type;
    private String prefix;

    /**
     * 缓存文件名仅由 type 决定，无需 prefix
     * @param type 类型
     */
    public AuctionCacheLoader(String type) {
        this.type = type;
    }

    // 缓存文件名由 prefix + type 决定：
    // 例如 prefix="end", type="official"
    public AuctionCacheLoader(String type, String prefix) {
        this.type = type;
        this.prefix = prefix;
    }

    private String getCacheFileName() {
        // A null or empty prefix takes the type-only branch, so type "official" gives
        // "official_all.cache", while prefix "end" with type "official" builds "endofficial" and
        // gives "official_end.cache".
        return TextUtils.isEmpty(prefix) ? cacheFileNames.get(type) : cacheFileNames.get(prefix + type);
    }

    @Override
    public void refresh() {
        String cacheFile = getCacheFileName();
        // When the cache file is stale a network load replaces it; otherwise the cached model is
        // delivered without a request.
        if (isExpired(cacheFile))
            load();
        else
            deliverFromCache(cacheFile, SpecialAuctionListModel.class);
    }

    @Override
    public void load() {
        // First-page request: no cursor id, timestamp 0, 10 items, mode 1, which is the only mode
        // that writes the cache.
        fetch(null, 0, 10, 1);
    }

    @Override
    public void loadPage(String id,int timestamp) {
        // Continues after the given item id and timestamp; with mode 2 the result is passed on but
        // not cached.
        fetch(id, timestamp, 10, 2);
    }

    @Override
    protected void fetch(String id, int timestamp, int size, final int mode) {
        ApiClient.getSpecialAuctions(id, timestamp, size,
                type, prefix).enqueue(new Callback<ApiResponse<SpecialAuctionListModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<SpecialAuctionListModel>> call, Response<ApiResponse<SpecialAuctionListModel>> response) {
                // Any result other than 200 from checkResponse is sent to onFailure with a null
                // throwable, so listeners see one error path for HTTP and API errors.
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    // The cache is written for load results only, and even when no
                    // listener is set.
                    SpecialAuctionListModel data = response.body().getData();
                    // 缓存数据
                    if (mode == 1)
                        writeCache(getCacheFileName(), data);

                    if (listener2 != null) {
                        ApiResponse<SpecialAuctionListModel> res = response.body();
                        listener2.onSuccess(res.getData(), res.getTimestamp(), mode);
                    }
                } else
                    onFailure(call, null);
            }

            @Override
            public void onFailure(Call<ApiResponse<SpecialAuctionListModel>> call, Throwable t) {
                if (listener2 != null)
                    listener2.onError();
            }
        });
    }
}
