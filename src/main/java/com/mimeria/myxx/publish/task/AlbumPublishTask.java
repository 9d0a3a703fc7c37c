/*
 * Publishes an album. The only upload is an optional cover image; after it, the album is created
 * when albumId is 0 and updated otherwise. The returned id is stored on the model.
 */
package com.mimeria.myxx.publish.task;

import android.text.TextUtils;
import android.util.Log;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.IdModel;
import com.mimeria.myxx.publish.model.AlbumPublishModel;
import com.mimeria.myxx.util.ApiResponseUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlbumPublishTask extends PublishTask {

    public AlbumPublishTask(AlbumPublishModel model) {
        super(model);
        // Type code for album tasks.
        publishType = 101;
    }

    @Override
    public void collectFiles() {
        AlbumPublishModel model = (AlbumPublishModel) this.model;
        // Without a cover path nothing is listed, so start calls doPublish directly.
        if (!TextUtils.isEmpty(model.coverPath)) {
            UploadFile file = new UploadFile(model.coverPath, "picture");
            files.add(file);
        }
    }

    @Override
    protected void doPublish() {
        final AlbumPublishModel model = (AlbumPublishModel) this.model;
        Call<ApiResponse<IdModel>> call;
        if (model.albumId == 0) { // 新建相册。
            String description = model.albumName;
            // This is null when no cover was uploaded, since the map has no entry for that path.
            String coverImageUrl = uploadedUrls.get(model.coverPath);
            call = ApiClient.createCollection(description, coverImageUrl);
        } else {
            int albumId = model.albumId;
            String description = model.albumName;
            String coverImageUrl = uploadedUrls.get(model.coverPath);
            call = ApiClient.updateCollection(albumId, description, coverImageUrl);
        }
        call.enqueue(new Callback<ApiResponse<IdModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                if (200 == ApiResponseUtil.checkResponse(response)) {
                    Log.d("publisher", "album publish success, uniqueId = " + uniqueId);
                    // Saves the server id on the model as a string; the listener then gets null as
                    // its response.
                    model.collectionId = String.valueOf(response.body().getData().getId());
                    if (listener != null) {
                        listener.onSuccess(uniqueId, null);
                    }
                } else {
                    // Inside the anonymous Callback this resolves to its own onFailure(Call,
                    // Throwable) below, not PublishTask.onFailure(String). A non-200 reply is
                    // therefore logged and reported to the listener without cancelling uploads.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<IdModel>> call, Throwable t) {
                Log.d("publisher", "album publish failure (server api error), uniqueId = " + uniqueId);
                if (listener != null) {
                    listener.onFailure(uniqueId);
                }
            }
        });
    }
}
