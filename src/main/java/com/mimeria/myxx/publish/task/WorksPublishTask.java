/*
 * Publishes a work. Each local path in model.images is queued as a picture upload. doPublish sends
 * the resulting urls, in the same order, with title and description through ApiClient.createWork.
 * The outcome goes to listener under uniqueId, with no id on success.
 */
package com.mimeria.myxx.publish.task;

import android.util.Log;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.IdModel;
import com.mimeria.myxx.publish.model.WorksPublishModel;
import com.mimeria.myxx.util.ApiResponseUtil;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class WorksPublishTask extends PublishTask {

    public WorksPublishTask(WorksPublishModel model) {
        super(model);
        this.publishType = 102;
    }

    @Override
    public void collectFiles() {
        WorksPublishModel model = (WorksPublishModel) this.model;

        // collect pictures
        for (String file : model.images) {
            UploadFile uploadFile = new UploadFile(file, "picture");
            files.add(uploadFile);
        }
    }

    @Override
    protected void doPublish() {
        List<String> values = new ArrayList<>();

        WorksPublishModel model = (WorksPublishModel) this.model;
        for (String filePath : model.images) {
            // The url is looked up by the same path that collectFiles queued, so values holds
            // exactly one entry per image, in model order.
            String finalUrl = uploadedUrls.get(filePath);
            values.add(finalUrl);
        }

        retrofit2.Call<ApiResponse<IdModel>> call = ApiClient.createWork(model.title, values, model.description);
        call.enqueue(new retrofit2.Callback<ApiResponse<IdModel>>() {
            @Override
            public void onResponse(retrofit2.Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                // A non-200 result is handed to onFailure with a null throwable, so logging and
                // listener.onFailure happen in one place.
                if (200 == ApiResponseUtil.checkResponse(response)) {
                    Log.d("publisher", "works publish success, uniqueId = " + uniqueId);
                    if (listener != null) {
                        listener.onSuccess(uniqueId, null);
                    }
                } else {
                    // 以失败处理
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ApiResponse<IdModel>> call, Throwable t) {
                Log.d("publisher", "works publish failure (server api error), uniqueId = " + uniqueId);
                if (null != listener) {
                    listener.onFailure(uniqueId);
                }
            }
        });
    }
}
