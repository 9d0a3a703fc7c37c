/*
 * Publishes or updates a product. Uploads cover an optional video from model.model, every path in
 * images, and a remark that is a local path. doPublish assembles an image list from
 * secondaryImages as given, then the uploaded images, then the remark URL. It also resolves a
 * local cover, then calls publishProduct when productType is 0 and updateProduct otherwise. On
 * success the listener receives the new id as a string; on any server-side failure the model is
 * saved as a product draft before the listener is told.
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
import com.mimeria.myxx.publish.draft.DraftStore;
import com.mimeria.myxx.publish.model.ProductPublishModel;
import com.mimeria.myxx.util.ApiResponseUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProductPublishTask extends PublishTask {

    public ProductPublishTask(ProductPublishModel model) {
        super(model);
        publishType = 5;
    }

    /**
     * Typed view of the model passed to the constructor.
     */
    public ProductPublishModel getPublishModel() {
        return (ProductPublishModel) model;
    }

    @Override
    public void collectFiles() {
        ProductPublishModel model = (ProductPublishModel) this.model;
        if (!TextUtils.isEmpty(model.model)) {
            String videoUrl = model.model;
            UploadFile file = new UploadFile(videoUrl, "video");
            files.add(file);
        }

        if (model.images != null && !model.images.isEmpty()) {
            for (String imagePath : model.images) {
                UploadFile file = new UploadFile(imagePath, "picture");
                files.add(file);
            }
        }

        // Only a remark that is a local path is uploaded; any other remark is used as is in
        // doPublish.
        if (model.remark != null && model.remark.startsWith(File.separator)) {
            UploadFile file = new UploadFile(model.remark, "picture");
            files.add(file);
        }
    }

    @Override
    protected void doPublish() {
        final ProductPublishModel model = (ProductPublishModel) this.model;

        String video = model.price;
        if (!TextUtils.isEmpty(model.model)) {
            video = uploadedUrls.get(model.model);
        }

        List<String> images = new ArrayList<>();
        // secondaryImages come first and are added unchanged, with no upload lookup.
        if (model.secondaryImages != null && !model.secondaryImages.isEmpty()) {
            images.addAll(model.secondaryImages);
        }
        if (model.images != null && !model.images.isEmpty()) {
            for (String imagePath : model.images) {
                String imageUrl = uploadedUrls.get(imagePath);
                images.add(imageUrl);
            }
        }
        String cover = model.coverImage;
        // A local cover path is resolved through uploadedUrls; a null coverImage would throw here.
        if (cover.startsWith(File.separator)) {
            cover = uploadedUrls.get(cover);
        }
        String jianbaoUrl = null;
        // A non-null remark is sent as jianbaoUrl and also appended last to images, after local
        // resolution.
        if (model.remark != null) {
            jianbaoUrl = model.remark;
            if (jianbaoUrl.startsWith(File.separator)) {
                jianbaoUrl = uploadedUrls.get(jianbaoUrl);
            }
            images.add(jianbaoUrl);
        }

        Call<ApiResponse<IdModel>> publishCall;
        if (model.productType == 0) { // 新发布商品。
            publishCall = ApiClient.publishProduct(model, cover, video, jianbaoUrl, images);
        } else {
            publishCall = ApiClient.updateProduct(model, cover, video, jianbaoUrl, images);
        }

        publishCall.enqueue(new Callback<ApiResponse<IdModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                if (200 == ApiResponseUtil.checkResponse(response)) {
                    Log.d("publisher", "product publish success, uniqueId = " + uniqueId);
                    ToastUtil.showToastRes(AppContext.getInstance(), R.string.publish_product_success);
                    if (listener != null) {
                        // Unlike the other tasks, success passes the new id as the response
                        // string.
                        IdModel idModel = response.body().getData();
                        listener.onSuccess(uniqueId, String.valueOf(idModel.getId()));
                    }
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<IdModel>> call, Throwable t) {
                Log.d("publisher", "product publish failure (server api error), uniqueId = " + uniqueId);
                // This runs for both transport errors and non-200 replies, since the latter call
                // this method. Upload failures go through PublishTask.onFailure instead and save
                // no draft.
                DraftStore.saveProductDraft(model);
                if (listener != null) {
                    listener.onFailure(uniqueId);
                }
            }
        });
    }
}
