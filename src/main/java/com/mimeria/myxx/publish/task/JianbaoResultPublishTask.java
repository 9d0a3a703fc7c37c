package com.mimeria.myxx.publish.task;

import android.util.Log;

import com.mimeria.helper.AppContext;
import com.mimeria.helper.ToastUtils;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.IdModel;
import com.mimeria.myxx.publish.model.JianbaoResultPublishModel;
import com.mimeria.myxx.util.AlbumCollector;
import com.mimeria.myxx.util.ApiResponseUtil;

import f.b_2;
import f.d_2;
import f.l;

public class JianbaoResultPublishTask extends PublishTask {

    public JianbaoResultPublishTask(JianbaoResultPublishModel model) {
        super(model);
        publishType = 2;
    }

    @Override
    public void collectFiles() {
        JianbaoResultPublishModel model = (JianbaoResultPublishModel) this.model;
        UploadFile file = new UploadFile(model.videoPath, "video");
        files.add(file);
    }

    @Override
    protected void doPublish() {
        final JianbaoResultPublishModel model = (JianbaoResultPublishModel) this.model;
        String videoUrl = uploadedUrls.get(model.videoPath);
        ApiClient.publishJianbaoResult(model.jianbaoId, videoUrl, model.result, model.comment, model.score).a(new d_2<ApiResponse<IdModel>>() {
            @Override
            public void a(b_2<ApiResponse<IdModel>> call, l<ApiResponse<IdModel>> response) {
                if (200 == ApiResponseUtil.checkResponse(response)) {
                    Log.d("publisher", "jianbao result publish success, uniqueId = " + uniqueId);
                    if (model.albumId > 0) {
                        int itemId = response.c().getData().getId();
                        AlbumCollector.collectToAlbum(model.albumId, itemId, "", false, null);
                    }

                    ToastUtils.showToastRes(AppContext.getInstance(), R.string.publish_jianbao_result_success);
                    if (listener != null) {
                        listener.onSuccess(uniqueId, null);
                    }
                } else {
                    a(call, (Throwable) null);
                }
            }

            @Override
            public void a(b_2<ApiResponse<IdModel>> call, Throwable t) {
                Log.d("publisher", "jianbao result publish failure (server api error), uniqueId = " + uniqueId);
                if (listener != null) {
                    listener.onFailure(uniqueId);
                }
            }
        });
    }
}
