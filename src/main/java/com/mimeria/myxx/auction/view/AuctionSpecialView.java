/*
 * Shows one featured category item as a banner with image and title, an auction status strip with
 * the number of auctions, and a live badge when a linked live session is running or published.
 * bind fills the banner and the strip at once, then, if a liveId is set, starts an asynchronous
 * live detail request whose reply is applied only if the view still holds an item with that
 * liveId. Tapping routes the item's url through UriRouter and logs an analytics event for
 * "special" and "single" types.
 */
package com.mimeria.myxx.auction.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.live.model.LiveModel;
import com.mimeria.myxx.live.view.LiveStatusView;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.category.CategoryListModel;
import com.mimeria.myxx.router.UriRouter;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.DateTimeUtils;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuctionSpecialView extends LinearLayout implements View.OnClickListener {
    private SimpleDraweeView bannerImage;
    private TextView bannerTitle;
    private TextView status;
    private TextView time;
    private TextView bidCount;
    private TextView count;
    private RelativeLayout auctionLayout;
    private LiveStatusView liveStatus;

    private CategoryListModel.CategoryItemModel auction;
    /**
     * Last live session received for this view; it is set only from a successful response that
     * still matches the bound item.
     */
    private LiveModel live;

    public AuctionSpecialView(Context context) {
        this(context, null);
    }

    public AuctionSpecialView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.layout_auction_special, this);

        initViews();
    }

    private void initViews() {
        bannerImage = (SimpleDraweeView) findViewById(R.id.banner_image);
        bannerTitle = (TextView) findViewById(R.id.banner_title);

        auctionLayout = (RelativeLayout) findViewById(R.id.auction_layout);
        status = (TextView) findViewById(R.id.auction_status);
        time = (TextView) findViewById(R.id.auction_time);
        count = (TextView) findViewById(R.id.auction_count);
        bidCount = (TextView) findViewById(R.id.auction_bid_count);
        liveStatus = (LiveStatusView) findViewById(R.id.live_status);

        setOnClickListener(this);
    }

    /**
     * time is the reference moment for the start and end day labels in updateStatus.
     */
    public void bind(CategoryListModel.CategoryItemModel auction, long time) {
        this.auction = auction;

        FrescoUtil.loadImage(bannerImage, Uri.parse(QiniuImageUtil.getImageFilePathDefault(this.auction.image)));

        // Banner Title
        bannerTitle.setText(this.auction.title);

        if (this.auction.auctionFeatured != null) {
            updateStatus(time);
            // The auction count is formatted with the auction_product_num resource string as the
            // format pattern.
            String countText = String.format(getResources().getString(R.string.auction_product_num), this.auction.auctionFeatured.auctionCount);
            count.setText(countText);
        } else {
            auctionLayout.setVisibility(View.GONE);
        }

        // A liveId of 0 means no linked live session, so the badge is hidden without making a
        // request.
        if (auction.auctionFeatured != null && auction.auctionFeatured.liveId != 0) {
            loadLiveStatus(auction.auctionFeatured.liveId);
        } else {
            liveStatus.setVisibility(View.GONE);
        }
    }

    private void loadLiveStatus(final int liveId) {
        ApiClient.getLiveDetail(liveId).enqueue(new Callback<ApiResponse<LiveModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<LiveModel>> call, Response<ApiResponse<LiveModel>> response) {
                // Views can be rebound while the request is in flight. The reply is dropped unless
                // the current item still has the same liveId; for example, a reply for live 12
                // that arrives after a rebind to live 15 is ignored.
                if (auction == null || auction.auctionFeatured == null || auction.auctionFeatured.liveId != liveId) {
                    return;
                }
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    live = response.body().getData();
                    // The badge is shown only for the statuses "going" and "published"; a null
                    // body or any other status hides it.
                    if (live != null
                            && (live.status.equals("going") || live.status.equals("published"))) {
                        liveStatus.setVisibility(View.VISIBLE);
                        liveStatus.bindLiveStatus(live);
                    } else {
                        liveStatus.setVisibility(View.GONE);
                    }
                } else {
                    // Non-200 replies go to this callback's own onFailure, so the badge is not
                    // changed for them.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<LiveModel>> call, Throwable t) {
            }
        });
    }

    private void updateStatus(long nowMillis) {

        // Made visible first, because an earlier bind or the default branch may have hidden it.
        auctionLayout.setVisibility(View.VISIBLE);

        Context context = getContext();

        switch (auction.auctionFeatured.status) {
            // A running auction is shown in red with its bid count (the no-bid text when the count
            // is zero) and its real end time.
            case "going":
                status.setBackgroundResource(R.color.red_e6);
                status.setText(R.string.auction_status_ongoing);

                bidCount.setVisibility(View.VISIBLE);
                if (auction.auctionFeatured.bidCount > 0) {
                    bidCount.setText(getContext().getString(R.string.auction_finish_bid_count, auction.auctionFeatured.bidCount));
                } else {
                    bidCount.setText(getContext().getString(R.string.auction_no_bid_count));
                }

                time.setTextColor(context.getResources().getColor(R.color.red_e6));
                time.setText(context.getString(R.string.auction_end_time_str,
                        DateTimeUtils.formatDayLabel(nowMillis, auction.auctionFeatured.realEndTime)));
                break;
            // A preview is shown in orange with its start time and no bid count.
            case "preview":
                status.setBackgroundResource(R.color.orange_f5);
                status.setText(R.string.auction_status_preview);
                bidCount.setVisibility(View.GONE);

                time.setTextColor(context.getResources().getColor(R.color.orange_f5));
                time.setText(context.getString(R.string.auction_start_time_str,
                        DateTimeUtils.formatDayLabel(nowMillis, auction.auctionFeatured.startTime)));
                break;
            // Unlike "going" and "preview", this branch shows no bid count and no time.
            case "success":
                // A successful auction is shown in gray with the success label.
                status.setBackgroundResource(R.color.gray_47);
                status.setText(R.string.auction_status_success);
                bidCount.setVisibility(View.GONE);
                time.setText("");
                break;
            // Any other status hides the strip and the bid count.
            default:
                auctionLayout.setVisibility(View.GONE);
                bidCount.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        Context context = getContext();
        // With an empty or missing url, no navigation happens, but the analytics event below is
        // still sent.
        if (!TextUtils.isEmpty(auction.url)) {
            UriRouter.getInstance().route(context, Uri.parse(auction.url));
        }
        if (auction.auctionFeatured != null) {
            // Both known types log the same event name; any other type logs nothing.
            switch (auction.auctionFeatured.type) {
                case "special":
                    MobclickAgent.onEvent(context, "sp_detail_select");
                    break;
                case "single":
                    MobclickAgent.onEvent(context, "sp_detail_select");
                    break;
            }
        }
    }
}
