/*
 * Loads pages of posts for one channel or category, with the sort key and data type fixed at
 * construction. load fetches the first page with loadType 1, and loadPage fetches the page after
 * lastScore and lastId with loadType 2. The data type chooses between the category and channel
 * endpoints. Results go to the inherited listener, and dirty marks a pending request.
 */
package com.mimeria.myxx.channel.loader;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.home.model.FeedPage;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChannelOrCategoryLoader extends CacheLoader<FeedPage> {
    /**
     * Fixed at construction, so every fetch from this loader uses the same channel, sort key and
     * data type.
     */
    private int channelId;
    private String sortType;
    private String dataType;

    private Call<ApiResponse<FeedPage>> request;

    public ChannelOrCategoryLoader(int channelId, String sortType, String dataType) {
        super();
        this.channelId = channelId;
        this.sortType = sortType;
        this.dataType = dataType;
    }

    @Override
    public void load() {
        final String lastScore = "";
        final int lastId = 0;
        final int limit = 10;
        final int loadType = 1;

        fetch(lastScore, lastId, limit, loadType);
    }

    @Override
    public void loadPage(String lastScore, int lastId) {
        final int limit = 10;
        final int loadType = 2;

        fetch(lastScore, lastId, limit, loadType);
    }

    @Override
    protected void fetch(String lastScore, int lastId, int limit, final int loadType) {
        dirty = true;
        // The literal is the receiver of equals, so a null dataType falls to the channel branch
        // without throwing; only the exact category key selects category posts.
        if ("id_category_type:ChannelOrCategoryDataM".equals(dataType)){
            //分类
            request = ApiClient.getCategoryPosts(channelId, sortType , lastScore, lastId, limit);
        }else {
            //版块
            request = ApiClient.getChannelPosts(lastScore, lastId, limit,channelId, sortType);
        }
        request.enqueue(new Callback<ApiResponse<FeedPage>>() {
            @Override
            public void onResponse(Call<ApiResponse<FeedPage>> call, Response<ApiResponse<FeedPage>> response) {
                int errorCode = ApiResponseUtil.checkResponse(response);

                // Unlike ChannelModelLoader, nothing is cached here; the page goes straight to the
                // listener.
                if (200 == errorCode) {
                    FeedPage data = response.body().getData();
                    if (listener != null) {
                        listener.onSuccess(data, loadType);
                    }
                    // dirty is reset here on success; the non-200 path resets it in onFailure.
                    dirty = false;
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<FeedPage>> call, Throwable t) {
                // 请求被取消时，什么也不做
                if (call == null || !call.isCanceled()) {
                    if (listener != null) {
                        listener.onFailure();
                    }

                    dirty = false;
                }
            }
        });
    }

    @Override
    public void cancel() {
        // Acts only on an existing request whose isCanceled() is false, so a second cancel does not fire
        // onError again.
        if (request != null && !request.isCanceled()) {
            request.cancel();

            if (listener != null) {
                // A cancel is reported through onError, separately from the onFailure used for
                // failed requests.
                listener.onError();
            }

            dirty = false;
        }
    }
}
