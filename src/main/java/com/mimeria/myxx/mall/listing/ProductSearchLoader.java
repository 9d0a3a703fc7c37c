/*
 * Runs a filtered product search, ten results per page, reading every filter from a
 * MallSearchCondition at each request. fetch() marks the loader dirty and sends the condition's
 * price, weight, circle size, key, shop, sort, category, attribute, section and image fields plus
 * the cursor. It keeps the call in pendingCall and clears dirty when the response, or a failure
 * that was not cancelled, comes back. refresh() and load() both start over from the first page,
 * and cancel() stops the latest request and reports onError. The condition object is shared:
 * setKeyword writes into it rather than into the loader.
 */
package com.mimeria.myxx.mall.listing;

import com.mimeria.helper.AppContext;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.mall.model.MallSearchCondition;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.ProductTimelineInfo;
import com.mimeria.myxx.util.ApiResponseUtil;

/**
 * 搜索商品的拉取和缓存
 */
public class ProductSearchLoader extends CacheLoader<ProductTimelineInfo> {
    private MallSearchCondition condition;
    private retrofit2.Call<ApiResponse<ProductTimelineInfo>> pendingCall;
    private boolean cacheEnabled;
    /**
     * Boxed, but the constructors always store a non-null value, which is false when the
     * one-argument constructor is used.
     */
    private Boolean onlyFollow;

    public ProductSearchLoader(MallSearchCondition condition) {
        this(condition, false);
    }

    public ProductSearchLoader(MallSearchCondition condition, boolean onlyFollow) {
        super();
        this.condition = condition;
        this.maxAge = 10 * 60 * 1000;
        this.onlyFollow = onlyFollow;
    }

    /**
     * Takes effect at the next fetch; no request is sent here.
     */
    public void setCondition(MallSearchCondition condition) {
        this.condition = condition;
    }

    public void setKeyword(String key) {
        condition.setKey(key);
    }

    /**
     * Sets dirty before load(), though fetch() sets it again. It then loads the first page without
     * reading any cache.
     */
    @Override
    public void refresh() {
        this.dirty = true;
        load();
    }

    private String cacheKey() {
        return String.format("product_list_%s.cache", Integer.toString(hashCode()));
    }

    @Override
    public void load() {
    	fetch(null, 0, 10, 1);		//不读缓存
    }

    @Override
    public void loadPage(String cursor, int pageIndex) {
        fetch(cursor, pageIndex, 10, 2);
        reportPage(pageIndex);
    }

    private void reportPage(int pageIndex) {
        AppContext.getInstance();
    }

    @Override
    protected void fetch(final String cursor, final int pageIndex, final int pageSize, final int mode) {
        dirty = true;
        // Sent as null unless the loader's own onlyFollow is true. Constructed with true, the last
        // argument is TRUE; constructed with false, it is null rather than FALSE.
        // condition.isOnlyFollow() is sent separately.
        Boolean onlyFollow = null;
        if (this.onlyFollow != null && this.onlyFollow) {
            onlyFollow = this.onlyFollow;
        }
        pendingCall = ApiClient.searchTimelineFiltered(
                condition.getPriceMin(),
                condition.getPriceMax(),
                condition.getWeightMin(),
                condition.getWeightMax(),
                condition.getCircleSizeMin(),
                condition.getCircleSizeMax(),
                condition.getKey(),
                condition.getShopId(),
                condition.getSell_status(),
                condition.isOnlyFollow(),
                condition.getTagId(),
                condition.getOrderBy(),
                condition.getCategoryId(),
                condition.getAttrs(),
                condition.getSection(),
                cursor,
                condition.getImage(), condition.getImageUri(),
                pageIndex, pageSize, onlyFollow);
        pendingCall.enqueue(new retrofit2.Callback<ApiResponse<ProductTimelineInfo>>() {
            @Override
            public void onResponse(retrofit2.Call<ApiResponse<ProductTimelineInfo>> c, retrofit2.Response<ApiResponse<ProductTimelineInfo>> response) {
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    ProductTimelineInfo data = response.body().getData();
                    if (cacheEnabled && data.products != null && data.products.size() > 0) {
                        if (1 == mode) {
                            writeCache(cacheKey(), data);
                        } else if(2 == mode){
                            ProductTimelineInfo temp = readCache(cacheKey(), ProductTimelineInfo.class);
                            if(temp != null){
                                temp.cursor = data.cursor;
                                temp.products.addAll(data.products);
                                writeCache(cacheKey(), temp);
                            }
                            else
                                writeCache(cacheKey(), data);
                        }
                    }
                    if (listener != null) {
                        listener.onSuccess(data, mode);
                    }
                } else {
                    // A non-200 status goes to listener.onFailure here, without the cancelled
                    // check that onFailure below makes.
                    if (listener != null) {
                        listener.onFailure();
                    }
                }
                // Runs after both branches, so any response ends the dirty state.
                dirty = false;
            }

            @Override
            public void onFailure(retrofit2.Call<ApiResponse<ProductTimelineInfo>> c, Throwable error) {
                // While c.isCanceled() is true neither the listener nor dirty is touched.
                if (c == null || !c.isCanceled()) {
                    if (listener != null) {
                        listener.onFailure();
                    }
                    dirty = false;
                }
            }
        });
    }

    @Override
    public void cancel() {
        // Every fetch leaves pendingCall set. Once one has run, each cancel() stops that call,
        // reports onError and clears dirty, whether or not the call has already finished; before
        // the first fetch it does nothing.
        if (pendingCall != null) {
            pendingCall.cancel();  //取消目前网络请求
            if (listener != null) {
                listener.onError();
            }
            dirty = false;
        }
    }
}
