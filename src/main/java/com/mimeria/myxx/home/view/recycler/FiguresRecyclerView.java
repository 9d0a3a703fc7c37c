/*
 * Shows a paged list of site models through a CraftFiguresAdapter, loaded by a CacheLoader with a
 * server cursor. After setDataManager the view is hidden behind a loading dialog. The first page
 * (load type 1), a failure and an error all dismiss that dialog and make the view visible. Type 1
 * pages replace the rows and type 2 pages are appended. Each page saves the returned cursor for
 * the next loadPage call.
 */
package com.mimeria.myxx.home.view.recycler;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.data.SpeedyLinearLayoutManager;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.home.adapter.CraftFiguresAdapter;
import com.mimeria.myxx.home.model.SiteListModel;
import com.mimeria.myxx.home.model.SiteModel;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.RecyclerEvents;

import java.util.ArrayList;

public class FiguresRecyclerView extends BaseRecyclerView implements
        CacheLoader.LoadCallback<SiteListModel>,
        ItemClickListener {

    private CacheLoader<SiteListModel> dataManager;
    private CraftFiguresAdapter adapter;
    /**
     * Holds the cursor of the most recent page. It is null until the first page loads and is
     * passed unchanged to loadPage.
     */
    private String cursor;
    private LoadingDialog loadingDialog;
    private final SwipeRefreshLayout.OnRefreshListener refreshListener =
            new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A swipe reloads from the start through load. It requires dataManager to have
                    // been set.
                    dataManager.load();
                }
            };
    private final RecyclerEvents.OnLoadMoreListener loadMoreListener =
            new RecyclerEvents.OnLoadMoreListener() {
                @Override
                public void onLoadMore(int nextPage, int pageSize, int itemCount) {
                    // Pairs the base class's nextPage with the cursor saved by the last page.
                    dataManager.loadPage(cursor, nextPage);
                }
            };

    public FiguresRecyclerView(Context context) {
        this(context, null);
    }

    public FiguresRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setLayoutManager(new SpeedyLinearLayoutManager(context));
        setRefreshListener(refreshListener);
        setOnLoadMoreListener(loadMoreListener, 1);
        // The adapter starts empty. Rows come only from showFirstPage, which replaces them, and
        // appendNextPage, which adds to them.
        adapter = new CraftFiguresAdapter(context, new ArrayList<SiteModel>());
        adapter.setOnItemClickListener(this);
        setAdapter(adapter);

        loadingDialog = new LoadingDialog(context);
    }

    /**
     * Null is ignored. The view stays hidden behind a loading dialog until the first page arrives
     * or the load fails; either one dismisses it and makes the view visible.
     */
    public void setDataManager(CacheLoader<SiteListModel> dataManager) {
        if (dataManager != null) {
            this.dataManager = dataManager;
            this.dataManager.setListener(this);
            this.dataManager.refresh();

            ToastUtil.showDialog(loadingDialog);
            setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(View view, int itemViewType, int position) {
        // A tap opens the figure page of site.userId and site.id.
        SiteModel site = adapter.getItem(position);
        ActivityNavigator.openFigureUrl(getContext(), site.userId, site.id);
    }

    @Override
    public void onSuccess(SiteListModel result, int loadType) {
        // Load types other than 1 and 2 are ignored and leave the dialog and visibility as they
        // are.
        switch (loadType) {
            case 1:
                showFirstPage(result);
                break;
            case 2:
                appendNextPage(result);
                break;
        }
    }

    private void showFirstPage(SiteListModel result) {
        cursor = result.cursor;
        // An empty first page sets noMoreData and empties the list, because the rows are still
        // replaced.
        noMoreData = result.sites.isEmpty();
        adapter.replaceItems(result.sites);

        // The cast makes the static type DialogInterface, which selects the dismissDialog
        // overload.
        ToastUtil.dismissDialog((DialogInterface) loadingDialog);
        setVisibility(View.VISIBLE);
    }

    private void appendNextPage(SiteListModel result) {
        cursor = result.cursor;
        // Appending an empty page ends paging by setting noMoreData, and the cursor still takes
        // that page's value.
        noMoreData = result.sites.isEmpty();
        adapter.addItems(result.sites);
    }

    @Override
    public void onFailure() {
        // Shows a long network-error toast before stopping the refresh indicator and revealing the
        // view.
        ToastUtil.showToastResDuration(getContext(), R.string.network_error, Toast.LENGTH_LONG);
        setRefreshing(false);
        ToastUtil.dismissDialog((DialogInterface) loadingDialog);
        setVisibility(View.VISIBLE);
    }

    @Override
    public void onError() {
        // Unlike onFailure, this shows no toast but likewise dismisses the dialog and shows the
        // view.
        setRefreshing(false);
        ToastUtil.dismissDialog((DialogInterface) loadingDialog);
        setVisibility(View.VISIBLE);
    }
}
