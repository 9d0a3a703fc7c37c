/*
 * Fills the same three-tile layout from a video URL and image URIs, putting the video in the first
 * tile and the images after it. The third tile gets a count badge when the images run past the
 * last tile. Each call clears all tiles and makes the view visible, then hides the whole view when
 * there is neither a video nor any image. The view's visibility therefore always follows the
 * latest call.
 */
package com.mimeria.myxx.improve.home.view;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mimeria.myxx.R;
import com.mimeria.myxx.util.QiniuVideoUtil;

import java.util.List;

/**
 * Uses the same tile layout as JianBaoView, but an empty image list with no video hides the whole view.
 */
public class MediaCommonStyleView extends FrameLayout {
    @BindView(R.id.first_media)
    public MediaView firstMedia;
    @BindView(R.id.second_media)
    public MediaView secondMedia;
    @BindView(R.id.third_media)
    public MediaView thirdMedia;

    public MediaCommonStyleView(Context context) {
        this(context, null);
    }

    public MediaCommonStyleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View container = inflate(context, R.layout.layout_media_common_style_layout, this);
        ButterKnife.bind(this, container);
    }

    /**
     * Shows images only, as setMedia does with no video.
     */
    public void setMediaList(List<Uri> imageList) {
        setMedia(null, imageList);
    }

    public void setMedia(String videoUrl, List<Uri> imageList) {
        clearMedia();
        // This undoes a GONE left by an earlier call that had nothing to show.
        setVisibility(VISIBLE);
        if(!TextUtils.isEmpty(videoUrl)) {
            bindMedia(firstMedia,Uri.parse(QiniuVideoUtil.getVideoFrameUrl(videoUrl)),true);
            // The video tile was just bound, so the view stays visible even without images.
            if(imageList == null || imageList.isEmpty()) {
                setVisibility(VISIBLE);
            } else {
                int imageCount = imageList.size();
                if(imageCount>=1) {
                    bindMedia(secondMedia, imageList.get(0), false);
                }
                if(imageCount>=2) {
                    bindMedia(thirdMedia,imageList.get(1),false);
                    if(imageCount - 2 > 0) {
                        // The badge shows the full image count: a video with three images gives
                        // the video, image 0, image 1 and a badge reading 3. It must follow
                        // bindMedia, which hides the badge.
                        thirdMedia.setPicMoreNum(imageCount);
                    }
                }
            }


        } else {
            if(imageList == null || imageList.isEmpty()) {
                setVisibility(GONE);
            } else {
                int imageCount = imageList.size();
                if(imageCount>=1) {
                    bindMedia(firstMedia, imageList.get(0), false);
                }
                if(imageCount>=2) {
                    bindMedia(secondMedia,imageList.get(1),false);
                }
                if(imageCount>=3) {
                    bindMedia(thirdMedia,imageList.get(2),false);
                    if(imageCount - 3 > 0) {
                        // Example: four images give images 0 to 2 and a badge reading 4.
                        thirdMedia.setPicMoreNum(imageCount);
                    }
                }
            }
        }

    }

    public void clearMedia() {
        firstMedia.reset();
        secondMedia.reset();
        thirdMedia.reset();
    }

    /**
     * Each bind hides the badge and sets the play icon, so a reused tile carries no old state.
     */
    private void bindMedia(MediaView mediaView, Uri url, boolean isVideo) {
        mediaView.setVisibility(VISIBLE);
        mediaView.setRightView(false);
        mediaView.setPlayIconVisible(isVideo);
        mediaView.picView.setVisibility(VISIBLE);
        mediaView.setImage(url);
    }

}
