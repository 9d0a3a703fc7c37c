/*
 * Previews a list of image URIs in one of two layouts. With one or two URIs, only the first is
 * shown, in a single large image. With three or more, the first three fill one large and two small
 * slots, and a count label appears when there are more. loadImage chooses how to decode each URI,
 * so local files and remote images can be mixed.
 */
package com.mimeria.myxx.home.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.mimeria.myxx.R;
import com.mimeria.myxx.util.FrescoUtil;

import java.util.List;

public class MultiImageView extends FrameLayout {
    private SimpleDraweeView largeImage;
    private View smallImageLayout;
    private TextView imageCount;

    public MultiImageView(Context context) {
        this(context, null);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_home_topic_multi_image, this);
        initViews();
    }

    private void initViews() {
        largeImage = (SimpleDraweeView) findViewById(R.id.large_image_view);
        smallImageLayout = findViewById(R.id.small_image_layout);
        imageCount = (TextView) findViewById(R.id.image_count);
    }

    public void setMediaList(List<Uri> uriList) {
        // A null or empty list returns early and leaves whatever was shown before.
        if (uriList == null || uriList.size() == 0) {
            return;
        }
        // With a list of 2, the second URI is not shown at all.
        if (uriList.size() < 3) {
            showSingleImage(uriList.get(0));
        } else {
            showMultiImages(uriList);
        }
    }

    private void showSingleImage(Uri firstImage) {
        largeImage.setAspectRatio(1.781f);
        loadImage(largeImage, firstImage);
        smallImageLayout.setVisibility(GONE);
        imageCount.setVisibility(GONE);
    }

    private void showMultiImages(List<Uri> uriList) {
        largeImage.setAspectRatio(1.279f);
        loadImage(largeImage, uriList.get(0));

        smallImageLayout.setVisibility(VISIBLE);
        // The small slots are looked up on each call rather than cached in initViews.
        SimpleDraweeView secondImage = (SimpleDraweeView) smallImageLayout.findViewById(R.id.second_image);
        SimpleDraweeView thirdImage = (SimpleDraweeView) smallImageLayout.findViewById(R.id.third_image);

        loadImage(secondImage, uriList.get(1));
        loadImage(thirdImage, uriList.get(2));

        // The label shows the total, not the remainder: 5 URIs display "5", and exactly 3 hide it.
        if (uriList.size() > 3) {
            imageCount.setText(String.valueOf(uriList.size()));
            imageCount.setVisibility(VISIBLE);
        } else {
            imageCount.setVisibility(GONE);
        }
    }

    private void loadImage(SimpleDraweeView draweeView, Uri uri) {
        // Local files are decoded at a reduced size
        if (uri.toString().startsWith("file://")) {
            FrescoUtil.loadResizedImage(draweeView, uri, new ResizeOptions(480, 480));
        } else {
            FrescoUtil.loadImage(draweeView, uri);
        }
    }
}
