/*
 * Shows a long topic as a list of rows, where each item's type picks both the holder and the
 * layout, and each type is filled from its own item class. onCreateViewHolder inflates one layout
 * per type. onBindViewHolder casts the holder and the item to the pair for that type and passes
 * them to one bind method. Media strings that start with "/" are read as local file paths and
 * loaded from disk. Other media strings go through QiniuImageUtil or QiniuVideoUtil to get a
 * thumbnail or video-frame URL. Images are decoded at a width computed once in the constructor,
 * with a height derived from the image's aspect ratio.
 */
package com.mimeria.myxx.publish.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.mimeria.common.DensityUtil;
import com.mimeria.helper.FileUtils;
import com.mimeria.helper.ImageUtils;
import com.mimeria.myxx.R;
import com.mimeria.myxx.publish.adapter.item.BaseItem;
import com.mimeria.myxx.publish.adapter.item.DetailItem;
import com.mimeria.myxx.publish.adapter.item.InfoItem;
import com.mimeria.myxx.publish.adapter.item.TitleItem;
import com.mimeria.myxx.publish.adapter.item.ValueItem;
import com.mimeria.myxx.publish.adapter.holder.ImageHolder;
import com.mimeria.myxx.publish.adapter.holder.ProductHolder;
import com.mimeria.myxx.publish.adapter.holder.TopicTitleHolder;
import com.mimeria.myxx.publish.adapter.holder.UserHolder;
import com.mimeria.myxx.publish.adapter.holder.VideoHolder;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.QiniuVideoUtil;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;

import java.util.List;

/**
 * Read-only preview of a long topic. An item's type is its view type, and only types 0, 2, 3, 6
 * and 7 have a layout here.
 */
public class LongTopicPreviewAdapter extends BaseRecyclerAdapter<BaseItem> {

    /**
     * Decode width in pixels for preview images, equal to the screen width less 16dp on each side.
     * For example, if dp2px(16) returns 48 on a 1080px-wide screen, the width is 1080 - 96 = 984.
     */
    private final int imageWidth;

    /**
     * The width is computed once here, so it keeps the screen width seen at construction for the
     * adapter's whole life.
     */
    public LongTopicPreviewAdapter(Context context, List<BaseItem> items) {
        super(context, items);
        imageWidth = DensityUtil.getScreenWidth(context) - DensityUtil.dp2px(16) * 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The create and bind switches both key on this type, so a new type must be added to
        // both.
        return getItem(position).type;
    }

    /**
     * For any type other than the five listed, no view is inflated and null is returned.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        // Each type must match the item subclass cast in onBindViewHolder, or binding throws
        // ClassCastException.
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.layout_long_topic_title_item, null);
                viewHolder = new TopicTitleHolder(view);
                break;
            case 2:
                view = inflater.inflate(R.layout.layout_preview_long_topic_image_item, null);
                viewHolder = new ImageHolder(view);
                break;
            case 3:
                view = inflater.inflate(R.layout.layout_preview_long_topic_video_item, null);
                viewHolder = new VideoHolder(view);
                break;
            case 6:
                view = inflater.inflate(R.layout.layout_preview_long_topic_user_item, null);
                viewHolder = new UserHolder(view);
                break;
            case 7:
                view = inflater.inflate(R.layout.layout_preview_long_topic_product_item, null);
                viewHolder = new ProductHolder(view);
                break;
        }
        return viewHolder;
    }

    /**
     * The switch reads item.type directly rather than the holder's view type, so it relies on
     * getItemViewType returning that same value for this position. Items of other types are left
     * unbound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BaseItem item = getItem(position);
        // Holder and item casts depend on type, layout and item class agreeing.
        switch (item.type) {
            case 0:
                bindTopicTitle((TopicTitleHolder) viewHolder, (TitleItem) item);
                break;
            case 2:
                bindImage((ImageHolder) viewHolder, (DetailItem) item);
                break;
            case 3:
                bindVideo((VideoHolder) viewHolder, (DetailItem) item);
                break;
            case 6:
                bindUser((UserHolder) viewHolder, (ValueItem) item);
                break;
            case 7:
                bindProduct((ProductHolder) viewHolder, (InfoItem) item);
                break;
        }
    }

    private void bindTopicTitle(TopicTitleHolder holder, TitleItem item) {
        holder.title.setText(item.mainTitle);
        holder.description.setText(item.subtitle);
    }

    /**
     * Stored width and height are used for remote media, but a path starting with "/" is measured
     * from the local file instead. If either dimension is zero or negative, the ratio falls back
     * to 1 and the image view is shown square. For example, 1200x800 gives a ratio of 1.5, and
     * with imageWidth 984 the resize target is 984x656.
     */
    private void bindImage(ImageHolder holder, DetailItem item) {
        int width = item.width;
        int height = item.height;
        if (item.media.startsWith("/")) {
            int[] imageSize = ImageUtils.getImageSize(item.media);
            width = imageSize[0];
            height = imageSize[1];
        }
        // The default of 1 also keeps the later division by aspectRatio away from zero.
        float aspectRatio = 1;
        if (width > 0 && height > 0) {
            aspectRatio = 1.0f * width / height;
        }
        holder.image.setAspectRatio(aspectRatio);
        // The resize height follows the same ratio, so the decoded bitmap matches the shape of the
        // view. The cast truncates, so 984 / 1.7 = 578.8 becomes 578.
        FrescoUtil.loadResizedImage(holder.image, resolveUri(item.media, false),
                new ResizeOptions(imageWidth, (int) (imageWidth / aspectRatio)));
        // Visibility is set in both branches because holders are recycled. A row with no content
        // must hide text that an earlier item left visible.
        if (TextUtils.isEmpty(item.content)) {
            holder.description.setVisibility(View.GONE);
        } else {
            holder.description.setVisibility(View.VISIBLE);
            holder.description.setText(item.content);
        }
    }

    /**
     * Only a cover is set here, and no code here starts playback. A local path serves as its own
     * cover source, while a remote key becomes a frame URL.
     */
    private void bindVideo(VideoHolder holder, DetailItem item) {
        holder.videoView.setLoadingCover(resolveUri(item.media, true));
        if (TextUtils.isEmpty(item.content)) {
            holder.description.setVisibility(View.GONE);
        } else {
            holder.description.setVisibility(View.VISIBLE);
            holder.description.setText(item.content);
        }
    }

    /**
     * Any string that does not start with "/" is treated as a remote key. The helpers turn that
     * key into a video-frame URL or a 750 thumbnail URL.
     */
    private Uri resolveUri(String path, boolean isVideo) {
        if (path.startsWith("/")) {
            return FileUtils.toUri(path);
        } else if (isVideo) {
            return Uri.parse(QiniuVideoUtil.getVideoFrameUrl(path));
        } else {
            return Uri.parse(QiniuImageUtil.getThumbnail750Path(path));
        }
    }

    /**
     * item.key is the avatar image key, loaded as a 480 thumbnail, and item.value is the text
     * shown as the nickname.
     */
    private void bindUser(UserHolder holder, ValueItem item) {
        FrescoUtil.loadImage(holder.photo, Uri.parse(QiniuImageUtil.getThumbnail480Path(item.key)));
        holder.nickname.setText(item.value);
    }

    /**
     * The price line is chosen in order: auction text when auctionId is positive, otherwise the
     * negotiable label for a null or empty price, otherwise the formatted amount.
     */
    private void bindProduct(ProductHolder holder, InfoItem item) {
        // Product fields are carried in InfoItem's cover, title, auctionId, price and content.
        FrescoUtil.loadImage(holder.productImage, Uri.parse(QiniuImageUtil.getThumbnail480Path(item.cover)));
        holder.productTitle.setText(item.title);
        // A positive auctionId shows the ongoing-auction text in place of a price.
        if (item.auctionId > 0) { // has auction
            // The icon is set to visible or gone on every bind, so a recycled holder never keeps
            // the icon from an earlier auction row.
            holder.auctionIcon.setVisibility(View.VISIBLE);
            holder.productPrice.setText(R.string.auction_status_ongoing);
        } else {
            holder.auctionIcon.setVisibility(View.GONE);
            // A null or empty price shows the negotiable label rather than a zero amount.
            if (TextUtils.isEmpty(item.price)) {
                holder.productPrice.setText(R.string.negotiable_price);
            } else {
                // price holds an amount in fen, so 12345 shows as 123.45 yuan. Text that is not a
                // number throws NumberFormatException.
                holder.productPrice.setText(context.getString(R.string.rmb_text,
                        PriceConverter.formatFenToYuan(Long.valueOf(item.price))));
            }
        }
        if (TextUtils.isEmpty(item.content)) {
            holder.description.setVisibility(View.GONE);
        } else {
            holder.description.setVisibility(View.VISIBLE);
            holder.description.setText(item.content);
        }
    }

}
