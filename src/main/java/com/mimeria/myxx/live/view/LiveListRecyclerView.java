/*
 * Shows a paged, pull-to-refresh list of live sessions for viewers, with playback, author profile
 * and reminder actions on each row. Loading is delegated to a LiveListLoader given to
 * setDataManager, and its results come back through onSuccess. A refresh result replaces the rows,
 * a load-more result appends them, and the returned cursor is kept for the next page request.
 * itemClickListener picks the action from the id of the tapped child view, and taps elsewhere on a
 * row open the live screen for going or published sessions. Reminder toggles update the row model
 * at once and roll it back when the server call does not succeed.
 */
package com.mimeria.myxx.live.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.live.adapter.LiveListRecyclerViewAdapter;
import com.mimeria.myxx.live.list.LiveListLoader;
import com.mimeria.myxx.live.model.LiveListModel;
import com.mimeria.myxx.live.model.LiveModel;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.IdModel;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.QiniuVideoUtil;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.RecyclerEvents;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class LiveListRecyclerView extends BaseRecyclerView implements CacheLoader.LoadCallback<LiveListModel> {
    /**
     * Must be set through setDataManager before any pull-to-refresh or load-more, since both
     * listeners call it directly.
     */
    private LiveListLoader dataManager;
    /**
     * Cursor from the latest page result, sent back with the next loadPage call.
     */
    private String cursor;
    private LiveListRecyclerViewAdapter adapter;
    /**
     * Used here only in a null check when computing the page number, and handed on to the adapter.
     */
    private View headerView;


    private final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            dataManager.load();
        }
    };

    protected RecyclerEvents.OnLoadMoreListener loadMoreListener = new RecyclerEvents.OnLoadMoreListener() {
        @Override
        public void onLoadMore(int currentPage, int totalItemCount, int firstVisiblePosition) {
            // The page number drops by one when a header is set: with a header, currentPage 3
            // requests page 2; without one, page 3 is requested as is.
            dataManager.loadPage(cursor, headerView != null ? currentPage - 1 : currentPage);
        }
    };

    private ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(final View view, int position, int itemPosition) {
            // The context and view are captured as final because the reminder callbacks use them
            // after this method has returned.
            final Context context = view.getContext();
            final LiveModel liveModel = adapter.getItem(itemPosition);
            switch (view.getId()) {
                case R.id.iv_video_play:
                    // A playback URL is required; without one, only a toast is shown.
                    if (liveModel.playback != null && liveModel.playback.playback_url != null) {
                        ActivityNavigator.openLiveVideo(context, liveModel, QiniuVideoUtil.getVideoFilePath(liveModel.playback
                                .playback_url));
                    } else {
                        ToastUtil.showToastRes(context, R.string.live_play_back_video_making_tip);
                    }
                    break;
                case R.id.ll_user:
                    // The profile is opened by liveModel.user.id, so rows reaching this case need
                    // a non-null user.
                    ActivityNavigator.openUserHomepageById(context, liveModel.user.id);
                    break;
                case R.id.tv_remind:
                    // The flag is flipped before any request, and its new value picks the call:
                    // true sends ApiClient.remindLive, false sends ApiClient.cancelLiveRemind. On a
                    // 200 result the button is restyled from the flag. Any other result only shows
                    // a toast and sets the flag back.
                    liveModel.reminded = !liveModel.reminded;
                    if (liveModel.reminded) {
                        ApiClient.remindLive(liveModel.id).enqueue(new Callback<ApiResponse<IdModel>>() {
                            @Override
                            public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                                int errorCode = ApiResponseUtil.checkResponse(response);
                                if(errorCode == 200){
                                    ToastUtil.showToastRes(context, R.string.live_remind_success);
                                    // The style is taken from the already flipped flag: an
                                    // unreminded row that is tapped becomes true, the remind call
                                    // returns 200, and the button is styled as reminded. The cast
                                    // requires tv_remind to be a TextView.
                                    adapter.setRemindStyle(liveModel.reminded, (TextView) view);
                                } else {
                                    // The button was never restyled before the reply, so after
                                    // this rollback it still matches the restored flag.
                                    liveModel.reminded = !liveModel.reminded;
                                    ToastUtil.showToastRes(context, R.string.live_remind_fail);
                                }
                            }

                            @Override
                            public void onFailure(Call<ApiResponse<IdModel>> call, Throwable throwable) {
                                liveModel.reminded = !liveModel.reminded;
                                ToastUtil.showToastRes(context, R.string.live_remind_fail);
                            }
                        });
                    } else {
                        ApiClient.cancelLiveRemind(liveModel.id).enqueue(new Callback<ApiResponse<IdModel>>() {
                            @Override
                            public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                                int errorCode = ApiResponseUtil.checkResponse(response);
                                if(errorCode == 200){
                                    ToastUtil.showToastRes(context, R.string.cancel_live_remind_success);
                                    adapter.setRemindStyle(liveModel.reminded, (TextView) view);
                                } else {
                                    liveModel.reminded = !liveModel.reminded;
                                    ToastUtil.showToastRes(context, R.string.cancel_live_remind_fail);
                                }
                            }

                            @Override
                            public void onFailure(Call<ApiResponse<IdModel>> call, Throwable throwable) {
                                liveModel.reminded = !liveModel.reminded;
                                ToastUtil.showToastRes(context, R.string.cancel_live_remind_fail);
                            }
                        });
                    }
                    break;
                default:
                    // Covers taps on the row outside the listed ids; only going or published
                    // sessions open, and ended ones do nothing here, since their video is reached
                    // through iv_video_play.
                    if (liveModel.status.equals("going") || liveModel.status.equals("published")) {
                        ActivityNavigator.openLivePlayback(getContext(), liveModel.id);
                    }
                    break;
            }


        }
    };

    public LiveListRecyclerView(Context context) {
        this(context, null);
    }

    public LiveListRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveListRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setLayoutManager(new LinearLayoutManager(context));
        setRefreshListener(refreshListener);
        setOnLoadMoreListener(loadMoreListener, 10);
        adapter = new LiveListRecyclerViewAdapter(context, new ArrayList<LiveModel>());
        adapter.setOnItemClickListener(itemClickListener);
        setAdapter(adapter);
        // Tapping the inherited empty view calls refresh, which gives the user a way to retry.
        emptyView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
    }

    public void setDataManager(LiveListLoader dataManager) {
        // The loading state shown here is hidden in this class only by replaceData, that is, when
        // a refresh result arrives.
        showLoading();
        this.dataManager = dataManager;
        // The callback is registered before refresh so that the first result already reaches
        // onSuccess.
        this.dataManager.setListener(this);
        this.dataManager.refresh();
    }

    /**
     * Turns paging on or off once the data manager is set.
     */
    public void setupList(boolean loadMoreEnabled) {
        setLoadMoreEnabled(loadMoreEnabled);
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        adapter.setHeaderView(headerView);
    }

    public LiveListLoader getDataManager() {
        return dataManager;
    }

    @Override
    public void onSuccess(LiveListModel liveListModel, int pageType) {
        // Page types other than 1 and 2 are ignored.
        switch (pageType) {
            case 1: // refresh
                replaceData(liveListModel);
                break;
            case 2: // load more
                appendData(liveListModel);
                break;
        }
    }

    private void replaceData(LiveListModel liveListModel) {
        hideLoading();
        this.cursor = liveListModel.cursor;
        // An empty page sets the no-more-data flag and a page with rows clears it; for example, a
        // refresh returning zero sessions marks the list as finished.
        setNoMoreData(liveListModel.liveModelList.isEmpty());
        adapter.replaceItems(liveListModel.liveModelList);
    }

    private void appendData(LiveListModel liveListModel) {
        // Unlike replaceData, this leaves the loading state alone.
        cursor = liveListModel.cursor;
        setNoMoreData(liveListModel.liveModelList.isEmpty());
        adapter.addItems(liveListModel.liveModelList);
    }

    @Override
    public void onFailure() {
        showLoadError();
    }

    @Override
    public void onError() {
        showLoadError();
    }
}
