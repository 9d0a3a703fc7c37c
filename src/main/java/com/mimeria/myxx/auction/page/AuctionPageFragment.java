/*
 * Runs the auction home page. It builds a header view and a grid list backed by an
 * AuctionSearchLoader, and starts loading as soon as the view is created. Header and list reload
 * together on pull to refresh, after a login result, on a reload tap and on return from system
 * settings. A local broadcast receiver, registered in onCreateView and removed in onDestroyView,
 * takes the unread count of closing auctions and pushes it to the header and to the host
 * activity's tab badge. Tapping the closing entry zeroes that count and has PollingManager save a
 * time for it.
 */
package com.mimeria.myxx.auction.page;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mimeria.helper.AppContext;
import com.mimeria.myxx.R;
import com.mimeria.myxx.auction.data.AuctionSearchLoader;
import com.mimeria.myxx.auction.view.AuctionGridRecyclerView;
import com.mimeria.myxx.auction.view.AuctionPageHeaderView;
import com.mimeria.myxx.dialog.PublishMenuDialog;
import com.mimeria.myxx.home.TabBadgeHost;
import com.mimeria.myxx.mall.view.NetworkErrorView;
import com.mimeria.myxx.polling.PollingManager;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ServerUrls;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;

import java.util.List;

/**
 * 拍卖首页 Fragment
 */
public class AuctionPageFragment extends Fragment implements View.OnClickListener,
        AuctionPageHeaderView.HeaderClickListener, NetworkErrorView.NetworkErrorListener,
        BaseRecyclerView.LoadFinishedListener {

    /**
     * Applied only inside initViews, so setScrollListener must be called before the view is
     * created to have any effect.
     */
    private RecyclerView.OnScrollListener scrollListener;
    private AuctionGridRecyclerView recyclerView;
    private AuctionPageHeaderView headerView;
    private View helpButton, publishButton;

    /**
     * Last unread count of closing auctions received by broadcast; the header badge and the
     * activity tab badge both read it, so they show the same number.
     */
    private int closingUnreadCount;

    public void setScrollListener(RecyclerView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * 红点广播接收器
     */
    private final BroadcastReceiver redDotReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "action_page_red_dot_feeds":
                    handleRedDotIntent(intent);
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root's own layout parameters are not resolved
        // against a container.
        View mainView = inflater.inflate(R.layout.auction_page_layout, null);
        initViews(mainView);
        // Registered here and unregistered in onDestroyView, so each created view has one live
        // registration.
        registerRedDotReceiver();
        return mainView;
    }

    private void initViews(View mainView) {

        helpButton = mainView.findViewById(R.id.auction_help);
        helpButton.setOnClickListener(this);

        publishButton = mainView.findViewById(R.id.publish);
        publishButton.setOnClickListener(this);


        headerView = new AuctionPageHeaderView(getActivity());
        headerView.setHeaderOnClickListener(this);
        headerView.setOnNetworkErrorClickMenuListener(this);

        recyclerView = (AuctionGridRecyclerView) mainView.findViewById(R.id.auction_recycler_view_improve);
        recyclerView.setHeaderView(headerView);
        recyclerView.setOnLoadFinishedListener(this);
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshAuctions();
            }
        });
        if (scrollListener != null) {
            recyclerView.setOnScrollListener(scrollListener);
        }
        // The loader must be in place before onLoadMore, which starts loading right away.
        recyclerView.setDataManager(new AuctionSearchLoader("recommend"));
        recyclerView.onLoadMore();

        recyclerView.setLayoutPage(64);
    }

    private void registerRedDotReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_page_red_dot_feeds");
        LocalBroadcastManager.getInstance(AppContext.getInstance()).registerReceiver(redDotReceiver, filter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterRedDotReceiver();
    }

    private void unregisterRedDotReceiver() {
        LocalBroadcastManager.getInstance(AppContext.getInstance()).unregisterReceiver(redDotReceiver);
    }

    private void handleRedDotIntent(Intent intent) {
        // The count is read only for the auction_closing type; a missing extra_new_count gives 0,
        // and that 0 is passed to the header and the badge.
        String feedsType = intent.getStringExtra("extra_feeds_type");
        switch (feedsType) {
            case "auction_closing":
                closingUnreadCount = intent.getIntExtra("extra_new_count", 0);
                headerView.setClosingAuctionUnReadCount(closingUnreadCount);
                notifyActivityUnreadCount();
                break;
        }
    }

    /**
     * Clears the count only when it is above zero, but always updates the activity badge and saves
     * the time, so a tap with nothing unread still reaches PollingManager.
     */
    private void markClosingAuctionsRead() {
        if (closingUnreadCount > 0) {
            closingUnreadCount = 0;
            headerView.setClosingAuctionUnReadCount(closingUnreadCount);
        }
        notifyActivityUnreadCount();
        PollingManager.getInstance().saveLastTime("auction_closing");
    }

    /**
     * Does nothing when the fragment is detached and getActivity returns null, or when the host
     * does not implement TabBadgeHost, since instanceof is false in both cases.
     */
    private void notifyActivityUnreadCount() {
        FragmentActivity activity = getActivity();
        if (activity instanceof TabBadgeHost) {
            ((TabBadgeHost) activity).setTabBadge(
                    2,
                    closingUnreadCount, true);
        }
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = getActivity();
        switch (v.getId()) {
            case R.id.auction_help:
                // ServerUrls resolves the help path against the server base before
                // ActivityNavigator opens it.
                ActivityNavigator.openWeb(activity, ServerUrls.resolveBase("/help/auction-rule/buyer"));
                break;
            case R.id.publish:
                new PublishMenuDialog(activity).show();
                break;
        }
    }

    /**
     * Reloads the header, then asks the list to load again. Every refresh path in this fragment,
     * whether pull to refresh, login result, reload tap or settings return, goes through here.
     */
    public void refreshAuctions() {
        headerView.loadData();
        recyclerView.onLoadMore();
    }

    /**
     * Only delegates to PollingManager; the local unread count changes only through the receiver
     * or markClosingAuctionsRead.
     */
    public void markNoticeRead() {
        PollingManager.getInstance().refreshClosingAuctions();
    }

    @Override
    public void onClosingClick() {
        markClosingAuctionsRead();
    }

    @Override
    public void onLoginSuccess() {
        refreshAuctions();
    }

    @Override
    public void onLoginCancel() {
        refreshAuctions();
    }

    @Override
    public void onReloadClick() {
        // Turns on the refresh indicator first, because refreshAuctions does not set it.
        recyclerView.setRefreshing(true);
        refreshAuctions();
    }

    @Override
    public void onSettingClick() {
        // onActivityResult matches request code 1301 to refresh when the user comes back from
        // system settings.
        ActivityNavigator.openSystemSettings(this, 1301);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1301:
                refreshAuctions();
                break;
        }
    }

    /**
     * A successful load hides the header's network error view, and onLoadFinished shows it again.
     */
    @Override
    public void onDataLoaded(List models) {
        headerView.setNetworkErrorViewVisible(false);
    }

    @Override
    public void onLoadFinished() {
        headerView.setNetworkErrorViewVisible(true);
    }
}
