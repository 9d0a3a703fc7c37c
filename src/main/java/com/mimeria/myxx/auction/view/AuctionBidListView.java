/*
 * Shows an auction's bids as a title row with a count summary, an AuctionBidRecyclerView fed by a
 * BidListLoader, an empty-state message and a refresh button. setAuction stores the auction id,
 * status and page size, then hands a loader to the recycler. The recycler calls onBidsLoaded after
 * the first page arrives. There the view either picks the empty text or fills the title and sizes
 * the list. Tapping refresh spins the icon once, and the external DataLoadListener is asked to
 * refresh only when the spin ends. The title arrow opens AuctionBidListActivity.
 */
package com.mimeria.myxx.auction.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.auction.activity.AuctionBidListActivity;
import com.mimeria.myxx.auction.data.BidListLoader;
import com.mimeria.myxx.auction.model.AuctionBidListModel;
import com.mimeria.myxx.listener.DataLoadListener;
import com.mimeria.myxx.view.PreferenceView;

import java.util.List;

public class AuctionBidListView extends LinearLayout implements View.OnClickListener, Animation.AnimationListener, AuctionBidRecyclerView.OnBidLoadFinishedListener {
    private PreferenceView titleView;
    private AuctionBidRecyclerView bidRecyclerView;
    private LinearLayout emptyLayout;
    private TextView emptyText;
    private int auctionId;
    private String auctionStatus;
    private int pageSize;
    private FrameLayout refreshBidLayout;
    private ImageView refreshIcon;
    private DataLoadListener bidRefreshListener;
    private RotateAnimation refreshAnimation;
    private BidListLoader dataManager;

    public AuctionBidListView(Context context) {
        this(context, null);
    }

    public AuctionBidListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_auction_bid_list_view, this);
        setOrientation(LinearLayout.VERTICAL);
        initViews();
    }

    private void initViews() {
        titleView = (PreferenceView) findViewById(R.id.title_view);
        titleView.setRightArrowVisibility(View.GONE);
        titleView.setTitleSize(13);
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow's visibility doubles as the flag that more bids exist. initViews hides
                // it, and only onBidsLoaded can show it, so taps before a non-empty first load do
                // nothing.
                if (titleView.getRightArrowVisibility() == View.VISIBLE) {
                    Intent intent = new Intent(getContext(), AuctionBidListActivity.class);
                    intent.putExtra("auction_id", auctionId);
                    intent.putExtra("auction_status", auctionStatus);
                    getContext().startActivity(intent);
                }
            }
        });
        bidRecyclerView = (AuctionBidRecyclerView) findViewById(R.id.bid_recycler_view);
        bidRecyclerView.setOnLoadFinishedListener(this);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        emptyText = (TextView) findViewById(R.id.empty);
        refreshBidLayout = (FrameLayout) findViewById(R.id.refresh_bid_layout);
        refreshBidLayout.setOnClickListener(this);
        refreshIcon = (ImageView) findViewById(R.id.refresh_icon);
        // The pivot sits at half the icon's own width and height, so the icon turns in place: one
        // full turn in 300 ms at constant speed.
        refreshAnimation = new RotateAnimation(0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        refreshAnimation.setInterpolator(new LinearInterpolator());
        // The listener drives the refresh cycle. onAnimationStart disables the button, and
        // onAnimationEnd fires the refresh. The refresh callback therefore runs after the spin,
        // not at the tap.
        refreshAnimation.setAnimationListener(this);
        refreshAnimation.setDuration(300);
    }

    /**
     * The first call creates the loader and starts loading. Later calls keep that loader, with the
     * auctionId and pageSize it was built with, and only ask the list to reload.
     */
    public void setAuction(final int auctionId, final String auctionStatus, final int pageSize) {
        this.auctionId = auctionId;
        this.auctionStatus = auctionStatus;
        this.pageSize = pageSize;
        // The status goes to the adapter before any load starts, so it is already set when rows
        // bind.
        bidRecyclerView.setAuctionStatus(this.auctionStatus);
        if (dataManager == null) {
            dataManager = new BidListLoader(this.auctionId, this.pageSize);
            bidRecyclerView.setDataManager(dataManager);
        } else {
            bidRecyclerView.onLoadMore();
        }
        // A positive pageSize caps the list at that many rows, so paging is switched off.
        if (pageSize > 0) {
            bidRecyclerView.setLoadMoreEnabled(false);
        }
    }

    public void setBidRefreshListener(DataLoadListener bidRefreshListener) {
        this.bidRefreshListener = bidRefreshListener;
    }

    /**
     * Runs only after a first-page load. An empty list hides the recycler and shows "not started"
     * text for status "preview" and "no bid" text otherwise. The title summary is left unchanged
     * in that case.
     */
    @Override
    public void onBidsLoaded(List bids, int totalCount) {
        int delayBids;
        int itemHeight;
        if (bids.isEmpty()) {
            bidRecyclerView.setVisibility(View.GONE);
            if ("preview".equals(auctionStatus)) {
                emptyText.setText(R.string.auction_not_started);
            } else {
                emptyText.setText(R.string.auction_no_bid);
            }
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            // Example: pageSize 3 with totalCount 10 shows the arrow; totalCount 3 does not.
            boolean showArrow = pageSize > 0 && totalCount > pageSize;
            titleView.setRightArrowVisibility(showArrow ? View.VISIBLE : View.GONE);
            titleView.setSummaryWithColor(getContext().getString(R.string.bids_count, totalCount), R.color.gray_88);
            titleView.setSummaryTextSize(13);
            emptyLayout.setVisibility(View.GONE);
            bidRecyclerView.setVisibility(View.VISIBLE);
            // With pageSize 0 or below, the recycler keeps its layout height and may page.
            if (pageSize > 0) {
                delayBids = 0;
                for (Object obj : bids) {
                    AuctionBidListModel.BidItemModel bid = (AuctionBidListModel.BidItemModel) obj;
                    // A bid whose delayTo is positive counts as delayed and gets the extra line.
                    if (bid.delayTo > 0) {
                        delayBids++;
                    }
                }
                // Size the list to its rows; each delayed bid takes an extra line
                LayoutParams params = (LayoutParams) bidRecyclerView.getLayoutParams();
                itemHeight = DensityUtil.dp2px(40);
                // Example: 3 bids with one delayed gives dp2px(40)*3 + dp2px(24) + dp2px(14),
                // about 158 dp. The last term is a fixed extra added once.
                params.height = (itemHeight * bids.size()) + (DensityUtil.dp2px(24) * delayBids) + DensityUtil.dp2px(14);
                bidRecyclerView.setLayoutParams(params);
            }
        }
    }

    /**
     * Failure ends up here. Nothing changes, so the previous list or empty state stays on screen.
     */
    @Override
    public void onLoadFinished() {
    }

    @Override
    public void onDataLoaded(List data) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refresh_bid_layout:
                refreshIcon.startAnimation(refreshAnimation);
                return;
            default:
                return;
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Disabling the button while it spins stops repeated taps from restarting the animation
        // and queuing extra refreshes.
        refreshBidLayout.setEnabled(false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (bidRefreshListener != null) {
            bidRefreshListener.onRefresh();
        }
        // The button is enabled again only after the listener has run, so the next tap starts a
        // fresh cycle.
        refreshBidLayout.setEnabled(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
