/*
 * Publishes a long post built from an ordered list of media entries of picture, video, text or
 * product kind. collectFiles uploads local pictures (paths starting with the file separator) and
 * every video. doPublish then builds two parallel lists with one value and one mediaType per kept
 * entry. In them, local paths become uploaded URLs, text passes as is, and products shrink to
 * their id parsed from JSON. These lists go to ApiClient.createRichText along with the title,
 * content, tag ids, anonymous flag and optional visibility; a positive sortOrder also files the
 * new id through AlbumCollector.
 */
package com.mimeria.myxx.publish.task;

import android.util.Log;

import com.google.gson.Gson;
import com.mimeria.helper.AppContext;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.model.LongTopicProductModel;
import com.mimeria.myxx.model.LongTopicRemoteMedia;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.IdModel;
import com.mimeria.myxx.publish.model.LongTopicPublishModel;
import com.mimeria.myxx.util.AlbumCollector;
import com.mimeria.myxx.util.ApiResponseUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LongTopicPublishTask extends PublishTask {

    public LongTopicPublishTask(LongTopicPublishModel model) {
        super(model);
        publishType = 4;
    }

    @Override
    public void collectFiles() {
        LongTopicPublishModel model = (LongTopicPublishModel) this.model;
        // Entries that are neither picture nor video add no upload; iterating a null model.media
        // would throw.
        for (LongTopicRemoteMedia media : model.media) {
            String name = media.media.getAsString();
            UploadFile file;
            if (media.isPicture()) {
                // 仅上传本地的图片。
                file = name.startsWith(File.separator) ? new UploadFile(name, "picture") : null;
            } else if (media.isVideo()) { // 视频一律作为本地文件上传。
                file = new UploadFile(name, "video");
            } else {
                file = null;
            }
            if (file != null) {
                files.add(file);
            }
        }
    }

    @Override
    protected void doPublish() {
        List<String> mediaList = new ArrayList<>();
        // A raw List holding mediaType values. It stays index-aligned with mediaList because each
        // branch below adds to both.
        List typeList = new ArrayList<>();
        LongTopicPublishModel model = (LongTopicPublishModel) this.model;
        for (LongTopicRemoteMedia imageMedia : model.media) {
            String media = imageMedia.media.getAsString();
            // Entries matching none of the four kinds are left out of both lists.
            if (imageMedia.isPicture() || imageMedia.isVideo()) {
                // 本地文件（路径以分隔符开头）使用上传后的七牛地址，其他直接使用原地址。
                String qiniuUrl = media.startsWith(File.separator) ? uploadedUrls.get(media) : media;
                // For example, /sdcard/a.jpg becomes its uploaded URL, while an http address
                // passes through unchanged.
                mediaList.add(qiniuUrl);
                typeList.add(imageMedia.mediaType);
            } else if (imageMedia.isText()) { // 处理文本。
                mediaList.add(media);
                typeList.add(imageMedia.mediaType);
            } else if (imageMedia.isProduct()) { // 处理商品。
                // The entry's string is parsed as JSON into LongTopicProductModel, and only its id
                // is sent, converted to a string.
                LongTopicProductModel info = new Gson().fromJson(media, LongTopicProductModel.class);
                mediaList.add(String.valueOf(info.id));
                typeList.add(imageMedia.mediaType);
            }
        }

        Log.d("publisher", "long topic media size = " + mediaList.size() + ", type size = " + typeList);

        // Integer.MIN_VALUE in topicType means no visibility and is sent as null; any other value
        // is boxed.
        Integer visibility = model.topicType == Integer.MIN_VALUE ? null : Integer.valueOf(model.topicType);
        ApiClient.createRichText(model.title, model.content, typeList, mediaList, model.tagIds, model.anonymous, visibility)
                .enqueue(new Callback<ApiResponse<IdModel>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                        if (200 == ApiResponseUtil.checkResponse(response)) {
                            Log.d("publisher", "long topic publish success, uniqueId = " + uniqueId);
                            // Only a positive sortOrder triggers collection, with sortOrder as the
                            // first argument to collectToAlbum.
                            if (model.sortOrder > 0) {
                                int itemId = response.body().getData().getId();
                                AlbumCollector.collectToAlbum(model.sortOrder, itemId, "", false, null);
                            }

                            ToastUtil.showToastRes(AppContext.getInstance(), R.string.publish_content_success);
                            if (listener != null) {
                                listener.onSuccess(uniqueId, null);
                            }
                        } else {
                            // A non-200 reply reuses the callback's own failure branch below, so
                            // it logs and calls listener.onFailure.
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<IdModel>> call, Throwable t) {
                        Log.d("publisher", "long topic publish failure (server api error), uniqueId = " + uniqueId);
                        if (listener != null) {
                            listener.onFailure(uniqueId);
                        }
                    }
                });
    }
}
