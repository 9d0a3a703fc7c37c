/*
 * Builds and submits a review for one order item through the PublishTask flow. collectFiles first
 * sorts the model's pictures: entries containing a path separator are compressed into this task's
 * publish directory and queued as upload files, and the rest are kept as ready addresses.
 * doPublish then appends the address found in uploadedUrls for each queued file's path and posts
 * the review. Whether the request succeeds or fails, the publish directory for uniqueId is cleared
 * and the listener is told the result. The code expects collectFiles to run before doPublish,
 * because doPublish reads the files that collectFiles filled.
 */
package com.mimeria.myxx.mall.comment;

import android.text.TextUtils;

import com.mimeria.helper.AppContext;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.improve.publish.util.PublishFiles;
import com.mimeria.myxx.mall.model.OrderCommentModel;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.publish.task.PublishTask;
import com.mimeria.myxx.util.ApiResponseUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OrderCommentUploadTask extends PublishTask {
    private String orderId;
    private int orderItemId;
    private List<String> pictureUrls = new ArrayList<>();


    public OrderCommentUploadTask(String orderId, int orderItemId, OrderCommentModel model) {
        super(model);
        publishType = 101;
        this.orderId = orderId;
        this.orderItemId = orderItemId;
    }

    @Override
    public void collectFiles() {
        // Both lists are emptied first, so calling collectFiles again rebuilds them instead of
        // adding duplicate entries.
        pictureUrls.clear();
        files.clear();
        OrderCommentModel commentModel = (OrderCommentModel)model;
        List<String> pathList = new ArrayList<>(); //存放需要上传的图片
        if(commentModel.pictures!=null && !commentModel.pictures.isEmpty()){
            for(String picture : commentModel.pictures){
                // Null or empty picture entries are dropped and never reach either list.
                if(TextUtils.isEmpty(picture)) continue;
                if(picture.contains(File.separator)){
                    pathList.add(picture); //这是待上传的图片
                }else{
                    pictureUrls.add(picture);//已上传的图片地址直接存放到pictureUrls
                }
            }
        }
        //处理上传的图片
        if(!pathList.isEmpty()){
            // Compressed copies go into the directory keyed by uniqueId, and both callbacks in
            // doPublish clear that directory.
            List<String> tempFilePaths = PublishFiles.compressImages(
                    PublishFiles.getPublishDir(AppContext.getInstance(), uniqueId), pathList);

            if(tempFilePaths!=null && !tempFilePaths.isEmpty()){
                for(String path : tempFilePaths){
                    // Each compressed copy is queued under the form field name "picture".
                    files.add(new UploadFile(path, "picture"));
                }
            }
        }
    }
    @Override
    protected void doPublish(){
        if(!files.isEmpty()){
            for(UploadFile file : files){
                // Kept addresses come first, followed by new uploads in queue order. For example,
                // pictures [addrA, /sdcard/b.jpg] become [addrA, address stored for b's compressed
                // path].
                pictureUrls.add(uploadedUrls.get(file.path));
            }
        }

        // An empty address list is sent as null rather than as an empty list.
        ApiClient.submitComment(orderId, orderItemId, pictureUrls.isEmpty()?null:pictureUrls
                , (OrderCommentModel) model).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Only a checked code of 200 counts as success. Any other code goes through
                // onFailure with a null throwable, so cleanup and listener.onFailure are shared
                // with transport errors.
                if(200 == ApiResponseUtil.checkResponse(response)){
                    PublishFiles.clearCache(AppContext.getInstance(), uniqueId);

                    if(listener!=null){
                        listener.onSuccess(uniqueId, null);
                    }
                }else{
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                PublishFiles.clearCache(AppContext.getInstance(), uniqueId);

                if(listener!=null){
                    listener.onFailure(uniqueId);
                }
            }
        });
    }
}
