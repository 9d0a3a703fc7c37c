/*
 * Shows one special auction and the auctions grouped under it. On start, it shows an empty
 * placeholder layout with a loading dialog and asks AuctionEndedDetailLoader for the detail. The
 * first success swaps in the full layout, puts a header into the auction grid, and binds the
 * header, the title and the grid. It then asks the server for the linked live show to decide
 * whether a live button appears. Removal or an error swaps back to the placeholder and clears
 * `loaded` and `header`, so the next success rebuilds the views. Pull-to-refresh and the header's
 * share action reuse the retry and menu handlers.
 */
package com.mimeria.myxx.auction.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.auction.data.AuctionEndedDetailLoader;
import com.mimeria.myxx.auction.model.AuctionItemModel;
import com.mimeria.myxx.auction.view.AuctionGridRecyclerView;
import com.mimeria.myxx.auction.view.SpecialAuctionHeaderView;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.dialog.OperationMenuDialog;
import com.mimeria.myxx.live.model.LiveModel;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.share.model.ShareConfig;
import com.mimeria.myxx.share.model.ShareData;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ShareDataFactory;
import com.mimeria.myxx.view.TitleBar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class SpecialAuctionDetailActivity extends ForegroundTrackingActivity
        implements SwipeRefreshLayout.OnRefreshListener, SpecialAuctionHeaderView.HeaderClickListener {
    /**
     * True once the full layout and header exist; later successes only rebind the existing views
     * instead of rebuilding them.
     */
    private boolean loaded;
    private LoadingDialog progressDialog;
    private AuctionItemModel auction;
    private LiveModel live;
    private TitleBar titleBar;
    private AuctionGridRecyclerView recyclerView;
    private TextView liveButton;
    private SpecialAuctionHeaderView header;
    private AuctionEndedDetailLoader loader;

    /**
     * All detail results come back through this one listener, whether from the first load, a retry
     * or a refresh.
     */
    private final AuctionEndedDetailLoader.EndedDetailListener loadCallback = new AuctionEndedDetailLoader.EndedDetailListener() {
        @Override
        public void onSuccess(AuctionItemModel item, long currentTime) {
            auction = item;
            if (!loaded) {
                // The header must exist before initViews, because initViews hands it to the grid
                // as its header view.
                header = new SpecialAuctionHeaderView(SpecialAuctionDetailActivity.this);
                header.setHeaderOnClickListener(SpecialAuctionDetailActivity.this);
                setContentView(R.layout.activity_special_auction_detail);
                initViews();
                loaded = true;
            }
            header.bind(auction, currentTime);
            // Runs after initViews so that liveButton has been found before either live-status
            // branch touches it.
            loadLiveStatus();
            bindAuction(currentTime);
            ToastUtil.dismissDialog(progressDialog);
        }

        @Override
        public void onRemoved() {
            showNoDataView();
        }

        @Override
        public void onError() {
            showRetryView();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_auction_detail_empty_layout);

        loadAuction();
    }

    private void loadAuction() {
        // A missing extra reads as 0, so an absent id and a non-positive id both close the screen
        // without loading.
        int auctionId = getIntent().getIntExtra("special_auction_id", 0);
        if (auctionId <= 0) {
            finish();
        } else {
            // This dialog and the loader are created once here; onRetryClick later reuses both.
            progressDialog = new LoadingDialog(this, R.style.ProgressDialogNoFloatingTheme);
            ToastUtil.showDialog(progressDialog);
            loader = new AuctionEndedDetailLoader(auctionId, loadCallback);
            loader.loadDetail();
        }
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        recyclerView = (AuctionGridRecyclerView) findViewById(R.id.auction_recycler_view);
        recyclerView.setRefreshListener(this);
        // The special's auctions come whole with its detail: there is no page to load more.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setHeaderView(header);
        liveButton = (TextView) findViewById(R.id.tv_go_live);
    }

    /**
     * A liveId of -1 means no live show is linked, so the button is hidden without a request. A
     * non-200 body is routed to onFailure, which also hides the button.
     */
    private void loadLiveStatus() {
        if (auction != null && auction.liveId != -1) {
            ApiClient.getLiveDetail(auction.liveId)
                    .enqueue(new Callback<ApiResponse<LiveModel>>() {
                        @Override
                        public void onResponse(Call<ApiResponse<LiveModel>> call, Response<ApiResponse<LiveModel>> response) {
                            if (response.body() != null && response.body().getStatus() == 200) {
                                live = response.body().getData();
                                if (header != null) {
                                    header.updateLiveStatus(live);
                                }
                                // Only a show that is "going" or "published" gets a button. A
                                // published show that has not started yet swaps in a not-started
                                // label, while a going show keeps the layout's own text.
                                if (live != null && (live.status.equals("going") || live.status.equals("published"))) {
                                    if (live.status.equals("published")) {
                                        liveButton.setText("专场拍卖直播未开始，先看看拍品");
                                    }
                                    liveButton.setVisibility(View.VISIBLE);
                                    liveButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The click uses whatever `live` holds when tapped,
                                            // which is the latest status result.
                                            ActivityNavigator.openLivePlayback(SpecialAuctionDetailActivity.this, live.id);
                                        }
                                    });
                                } else {
                                    liveButton.setVisibility(View.GONE);
                                }
                            } else {
                                onFailure(call, null);
                            }
                        }

                        @Override
                        public void onFailure(Call<ApiResponse<LiveModel>> call, Throwable t) {
                            liveButton.setVisibility(View.GONE);
                        }
                    });
        } else {
            liveButton.setVisibility(View.GONE);
        }
    }


    private void bindAuction(long currentTime) {
        // Shop name and auction title are joined with no separator; for example, shop "A" with
        // title "B" gives "AB".
        titleBar.setTitleText(auction.shop.name + auction.title);
        recyclerView.showAuctions(auction.auctions, currentTime);
    }

    /**
     * Builds a share menu with one action id, 12. The dialog opens only when the factory returns
     * share data for this auction.
     */
    public void onMenuClick(View view) {
        List<Integer> sizes = new ArrayList<>();
        sizes.add(12);

        ShareConfig config = new ShareConfig();
        config.actionIds = sizes.toArray(new Integer[0]);

        ShareData shareData = ShareDataFactory.specialAuctionShare(auction.auctionId, auction.share);

        if (shareData != null) {
            ToastUtil.showDialog(new OperationMenuDialog(this, shareData, config));
        }
    }

    private void showNoDataView() {
        // Clearing both fields makes the next onSuccess rebuild the full layout and a fresh
        // header, because setContentView here discards the old views.
        loaded = false;
        header = null;
        setContentView(R.layout.activity_special_auction_detail_empty_layout);
        findViewById(R.id.no_data_view).setVisibility(View.VISIBLE);
        ToastUtil.dismissDialog(progressDialog);
    }

    private void showRetryView() {
        loaded = false;
        header = null;
        setContentView(R.layout.activity_special_auction_detail_empty_layout);
        findViewById(R.id.retry_view).setVisibility(View.VISIBLE);
        ToastUtil.dismissDialog(progressDialog);
    }

    /**
     * Reloads through the same loader, so the result again lands in loadCallback. When views
     * already exist, they are only rebound.
     */
    public void onRetryClick(View v) {
        loader.loadDetail();
        ToastUtil.showDialog(progressDialog);
    }

    @Override
    public void onRefresh() {
        // A swipe refresh takes the full retry path, including the modal loading dialog.
        onRetryClick(null);
    }

    @Override
    public void onShare() {
        onMenuClick(null);
    }
}
