/*
 * Shows a grid of products from followed shops, newest first, and reacts to a local broadcast
 * announcing newly followed products. Loading waits until the host marks the fragment
 * user-visible: loadData then binds the ProductSearchLoader to the recycler view and registers the
 * broadcast receiver, and the registered flag stops this from repeating until the fragment is
 * hidden, reload runs or onDestroyView runs. Loaded pages arrive in onDataLoaded, which switches
 * between the grid and the empty-shop view and arms two flags. The next "product_followed"
 * broadcast with a positive count uses those flags to show a new-follow tip for three seconds.
 * Pull-to-refresh, refresh() and the error view's reload button all start a load, and each stops
 * early when the network is down.
 */
package com.mimeria.myxx.improve.home.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.mimeria.helper.AppContext;
import com.mimeria.helper.NetworkUtils;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.improve.home.base.BaseFragment;
import com.mimeria.myxx.improve.home.view.FollowShopEmptyView;
import com.mimeria.myxx.improve.home.view.recycle.ProductItemGridRecyclerView;
import com.mimeria.myxx.polling.PollingManager;
import com.mimeria.myxx.mall.listing.ProductSearchLoader;
import com.mimeria.myxx.mall.model.MallSearchCondition;
import com.mimeria.myxx.mall.view.NetworkErrorView;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.EventReporter;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;

import java.util.List;

public class FollowMallFragment extends BaseFragment
        implements Refreshable, NetworkErrorView.NetworkErrorListener,
        BaseRecyclerView.LoadFinishedListener {

    public static final String TAG = FollowMallFragment.class.getSimpleName();

    @BindView(R.id.product_recycler_view)
    ProductItemGridRecyclerView mProductRecyclerView;
    @BindView(R.id.product_new_follow)
    TextView mProductNewFollowView;
    @BindView(R.id.follow_shop_empty)
    FollowShopEmptyView mFollowShopEmptyView;
    @BindView(R.id.network_error)
    NetworkErrorView mNetworkErrorView;

    /**
     * Told through onMallBadgeCleared each time a non-empty page loads; may be null, so every call
     * is guarded.
     */
    private OnMallDataChangedListener homeListener;

    /**
     * Built from searchCondition in onCreate and rebuilt by ensureDataManager when the recycler
     * view has no loader bound, so every loader shares the same condition object.
     */
    private ProductSearchLoader dataManager;
    /**
     * Orders by "new" and keeps only followed items; handleFeedsBroadcast shows the tip only while
     * the only-follow flag is still set.
     */
    private MallSearchCondition searchCondition;
    /**
     * True once the loader is bound and the receiver registered; cleared while hidden, by reload
     * and by onDestroyView, so the next visible loadData binds again.
     */
    private boolean registered = false;
    private boolean userVisible;
    /**
     * hasProducts and hasNewFollow are set together by onDataLoaded for a non-empty page; the next
     * "product_followed" broadcast clears hasProducts whatever its count, while hasNewFollow is
     * cleared only when the tip is shown.
     */
    private boolean hasProducts;
    private boolean hasNewFollow;
    /**
     * Holds the broadcast count only between reading it and putting it into the tip text, then
     * goes back to 0.
     */
    private int newCount;
    /**
     * The latest hide task; an older task finds it has been replaced and does nothing, so its
     * timer cannot hide a newer tip early.
     */
    private Runnable pendingHideTip;


    public static FollowMallFragment newInstance() {
        return new FollowMallFragment();
    }

    public void setHomeListener(OnMallDataChangedListener listener) {
        this.homeListener = listener;
    }

    /**
     * Only records the flag; it takes effect at the next loadData.
     */
    public void setUserVisible(boolean visible) {
        this.userVisible = visible;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The search condition must exist before the loader, which is built from it; both live as
        // long as the fragment, not its view.
        searchCondition = new MallSearchCondition();
        searchCondition.setOrderBy("new");
        searchCondition.setOnlyFollow(true);
        dataManager = new ProductSearchLoader(searchCondition);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_attention_mall;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mProductRecyclerView.setRefreshEnabled(true);
        mProductRecyclerView.setRefreshListener(refreshListener);
        mProductRecyclerView.setOnLoadFinishedListener(this);
        mFollowShopEmptyView.setMallFragment(this);
        mProductRecyclerView.setLayoutPage(9);
        mNetworkErrorView.setOnNetworkErrorClickMenuListener(this);
    }

    @Override
    public void loadData() {
        super.loadData();
        // While hidden, registered is cleared so the binding and receiver registration run again
        // on the next visible load.
        if (!userVisible) {
            registered = false;
        } else if (!registered) {
            registered = true;
            mProductRecyclerView.bindDataManager(dataManager, true);
            registerFeedsReceiver();
        }
    }

    private void registerFeedsReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_page_pull_red_dot_feeds");
        LocalBroadcastManager.getInstance(AppContext.getInstance()).registerReceiver(feedsReceiver, filter);
    }

    private void unregisterFeedsReceiver() {
        LocalBroadcastManager.getInstance(AppContext.getInstance()).unregisterReceiver(feedsReceiver);
    }

    @Override
    public void refresh() {
        // Runs only when no loader is bound or the bound loader is not marked dirty; otherwise the
        // call does nothing.
        if (mProductRecyclerView.getDataManager() == null || !mProductRecyclerView.getDataManager().isDirty()) {
            // The spinner is turned on first; when offline it is turned off again and no load
            // starts, when online the loader fetches.
            mProductRecyclerView.setRefreshing(true);
            ensureDataManager();
            mProductRecyclerView.onLoadMore();
            mFollowShopEmptyView.reload();
            if (!isNetworkAvailable()) {
                mProductRecyclerView.setRefreshing(false);
            } else {
                dataManager.load();
            }
        }
    }

    /**
     * Leaves an existing binding alone; only when the recycler view has no loader does it replace
     * the field with a fresh loader on the same search condition and bind it.
     */
    public void ensureDataManager() {
        if (mProductRecyclerView.getDataManager() == null) {
            dataManager = new ProductSearchLoader(searchCondition);
            mProductRecyclerView.bindDataManager(dataManager, false);
        }
    }

    private void hideNewFollowTip() {
        mProductNewFollowView.setVisibility(View.GONE);
    }

    private void handleFeedsBroadcast(Intent intent) {
        // The broadcast must carry "extra_feeds_type": a switch on a null String throws
        // NullPointerException.
        switch (intent.getStringExtra("extra_feeds_type")) {
            case "product_followed":
                // Example: after a non-empty page, a broadcast with count 3 shows the tip with 3
                // and clears both flags; a second broadcast with count 5 before the next page is
                // ignored because hasProducts is now false.
                if (hasProducts) {
                    hasProducts = false;
                    newCount = intent.getIntExtra("extra_new_count", 0);
                    // A count of 0 still clears hasProducts but keeps hasNewFollow, so no tip
                    // shows until onDataLoaded arms both again.
                    if (hasNewFollow && newCount > 0) {
                        if (searchCondition.isOnlyFollow()) {
                            hasNewFollow = false;
                            mProductNewFollowView.setText(getString(R.string.product_new_follow, newCount));
                            mProductNewFollowView.setVisibility(View.VISIBLE);
                            newCount = 0;
                            // the tip is hidden again after three seconds
                            pendingHideTip = new Runnable() {
                                @Override
                                public void run() {
                                    // Identity check, so only the task stored last hides the tip.
                                    if (pendingHideTip == this) {
                                        hideNewFollowTip();
                                    }
                                }
                            };
                            // 3000 milliseconds, matching the three seconds above.
                            ToastUtil.runDelayed(pendingHideTip, 3000L);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clearing the flag first forces loadData to bind the loader and register the receiver again,
     * as long as the fragment is marked visible.
     */
    public void reload() {
        registered = false;
        loadData();
    }

    private boolean isNetworkAvailable() {
        return NetworkUtils.isConnected(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1005:
                if (resultCode == Activity.RESULT_OK) {
                    startActivityForResult(data, 1007);
                }
                break;
        }

    }

    @Override
    public void onDataLoaded(List datas) {
        mNetworkErrorView.setVisibility(View.GONE);
        mProductRecyclerView.hideLoading();
        if (datas.isEmpty()) {
            mProductRecyclerView.setVisibility(View.GONE);
            mProductRecyclerView.refreshItems();
            mFollowShopEmptyView.show();
        } else {
            mProductRecyclerView.setVisibility(View.VISIBLE);
            mFollowShopEmptyView.hide();
            if (datas.size() > 0) {
                hasProducts = true;
                hasNewFollow = true;
                PollingManager.getInstance().refreshFollowedProducts();
            }
            if (homeListener != null) {
                homeListener.onMallBadgeCleared();
            }
        }
    }

    /**
     * Registered only for "action_page_pull_red_dot_feeds"; the action must be non-null for the
     * String switch.
     */
    private final BroadcastReceiver feedsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "action_page_pull_red_dot_feeds":
                    handleFeedsBroadcast(intent);
                    break;
            }

        }
    };

    /**
     * Puts the fragment into its failed-load state: the empty view stops refreshing, the network
     * error view appears and the grid shows its load error.
     */
    @Override
    public void onLoadFinished() {
        mFollowShopEmptyView.stopRefreshing();
        mNetworkErrorView.setVisibility(View.VISIBLE);
        mProductRecyclerView.showLoadError();
    }

    @Override
    public void onDestroyView() {
        // The receiver is unregistered and the loader cancelled before super, and registered is
        // cleared so a recreated view binds the loader again.
        unregisterFeedsReceiver();
        registered = false;
        dataManager.cancel();
        super.onDestroyView();
    }

    /**
     * Pull-to-refresh handler: offline it shows the failed-load state and stops the spinner;
     * online it clears the placeholder, makes sure a loader is bound, loads, and reports the
     * refresh event.
     */
    private final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (!isNetworkAvailable()) {
                onLoadFinished();
                mProductRecyclerView.setRefreshing(false);
            } else {
                mProductRecyclerView.setPlaceHolderView(null);
                ensureDataManager();
                dataManager.load();
                EventReporter.reportEventWithType(getContext(), "sy", "sy_new_refresh");
            }
        }
    };

    @Override
    public void onReloadClick() {
        // Checks the field's loader, not the one bound to the recycler view, then goes through
        // refresh, which checks the bound loader again.
        if (!dataManager.isDirty()) {
            refresh();
        }
    }

    @Override
    public void onSettingClick() {
        ActivityNavigator.openSystemSettings(this, 1301);
    }

    /**
     * Lets the home screen clear its mall badge once followed products have loaded.
     */
    public interface OnMallDataChangedListener {

        void onMallBadgeCleared();

    }

}
