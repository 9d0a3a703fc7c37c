/*
 * Shows the user's own live sessions in a pull-to-refresh, paged list and lets each row be shared,
 * edited, deleted or opened. A LiveListLoader given to setDataManager does the loading and reports
 * back through onSuccess, onFailure and onError. onSuccess replaces the rows for a refresh result,
 * appends them for a load-more result, and keeps the returned cursor for the next page request.
 * Row taps arrive in itemClickListener, which dispatches on the id of the tapped child view. A
 * confirmed delete calls the API and, on success, reloads through the same loader.
 */
package com.mimeria.myxx.live.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.dialog.CustomDialog;
import com.mimeria.myxx.dialog.OperationMenuDialog;
import com.mimeria.myxx.dialog.TextDialog;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.live.adapter.LiveListManagerRecyclerViewAdapter;
import com.mimeria.myxx.live.list.LiveListLoader;
import com.mimeria.myxx.live.model.LiveListModel;
import com.mimeria.myxx.live.model.LiveModel;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.IdModel;
import com.mimeria.myxx.share.model.ShareConfig;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.QiniuVideoUtil;
import com.mimeria.myxx.util.ShareDataFactory;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.RecyclerEvents;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class LiveListManagerRecyclerView extends BaseRecyclerView implements CacheLoader.LoadCallback<LiveListModel> {
    /**
     * Must be set through setDataManager before any pull-to-refresh, load-more or delete reload,
     * since each of those calls it directly.
     */
    private LiveListLoader dataManager;
    /**
     * Cursor from the latest page result, sent back with the next loadPage call.
     */
    private String cursor;
    private LiveListManagerRecyclerViewAdapter adapter;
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
        public void onItemClick(View view, int position, int itemPosition) {
            // The model is looked up by itemPosition, not position, and a tap on any id not listed
            // below does nothing.
            LiveModel liveModel = adapter.getItem(itemPosition);
            switch (view.getId()) {
                case R.id.ll_live_share:
                    onShareClick(liveModel);
                    break;
                case R.id.tv_action:
                    onItemAction(liveModel);
                    break;
                case R.id.ll_live_delete:
                    onDeleteClick(liveModel);
                    break;
                case R.id.ll_live_edit:
                    onEditClick(liveModel);
                    break;
            }
        }
    };

    /**
     * Sessions with status going or published both open the host screen for the id. An ended
     * session opens its recorded video only when a playback URL exists and shows the
     * live_play_back_video_making_tip toast otherwise. Any other status is ignored.
     */
    private void onItemAction(LiveModel liveModel) {
        if (liveModel.status.equals("going")) {
            ActivityNavigator.startLiveHost(getContext(), liveModel.id);
        } else if (liveModel.status.equals("published")) {
            ActivityNavigator.startLiveHost(getContext(), liveModel.id);
        } else if (liveModel.status.equals("end")) {
            if(liveModel.playback != null && liveModel.playback.playback_url != null){
                ActivityNavigator.openLiveVideo(getContext(), liveModel, QiniuVideoUtil.getVideoFilePath(liveModel.playback.playback_url));
            } else {
                ToastUtil.showToastRes(getContext(), R.string.live_play_back_video_making_tip);
            }
        }
    }

    /**
     * The view's context is cast to Activity, so this list must be created with an Activity
     * context for sharing to work.
     */
    private void onShareClick(LiveModel liveModel) {
        OperationMenuDialog dialog = new OperationMenuDialog((Activity) getContext(), ShareDataFactory.liveShare(liveModel.title, liveModel.id, liveModel.picture), new ShareConfig());
        ToastUtil.showDialog(dialog);

    }

    private void onEditClick(LiveModel liveModel) {
        ActivityNavigator.openCreateLive(getContext(), liveModel);
    }

    private void onDeleteClick(final LiveModel liveModel) {
        // Nothing is deleted until the positive button is pressed; any other button value is
        // ignored by the listener below.
        TextDialog dialog = new TextDialog(getContext(), R.string.confirm_delete_live_tips, "");
        dialog.setNegativeStyle(new CustomDialog.ButtonStyle(R.string.cancel, R.color.gray_39));
        dialog.setPositiveStyle(new CustomDialog.ButtonStyle(R.string.confirm, R.color.gray_39));
        dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    deleteLive(liveModel.id);
                }
            }
        });
        ToastUtil.showDialog(dialog);
    }

    /**
     * Sends ApiClient.deleteMyLive for the id and reloads the whole list only when checkResponse yields
     * 200. Other codes and failures change nothing on screen.
     */
    private void deleteLive(int liveId) {
        ApiClient.deleteMyLive(liveId).enqueue(new Callback<ApiResponse<IdModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                int errorCode = ApiResponseUtil.checkResponse(response);
                if (errorCode == 200) {
                    dataManager.load();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<IdModel>> call, Throwable throwable) {

            }
        });
    }

    public LiveListManagerRecyclerView(Context context) {
        this(context, null);
    }

    public LiveListManagerRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveListManagerRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setLayoutManager(new LinearLayoutManager(context));
        setRefreshListener(refreshListener);
        setOnLoadMoreListener(loadMoreListener, 10);
        adapter = new LiveListManagerRecyclerViewAdapter(context, new ArrayList<LiveModel>());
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

    /**
     * Turns paging on or off once the data manager is set.
     */
    public void setupList(boolean loadMoreEnabled) {
        setLoadMoreEnabled(loadMoreEnabled);
    }
}
