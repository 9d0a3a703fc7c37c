/*
 * Jianbao tab of the home screen. A timeline recycler view with a header shows items from one of
 * two loaders, and the dock tabs switch between them. The header holds a scrolling copy of the
 * dock. When that copy scrolls near the top of the window, a pinned dock above the list is shown
 * with the same selected tab. When the header comes back, the pinned dock is hidden and its
 * selection is copied back to the header's dock. A loading dialog is shown at start and on each
 * tab switch, and is dismissed when the recycler view reports data loaded or load finished.
 */
package com.mimeria.myxx.home.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mimeria.common.DensityUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.helper.ViewUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.home.source.GoodLoader;
import com.mimeria.myxx.home.source.UnidentifiedLoader;
import com.mimeria.myxx.home.view.HomeJianbaoDockView;
import com.mimeria.myxx.home.view.HomeJianbaoHeaderView;
import com.mimeria.myxx.home.view.recycler.HomeJianbaoTimelineRecyclerView;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;

import java.util.List;

/**
 * 首页，鉴宝Tab
 */

public class HomeJianbaoActivity extends ForegroundTrackingActivity implements HomeJianbaoDockView.OnDockTabClickListener {

    private HomeJianbaoHeaderView headerView;
    /**
     * Pinned dock outside the list; its twin lives inside headerView and is reached through
     * getSlideDockView.
     */
    private HomeJianbaoDockView dockView;
    private HomeJianbaoTimelineRecyclerView timelineRecyclerView;

    /**
     * Both loaders are created once and kept, so tab switches reuse them instead of building new
     * ones.
     */
    private GoodLoader goodLoader;
    private UnidentifiedLoader unidentifiedLoader;

    private LoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_jianbao_layout);
        initViews();
        progressDialog = new LoadingDialog(this, R.style.DialogNoFloatingTheme);
        // Covers the first load from goodLoader, which initViews set as the data manager.
        ToastUtil.showDialog(progressDialog);
    }

    private void initViews() {
        dockView = findViewById(R.id.dock_view);
        dockView.setOnDockTabClickListener(this);

        timelineRecyclerView = findViewById(R.id.recycler_view);
        timelineRecyclerView.setLoadMoreEnabled(true);
        headerView = new HomeJianbaoHeaderView(this);
        timelineRecyclerView.setHeaderView(headerView);
        timelineRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Runs on every scroll event; updateDockVisibility changes views only when the
                // pinned dock has to flip.
                updateDockVisibility();
            }
        });
        // Both callbacks dismiss the dialog, so it closes whether the load delivered data or only
        // finished.
        timelineRecyclerView.setOnLoadFinishedListener(new BaseRecyclerView.LoadFinishedListener() {
            @Override
            public void onDataLoaded(List data) {
                ToastUtil.dismissDialog(progressDialog);
            }

            @Override
            public void onLoadFinished() {
                ToastUtil.dismissDialog(progressDialog);
            }
        });


        goodLoader = new GoodLoader(1);
        unidentifiedLoader = new UnidentifiedLoader(0);
        // The good-identification loader is the starting source, matching the dialog shown at the
        // end of onCreate.
        timelineRecyclerView.setDataManager(goodLoader);
    }

    private void updateDockVisibility() {
        HomeJianbaoDockView slideDockView = headerView.getSlideDockView();
        // When the header's dock is near the top, the pinned dock is shown with the header's
        // selection. Otherwise it is hidden and its selection is copied back to the header's dock.
        if (isHeaderHidden()) {
            // These visibility checks make each hand-off run once per crossing rather than on
            // every scroll event.
            if (dockView.getVisibility() != View.VISIBLE) {
                dockView.setSelectedTabById(slideDockView.getSelectedTabId());
                dockView.setVisibility(View.VISIBLE);
            }
        } else {
            if (dockView.getVisibility() != View.INVISIBLE) {
                slideDockView.setSelectedTabById(dockView.getSelectedTabId());
                // INVISIBLE, not GONE, so the pinned dock keeps its space in the layout.
                dockView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private boolean isHeaderHidden() {
        HomeJianbaoDockView slideDockView = headerView.getSlideDockView();
        int[] location = ViewUtil.getLocationInWindow(slideDockView);
        // The header's dock counts as hidden once its top, in window coordinates, reaches the
        // status bar height plus 48dp. At 3x density with a 72 px status bar, the threshold is 72
        // + 144 = 216, so a y of 200 counts as hidden and 230 does not.
        int threshold = DensityUtil.getStatusBarHeight(this) + DensityUtil.dpToPx(48);
        return location[1] <= threshold;
    }

    @Override
    public void onTabClick(int tabId) {
        // Swapping the data manager changes the source; an unmatched tab id keeps the current
        // source but still shows the dialog.
        switch (tabId) {
            case R.id.good_identification:
                timelineRecyclerView.setDataManager(goodLoader);
                break;
            case R.id.unidentified:
                timelineRecyclerView.setDataManager(unidentifiedLoader);
                break;
        }
        // Dismissed again by the load-finished listener set in initViews.
        ToastUtil.showDialog(progressDialog);
    }


}
