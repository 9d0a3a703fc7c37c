/*
 * Lays out up to three MediaView tiles, either from a video URL plus image URIs or from a list of
 * remote media records. Both entry points fill the first, second and third tiles in that order, so
 * a video always takes the first tile and images move one tile to the right. When there are more
 * items than tiles, the third tile shows a count badge. setMedia resets every tile before filling,
 * while setRemoteMedia only fills, and the view itself is never hidden.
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
import com.mimeria.myxx.model.LongTopicRemoteMedia;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.QiniuVideoUtil;

import java.util.List;

public class JianBaoView extends FrameLayout {
    @BindView(R.id.first_media)
    public MediaView firstMedia;
    @BindView(R.id.second_media)
    public MediaView secondMedia;
    @BindView(R.id.third_media)
    public MediaView thirdMedia;

    public JianBaoView(Context context) {
        this(context, null);
    }
    public JianBaoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout to this view; the three tile fields stay
        // null until ButterKnife.bind runs.
        View container = inflate(context, R.layout.layout_media_common_style_layout,this);
        ButterKnife.bind(this, container);
    }

    /**
     * Example: a video and five images give the video, image 0, image 1 and a badge reading 5 on
     * the third tile. With no video, four images give images 0 to 2 and a badge reading 4, so the
     * badge always shows the full image count.
     */
    public void setMedia(String videoUrl, List<Uri> imageList) {
        firstMedia.reset();
        secondMedia.reset();
        thirdMedia.reset();
        if(!TextUtils.isEmpty(videoUrl)) {
            bindMedia(firstMedia,Uri.parse(QiniuVideoUtil.getVideoFrameUrl(videoUrl)),true);
            if(imageList == null || imageList.isEmpty()) {
                return;
            }
            int imageCount = imageList.size();
            if(imageCount>=1) {
                bindMedia(secondMedia, imageList.get(0), false);
            }
            if(imageCount>=2) {
                bindMedia(thirdMedia,imageList.get(1),false);
                if(imageCount - 2 > 0) {
                    // This must come after bindMedia, because bindMedia hides the badge through
                    // setRightView(false).
                    thirdMedia.setPicMoreNum(imageCount);
                }
            }
        } else {
            // A null list counts as empty, so all three tiles stay hidden by the resets above.
            int imageCount = imageList == null ? 0 : imageList.size();
            if(imageCount>=1) {
                bindMedia(firstMedia, imageList.get(0), false);
            }
            if(imageCount>=2) {
                bindMedia(secondMedia,imageList.get(1),false);
            }
            if(imageCount>=3) {
                bindMedia(thirdMedia,imageList.get(2),false);
                if(imageCount - 3 > 0) {
                    thirdMedia.setPicMoreNum(imageCount);
                }
            }
        }

    }

    /**
     * The badge and play icon are set on every bind, so state left from an earlier item is not
     * carried over.
     */
    private void bindMedia(MediaView mediaView, Uri url, boolean isVideo) {
        mediaView.setVisibility(VISIBLE);
        mediaView.setRightView(false);
        mediaView.setPlayIconVisible(isVideo);
        mediaView.picView.setVisibility(VISIBLE);
        mediaView.setImage(url);

    }

    public void clearMedia() {
        firstMedia.reset();
        secondMedia.reset();
        thirdMedia.reset();
    }

    /**
     * remoteMedia must hold at least min(imageCount, 3) entries. imageCount decides how many tiles
     * fill and whether a badge appears, while totalSize is the number shown: imageCount 4 and
     * totalSize 6 give three tiles and a badge reading 6. No tile is reset here, so any tile left
     * unfilled keeps its earlier state.
     */
    public void setRemoteMedia(List<LongTopicRemoteMedia> remoteMedia,int imageCount,int totalSize) {
        if(imageCount>=1) {
            bindRemoteMedia(remoteMedia.get(0), firstMedia);
        }
        if(imageCount>=2) {
            bindRemoteMedia(remoteMedia.get(1),secondMedia);
        }
        if(imageCount>=3) {
            bindRemoteMedia(remoteMedia.get(2),thirdMedia);
            if(imageCount - 3 > 0) {
                thirdMedia.setPicMoreNum(totalSize);
            }
        }
    }

    private void bindRemoteMedia(LongTopicRemoteMedia remoteMedia, MediaView mediaView) {
        mediaView.setVisibility(VISIBLE);
        mediaView.setRightView(false);
        String url = remoteMedia.media.getAsString();
        if(remoteMedia.isVideo()) {
            mediaView.setPlayIconVisible(true);
            if(url.startsWith("file://")) {
                mediaView.setImage(Uri.parse(url));
            } else {
                mediaView.setImage(Uri.parse(QiniuVideoUtil.getVideoFrameUrl(url)));
            }
        } else {
            mediaView.setPlayIconVisible(false);
            if(url.startsWith("file://")) {
                mediaView.setImage(Uri.parse(url));
            } else {
                mediaView.setImage(Uri.parse(QiniuImageUtil.getImageFilePathForSize(url, 320)));
            }

        }
    }
}
