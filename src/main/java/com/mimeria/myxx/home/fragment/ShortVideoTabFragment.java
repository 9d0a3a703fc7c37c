/*
 * Shows the "video" timeline in a ShortVideoRecyclerView with load-more enabled. The loader is
 * built in initView, handed to the list in loadData, reloaded from the top by refresh, and
 * cancelled in onDestroyView.
 */
package com.mimeria.myxx.home.fragment;

import android.os.Bundle;

import com.mimeria.myxx.R;
import com.mimeria.myxx.home.source.TimelineLoader;
import com.mimeria.myxx.home.view.recycler.ShortVideoRecyclerView;
import com.mimeria.myxx.improve.home.base.BaseFragment;
import com.mimeria.myxx.improve.home.fragment.Refreshable;

/**
 * The video tab of the discover page: a two-column grid of the short video posts.
 */
public class ShortVideoTabFragment extends BaseFragment implements Refreshable {

    private ShortVideoRecyclerView recyclerView;
    private TimelineLoader dataSource;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_short_video_tab;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        recyclerView = (ShortVideoRecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLoadMoreEnabled(true);
        // The first argument is the timeline type; the second names the file the loader caches its
        // data in.
        dataSource = new TimelineLoader("video", "multi_timeline_home_video.cache");
    }

    @Override
    protected void loadData() {
        recyclerView.setDataManager(dataSource);
    }

    @Override
    public void refresh() {
        // Skipped before initView, while the list is already loading, and before loadData has set
        // the data manager, so a second load never overlaps the first.
        if (recyclerView != null && !recyclerView.getLoadingState() && recyclerView.getDataManager() != null) {
            recyclerView.scrollToTop();
            recyclerView.setRefreshing(true);
            dataSource.load();
        }
    }

    @Override
    public void onDestroyView() {
        if (dataSource != null) {
            // Null when initView never ran; cancelling stops pending loads from reaching a
            // destroyed view.
            dataSource.cancel();
        }
        super.onDestroyView();
    }
}
