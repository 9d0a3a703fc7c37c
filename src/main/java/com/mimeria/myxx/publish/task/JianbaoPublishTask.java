/*
 * Publishes a new entry. An optional video from model.location and every path in model.imageUrls
 * are uploaded first. The title, description, uploaded URLs and an optional visibility then go to
 * ApiClient.createJianbao. When model.status is positive, the new content id is also filed through
 * AlbumCollector before the toast and the listener's success call.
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
import com.mimeria.myxx.publish.model.JianbaoPublishModel;
import com.mimeria.myxx.util.AlbumCollector;
import com.mimeria.myxx.util.ApiResponseUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class JianbaoPublishTask extends PublishTask {

    public JianbaoPublishTask(JianbaoPublishModel model) {
        super(model);
        publishType = 1;
    }

    @Override
    public void collectFiles() {
        JianbaoPublishModel model = (JianbaoPublishModel) this.model;
        if (!TextUtils.isEmpty(model.location)) {
            // location holds a local video file path in this task; an empty value skips the video.
            String videoUrl = model.location;
            UploadFile file = new UploadFile(videoUrl, "video");
            files.add(file);
        }

        if (model.imageUrls != null && !model.imageUrls.isEmpty()) {
            // Every entry in imageUrls is treated as a local path and uploaded as a picture.
            for (String imagePath : model.imageUrls) {
                UploadFile file = new UploadFile(imagePath, "picture");
                files.add(file);
            }
        }
    }

    @Override
    protected void doPublish() {
        final JianbaoPublishModel model = (JianbaoPublishModel) this.model;
        String videoUrl = null;
        if (!TextUtils.isEmpty(model.location)) {
            videoUrl = uploadedUrls.get(model.location);
        }
        List<String> images = new ArrayList<>();
        if (model.imageUrls != null && !model.imageUrls.isEmpty()) {
            for (String imagePath : model.imageUrls) {
                // Swaps each local path for its uploaded URL, keeping the original order.
                String imageUrl = uploadedUrls.get(imagePath);
                images.add(imageUrl);
            }
        }
        // Integer.MIN_VALUE means no visibility was chosen, and it is sent as null. Any other
        // value is boxed, so 0 is sent as 0.
        Integer visibility = model.visibility == Integer.MIN_VALUE ? null : Integer.valueOf(model.visibility);
        ApiClient.createJianbao(model.title, model.description, videoUrl, images, visibility).enqueue(new Callback<ApiResponse<IdModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                if (200 == ApiResponseUtil.checkResponse(response)) {
                    Log.d("publisher", "jianbao publish success, uniqueId = " + uniqueId);
                    // A positive status is passed as the first argument to collectToAlbum,
                    // together with the new id. Zero or a negative value skips collection.
                    if (model.status > 0) {
                        int contentId = response.body().getData().getId();
                        AlbumCollector.collectToAlbum(model.status, contentId, "", false, null);
                    }

                    ToastUtil.showToastRes(AppContext.getInstance(), R.string.publish_content_success);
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
                Log.d("publisher", "jianbao publish failure (server api error), uniqueId = " + uniqueId);
                if (listener != null) {
                    listener.onFailure(uniqueId);
                }
            }
        });
    }
}
