/*
 * Draws one media tile: an image loaded through Fresco into picView, a play icon for videos and a
 * text badge for an item count. Callers reset the tile, then set the badge, play icon and image.
 * reset hides only the image and the tile, so the badge and icon are set again on each bind.
 */
package com.mimeria.myxx.improve.home.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.mimeria.myxx.R;
import com.mimeria.myxx.util.FrescoUtil;

public class MediaView extends RelativeLayout {

    @BindView(R.id.pic_view)
    public SimpleDraweeView picView;
    @BindView(R.id.image_count)
     public TextView tvMoreCount;
    @BindView(R.id.iv_video_play)
    ImageView ivPlay;

    private View container;

    public MediaView(Context context) {
        this(context, null);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = inflate(context, R.layout.media_view_layout, this);
        ButterKnife.bind(this, container);
    }

    public void setRightView(boolean isShow) {
        tvMoreCount.setVisibility(isShow?VISIBLE:GONE);
    }

    /**
     * Shows total as plain text; a later setRightView(false) hides it again.
     */
    public void setPicMoreNum(int total) {
        tvMoreCount.setVisibility(VISIBLE);
        tvMoreCount.setText(String.valueOf(total));
    }

    public void setPlayIconVisible(boolean isVisible) {
        ivPlay.setVisibility(isVisible?VISIBLE:GONE);
    }

    public void setImage(Uri uri) {
        picView.setVisibility(VISIBLE);
        if(uri.toString().startsWith("file://")) {
            //本地地址，不提交服务器缩略图
            FrescoUtil.loadResizedImage(picView, uri, new ResizeOptions(480, 480));
        } else {
            FrescoUtil.loadImage(picView, uri);
        }
    }

    public void reset() {
        // Resource 0 clears the current image.
        picView.setImageResource(0);
        picView.setVisibility(GONE);
        setVisibility(GONE);
    }
}
