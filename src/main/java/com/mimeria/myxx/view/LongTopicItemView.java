/*
 * Binds one ProductRowModel into a row that shows a cover image, a title, an optional description,
 * and auction and video badges. setUser can also fill in a user photo and description above it.
 * The child views are looked up once after inflation. setData sets every visibility it controls
 * both ways, so the row can be rebound. setUser only ever turns the user block and its divider
 * visible, and nothing in this class hides them again.
 */
package com.mimeria.myxx.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.model.ProductRowModel;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.QiniuVideoUtil;

public class LongTopicItemView extends RelativeLayout {

    private LinearLayout userLayout;
    private SimpleDraweeView userPhoto;
    private TextView userDescription;
    private View dividerLine;
    private SimpleDraweeView imageView;
    private ImageView videoIconView;
    private TextView titleView, descriptionView;
    private ImageView auctionIconView;

    public LongTopicItemView(Context context) {
        this(context, null);
    }

    public LongTopicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.layout_long_topic_detail_item, this);
        setBackgroundResource(R.color.gray_f5);

        initViews();
    }

    private void initViews() {
        userLayout = (LinearLayout) findViewById(R.id.user_layout);
        userPhoto = (SimpleDraweeView) findViewById(R.id.user_photo);
        userDescription = (TextView) findViewById(R.id.user_description);
        dividerLine = findViewById(R.id.divider_line);
        imageView = (SimpleDraweeView) findViewById(R.id.image);
        videoIconView = (ImageView) findViewById(R.id.video_icon_view);
        titleView = (TextView) findViewById(R.id.title);
        descriptionView = (TextView) findViewById(R.id.description);
        auctionIconView = (ImageView) findViewById(R.id.auction_icon);
    }

    public void setItemDescriptionTextColor(int color) {
        // Takes a resolved color int, not a resource id, and changes only the description text.
        descriptionView.setTextColor(color);
    }

    public void setData(ProductRowModel item) {
        // An empty or null cover skips loading, so the image view keeps whatever it already
        // showed.
        if (!TextUtils.isEmpty(item.cover)) {
            // Video covers are resolved through QiniuVideoUtil.cover, pictures through
            // QiniuImageUtil.thumbnail.
            if (item.isVideo) {
                // For a video, the cover goes through QiniuVideoUtil.getVideoFrameUrl. For a
                // picture, it goes through QiniuImageUtil.getThumbnail480Path. Either result is
                // parsed into a Uri for Fresco.
                FrescoUtil.loadImage(imageView, Uri.parse(QiniuVideoUtil.getVideoFrameUrl(item.cover)));
            } else {
                FrescoUtil.loadImage(imageView, Uri.parse(QiniuImageUtil.getThumbnail480Path(item.cover)));
            }
        }

        titleView.setText(item.title);
        // The description is shown again explicitly when it is present, so a row that earlier had
        // an empty description is restored.
        if (TextUtils.isEmpty(item.description)) {
            descriptionView.setVisibility(GONE);
        } else {
            descriptionView.setText(item.description);
            descriptionView.setVisibility(VISIBLE);
        }

        // The auction badge follows isAuction and the video badge follows isVideo.
        auctionIconView.setVisibility(item.isAuction ? VISIBLE : GONE);
        videoIconView.setVisibility(item.isVideo ? VISIBLE : GONE);
    }

    public void setUser(String userPhotoUrl, String userDescription) {
        // The photo loads only when a URL is given, but the description text and the user block
        // are set either way.
        if (!TextUtils.isEmpty(userPhotoUrl)) {
            FrescoUtil.loadImage(userPhoto, Uri.parse(QiniuImageUtil.getThumbnail480Path(userPhotoUrl)));
        }
        this.userDescription.setText(userDescription);
        userLayout.setVisibility(VISIBLE);
        dividerLine.setVisibility(VISIBLE);
    }
}
