/*
 * Shows one featured category item as a banner with its image and title, plus an auction status
 * strip when the item carries auctionFeatured data. bind stores the item and hands its time
 * argument to updateStatus, which chooses the colours, label, bid count and day label by auction
 * status. Tapping anywhere on the view routes the item's url through UriRouter.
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
import com.mimeria.myxx.model.category.CategoryListModel;
import com.mimeria.myxx.router.UriRouter;
import com.mimeria.myxx.util.DateTimeUtils;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;

public class AuctionSingleView extends LinearLayout implements View.OnClickListener {

    RelativeLayout auctionLayout;
    private SimpleDraweeView bannerImage;
    private TextView bannerTitle;
    private TextView status;
    private TextView time;
    private TextView bidCount;
    private CategoryListModel.CategoryItemModel auction;

    public AuctionSingleView(Context context) {
        this(context, null);
    }

    public AuctionSingleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflates the banner layout into this view; initViews then looks up the children inside
        // it.
        inflate(context, R.layout.layout_auction_single, this);

        initViews();
    }

    private void initViews() {
        bannerImage = (SimpleDraweeView) findViewById(R.id.banner_image);
        bannerTitle = (TextView) findViewById(R.id.banner_title);
        bidCount = (TextView) findViewById(R.id.auction_bid_count);
        auctionLayout = (RelativeLayout) findViewById(R.id.auction_layout);
        status = (TextView) findViewById(R.id.auction_status);
        time = (TextView) findViewById(R.id.auction_time);

        // The click listener is on the whole view, not on a single child, so a tap anywhere
        // follows the item's url.
        setOnClickListener(this);
    }

    /**
     * time is the reference moment for the day labels; the start and end times are formatted
     * relative to it.
     */
    public void bind(CategoryListModel.CategoryItemModel auction, long time) {
        this.auction = auction;

        // The banner image url is built from the item's image field with the default Qiniu path.
        FrescoUtil.loadImage(bannerImage, Uri.parse(QiniuImageUtil.getImageFilePathDefault(this.auction.image)));

        // Banner Title
        bannerTitle.setText(this.auction.title);

        // Items without auctionFeatured hide the whole status strip, so only the image and title
        // are shown.
        if (this.auction.auctionFeatured != null) {
            updateStatus(time);
        } else {
            auctionLayout.setVisibility(View.GONE);
        }
    }

    private void updateStatus(long nowMillis) {

        // Makes the strip visible again first, because an earlier bind or the default branch below
        // may have hidden it.
        auctionLayout.setVisibility(View.VISIBLE);

        Context context = getContext();

        // A running auction is shown in red with its bid count and end time; a preview is shown in
        // orange with its start time and no bid count.
        switch (auction.auctionFeatured.status) {
            case "going":
                status.setBackgroundResource(R.color.red_e6);
                status.setText(R.string.auction_status_ongoing);

                bidCount.setVisibility(View.VISIBLE);
                // A count of zero or less shows the no-bid text instead of a number.
                if (auction.auctionFeatured.bidCount > 0) {
                    bidCount.setText(getContext().getString(R.string.auction_finish_bid_count, auction.auctionFeatured.bidCount));
                } else {
                    bidCount.setText(getContext().getString(R.string.auction_no_bid_count));
                }

                time.setTextColor(context.getResources().getColor(R.color.red_e6));
                time.setText(context.getString(R.string.auction_end_time_str,
                        DateTimeUtils.formatDayLabel(nowMillis, auction.auctionFeatured.realEndTime)));
                break;
            case "preview":
                status.setBackgroundResource(R.color.orange_f5);
                status.setText(R.string.auction_status_preview);
                bidCount.setVisibility(View.GONE);

                time.setTextColor(context.getResources().getColor(R.color.orange_f5));
                time.setText(context.getString(R.string.auction_start_time_str,
                        DateTimeUtils.formatDayLabel(nowMillis, auction.auctionFeatured.startTime)));
                break;
            // Any other status, including finished ones, hides the strip entirely.
            default:
                auctionLayout.setVisibility(View.GONE);
                bidCount.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        Context context = getContext();
        // With an empty or missing url, a tap does nothing.
        if (!TextUtils.isEmpty(auction.url)) {
            UriRouter.getInstance().route(context, Uri.parse(auction.url));
        }
    }
}
