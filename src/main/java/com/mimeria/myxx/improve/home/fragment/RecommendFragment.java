/*
 * Hosts a recommendation page view that receives a header and a HomeRecommendDataManager in
 * initView. refresh forwards to the page view's startRefresh once the view is bound, onPause calls
 * its autoPlay, and onDestroyView cancels the data manager.
 */
package com.mimeria.myxx.improve.home.fragment;

import android.os.Bundle;

import butterknife.BindView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.home.source.HomeRecommendDataManager;
import com.mimeria.myxx.improve.home.base.BaseFragment;
import com.mimeria.myxx.improve.home.view.HomeRecommendPageView;
import com.mimeria.myxx.improve.home.view.RecommendPageHeaderView;

public class RecommendFragment extends BaseFragment implements Refreshable {

    @BindView(R.id.home_hot_page_view)
    HomeRecommendPageView mHomeRecommendPageView;
    private HomeRecommendDataManager dataManager;
    private RecommendPageHeaderView headerView;

    public static RecommendFragment newInstance() {
        return new RecommendFragment();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_recommend;
    }

    @Override
    public void loadData() {
        super.loadData();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headerView = new RecommendPageHeaderView(getActivity());
        mHomeRecommendPageView.setHeaderView(headerView);
        // Unlike the timeline fragments, the data manager is created in initView, so it exists
        // only after the view is built. That is why onDestroyView checks it for null.
        dataManager = new HomeRecommendDataManager();
        mHomeRecommendPageView.setDataManager(dataManager);
    }

    @Override
    public void onPause() {
        super.onPause();
        mHomeRecommendPageView.autoPlay();
    }

    @Override
    public void onDestroyView() {
        if (dataManager != null) {
            dataManager.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void refresh() {
        // The page view is null until binding, so calls that come earlier are ignored.
        if(mHomeRecommendPageView!=null){
            mHomeRecommendPageView.startRefresh();
        }
    }
}
