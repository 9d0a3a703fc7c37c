/*
 * Drives an editable list of shop presentation entries, where each entry's type picks both the row
 * layout and how the row is bound. onCreateViewHolder builds one of four holders and hands them
 * the base adapter's click and text listeners. onBindViewHolder casts the entry to LabeledEntry
 * for a description or to DetailEntry for an image or video. Media entries load a local file when
 * the url starts with the file separator, and a remote thumbnail or video frame otherwise. After
 * each media bind, the move buttons are reset from the current count of media entries and the
 * row's position.
 */
package com.mimeria.myxx.mall.adapter;

import android.content.Context;
import android.media.ExifInterface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mimeria.common.DensityUtil;
import com.mimeria.helper.AppContext;
import com.mimeria.helper.FileUtils;
import com.mimeria.helper.ImageUtils;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.mall.adapter.cart.AddImageHintViewHolder;
import com.mimeria.myxx.mall.adapter.cart.ImageMediaViewHolder;
import com.mimeria.myxx.mall.adapter.cart.MediaViewHolder;
import com.mimeria.myxx.mall.adapter.cart.ShopDescriptionViewHolder;
import com.mimeria.myxx.mall.adapter.cart.VideoMediaViewHolder;
import com.mimeria.myxx.mall.adapter.entry.BaseEntry;
import com.mimeria.myxx.mall.adapter.entry.DetailEntry;
import com.mimeria.myxx.mall.adapter.entry.LabeledEntry;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.QiniuVideoUtil;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;

import java.io.File;
import java.util.List;

/**
 * Editable presentation list where entry.type is the view type: 0 description, 1 add-image
 * hint, 2 image, 3 video. Any other value gets a null holder.
 */
public class ApplyShopPresentationAdapter extends BaseRecyclerAdapter<BaseEntry> {
    // Screen width minus 16dp margins on both sides
    private final int imageWidth;

    public ApplyShopPresentationAdapter(Context context, List<BaseEntry> items) {
        super(context, items);
        // Computed once and used as the decode width for local images. For example, a 1080px
        // screen at 3x density gives 1080 - 48 * 2 = 984.
        imageWidth = DensityUtil.getScreenWidth(context) - DensityUtil.dpToPx(16) * 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Because the view type equals the entry type, RecyclerView only recycles holders between
        // entries of the same type.
        return getItem(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                View descriptionView = inflater.inflate(R.layout.layout_apply_shop_presentation_description_item, parent, false);
                holder = new ShopDescriptionViewHolder(descriptionView, onItemTextListener);
                break;
            case 1:
                View addImageHintView = inflater.inflate(R.layout.layout_apply_shop_presentation_add_image_hint_item, parent, false);
                holder = new AddImageHintViewHolder(addImageHintView, onItemClickListener);
                break;
            case 2:
                View imageMediaView = inflater.inflate(R.layout.layout_apply_shop_presentation_image_item, parent, false);
                holder = new ImageMediaViewHolder(imageMediaView, onItemClickListener, onItemTextListener);
                break;
            case 3:
                View videoMediaView = inflater.inflate(R.layout.layout_apply_shop_presentation_video_item, parent, false);
                holder = new VideoMediaViewHolder(videoMediaView, onItemClickListener, onItemTextListener);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseEntry entry = getItem(position);
        // Type 1, the add-image hint, carries no per-item data, so binding it does nothing.
        switch (entry.type) {
            case 0:
                bindDescriptionItem((ShopDescriptionViewHolder) holder, (LabeledEntry) entry);
                break;
            case 2:
            case 3:
                bindMediaItem((MediaViewHolder) holder, (DetailEntry)entry, position);
                break;
        }
    }

    private void bindDescriptionItem(ShopDescriptionViewHolder holder, LabeledEntry entry) {
        holder.description.setText(entry.label);
    }

    private void bindMediaItem(MediaViewHolder holder, DetailEntry entry, int position) {
        // Stays 1 whenever the real dimensions are unknown, which gives a square image.
        float aspectRatio = 1.f;
        switch (entry.type) {
            case 2:
                ImageMediaViewHolder imageMediaViewHolder = (ImageMediaViewHolder) holder;
                String imageUrl = entry.url;
                // A url that starts with the separator is taken as a local file path, and its
                // pixel size is read from the file itself.
                if (imageUrl.startsWith(File.separator)) {
                    int []imageSize = ImageUtils.getImageSize(imageUrl);
                    int width = imageSize[0];
                    int height = imageSize[1];
                    // The ratio is only computed when both sides are positive, so an unreadable
                    // file keeps the square default.
                    if (width > 0 && height > 0) {
                        aspectRatio = 1.f * width / height;
                    }
                    imageMediaViewHolder.image.setAspectRatio(aspectRatio);
                    // The decode size follows the row's width and ratio. For example, a 4000x3000
                    // file with imageWidth 984 has a ratio of 1.333 and is decoded at 984x738.
                    FrescoUtil.loadResizedImage(imageMediaViewHolder.image, FileUtils.toUri(imageUrl),
                            new com.facebook.imagepipeline.common.ResizeOptions(imageWidth, (int)(imageWidth / aspectRatio)));
                } else {
                    // A remote image takes its ratio from the width and height stored on the
                    // entry.
                    aspectRatio = 1.f * entry.width / entry.height;
                    imageMediaViewHolder.image.setAspectRatio(aspectRatio);
                    FrescoUtil.loadImage(imageMediaViewHolder.image, Uri.parse(QiniuImageUtil.getThumbnail750Path(imageUrl)));
                }
                imageMediaViewHolder.description.setText(entry.caption);
                // The EXIF orientation is checked on each image bind. Any value other than
                // undefined or normal shows a toast through the application context.
                int orientation = ImageUtils.getExifOrientation(imageUrl);
                if (orientation != ExifInterface.ORIENTATION_UNDEFINED && orientation != ExifInterface.ORIENTATION_NORMAL) {
                    ToastUtil.showToastRes(AppContext.getInstance(), R.string.abnormal_rotated_image);
                }
                break;
            case 3:
                VideoMediaViewHolder videoMediaViewHolder = (VideoMediaViewHolder)holder;
                String videoUrl = entry.url;
                // A local video path is loaded straight into the frame view. A remote one goes
                // through the frame url built by QiniuVideoUtil.
                if (videoUrl.startsWith(File.separator)) {
                    FrescoUtil.loadImage(videoMediaViewHolder.videoFrame, FileUtils.toUri(videoUrl));
                } else {
                    FrescoUtil.loadImage(videoMediaViewHolder.videoFrame, Uri.parse(QiniuVideoUtil.getVideoFrameUrl(videoUrl)));
                }
                // Video frames are always shown square, whatever the video's real size.
                videoMediaViewHolder.videoFrame.setAspectRatio(1.f);
                videoMediaViewHolder.description.setText(entry.caption);
                break;
        }
        updateMoveButtons(holder, position);
    }

    /**
     * The media count is taken over the whole list on each call. Position 1 is treated as the
     * first media row, which holds when the description sits at index 0, and the last adapter
     * position as the last media row. For example, with description, image, image, video: position
     * 1 gets only move down, position 3 only move up, and position 2 both. A single media entry
     * gets no icons, and resource 0 clears an icon. Rows have to be rebound after a move for their
     * buttons to match their new positions.
     */
    private void updateMoveButtons(MediaViewHolder holder, int position) {
        // Count the image and video entries
        int mediaItemCount = 0;
        for (BaseEntry entry : items) {
            if (entry.type == 2 || entry.type == 3) {
                mediaItemCount++;
            }
        }
        if (mediaItemCount == 1) {
            holder.leftButton.setImageResource(0);
            holder.rightButton.setImageResource(0);
        } else if (position == 1) {
            holder.leftButton.setImageResource(R.drawable.move_down);
            holder.rightButton.setImageResource(0);
        } else if (position == getItemCount() - 1) {
            holder.leftButton.setImageResource(R.drawable.move_up);
            holder.rightButton.setImageResource(0);
        } else {
            holder.leftButton.setImageResource(R.drawable.move_up);
            holder.rightButton.setImageResource(R.drawable.move_down);
        }
    }
}
