/*
 * Shows a timeline list for one category id passed in through arguments. onCreate reads the id.
 * onActivityCreated builds a fresh WantBuyTimelineLoader for it, attaches it to the bound recycler
 * view and registers the fragment as the load listener. onDestroyView cancels that loader before
 * releasing the binding.
 */
package com.mimeria.myxx.mall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.mall.listing.WantBuyTimelineLoader;
import com.mimeria.myxx.mall.view.WantBuyTimelineRecyclerView;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;

import java.util.List;

public class WantBuyTimelineFragment extends Fragment implements BaseRecyclerView.LoadFinishedListener {

    @BindView(R.id.recycler_view)
    WantBuyTimelineRecyclerView mRecyclerView;
    Unbinder unbinder;
    private WantBuyTimelineLoader dataManager;

    /**
     * Is -1 when the argument is absent, and is passed to the loader unchanged.
     */
    private int categoryId;

    public static WantBuyTimelineFragment newInstance(int categoryId) {
        WantBuyTimelineFragment timelineFragment = new WantBuyTimelineFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_category_id", categoryId);
        timelineFragment.setArguments(bundle);
        return timelineFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        categoryId = getArguments().getInt("extra_category_id", -1);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_want_buy_time_line, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A new loader is built each time the view is created, so a re-created view does not reuse
        // the one cancelled in onDestroyView.
        dataManager = new WantBuyTimelineLoader(categoryId);
        mRecyclerView.setDataManager(dataManager);
        mRecyclerView.setOnLoadFinishedListener(this);
    }

    @Override
    public void onDestroyView() {
        // Null only if onDestroyView runs before onActivityCreated has assigned the loader.
        if (dataManager != null) {
            dataManager.cancel();
        }
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDataLoaded(List data) {

    }

    @Override
    public void onLoadFinished() {
        // The callback can arrive after the fragment is detached, when getActivity() is null and
        // no toast can be shown.
        if (getActivity() != null) {
            ToastUtil.showToastResDuration(getActivity(), R.string.network_error, 1);
        }
    }
}
