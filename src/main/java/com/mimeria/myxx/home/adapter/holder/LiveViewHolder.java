/*
 * Holds the views of one live or video row; ButterKnife fills them from the annotated ids. Clicks
 * on the user area, the name, the play button and the whole row all go to one item listener.
 */
package com.mimeria.myxx.home.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.live.view.LiveStatusViewImprove;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

public class LiveViewHolder extends RecyclerView.ViewHolder {

    /**
     * Fields are public and non-final because ButterKnife assigns them after construction.
     */
    @BindView(R.id.iv_user_photo)
    public SimpleDraweeView mIvUserPhoto;
    @BindView(R.id.tv_user_name)
    public TextView mTvUserName;
    @BindView(R.id.ll_user)
    public LinearLayout mLlUser;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.live_status)
    public LiveStatusViewImprove mLiveStatus;
    @BindView(R.id.iv_cover)
    public SimpleDraweeView mIvCover;
    @BindView(R.id.tv_video_length)
    public TextView mTvVideoLength;
    @BindView(R.id.ll_video)
    public LinearLayout mLlVideo;
    @BindView(R.id.ll_video_info)
    public LinearLayout mLlVideoInfo;
    @BindView(R.id.iv_video_play)
    public ImageView mIvVideoPlay;
    @BindView(R.id.rl_bg)
    public RelativeLayout mRlBg;

    public LiveViewHolder(View itemView, ItemClickListener itemClickListener) {
        super(itemView);
        // Must run before the bindClick calls, which read the fields it fills.
        ButterKnife.bind(this, itemView);
        RecyclerListeners.bindClick(mLlUser, this, itemClickListener);
        RecyclerListeners.bindClick(mIvVideoPlay, this, itemClickListener);
        RecyclerListeners.bindClick(mTvUserName, this, itemClickListener);
        RecyclerListeners.bindClick(itemView, this, itemClickListener);
    }
}
