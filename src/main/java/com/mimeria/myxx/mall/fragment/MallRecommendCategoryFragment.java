/*
 * Shows a paged grid of products, loaded by a loader set to the "hot" order in the "main" section,
 * with a header view above it that loads its own content. onCreate builds the search condition and
 * the loader. onCreateView wires the grid, its placeholder views and the load callbacks, and
 * onActivityCreated then binds the loader and starts the header loads. Swipe refresh, the public
 * refresh() hook and the network-error reload button all end by calling load() on that one loader.
 * A local broadcast receiver lives from onCreateView to onDestroyView and pushes a new-item count
 * into the header and the host's tab badge.
 */
package com.mimeria.myxx.mall.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mimeria.helper.AppContext;
import com.mimeria.helper.NetworkUtils;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.home.HomeTabController;
import com.mimeria.myxx.improve.home.fragment.Refreshable;
import com.mimeria.myxx.improve.home.view.recycle.ProductItemGridRecyclerView;
import com.mimeria.myxx.mall.listing.ProductSearchLoader;
import com.mimeria.myxx.mall.model.MallSearchCondition;
import com.mimeria.myxx.mall.view.MallRecommendHeaderView;
import com.mimeria.myxx.mall.view.NetworkErrorView;
import com.mimeria.myxx.mall.view.SearchEmptyView;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.EventReporter;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;

import java.util.List;

public class MallRecommendCategoryFragment extends Fragment implements
        Refreshable,
        NetworkErrorView.NetworkErrorListener
{

    @BindView(R.id.product_recycler_view)
    ProductItemGridRecyclerView mProductRecyclerView;
    /**
     * Only read in onCreateView, so setScrollListener must be called before the view is created
     * for the listener to reach the grid.
     */
    private RecyclerView.OnScrollListener scrollListener;
    private MallRecommendHeaderView headerView;
    private LoadingDialog loadingDialog;
    private NetworkErrorView networkErrorView;
    private SearchEmptyView emptyFilterView;
    private MallSearchCondition searchCondition;
    private ProductSearchLoader recommendDataManager;
    /**
     * Last count taken from a feeds broadcast, kept so updateHomeTab can push the same number to
     * the tab badge.
     */
    private int newCount;
    Unbinder unbinder;

    public void setScrollListener(RecyclerView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }


    /**
     * Runs before onCreateView, so the loader already exists when onActivityCreated binds it and
     * when any refresh path calls load().
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchCondition = new MallSearchCondition();
        searchCondition.setOrderBy("hot");
        searchCondition.setSection("main");
        recommendDataManager =  new ProductSearchLoader(searchCondition);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mall_recommand_category, null);
        unbinder = ButterKnife.bind(this, view);


        loadingDialog = new LoadingDialog(getActivity(), R.style.ProgressDialogNoFloatingTheme);


        // Both placeholder views are built once per view and reused; the load callbacks below swap
        // them in and out of the grid.
        networkErrorView = new NetworkErrorView(getActivity());
        networkErrorView.setOnNetworkErrorClickMenuListener(this);

        emptyFilterView = new SearchEmptyView(getActivity());
        emptyFilterView.setClearFilterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        headerView = new MallRecommendHeaderView(view.getContext());
        mProductRecyclerView.setHeaderView(headerView);
        mProductRecyclerView.setRefreshListener(refreshListener);
        mProductRecyclerView.setLoadMoreEnabled(true);
        // A page with items clears any placeholder, an empty page shows the empty-filter view, and
        // onLoadFinished shows the network error view.
        mProductRecyclerView.setOnLoadFinishedListener(new BaseRecyclerView.LoadFinishedListener() {
            @Override
            public void onDataLoaded(List items) {
                // Closes the loading dialog that onReloadClick may have opened.
                ToastUtil.dismissDialog(loadingDialog);
                // The grid field is null once unbind in onDestroyView has run, so a callback that
                // arrives later does nothing.
                if (mProductRecyclerView != null) {
                    // Cleared first so an error or empty placeholder from an earlier load does not
                    // stay over new results.
                    mProductRecyclerView.setPlaceHolderView(null);
                    if (items.isEmpty()) {
                        mProductRecyclerView.setPlaceHolderView(emptyFilterView);
                    }
                }
            }

            @Override
            public void onLoadFinished() {
                if (mProductRecyclerView != null) {
                    mProductRecyclerView.setPlaceHolderView(networkErrorView);
                }
            }
        });
        mProductRecyclerView.setOnScrollListener(scrollListener);
        mProductRecyclerView.setLayoutPage(36);

        // Paired with unregisterFeedsReceiver in onDestroyView, so the receiver is active only
        // while the view exists.
        registerFeedsReceiver();

        return view;
    }


    /**
     * Only the "product_recent" feed type is handled; any other type matches no case and changes
     * nothing. The count falls back to 0 when the extra is absent.
     */
    private void onFeedsIntent(Intent intent) {
        String feedsType = intent.getStringExtra("extra_feeds_type");
        switch (feedsType) {
            case "product_recent":
                newCount = intent.getIntExtra("extra_new_count", 0);
                if (headerView != null) {
                    headerView.setDailyNewUnReadCount(newCount);
                }
                updateHomeTab();
                break;
        }
    }

    /**
     * Only a host that implements HomeTabController gets the badge; a detached fragment's null
     * activity also fails the instanceof check.
     */
    private void updateHomeTab() {
        FragmentActivity activity = getActivity();
        if (activity instanceof HomeTabController) {
            ((HomeTabController) activity).setTabBadge(1,newCount,true);
        }
    }

    private void registerFeedsReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_page_red_dot_feeds");
        // Registered with the application context's LocalBroadcastManager, so only broadcasts sent
        // inside this app process reach it.
        LocalBroadcastManager.getInstance(AppContext.getInstance()).registerReceiver(feedsReceiver, filter);
    }

    private void unregisterFeedsReceiver() {
        LocalBroadcastManager.getInstance(AppContext.getInstance()).unregisterReceiver(feedsReceiver);
    }

    /**
     * Hands the red-dot feeds action to onFeedsIntent; the filter registers just that action, so
     * the switch repeats the same check.
     */
    private final BroadcastReceiver feedsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "action_page_red_dot_feeds":
                    onFeedsIntent(intent);
                    break;
            }
        }
    };


    /**
     * Binds the loader only after onCreateView has given the grid its header and load callbacks,
     * and starts both header loads at the same point.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mProductRecyclerView.bindDataManager(recommendDataManager, true);
        headerView.loadHomePage();
        headerView.loadWantBuy();
    }

    /**
     * With no network, closes the loading dialog, shows the error placeholder and returns false so
     * the caller skips the load.
     */
    private boolean checkNetwork() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtil.dismissDialog(loadingDialog);
            mProductRecyclerView.setPlaceHolderView(networkErrorView);
            return false;
        }
        return true;
    }

    /**
     * Unregisters before unbinding. A second unbind throws IllegalStateException, and after unbind
     * the grid field is null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterFeedsReceiver();
        unbinder.unbind();
    }

    /**
     * Serves as the grid's swipe listener and is also called directly by onReloadClick. It reloads
     * the products and both header sections, then records a refresh event.
     */
    private final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (recommendDataManager != null) {
                recommendDataManager.load();
            }
            if (headerView != null) {
                headerView.loadHomePage();
                headerView.loadWantBuy();
            }
            EventReporter.reportEventWithType(getContext(), "sc", "sc_recommend_refresh");
        }
    };
    /**
     * Entry point through Refreshable: shows the spinner and resets the paging state, then calls
     * load() after 500 ms. Unlike the swipe path, it reloads neither header section and reports no
     * event. Does nothing if the grid or the loader is missing.
     */
    @Override
    public void refresh() {
        if (mProductRecyclerView != null && recommendDataManager != null) {
            mProductRecyclerView.setRefreshing(true);
            mProductRecyclerView.resetLoadState();
            mProductRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recommendDataManager.load();
                }
            }, 500);
        }
    }

    /**
     * Called from the network error view. With a connection it clears the placeholder and shows
     * the loading dialog, which onDataLoaded closes. It then runs the same steps as a swipe
     * refresh.
     */
    @Override
    public void onReloadClick() {
        if (checkNetwork()) {
            mProductRecyclerView.setPlaceHolderView(null);
            ToastUtil.showDialog(loadingDialog);
            refreshListener.onRefresh();
        }
    }

    /**
     * Opens the system settings screen from the error view's settings button.
     */
    @Override
    public void onSettingClick() {
        ActivityNavigator.openSystemSettings(this, 1301);
    }


}
