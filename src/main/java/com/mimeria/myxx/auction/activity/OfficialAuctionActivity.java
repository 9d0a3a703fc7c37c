/*
 * Lists official auctions, split into "going" and "end" tabs that appear in two places. One tab
 * bar sits in the header and scrolls with the list; a fixed dock bar appears once the header's bar
 * passes below the status bar plus 50dp. Each tab click attaches one of two cache loaders and
 * shows a loading dialog. The list's load callbacks dismiss that dialog. When the fixed bar is
 * shown or hidden, the selected tab is copied between the two bars.
 */
package com.mimeria.myxx.auction.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mimeria.common.DensityUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.helper.ViewUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.auction.data.AuctionCacheLoader;
import com.mimeria.myxx.auction.view.AuctionSpecialDockView;
import com.mimeria.myxx.auction.view.AuctionSpecialHeaderView;
import com.mimeria.myxx.auction.view.SpecialAuctionRecyclerView;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;

import java.util.List;

public class OfficialAuctionActivity extends ForegroundTrackingActivity implements AuctionSpecialDockView.OnDockTabClickListener {

    private SpecialAuctionRecyclerView recyclerView;
    private AuctionSpecialDockView dockView;
    private AuctionSpecialHeaderView headerView;
    private LoadingDialog loadingDialog;

    /**
     * Both loaders live as long as the activity, so switching back to a tab reuses the same loader
     * object.
     */
    private AuctionCacheLoader goingDataManager;
    private AuctionCacheLoader endDataManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_official_auction);

        initViews();

        loadingDialog = new LoadingDialog(this, R.style.DialogNoFloatingTheme);
        ToastUtil.showDialog(loadingDialog);
    }

    private void initViews() {
        dockView = (AuctionSpecialDockView) findViewById(R.id.dock_view);
        dockView.setOnDockTabClickListener(this);

        recyclerView = (SpecialAuctionRecyclerView) findViewById(R.id.recycle_view);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setLayoutPage(62);
        headerView = new AuctionSpecialHeaderView(this);
        recyclerView.setHeaderView(headerView);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateDockVisibility();
            }
        });
        // Both callbacks dismiss the dialog, so it closes whether data arrived or the load ended
        // without any.
        recyclerView.setOnLoadFinishedListener(new BaseRecyclerView.LoadFinishedListener() {
            @Override
            public void onDataLoaded(List data) {
                ToastUtil.dismissDialog(loadingDialog);
            }

            @Override
            public void onLoadFinished() {
                ToastUtil.dismissDialog(loadingDialog);
            }
        });

        goingDataManager = new AuctionCacheLoader("official", "going");
        endDataManager = new AuctionCacheLoader("official", "end");

        recyclerView.setDataManager(goingDataManager);
    }

    /**
     * The bars switch only when the visibility state actually changes. Showing the fixed bar
     * copies the header bar's selection into it; hiding it copies the selection back, so both bars
     * show the same tab. INVISIBLE keeps the fixed bar's space in the layout.
     */
    private void updateDockVisibility() {
        AuctionSpecialDockView headerDockView = headerView.getDockView();
        if (isHeaderScrolledPast()) {
            if (dockView.getVisibility() != View.VISIBLE) {
                dockView.setSelectedTabById(headerDockView.getSelectedTabId());
                dockView.setVisibility(View.VISIBLE);
            }
        } else {
            if (dockView.getVisibility() != View.INVISIBLE) {
                headerDockView.setSelectedTabById(dockView.getSelectedTabId());
                dockView.setVisibility(View.INVISIBLE);
            }
        }
    }

    // 判断 header 中的 DockView 是否已滚动到状态栏加 Tab 导航栏的下边界处或更上方
    private boolean isHeaderScrolledPast() {
        int[] stickyPos = ViewUtil.getLocationInWindow(headerView.getDockView());
        // stickyPos[1] is the header bar's y position in the window. For example, with a 72px
        // status bar and dp2px(50) giving 150px, the threshold is 222px, so a bar at y=200 counts
        // as scrolled past.
        return stickyPos[1] <= DensityUtil.getStatusBarHeight(this) + DensityUtil.dp2px(50);
    }

    @Override
    public void onTabClick(int selectedTabId) {
        // An id other than these two leaves the current loader in place but still shows the
        // loading dialog.
        switch (selectedTabId) {
            case R.id.auction_going:
                recyclerView.setDataManager(goingDataManager);
                break;
            case R.id.auction_end:
                recyclerView.setDataManager(endDataManager);
                break;
        }
        ToastUtil.showDialog(loadingDialog);
    }
}
