/*
 * Publishes a topic that carries either one video or a set of pictures. A non-empty model.content
 * is the video's local path and takes priority; otherwise each path in model.tags is a picture.
 * collectFiles queues those paths, and doPublish reads their uploaded urls back from uploadedUrls
 * under the same paths before calling ApiClient.createTopic. On success it may add the new topic
 * to an album, shows a success toast and then notifies listener. Failures only reach
 * listener.onFailure.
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
import com.mimeria.myxx.publish.model.TopicPublishModel;
import com.mimeria.myxx.util.AlbumCollector;
import com.mimeria.myxx.util.ApiResponseUtil;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class TopicPublishTask extends PublishTask {

    public TopicPublishTask(TopicPublishModel model) {
        super(model);
        this.publishType = 3;
    }

    @Override
    public void collectFiles() {
        TopicPublishModel model = (TopicPublishModel) this.model;

        // collect video
        if (!TextUtils.isEmpty(model.content)) {
            UploadFile file = new UploadFile(model.content, "video");
            files.add(file);
        }
        // collect pics
        else if (null != model.tags && !model.tags.isEmpty()) {
            for (String filePath : model.tags) {
                UploadFile file = new UploadFile(filePath, "picture");
                files.add(file);
            }
        }
    }

    @Override
    protected void doPublish() {
        List<String> keys = new ArrayList<>();
        List<String> values = new ArrayList<>();

        TopicPublishModel model = (TopicPublishModel) this.model;

        // This branch must mirror the choice made in collectFiles, since only the paths queued
        // there are looked up in uploadedUrls.
        if (!TextUtils.isEmpty(model.content)) {
            keys.add("video");
            values.add(uploadedUrls.get(model.content));
        }
        else if (null != model.tags && !model.tags.isEmpty()) {
            for (String filePath : model.tags) {
                keys.add("picture");
                String finalUrl = uploadedUrls.get(filePath);
                values.add(finalUrl);
            }
        }

        // Integer.MIN_VALUE in model.status marks an unset status and is sent as null. Any other
        // value, including 0, is sent as it is.
        retrofit2.Call<ApiResponse<IdModel>> call = ApiClient.createTopic(
                model.title, keys, values, model.relatedIds,
                model.pinned, model.status == Integer.MIN_VALUE ? null : model.status);
        call.enqueue(new retrofit2.Callback<ApiResponse<IdModel>>() {
            @Override
            public void onResponse(retrofit2.Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                if (200 == ApiResponseUtil.checkResponse(response)) {
                    Log.d("publisher", "topic publish success, uniqueId = " + uniqueId);
                    // collect to album
                    TopicPublishModel model = (TopicPublishModel) TopicPublishTask.this.model;
                    // Only a positive sortOrder triggers album collection; zero or a negative
                    // value skips it. The call passes sortOrder together with the id of the
                    // created topic read from the response body.
                    if (model.sortOrder > 0) {
                        int storeId = response.body().getData().getId();
                        AlbumCollector.collectToAlbum(model.sortOrder, storeId, "", false, null);
                    }

                    // show toast
                    ToastUtil.showToastRes(AppContext.getInstance(), R.string.publish_content_success);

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
                Log.d("publisher", "topic publish failure (server api error), uniqueId = " + uniqueId);
                if (null != listener) {
                    listener.onFailure(uniqueId);
                }
            }
        });
    }
}
