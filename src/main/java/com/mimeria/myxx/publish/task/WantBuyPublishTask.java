/*
 * Publishes a want-to-buy request. collectFiles queues each local path in model.images as a
 * picture. doPublish maps those paths to their uploaded urls and sends them with title,
 * createTime, quantity and remark through ApiClient.createWantBuy. Unlike the other publish tasks
 * here, success passes the id of the created record to listener as a string.
 */
package com.mimeria.myxx.publish.task;

import android.util.Log;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.IdModel;
import com.mimeria.myxx.publish.model.WantBuyPublishModel;
import com.mimeria.myxx.util.ApiResponseUtil;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class WantBuyPublishTask extends PublishTask {

    public WantBuyPublishTask(WantBuyPublishModel model) {
        super(model);
        this.publishType = 105;
    }

    @Override
    public void collectFiles() {
        WantBuyPublishModel model = (WantBuyPublishModel) this.model;

        // collect pictures
        if (null != model.images && !model.images.isEmpty()) {
            for (String file : model.images) {
                UploadFile uploadFile = new UploadFile(file, "picture");
                files.add(uploadFile);
            }
        }
    }

    @Override
    protected void doPublish() {
        WantBuyPublishModel model = (WantBuyPublishModel) this.model;

        List<String> values = new ArrayList<>();
        if (null != model.images && !model.images.isEmpty()) {
            for (String filePath : model.images) {
                // Each url is looked up by the same path queued in collectFiles, so values follows
                // model.images order, one entry per path.
                String finalUrl = uploadedUrls.get(filePath);
                values.add(finalUrl);
            }
        }

        retrofit2.Call<ApiResponse<IdModel>> call = ApiClient.createWantBuy(
                model.title, model.createTime, values, model.quantity, model.remark);
        call.enqueue(new retrofit2.Callback<ApiResponse<IdModel>>() {
            @Override
            public void onResponse(retrofit2.Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                if (200 == ApiResponseUtil.checkResponse(response)) {
                    Log.d("publisher", "want buy publish success, uniqueId = " + uniqueId);
                    if (listener != null) {
                        // The id is read only when listener is set. For an id of 57, the listener
                        // receives "57".
                        IdModel id = response.body().getData();
                        listener.onSuccess(uniqueId, String.valueOf(id.getId()));
                    }
                } else {
                    // 以失败处理
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ApiResponse<IdModel>> call, Throwable t) {
                Log.d("publisher", "want buy publish failure (server api error), uniqueId = " + uniqueId);
                if (null != listener) {
                    listener.onFailure(uniqueId);
                }
            }
        });
    }
}
