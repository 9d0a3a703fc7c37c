/*
 * Shows one special auction session in a long topic detail page: a status badge from
 * LiveStatusView.bindAuctionStatus, the cover, the title and the auction count, and a tap that
 * opens the session. ButterKnife.bind in the constructor fills the fields, so bind must be called
 * after construction.
 */
package com.mimeria.myxx.view;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.auction.model.SpecialAuctionModel;
import com.mimeria.myxx.live.view.LiveStatusView;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;

public class LongTopicDetailSpecialAuctionView extends LinearLayout {

    @BindView(R.id.live_status)
    LiveStatusView mLiveStatus;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.tv_auction_count)
    TextView mTvAuctionCount;

    @BindView(R.id.iv_cover)
    SimpleDraweeView mIvCover;

    public LongTopicDetailSpecialAuctionView(Context context) {
        this(context, null);
    }

    public LongTopicDetailSpecialAuctionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LongTopicDetailSpecialAuctionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_long_topic_detail_special_auction, this);
        setOrientation(VERTICAL);
        ButterKnife.bind(this);
    }

    public void bind(SpecialAuctionModel model) {
        // The count view is made visible on every bind.
        mTvAuctionCount.setVisibility(View.VISIBLE);
        mLiveStatus.bindAuctionStatus(model);
        FrescoUtil.loadImage(mIvCover, Uri.parse(QiniuImageUtil.getThumbnail480Path(model.picture)));
        mTvTitle.setText(model.title);
        // Concatenating with "" passes a String. Passing the int directly would select
        // setText(int), which treats its argument as a string resource id.
        mTvAuctionCount.setText("" + model.auctionCount + "");

        // The lambda captures model, so a tap uses the specialId from the most recent bind.
        setOnClickListener(view -> ActivityNavigator.openSpecialAuctionDetail(getContext(), model.specialId));
    }
}
