package com.mimeria.myxx.profile.homepage.loader;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.data.ExtendedLoader;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.profile.homepage.model.ProductPromotion;
import com.mimeria.myxx.profile.homepage.model.PromotionResponse;
import com.mimeria.myxx.util.ApiResponseUtil;

import f.b_2;
import f.d_2;
import f.l;

import java.util.List;

public class EffectiveItemsLoader extends ExtendedLoader<List<ProductPromotion>> {

    private int type;
    private String sortType = "effective";

    public EffectiveItemsLoader(int type) {
        this.type = type;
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
    protected void fetch(String lastObjectId, int createdAt, int page, final int mode) {
        ApiClient.getShopTabs(sortType, type).a(new d_2<ApiResponse<PromotionResponse>>() {
            @Override
            public void a(b_2<ApiResponse<PromotionResponse>> call, l<ApiResponse<PromotionResponse>> response) {
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    if (listener2 != null) {
                        ApiResponse<PromotionResponse> body = response.c();
                        listener2.onDataLoaded(body.getData().data, body.getTimestamp(), mode);
                    }
                } else {
                    a(call, (Throwable) null);
                }
            }

            @Override
            public void a(b_2<ApiResponse<PromotionResponse>> call, Throwable t) {
                if (listener2 != null) {
                    listener2.onLoadFailed();
                }
            }
        });
    }
}
