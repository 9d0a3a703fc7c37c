/*
 * Home channel list backed by a ChannelModelLoader that is created once in onCreate and shared by
 * refresh, reload and teardown. initView wires the recycler to that loader, adds a 10dp header,
 * and registers this fragment both as the recycler's load-finished listener and as the error
 * view's click listener. onDataLoaded hides the error view and shows the list, and onLoadFinished
 * does the reverse. A reload click leads to refresh, which resets the recycler's load state and
 * loads again.
 */
package com.mimeria.myxx.channel.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.channel.loader.ChannelModelLoader;
import com.mimeria.myxx.channel.view.recycleview.HomeChannelRecycleView;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.improve.home.base.BaseFragment;
import com.mimeria.myxx.improve.home.fragment.Refreshable;
import com.mimeria.myxx.mall.view.NetworkErrorView;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;

import java.util.List;

public class HomeChannelFragment extends BaseFragment implements Refreshable, NetworkErrorView.NetworkErrorListener, BaseRecyclerView.LoadFinishedListener {
    @BindView(R.id.rv_selection)
    HomeChannelRecycleView mSelectionRv;
    @BindView(R.id.network_error)
    NetworkErrorView mNetworkErrorView;
    private CacheLoader dataManager;

    public static Fragment newInstance() {
        return new HomeChannelFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_selection;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataManager = new ChannelModelLoader();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mSelectionRv.setRefreshEnabled(true);
        // Inflated without a parent, so explicit layout params follow: full width, 10dp tall.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_head_view, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(10)));
        mSelectionRv.setHeadView(view);
        // The recycler is handed the same loader instance that refresh and onDestroyView use.
        mSelectionRv.setDataManager(dataManager);
        mSelectionRv.setOnLoadFinishedListener(this);
        mNetworkErrorView.setOnNetworkErrorClickMenuListener(this);
    }

    @Override
    public void refresh() {
        // While isDirty() reports true, refresh returns at once and leaves the list and indicator
        // untouched.
        if (dataManager != null && dataManager.isDirty())
            return;
        // mSelectionRv is cleared when the view is unbound, so a refresh outside the view's
        // lifetime does nothing.
        if (mSelectionRv != null) {
            // The load state is reset before the indicator is shown and the loader is asked to
            // load.
            mSelectionRv.resetLoadState();
            mSelectionRv.setRefreshing(true);
            dataManager.load();
        }
    }

    @Override
    public void onDestroyView() {
        if (dataManager != null){
            dataManager.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onReloadClick() {
        if (dataManager.isDirty())
            return;
        refresh();
    }

    @Override
    public void onSettingClick() {
        ActivityNavigator.openSystemSettings(this, 1301);
    }

    @Override
    public void onDataLoaded(List data) {
        // Hides the error view and shows content, undoing onLoadFinished below.
        mNetworkErrorView.setVisibility(View.GONE);
        mSelectionRv.showContent();
    }

    @Override
    public void onLoadFinished() {
        // Shows the error view and hides the list. onDataLoaded reverses this when data arrives.
        mNetworkErrorView.setVisibility(View.VISIBLE);
        mSelectionRv.hideContentView();
    }
}
