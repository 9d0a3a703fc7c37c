/*
 * Header for a channel's detail page. It inflates its own layout into itself, binds the child
 * views, and bindData fills them from a ChannelDescModel: icon, cover, name, formatted post count,
 * yesterday's increase and description.
 */
package com.mimeria.myxx.channel.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.channel.model.ChannelModel;
import com.mimeria.myxx.improve.home.util.CountFormatter;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;

public class ChannelDetailHeadView extends LinearLayout {
    @BindView(R.id.channel_photo)
    SimpleDraweeView mChannelPhoto;
    @BindView(R.id.channel_cover)
    SimpleDraweeView mChannelCover;
    @BindView(R.id.tv_channel_name)
    TextView mTvChannelName;
    @BindView(R.id.tv_channel_theme)
    TextView mTvChannelTheme;
    @BindView(R.id.tv_channel_yesterday_increase)
    TextView mTvChannelIncrease;
    @BindView(R.id.tv_channel_desc)
    TextView mTvChannelDesc;

    public ChannelDetailHeadView(Context context) {
        this(context, null);
    }

    /**
     * The one-argument constructor delegates here with null attrs, so both paths inflate and bind.
     */
    public ChannelDetailHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_channel_page_header_view, this);
        // Binding runs after inflation so the lookups find the freshly added children.
        ButterKnife.bind(this, this);
    }

    public void bindData(ChannelModel.ChannelDescModel channelModel) {
        // The icon asks getImageFilePathForSize for size 100 and the cover for 750. Each result is
        // parsed into a Uri for Fresco.
        FrescoUtil.loadImage(mChannelPhoto, Uri.parse(QiniuImageUtil.getImageFilePathForSize(channelModel.iconUrl, 100)));
        FrescoUtil.loadImage(mChannelCover, Uri.parse(QiniuImageUtil.getImageFilePathForSize(channelModel.imageUrl, 750)));
        mTvChannelName.setText(channelModel.channelName);
        // Both counts go through CountFormatter before being placed into their format strings.
        mTvChannelTheme.setText(String.format("主题%s", CountFormatter.formatCount(channelModel.postCount)));
        // Only exactly 0 hides the increase; for example, 12 shows it with the formatted count.
        // Visibility is set in both branches so repeated bindData calls restore the view after
        // hiding it.
        if (channelModel.yesterdayUpdatedCount == 0) {
            mTvChannelIncrease.setVisibility(GONE);
        } else {
            mTvChannelIncrease.setVisibility(VISIBLE);
            mTvChannelIncrease.setText(String.format("昨日新增+%s", CountFormatter.formatCount(channelModel.yesterdayUpdatedCount)));
        }
        mTvChannelDesc.setText(channelModel.description);
    }
}
