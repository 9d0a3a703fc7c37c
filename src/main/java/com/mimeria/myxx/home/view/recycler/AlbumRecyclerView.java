/*
 * Shows a pull-to-refresh list of albums fed by a CacheLoader. setDataManager makes this view the
 * loader's callback and calls refresh, and later swipes call load. A successful result of load
 * type 0 or 1 replaces the whole adapter list, so this list does no paging. Every success, failure
 * and error stops the refresh indicator. Tapping a row opens the album detail screen with that
 * row's model id.
 */
package com.mimeria.myxx.home.view.recycler;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.data.SpeedyLinearLayoutManager;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.home.adapter.AlbumRecyclerAdapter;
import com.mimeria.myxx.home.model.AlbumListResponse;
import com.mimeria.myxx.home.model.album.AlbumModel;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;

import java.util.ArrayList;

public class AlbumRecyclerView extends BaseRecyclerView implements
        CacheLoader.LoadCallback<AlbumListResponse>,
        ItemClickListener {

    private CacheLoader<AlbumListResponse> dataManager;
    private AlbumRecyclerAdapter adapter;
    private View headerView;
    /**
     * A swipe dereferences dataManager, so setDataManager must have supplied a loader before the
     * user can pull to refresh.
     */
    private final SwipeRefreshLayout.OnRefreshListener refreshListener =
            new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    dataManager.load();
                }
            };

    public AlbumRecyclerView(Context context) {
        this(context, null);
    }

    public AlbumRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setLayoutManager(new SpeedyLinearLayoutManager(context));
        setBackgroundResource(R.color.common_background);
        setRefreshListener(refreshListener);
        // The adapter starts with an empty list, and rows appear only when the first successful
        // result replaces them.
        adapter = new AlbumRecyclerAdapter(context, new ArrayList<AlbumModel>());
        adapter.setOnItemClickListener(this);
        setAdapter(adapter);
    }

    public void setListTitle(@StringRes int resId) {
        adapter.isHeaderPosition(resId);
    }

    /**
     * A null loader is ignored and any earlier loader is kept. The listener is attached before
     * refresh, so results of that first refresh reach onSuccess.
     */
    public void setDataManager(CacheLoader<AlbumListResponse> dataManager) {
        if (dataManager != null) {
            this.dataManager = dataManager;
            this.dataManager.setListener(this);
            this.dataManager.refresh();
        }
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        adapter.setHeaderView(this.headerView);
    }

    public View getHeaderView() {
        return headerView;
    }

    @Override
    public void onItemClick(View view, int itemViewType, int position) {
        AlbumModel albumModel = adapter.getItem(position);
        // The detail screen receives only the id of the model at the tapped adapter position.
        ActivityNavigator.openAlbumDetail(getContext(), albumModel.id);
    }

    @Override
    public void onSuccess(AlbumListResponse response, int loadType) {
        // The indicator is stopped for every load type, including types the switch below ignores.
        setRefreshing(false);
        switch (loadType) {
            case 0:
            case 1:
                showAlbums(response);
                break;
        }
    }

    private void showAlbums(AlbumListResponse response) {
        // A null response or null collections leaves both the current rows and noMoreData
        // unchanged.
        if (response == null || response.collections == null) {
            return;
        }
        // An empty collection sets noMoreData and also empties the visible list, because
        // replaceItems still runs with it.
        noMoreData = response.collections.isEmpty();
        adapter.replaceItems(response.collections);
    }

    @Override
    public void onFailure() {
        // A failure shows a long network-error toast, while onError below only stops the refresh
        // indicator.
        ToastUtil.showToastResDuration(getContext(), R.string.network_error, Toast.LENGTH_LONG);
        setRefreshing(false);
    }

    @Override
    public void onError() {
        setRefreshing(false);
    }
}
