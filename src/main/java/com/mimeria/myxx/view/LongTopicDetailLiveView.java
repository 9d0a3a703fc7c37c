/*
 * Shows one live broadcast in a long topic detail page. bindModel stores the model and fills the
 * status, cover, title and play icon. The constructor registers the view as its own click
 * listener. onClick then reads the stored model and opens the playback, shows a toast, or opens
 * the live page.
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
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.live.model.LiveModel;
import com.mimeria.myxx.live.view.LiveStatusView;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.QiniuVideoUtil;

public class LongTopicDetailLiveView extends LinearLayout implements View.OnClickListener {

    @BindView(R.id.live_status)
    LiveStatusView mLiveStatus;

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_video_play)
    ImageView mIvVideoPlay;

    @BindView(R.id.iv_cover)
    SimpleDraweeView mIvCover;

    private LiveModel liveModel;

    public LongTopicDetailLiveView(Context context) {
        this(context, null);
    }

    public LongTopicDetailLiveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LongTopicDetailLiveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_long_topic_detail_live, this);
        setOrientation(VERTICAL);
        ButterKnife.bind(this);
        setOnClickListener(this);
    }

    /**
     * model.status must be non-null, because equals is called on it directly. The play icon shows
     * only when status is "end", which is the same status onClick treats as playback.
     */
    public void bindModel(LiveModel model) {
        this.liveModel = model;
        mLiveStatus.bindLiveStatus(model);
        FrescoUtil.loadImage(mIvCover, Uri.parse(QiniuImageUtil.getThumbnail480Path(model.picture)));
        mTvTitle.setText(model.title);
        mIvVideoPlay.setVisibility(model.status.equals("end") ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {

        // Taps before the first bindModel do nothing.
        if (liveModel != null) {
            // An ended broadcast needs both playback and its URL before the video opens. Statuses
            // other than end, going and published do nothing on tap.
            if (liveModel.status.equals("end")) {
                //直播视频播放
                if (liveModel.playback != null && liveModel.playback.playback_url != null) {
                    ActivityNavigator.openLiveVideo(getContext(), liveModel,
                            QiniuVideoUtil.getVideoFilePath(liveModel.playback.playback_url));
                } else {
                    //直播视频制作中
                    ToastUtil.showToastRes(getContext(),
                            R.string.live_play_back_video_making_tip);

                }
            } else if (liveModel.status.equals("going")
                    || liveModel.status.equals("published")) {
                //跳转直播详情
                ActivityNavigator.openLive(getContext(), liveModel.id);
            }
        }


    }
}
