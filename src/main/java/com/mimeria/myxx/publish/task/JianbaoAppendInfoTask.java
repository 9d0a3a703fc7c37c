/*
 * Publishes appended info: an optional video taken from model.content and any pictures are
 * uploaded first. Their URLs are then sent with model.type through ApiClient.updateJianbao.
 * Success shows a toast and notifies the listener with a null response. Transport errors and
 * non-200 replies both end in the listener's onFailure.
 */
package com.mimeria.myxx.publish.task;

import android.text.TextUtils;
import android.util.Log;

import com.mimeria.helper.AppContext;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.IdModel;
import com.mimeria.myxx.publish.model.JianbaoAppendInfoPublishModel;
import com.mimeria.myxx.util.ApiResponseUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class JianbaoAppendInfoTask extends PublishTask {

    public JianbaoAppendInfoTask(JianbaoAppendInfoPublishModel model) {
        super(model);
        publishType = 6;
    }

    @Override
    public void collectFiles() {
        JianbaoAppendInfoPublishModel model = (JianbaoAppendInfoPublishModel) this.model;
        // model.content holds a local video path in this task; an empty value means no video is
        // uploaded.
        if (!TextUtils.isEmpty(model.content)) {
            String videoUrl = model.content;
            UploadFile file = new UploadFile(videoUrl, "video");
            files.add(file);
        }

        if (model.pictures != null && !model.pictures.isEmpty()) {
            // Each picture path becomes its own upload; a null or empty list adds none.
            for (String imagePath : model.pictures) {
                UploadFile file = new UploadFile(imagePath, "picture");
                files.add(file);
            }
        }
    }

    @Override
    protected void doPublish() {
        JianbaoAppendInfoPublishModel model = (JianbaoAppendInfoPublishModel) this.model;
        String videoUrl = null;
        if (!TextUtils.isEmpty(model.content)) {
            // Looked up with the same path used as the upload key in collectFiles.
            videoUrl = uploadedUrls.get(model.content);
        }
        List<String> images = new ArrayList<>();
        if (model.pictures != null && !model.pictures.isEmpty()) {
            // Keeps the model's picture order, swapping each local path for its uploaded URL.
            for (String imagePath : model.pictures) {
                String imageUrl = uploadedUrls.get(imagePath);
                images.add(imageUrl);
            }
        }
        ApiClient.updateJianbao(model.type, videoUrl, images).enqueue(new Callback<ApiResponse<IdModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                if (200 == ApiResponseUtil.checkResponse(response)) {
                    Log.d("publisher", "jianbao append info publish success, uniqueId = " + uniqueId);
                    ToastUtil.showToastRes(AppContext.getInstance(), R.string.publish_jianbao_append_info_success);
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
                Log.d("publisher", "jianbao append info publish failure (server api error), uniqueId = " + uniqueId);
                if (listener != null) {
                    listener.onFailure(uniqueId);
                }
            }
        });
    }
}
