package com.mimeria.myxx.publish.task;

import android.text.TextUtils;
import android.util.Log;

import com.mimeria.helper.AppContext;
import com.mimeria.helper.ToastUtils;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.IdModel;
import com.mimeria.myxx.publish.model.JianbaoAppendInfoPublishModel;
import com.mimeria.myxx.util.ApiResponseUtil;

import f.b_2;
import f.d_2;
import f.l;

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
        if (!TextUtils.isEmpty(model.videoPath)) {
            String videoUrl = model.videoPath;
            UploadFile file = new UploadFile(videoUrl, "video");
            files.add(file);
        }

        if (model.imagePaths != null && !model.imagePaths.isEmpty()) {
            for (String imagePath : model.imagePaths) {
                UploadFile file = new UploadFile(imagePath, "picture");
                files.add(file);
            }
        }
    }

    @Override
    protected void doPublish() {
        JianbaoAppendInfoPublishModel model = (JianbaoAppendInfoPublishModel) this.model;
        String videoUrl = null;
        if (!TextUtils.isEmpty(model.videoPath)) {
            videoUrl = uploadedUrls.get(model.videoPath);
        }
        List<String> images = new ArrayList<>();
        if (model.imagePaths != null && !model.imagePaths.isEmpty()) {
            for (String imagePath : model.imagePaths) {
                String imageUrl = uploadedUrls.get(imagePath);
                images.add(imageUrl);
            }
        }
        ApiClient.appendJianbaoInfo(model.jianbaoId, videoUrl, images).a(new d_2<ApiResponse<IdModel>>() {
            @Override
            public void a(b_2<ApiResponse<IdModel>> call, l<ApiResponse<IdModel>> response) {
                if (200 == ApiResponseUtil.checkResponse(response)) {
                    Log.d("publisher", "jianbao append info publish success, uniqueId = " + uniqueId);
                    ToastUtils.showToastRes(AppContext.getInstance(), R.string.publish_jianbao_append_info_success);
                    if (listener != null) {
                        listener.onSuccess(uniqueId, null);
                    }
                } else {
                    a(call, (Throwable) null);
                }
            }

            @Override
            public void a(b_2<ApiResponse<IdModel>> call, Throwable t) {
                Log.d("publisher", "jianbao append info publish failure (server api error), uniqueId = " + uniqueId);
                if (listener != null) {
                    listener.onFailure(uniqueId);
                }
            }
        });
    }
}
