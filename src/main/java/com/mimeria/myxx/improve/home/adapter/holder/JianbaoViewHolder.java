/*
 * Holds one item's media views, filled by ButterKnife from their @BindView ids: the media frame,
 * the media view, the round progress bar and its layout, the upload mask and the wait-publish
 * view.
 */
package com.mimeria.myxx.improve.home.adapter.holder;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.home.adapter.holder.ResultViewHolder;
import com.mimeria.myxx.improve.home.view.JianBaoView;
import com.mimeria.myxx.view.PublishRoundProgressBar;

public class JianbaoViewHolder extends ResultViewHolder {

    @BindView(R.id.jb_media) public JianBaoView jianBaoMeida;
    @BindView(R.id.fl_media) public FrameLayout flMedia;
    @BindView(R.id.publish_round_progress_bar_layout) public View progressLayout;
    @BindView(R.id.publish_round_progress_bar) public PublishRoundProgressBar publishRoundProgressBar;
    @BindView(R.id.jianbao_upload_mask_view) public View jianbaoUploadMaskView;
    @BindView(R.id.jianbao_wait_publish) public View waitPublishView;


    public JianbaoViewHolder(View itemView, ItemClickListener itemClickListener) {
        super(itemView,itemClickListener);
        // bind fills each @BindView field from itemView and fails if a required id is missing. The
        // Unbinder it returns is not kept, so the fields stay set for the holder's whole life.
        ButterKnife.bind(this,itemView);
    }
}
