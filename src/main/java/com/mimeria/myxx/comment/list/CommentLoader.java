/*
 * Loads pages of comments for one target through ApiClient and hands each page to the CacheLoader
 * listener, together with the mode that produced it. load fetches the first page as mode 1 with
 * the source type, and loadPage fetches from a cursor and offset as mode 2 without it. Failures of
 * either kind reach listener.onFailure.
 */
package com.mimeria.myxx.comment.list;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.CommentPage;
import com.mimeria.myxx.util.ApiResponseUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 普通的评论装载器
 */

public class CommentLoader extends CacheLoader<CommentPage> {

    protected String targetId;
    protected String sourceType;
    protected int pageType;
    protected String userId;

    public CommentLoader(int pageType, String userId, String targetId, String sourceType) {
        this.pageType = pageType;
        this.userId = userId;
        this.targetId = targetId;
        this.sourceType = sourceType;
    }

    @Override
    public void load() {
        // The page size is fixed at 10 here; mode 1 marks a fresh first page.
        fetch(null, 0, 10, 1);
    }

    @Override
    public void loadPage(String cursor, int page) {
        fetch(cursor, page, 10, 2);
    }

    @Override
    protected void fetch(String cursor, int page, int pageSize, final int mode) {
        Call<ApiResponse<CommentPage>> request;
        // Only modes 1 and 2 issue a request; any other mode returns silently, so the listener is
        // never called for it.
        switch (mode) {
            case 1: {
                request = ApiClient.getTargetComments(pageType, userId, cursor, page, pageSize, targetId, sourceType);
                break;
            }
            case 2: {
                request = ApiClient.getTargetComments(pageType, userId, cursor, page, pageSize, targetId, null);
                break;
            }
            default:
                return;
        }
        request.enqueue(new Callback<ApiResponse<CommentPage>>() {
            @Override
            public void onResponse(Call<ApiResponse<CommentPage>> request,
                                   Response<ApiResponse<CommentPage>> response) {
                // A non-200 checked status goes through onFailure with a null error, so the
                // listener cannot tell it apart from a network error.
                if (ApiResponseUtil.checkResponse(response) != 200) {
                    onFailure(request, null);
                    return;
                }
                if (listener != null) {
                    CommentPage model = response.body().getData();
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


}
