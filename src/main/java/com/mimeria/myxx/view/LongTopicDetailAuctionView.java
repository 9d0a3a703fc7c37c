/*
 * Shows one auction in a long topic detail page: its cover, its title, a coloured status label
 * with a time line, and a tap that opens the auction. The constructor inflates the layout, and
 * ButterKnife.bind(this) then fills the @BindView fields through
 * LongTopicDetailAuctionView_ViewBinding. bind therefore works only on a constructed view.
 */
package com.mimeria.myxx.view;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.auction.model.AuctionDetailModel;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.DateTimeUtils;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;

public class LongTopicDetailAuctionView extends LinearLayout {

    @BindView(R.id.iv_status)
    ImageView mIvStatus;
    @BindView(R.id.iv_cover)
    SimpleDraweeView mIvCover;
    @BindView(R.id.tv_status)
    TextView mTvStatus;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    public LongTopicDetailAuctionView(Context context) {
        this(context, null);
    }

    public LongTopicDetailAuctionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LongTopicDetailAuctionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_long_topic_detail_auction, this);
        setOrientation(VERTICAL);
        ButterKnife.bind(this);
    }

    /**
     * model, model.product and model.status must be non-null. In Java, a switch on a null String
     * throws NullPointerException.
     */
    public void bind(AuctionDetailModel model) {
        FrescoUtil.loadImage(mIvCover, Uri.parse(QiniuImageUtil.getThumbnail480Path(model.product.cover)));
        mTvTitle.setText(model.product.title);

        switch (model.status) {
            // For an auction not yet started, shows an orange label and the interval from now
            // until startTime.
            case "preview":
                mTvStatus.setBackgroundColor(getResources().getColor(R.color.orange_f5));
                mTvStatus.setText(R.string.auction_status_preview);
                mTvTime.setText(""
                        + DateTimeUtils.formatInterval(System.currentTimeMillis(), model.startTime));
                break;

            // For a running auction, shows a red label and realEndTime formatted as month, day and
            // time.
            case "going":
                mTvStatus.setBackgroundColor(getResources().getColor(R.color.red_e6));
                mTvStatus.setText(R.string.auction_status_ongoing);
                mTvTime.setText(DateTimeUtils.formatMonthDayTime(model.realEndTime));
                break;

            // Both outcomes share the grey finished label and the end time.
            case "success":
            case "fail":
                mTvStatus.setBackgroundColor(getResources().getColor(R.color.gray_24));
                mTvStatus.setText(R.string.auction_status_finish);
                mTvTime.setText(DateTimeUtils.formatMonthDayTime(model.realEndTime));
                break;

            // Any other status hides the label, its icon and the time, so only the cover and the
            // title remain.
            default:
                mTvStatus.setVisibility(View.GONE);
                mIvStatus.setVisibility(View.GONE);
                mTvTime.setVisibility(View.GONE);
                break;
        }

        // The lambda captures model, so a tap opens the auction from the most recent bind.
        setOnClickListener(view ->
                ActivityNavigator.openAuctionDetail(getContext(), model.auctionId));
    }
}
