/*
 * Builds a comment list that starts with hot comments and continues with the latest ones. load
 * first requests the hot page and keeps its comments in hotComments. It then fetches the normal
 * first page as mode 1, where mergeHotComments puts the stored comments in front with section
 * labels. Later pages arrive through loadPage as mode 2 and pass through unchanged. hotComments is
 * shared between the two requests, so the first normal page is requested only after the hot
 * request succeeds.
 */
package com.mimeria.myxx.comment.list;

import com.mimeria.helper.AppContext;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.CommentPage;
import com.mimeria.myxx.model.PostComment;
import com.mimeria.myxx.util.ApiResponseUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门评论加载
 */

public class HotCommentLoader extends CacheLoader<CommentPage> {

    private int pageType;
    private String userId;
    private List<PostComment> hotComments = new ArrayList<>();

    public HotCommentLoader(int pageType, String userId) {
        this.pageType = pageType;
        this.userId = userId;
    }

    @Override
    public void load() {
        requestHotComments();
    }

    private void requestHotComments() {
        Call<ApiResponse<CommentPage>> hotComment = ApiClient.getTargetComments(pageType, userId, null, 0, 10, "", null);
        hotComment.enqueue(new Callback<ApiResponse<CommentPage>>() {
            @Override
            public void onResponse(Call<ApiResponse<CommentPage>> request, Response<ApiResponse<CommentPage>> response) {
                if (ApiResponseUtil.checkResponse(response) != 200) {
                    onFailure(request, null);
                    return;
                }
                CommentPage hotCommentPage = response.body().getData();
                //请求成功后，应该正常刷新一次列表,这里就不该执行回调,自己刷新就是了

                hotComments.clear();
                hotComments.addAll(hotCommentPage.comments);

                fetch(null, 0, 10, 1);

            }

            @Override
            public void onFailure(Call<ApiResponse<CommentPage>> request, Throwable error) {
                // If the hot request fails, the normal list is not fetched at all.
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });
    }

    @Override
    public void loadPage(String cursor, int page) {
        // The list already holds the hot comments, so they are removed from the offset; with 3 hot
        // and 10 latest shown, an offset of 13 becomes 10.
        page = page - hotComments.size();
        fetch(cursor, page, 10, 2);
    }

    @Override
    protected void fetch(String cursor, int page, int pageSize, final int mode) {
        Call<ApiResponse<CommentPage>> request;
        request = ApiClient.getTargetComments(pageType, userId, cursor, page, pageSize, "", null);
        request.enqueue(new Callback<ApiResponse<CommentPage>>() {
            @Override
            public void onResponse(Call<ApiResponse<CommentPage>> request,
                                   Response<ApiResponse<CommentPage>> response) {
                if (ApiResponseUtil.checkResponse(response) != 200) {
                    onFailure(request, null);
                    return;
                }
                if (listener != null) {
                    CommentPage model = response.body().getData();
                    // Only a first page gets the hot comments, which keeps them from being
                    // inserted again on later pages.
                    if (1 == mode) {
                        mergeHotComments(model);
                    }

                    listener.onSuccess(model, mode);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<CommentPage>> request, Throwable error) {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });

    }

    private void mergeHotComments(CommentPage model) {
        AppContext context = AppContext.getInstance();

        int size = model.comments.size();
        // The latest label is set before the insert, so it lands on the first latest comment and
        // not on a hot one.
        if (size > 0 ){
            model.comments.get(0).displayText = context.getString(R.string.latest_comment);
        }

        size = hotComments.size();
        // With no hot comments there is no hot label and no insert, so the list is just the latest
        // page.
        if (size > 0 ){
            hotComments.get(0).displayText = context.getString(R.string.hot_comment);
            model.comments.addAll(0, hotComments);
        }
    }
}
