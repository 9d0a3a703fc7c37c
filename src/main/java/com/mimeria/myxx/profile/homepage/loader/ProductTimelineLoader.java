/*
 * Runs a filtered product timeline search for one shop and pushes each result page to the
 * CacheLoader listener. The loader keeps a MallSearchCondition plus its own tag and orderBy.
 * setFilter and setCondition change this state and then reload the first page. fetch reads the
 * state when it builds each request, so paging keeps the current filters.
 */
package com.mimeria.myxx.profile.homepage.loader;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.mall.model.MallSearchCondition;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.ProductTimelineInfo;
import com.mimeria.myxx.util.ApiResponseUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductTimelineLoader extends CacheLoader<ProductTimelineInfo> {

    private final int shopId;

    /**
     * Starts as a new condition with the shop id filled in by the constructor.
     */
    private MallSearchCondition condition = new MallSearchCondition();

    public ProductTimelineLoader(int shopId) {
        this.shopId = shopId;
        condition.setShopId(shopId);
    }

    /**
     * Declared after the constructor but still field state: the current tag filter and the sort
     * order sent with each request.
     */
    private String tag;
    private String orderBy = "";

    /**
     * Resets the condition only when the tag actually changes. For example, a tag changing from
     * "a" to "b", or from "a" to null, clears the condition. A tag staying at "a", or null staying
     * null, keeps the condition and only updates orderBy.
     */
    public void setFilter(String newTag, String newOrderBy) {
        // a different tag resets the search condition
        if (newTag != null && !newTag.equals(this.tag)) {
            condition.clear();
            // Only the condition's own orderBy is cleared here. The request sends the loader's
            // orderBy field, which is set to newOrderBy below.
            condition.setOrderBy("");
        } else if (newTag == null && this.tag != null) {
            condition.clear();
            condition.setOrderBy("");
        }
        this.tag = newTag;
        this.orderBy = newOrderBy;
        load();
    }

    /**
     * Replaces the whole condition object, held by reference, without setting the shop id on it.
     * The request still passes the shopId field separately.
     */
    public void setCondition(MallSearchCondition condition) {
        this.condition = condition;
        load();
    }

    @Override
    public void load() {
        fetch(null, 0, 10, 1);
    }

    @Override
    public void loadPage(String cursor, int pageIndex) {
        fetch(cursor, pageIndex, 10, 2);
    }

    @Override
    protected void fetch(final String cursor, final int pageIndex, int pageSize, final int mode) {

        // Maps each condition range and option, plus tag, orderBy and the cursor, into the search
        // call. Two other string arguments are always empty.
        ApiClient.searchTimeline(condition.getPriceMin(), condition.getPriceMax(), condition.getWeightMin(),
                condition.getWeightMax(), condition.getCircleSizeMin(), condition.getCircleSizeMax(), condition.getKey(),
                shopId, tag, condition.isOnlyFollow(), condition.getTagId(), orderBy,
                condition.getCategoryId(), condition.getAttrs(), condition.getSection(), cursor, "", "", pageIndex, pageSize).enqueue(new Callback<ApiResponse<ProductTimelineInfo>>() {
            @Override
            public void onResponse(Call<ApiResponse<ProductTimelineInfo>> call, Response<ApiResponse<ProductTimelineInfo>> response) {
                // Any check result other than 200 is passed to onFailure with a null throwable.
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    if (listener != null) {
                        ProductTimelineInfo infoPage = response.body().getData();
                        listener.onSuccess(infoPage, mode);
                    }
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<ProductTimelineInfo>> call, Throwable t) {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });
    }
}
