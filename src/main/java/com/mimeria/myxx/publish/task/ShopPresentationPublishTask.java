/*
 * Publishes a shop's presentation media list. collectFiles queues each picture or video whose url
 * is a local path for upload. doPublish then builds parallel key and value lists and sends them
 * with model.presentationType through ApiClient.updateShopMedia. Uploaded media take their value
 * from uploadedUrls, looked up by the same local path that collectFiles queued. Media already on
 * the server keep their url, and documents send their content text; the result reaches listener
 * under uniqueId, and success carries no id.
 */
package com.mimeria.myxx.publish.task;

import android.util.Log;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.model.RemoteMedia;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.IdModel;
import com.mimeria.myxx.publish.model.ShopPresentationPublishModel;
import com.mimeria.myxx.util.ApiResponseUtil;

import retrofit2.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShopPresentationPublishTask extends PublishTask {

    public ShopPresentationPublishTask(ShopPresentationPublishModel model) {
        super(model);
        this.publishType = 104;
    }

    @Override
    public void collectFiles() {
        ShopPresentationPublishModel model = (ShopPresentationPublishModel) this.model;
        for (RemoteMedia media : model.media) {
            // only local files need uploading
            if (media.url != null && media.url.startsWith(File.separator)) {
                UploadFile file = null;
                // Media that is neither a picture nor a video leaves file null and is not queued.
                if (media.isPicture()) {
                    file = new UploadFile(media.url, "picture");
                } else if (media.isVideo()) {
                    file = new UploadFile(media.url, "video");
                }

                if (file != null) {
                    files.add(file);
                }
            }
        }
    }

    @Override
    protected void doPublish() {
        List<String> keys = new ArrayList<>();
        List<String> values = new ArrayList<>();

        ShopPresentationPublishModel model = (ShopPresentationPublishModel) this.model;
        for (RemoteMedia media : model.media) {
            // Keys are one media type per entry, in model.media order, and are passed alongside
            // values as parallel lists.
            keys.add(media.type);
            if (media.isPicture() || media.isVideo()) {
                // The same local-path test as collectFiles decides whether the value comes from
                // uploadedUrls or from the url as it stands.
                if (media.url.startsWith(File.separator)) {
                    values.add(uploadedUrls.get(media.url));
                } else {
                    values.add(media.url);
                }
            } else if (media.isDocument()) {
                values.add(media.content);
            }
        }

        retrofit2.Call<ApiResponse<IdModel>> call = ApiClient.updateShopMedia(
                model.presentationType, keys, values);
        call.enqueue(new retrofit2.Callback<ApiResponse<IdModel>>() {
            @Override
            public void onResponse(retrofit2.Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                // Any result other than 200 from checkResponse is routed into onFailure with a
                // null throwable, so the listener sees a single failure path.
                if (200 == ApiResponseUtil.checkResponse(response)) {
                    Log.d("publisher", "shop presentation publish success, uniqueId = " + uniqueId);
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
                Log.d("publisher", "shop presentation publish failure (server api error), uniqueId = " + uniqueId);
                if (null != listener) {
                    listener.onFailure(uniqueId);
                }
            }
        });
    }
}
