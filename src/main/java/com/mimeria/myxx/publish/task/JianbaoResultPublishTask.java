/*
 * Submits a result. The file at model.resultMessage is uploaded as a video. Its URL is then sent
 * with the result code, the success flag, and the selected and excluded ids. A positive score also
 * files the returned id through AlbumCollector before the toast and the listener's success call.
 */
package com.mimeria.myxx.publish.task;

import android.util.Log;

import com.mimeria.helper.AppContext;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.IdModel;
import com.mimeria.myxx.publish.model.JianbaoResultPublishModel;
import com.mimeria.myxx.util.AlbumCollector;
import com.mimeria.myxx.util.ApiResponseUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JianbaoResultPublishTask extends PublishTask {

    public JianbaoResultPublishTask(JianbaoResultPublishModel model) {
        super(model);
        publishType = 2;
    }

    @Override
    public void collectFiles() {
        JianbaoResultPublishModel model = (JianbaoResultPublishModel) this.model;
        // Added with no emptiness check, so after collectFiles the list is non-empty and start
        // takes the upload path.
        UploadFile file = new UploadFile(model.resultMessage, "video");
        files.add(file);
    }

    @Override
    protected void doPublish() {
        final JianbaoResultPublishModel model = (JianbaoResultPublishModel) this.model;
        // Reads the URL stored under the same path used as the upload key.
        String videoUrl = uploadedUrls.get(model.resultMessage);
        ApiClient.submitJianbaoResults(model.resultCode, videoUrl, model.success, model.selectedIds, model.excludedIds).enqueue(new Callback<ApiResponse<IdModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                if (200 == ApiResponseUtil.checkResponse(response)) {
                    Log.d("publisher", "jianbao result publish success, uniqueId = " + uniqueId);
                    // Only a positive score triggers collection; the score is also the first
                    // argument to collectToAlbum.
                    if (model.score > 0) {
                        int itemId = response.body().getData().getId();
                        AlbumCollector.collectToAlbum(model.score, itemId, "", false, null);
                    }

                    ToastUtil.showToastRes(AppContext.getInstance(), R.string.publish_jianbao_result_success);
                    if (listener != null) {
                        listener.onSuccess(uniqueId, null);
                    }
                } else {
                    // A non-200 reply reuses the callback's own failure branch below, so it logs
                    // and calls listener.onFailure.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<IdModel>> call, Throwable t) {
                Log.d("publisher", "jianbao result publish failure (server api error), uniqueId = " + uniqueId);
                if (listener != null) {
                    listener.onFailure(uniqueId);
                }
            }
        });
    }
}
