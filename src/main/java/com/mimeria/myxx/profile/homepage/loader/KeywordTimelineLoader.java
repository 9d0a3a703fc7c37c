package com.mimeria.myxx.profile.homepage.loader;

import com.mimeria.helper.StringUtil;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.ProductTimelineInfo;
import com.mimeria.myxx.util.ApiResponseUtil;

import f.b_2;
import f.d_2;
import f.l;

public class KeywordTimelineLoader extends CacheLoader<ProductTimelineInfo> {

    private final int shopId;
    private String keyword;

    public KeywordTimelineLoader(int shopId) {
        this.shopId = shopId;
    }

    public void cacheFile(String keyword) {
        this.keyword = StringUtil.asString((CharSequence) keyword);
        load();
    }

    @Override
    public void load() {
        fetch(null, 0, 10, 1);
    }

    @Override
    public void loadPage(String lastObjectId, int createdAt) {
        fetch(lastObjectId, createdAt, 10, 2);
    }

    @Override
    protected void fetch(final String lastObjectId, final int createdAt, int page, final int mode) {
        ApiClient.getProductTimeline(shopId, keyword, "", lastObjectId, createdAt, page).a(new d_2<ApiResponse<ProductTimelineInfo>>() {
            @Override
            public void a(b_2<ApiResponse<ProductTimelineInfo>> call, l<ApiResponse<ProductTimelineInfo>> response) {
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    if (listener != null) {
                        ProductTimelineInfo infoPage = response.c().getData();
                        listener.onLoaded(infoPage, mode);
                    }
                } else {
                    a(call, (Throwable) null);
                }
            }

            @Override
            public void a(b_2<ApiResponse<ProductTimelineInfo>> call, Throwable t) {
                if (listener != null) {
                    listener.onFailed();
                }
            }
        });
    }
}
