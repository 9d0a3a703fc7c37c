/*
 * Shows a square box that holds either an "add video" placeholder or the cover frame of one chosen
 * video. setVideoPath switches between the two states. It takes an absolute local file or a key
 * resolved through QiniuVideoUtil, and stores the playable path that the cover's click handler
 * opens. Tapping the placeholder opens the video picker with minRecordTime. The remove button
 * clears the stored path, restores the placeholder and tells the registered VideoRemovedListener.
 */
package com.mimeria.myxx.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.helper.FileUtils;
import com.mimeria.myxx.R;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuVideoUtil;

import java.io.File;

public class AddVideoView extends AspectRatioFrameLayout {
    private FrameLayout videoFrameLayout;
    private SimpleDraweeView videoFrameView;
    private LinearLayout videoPlaceholder;
    private ImageView imageRemove;
    /**
     * Playable path opened when the cover is tapped; null after the remove button is pressed.
     */
    private String videoPath;

    /**
     * Public, so it can be set directly or through setOnVideoRemovedListener; null means removals
     * are not reported.
     */
    public VideoRemovedListener videoRemovedListener;

    /**
     * Passed unchanged to the video picker; defaults to 1 until setMinRecordTime is called.
     */
    private int minRecordTime = 1;

    public AddVideoView(@NonNull Context context) {
        this(context, null);
    }

    public AddVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setAspectRatio(1.0f, true);
        setBackgroundResource(R.drawable.gray_f7_stroke_gray_e8);
        // The layout must be inflated before initViews, because findViewById there needs these
        // children.
        inflate(context, R.layout.layout_add_video_view, this);
        initViews();
    }

    private void initViews() {
        videoFrameLayout = (FrameLayout) findViewById(R.id.video_frame_layout);
        videoFrameView = (SimpleDraweeView) findViewById(R.id.video_frame_view);
        videoPlaceholder = (LinearLayout) findViewById(R.id.video_placeholder);
        imageRemove = (ImageView) findViewById(R.id.image_remove);

        videoFrameLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard covers the cleared state: after removal videoPath is null and nothing
                // is opened.
                if (!TextUtils.isEmpty(videoPath)) {
                    ActivityNavigator.openVideo(getContext(), videoPath, 2, null, 0);
                }
            }
        });

        videoPlaceholder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast needs the view to be hosted directly by an Activity context; any other
                // context throws ClassCastException.
                ActivityNavigator.openSelectVideo((Activity) getContext(), minRecordTime);
            }
        });

        imageRemove.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                videoPlaceholder.setVisibility(VISIBLE);
                videoFrameLayout.setVisibility(GONE);
                videoPath = null;
                if (videoRemovedListener != null) {
                    videoRemovedListener.onVideoRemoved();
                }
            }
        });
    }

    public void setVideoPath(String videoPath) {
        // Null or empty input only switches the visibility back to the placeholder; the stored
        // videoPath is left as it was.
        if (TextUtils.isEmpty(videoPath)) {
            videoPlaceholder.setVisibility(VISIBLE);
            videoFrameLayout.setVisibility(GONE);
        } else {
            // A leading separator marks an absolute local file, for example "/sdcard/v.mp4", whose
            // own URI is handed to Fresco as the cover. Anything else is treated as a key, and
            // QiniuVideoUtil turns it into both the playable path and a cover-frame URL.
            if (videoPath.startsWith(File.separator)) {
                this.videoPath = videoPath;
                FrescoUtil.loadImage(videoFrameView, FileUtils.toUri(videoPath));
            } else {
                this.videoPath = QiniuVideoUtil.getVideoFilePath(videoPath);
                String videoCover = QiniuVideoUtil.getVideoFrameUrl(videoPath);
                FrescoUtil.loadImage(videoFrameView, Uri.parse(videoCover));
            }
            videoPlaceholder.setVisibility(GONE);
            videoFrameLayout.setVisibility(VISIBLE);
        }
    }

    public void setMinRecordTime(int minRecordTime) {
        this.minRecordTime = minRecordTime;
    }

    public void setOnVideoRemovedListener(VideoRemovedListener videoRemovedListener) {
        this.videoRemovedListener = videoRemovedListener;
    }

    public interface VideoRemovedListener {
        void onVideoRemoved();
    }
}
