/*
 * Renders a read-only shop presentation from IndexedEntry items, with type 0 as text, 1 as image
 * and 2 as video frame. Each type has its own layout and holder, and the image and video holders
 * get the base adapter's click listener. Both media kinds treat a url that starts with the file
 * separator as a local file and anything else as remote. Images have their ratio set before
 * loading so the row's height is known up front. Remote video frames instead resize their layout
 * once the frame image has arrived.
 */
package com.mimeria.myxx.mall.adapter;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mimeria.common.DensityUtil;
import com.mimeria.helper.FileUtils;
import com.mimeria.helper.ImageUtils;
import com.mimeria.myxx.R;
import com.mimeria.myxx.mall.adapter.cart.ImageViewHolder;
import com.mimeria.myxx.mall.adapter.cart.TextViewHolder;
import com.mimeria.myxx.mall.adapter.cart.VideoFrameViewHolder;
import com.mimeria.myxx.mall.adapter.entry.IndexedEntry;
import com.mimeria.myxx.mall.adapter.entry.NamedEntry;
import com.mimeria.myxx.mall.adapter.entry.TextEntry;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.QiniuVideoUtil;
import com.mimeria.myxx.view.AspectRatioFrameLayout;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;

import java.io.File;
import java.util.List;

public class ShopPresentationAdapter extends BaseRecyclerAdapter<IndexedEntry> {
    // Screen width minus 16dp margins on both sides
    private final int imageWidth;

    public ShopPresentationAdapter(Context context, List<IndexedEntry> items) {
        super(context, items);
        // Used as the decode width for local images. For example, a 1080px screen at 3x density
        // gives 1080 - 96 = 984.
        imageWidth = DensityUtil.getScreenWidth(context) - DensityUtil.dpToPx(16) * 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Matching the view type to the entry type keeps each holder class paired with the entry
        // class it is cast to when bound.
        return getItem(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                View textView = inflater.inflate(R.layout.layout_shop_presentation_text_item, parent, false);
                holder = new TextViewHolder(textView);
                break;
            case 1:
                View imageView = inflater.inflate(R.layout.layout_shop_presentation_image_item, parent, false);
                holder = new ImageViewHolder(imageView, onItemClickListener);
                break;
            case 2:
                View videoView = inflater.inflate(R.layout.layout_shop_presentation_video_item, parent, false);
                holder = new VideoFrameViewHolder(videoView, onItemClickListener);
                break;
        }
        // Types other than 0, 1 and 2 get a null holder.
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IndexedEntry entry = getItem(position);
        // Each case casts the entry to the class that carries its fields: TextEntry for text and
        // NamedEntry for image and video.
        switch (entry.type) {
            case 0:
                bindTextItem((TextViewHolder) holder, (TextEntry) entry);
                break;
            case 1:
                bindImageItem((ImageViewHolder)holder, (NamedEntry)entry);
                break;
            case 2:
                bindVideoItem((VideoFrameViewHolder)holder, (NamedEntry)entry);
        }
    }
    
    private void bindTextItem(TextViewHolder holder, TextEntry entry) {
        holder.text.setText(entry.text);
    }

    private void bindImageItem(ImageViewHolder holder, NamedEntry entry) {
        String imageUrl = entry.url;
        float aspectRatio = 1.f;
        // A local file's real pixel size is read so the row can reserve its height before
        // decoding.
        if (imageUrl.startsWith(File.separator)) {
            int []imageSize = ImageUtils.getImageSize(imageUrl);
            int width = imageSize[0];
            int height = imageSize[1];
            if (width > 0 && height > 0) {
                aspectRatio = 1.f * width / height;
            }
            holder.image.setAspectRatio(aspectRatio);
            // For example, a 3000x4000 portrait file gives a ratio of 0.75, so with imageWidth 984
            // it is decoded at 984x1312.
            FrescoUtil.loadResizedImage(holder.image, FileUtils.toUri(imageUrl),
                    new com.facebook.imagepipeline.common.ResizeOptions(imageWidth, (int)(imageWidth / aspectRatio)));
        } else {
            // Remote images take their ratio from the entry's width over its height rather than
            // reading any file.
            if (entry.height > 0) {
                // This line only runs when height is positive, so a missing height leaves the row
                // square instead of dividing by zero.
                aspectRatio = 1.f * entry.width / entry.height;
            }
            holder.image.setAspectRatio(aspectRatio);
            FrescoUtil.loadImage(holder.image, Uri.parse(QiniuImageUtil.getThumbnail750Path(imageUrl)));
        }
    }

    private void bindVideoItem(VideoFrameViewHolder holder, NamedEntry entry) {
        String mediaUrl = entry.url;
        if (mediaUrl.startsWith(File.separator)) {
            // A local video path is loaded directly into the frame view.
            FrescoUtil.loadImage(holder.videoFrame, FileUtils.toUri(mediaUrl));
        } else {
            // The row's root view has to be an AspectRatioFrameLayout for this cast to succeed. It
            // is kept final so the listener below can use it.
            final AspectRatioFrameLayout videoFrameLayout = (AspectRatioFrameLayout)holder.itemView;
            Uri uri = Uri.parse(QiniuVideoUtil.getVideoFrameUrl(mediaUrl));
            // Resize the frame layout to the loaded video frame's proportions
            com.facebook.drawee.controller.BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo> controllerListener =
                    new com.facebook.drawee.controller.BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, com.facebook.imagepipeline.image.ImageInfo imageInfo, Animatable anim) {
                    // This runs once the frame has been decoded. For example, a 1280x720 frame
                    // sets the layout to 1.78 so the row matches the video's shape.
                    videoFrameLayout.setAspectRatio((float)imageInfo.getWidth() / imageInfo.getHeight(), true);
                }
            };
            // A controller is built by hand here, instead of going through FrescoUtil, so the
            // listener can be attached to the load.
            com.facebook.drawee.controller.AbstractDraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                    .setControllerListener(controllerListener)
                    .setUri(uri)
                    .build();
            holder.videoFrame.setController(controller);
        }
    }
}
