package com.mimeria.myxx.publish.task;

import android.text.TextUtils;
import android.util.Log;

import com.mimeria.helper.AppContext;
import com.mimeria.helper.ToastUtils;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.IdModel;
import com.mimeria.myxx.publish.draft.DraftStore;
import com.mimeria.myxx.publish.model.ProductPublishModel;
import com.mimeria.myxx.util.ApiResponseUtil;

import f.b_2;
import f.d_2;
import f.l;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProductPublishTask extends PublishTask {

    public ProductPublishTask(ProductPublishModel model) {
        super(model);
        publishType = 5;
    }

    @Override
    public void collectFiles() {
        ProductPublishModel model = (ProductPublishModel) this.model;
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

        if (model.jianbaoImagePath != null && model.jianbaoImagePath.startsWith(File.separator)) {
            UploadFile file = new UploadFile(model.jianbaoImagePath, "picture");
            files.add(file);
        }
    }

    @Override
    protected void doPublish() {
        final ProductPublishModel model = (ProductPublishModel) this.model;

        String video = model.videoUrl;
        if (!TextUtils.isEmpty(model.videoPath)) {
            video = uploadedUrls.get(model.videoPath);
        }

        List<String> images = new ArrayList<>();
        if (model.imageUrls != null && !model.imageUrls.isEmpty()) {
            images.addAll(model.imageUrls);
        }
        if (model.imagePaths != null && !model.imagePaths.isEmpty()) {
            for (String imagePath : model.imagePaths) {
                String imageUrl = uploadedUrls.get(imagePath);
                images.add(imageUrl);
            }
        }
        String cover = model.coverPath;
        if (cover.startsWith(File.separator)) {
            cover = uploadedUrls.get(cover);
        }
        String jianbaoUrl = null;
        if (model.jianbaoImagePath != null) {
            jianbaoUrl = model.jianbaoImagePath;
            if (jianbaoUrl.startsWith(File.separator)) {
                jianbaoUrl = uploadedUrls.get(jianbaoUrl);
            }
            images.add(jianbaoUrl);
        }

        b_2<ApiResponse<IdModel>> publishCall;
        if (model.productId == 0) { // 新发布商品。
            publishCall = ApiClient.publishProduct(model, cover, video, jianbaoUrl, images);
        } else {
            publishCall = ApiClient.updateProduct(model, cover, video, jianbaoUrl, images);
        }

        publishCall.a(new d_2<ApiResponse<IdModel>>() {
            @Override
            public void a(b_2<ApiResponse<IdModel>> call, l<ApiResponse<IdModel>> response) {
                if (200 == ApiResponseUtil.checkResponse(response)) {
                    Log.d("publisher", "product publish success, uniqueId = " + uniqueId);
                    ToastUtils.showToastRes(AppContext.getInstance(), R.string.publish_product_success);
                    if (listener != null) {
                        IdModel idModel = response.c().getData();
                        listener.onSuccess(uniqueId, String.valueOf(idModel.getId()));
                    }
                } else {
                    a(call, (Throwable) null);
                }
            }

            @Override
            public void a(b_2<ApiResponse<IdModel>> call, Throwable t) {
                Log.d("publisher", "product publish failure (server api error), uniqueId = " + uniqueId);
                DraftStore.saveProductDraft(model);
                if (listener != null) {
                    listener.onFailure(uniqueId);
                }
            }
        });
    }
}
