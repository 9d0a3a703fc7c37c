/*
 * Header of a special auction detail screen: cover image, a colored start, end or ended time line,
 * the auction count, the shop's info, and a live badge. bind fills everything except the live
 * badge, which the caller sets separately through updateLiveStatus. Tapping the share icon calls
 * the HeaderClickListener set by the caller, and tapping the shop info opens that shop's homepage.
 */
package com.mimeria.myxx.auction.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.auction.model.AuctionItemModel;
import com.mimeria.myxx.live.model.LiveModel;
import com.mimeria.myxx.live.view.LiveStatusView;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.DateTimeUtils;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.ShopInfoView;

public class SpecialAuctionHeaderView extends LinearLayout implements View.OnClickListener {
    private SimpleDraweeView cover;
    private ImageView shareIcon;
    private LinearLayout timeCountLayout;
    private TextView time;
    private TextView auctionCount;
    private ShopInfoView shopInfo;
    private LiveStatusView liveStatus;

    /**
     * Receives share taps; it can be null, in which case share taps are ignored.
     */
    private HeaderClickListener headerClickListener;
    private AuctionItemModel auction;

    /**
     * The header only signals a share tap; the caller builds and shows the share content.
     */
    public interface HeaderClickListener {
        void onShare();
    }

    public SpecialAuctionHeaderView(Context context) {
        this(context, null);
    }

    public SpecialAuctionHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflates the header layout into this view before the vertical orientation and background
        // are applied.
        inflate(context, R.layout.layout_special_auction_detail_header_view, this);

        setOrientation(VERTICAL);
        setBackgroundResource(R.color.gray_f7);
        initViews();
    }

    private void initViews() {
        cover = (SimpleDraweeView) findViewById(R.id.cover);
        shareIcon = (ImageView) findViewById(R.id.share_icon);
        timeCountLayout = (LinearLayout) findViewById(R.id.time_count_layout);
        time = (TextView) findViewById(R.id.time);
        auctionCount = (TextView) findViewById(R.id.auction_count);
        liveStatus = (LiveStatusView) findViewById(R.id.live_status);
        shopInfo = (ShopInfoView) findViewById(R.id.shop_info);
        // The shop block's bottom part is hidden in this header, and its taps go to onClick here.
        shopInfo.setBottomVisibility(View.GONE);
        shopInfo.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
    }

    public void bind(AuctionItemModel auction, long now) {
        this.auction = auction;
        // The cover is loaded as a 480 thumbnail of the picture field.
        FrescoUtil.loadImage(cover, Uri.parse(QiniuImageUtil.getThumbnail480Path(auction.picture)));
        updateTimeText(now);
        // The auction count comes from the bound model and is formatted with the
        // special_auction_count string.
        auctionCount.setText(getContext().getString(R.string.special_auction_count, this.auction.auctionCount));
        shopInfo.bindData(auction.shop);
    }

    /**
     * Null data hides the badge; only "published" and "going" show it, and any other status hides
     * it.
     */
    public void updateLiveStatus(LiveModel data) {
        if (data == null) {
            liveStatus.setVisibility(View.GONE);
        } else if (data.status.equals("published")
                || data.status.equals("going")){
            liveStatus.setVisibility(View.VISIBLE);
            liveStatus.bindLiveStatus(data);
        } else {
            liveStatus.setVisibility(View.GONE);
        }
    }

    private void updateTimeText(long now) {
        // The preview status shows the start time on orange, and going shows the real end time on
        // red.
        switch (auction.status) {
            case "preview":
                time.setText(getContext().getString(R.string.special_auction_start_time, DateTimeUtils.formatDayLabel(now, auction.startTime)));
                timeCountLayout.setBackgroundResource(R.color.orange_f5);
                break;
            case "going":
                time.setText(getContext().getString(R.string.special_auction_end_time, DateTimeUtils.formatDayLabel(now, auction.realEndTime)));
                timeCountLayout.setBackgroundResource(R.color.red_e6);
                break;
            // Any other status is treated as ended and shows realEndTime on gray.
            default:
                time.setText(getContext().getString(R.string.special_auction_ended, DateTimeUtils.formatDayLabel(now, auction.realEndTime)));
                timeCountLayout.setBackgroundResource(R.color.gray_47);
                break;
        }
    }

    public void setHeaderOnClickListener(HeaderClickListener headerClickListener) {
        this.headerClickListener = headerClickListener;
    }

    @Override
    public void onClick(View view) {
        Context context = getContext();
        switch (view.getId()) {
            case R.id.share_icon:
                if (headerClickListener != null) {
                    headerClickListener.onShare();
                }
                break;
            case R.id.shop_info:
                // Uses the shop of the auction passed to bind, so a shop tap needs bind to have
                // been called.
                ActivityNavigator.openShopHomepage(view.getContext(), auction.shop.id);
                break;
        }
    }
}
