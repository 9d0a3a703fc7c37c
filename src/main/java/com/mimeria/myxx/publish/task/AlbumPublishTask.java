package com.mimeria.myxx.publish.task;

import android.text.TextUtils;
import android.util.Log;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.IdModel;
import com.mimeria.myxx.publish.model.AlbumPublishModel;
import com.mimeria.myxx.util.ApiResponseUtil;

import f.b_2;
import f.d_2;
import f.l;

public class AlbumPublishTask extends PublishTask {

    public AlbumPublishTask(AlbumPublishModel model) {
        super(model);
        publishType = 101;
    }

    @Override
    public void collectFiles() {
        AlbumPublishModel model = (AlbumPublishModel) this.model;
        if (!TextUtils.isEmpty(model.coverPath)) {
            UploadFile file = new UploadFile(model.coverPath, "picture");
            files.add(file);
        }
    }

    @Override
    protected void doPublish() {
        final AlbumPublishModel model = (AlbumPublishModel) this.model;
        b_2<ApiResponse<IdModel>> call;
        if (model.albumId == 0) { // 新建相册。
            String description = model.description;
            String coverImageUrl = uploadedUrls.get(model.coverPath);
            call = ApiClient.createAlbum(description, coverImageUrl);
        } else {
            int albumId = model.albumId;
            String description = model.description;
            String coverImageUrl = uploadedUrls.get(model.coverPath);
            call = ApiClient.updateAlbum(albumId, description, coverImageUrl);
        }
        call.a(new d_2<ApiResponse<IdModel>>() {
            @Override
            public void a(b_2<ApiResponse<IdModel>> call, l<ApiResponse<IdModel>> response) {
                if (200 == ApiResponseUtil.checkResponse(response)) {
                    Log.d("publisher", "album publish success, uniqueId = " + uniqueId);
                    if (listener != null) {
                        listener.onSuccess(uniqueId, null);
                    }
                } else {
                    a(call, (Throwable) null);
                }
            }

            @Override
            public void a(b_2<ApiResponse<IdModel>> call, Throwable t) {
                Log.d("publisher", "album publish failure (server api error), uniqueId = " + uniqueId);
                if (listener != null) {
                    listener.onFailure(uniqueId);
                }
            }
        });
    }
}
