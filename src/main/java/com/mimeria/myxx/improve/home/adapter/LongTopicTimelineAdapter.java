/*
 * Builds and fills timeline rows for long topics in an adapter without a header. Binding keeps
 * only video and picture media: a single item goes in an aspect-ratio frame sized from the screen
 * width, and several go in a grid with the first video dropped. The static methods can be called
 * by other adapters. publishLongTopicItem rewrites the media strings through FileUtils.toUri,
 * binds the topic as usual, then switches on the publishing label and registers the progress bar
 * with HomeLatestRecyclerView.
 */
package com.mimeria.myxx.improve.home.adapter;

import android.content.res.Resources;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonPrimitive;
import com.mimeria.common.DensityUtil;
import com.mimeria.helper.AppContext;
import com.mimeria.helper.FileUtils;
import com.mimeria.helper.StringUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.home.adapter.LongTopicItem;
import com.mimeria.myxx.home.model.topic.LongTopic;
import com.mimeria.myxx.improve.home.adapter.holder.LongTopicViewHolder;
import com.mimeria.myxx.improve.home.util.CountFormatter;
import com.mimeria.myxx.improve.home.view.recycle.HomeLatestRecyclerView;
import com.mimeria.myxx.model.LongTopicRemoteMedia;
import com.mimeria.myxx.model.UserModel;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.MediaUriUtil;
import com.mimeria.myxx.util.QiniuVideoUtil;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LongTopicTimelineAdapter extends BaseRecyclerAdapter<LongTopic> {

    private static final String TAG = LongTopicItem.class.getSimpleName();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newLongTopicViewHolder(this);
    }

    public static LongTopicViewHolder newLongTopicViewHolder(
            BaseRecyclerAdapter adapter) {
        // No parent is passed to inflate, so the row gets explicit match-parent width and
        // wrap-content height.
        View view = adapter.inflater.inflate(R.layout.layout_long_topic_timeline_item_temp, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new LongTopicViewHolder(view, adapter.onItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder2, int position) {
        LongTopicViewHolder holder = (LongTopicViewHolder) holder2;
        LongTopic longTopic = getItem(position);
        bindLongTopicItem(holder, longTopic, false);

    }

    public static void bindLongTopicItem(LongTopicViewHolder holder, LongTopic longTopic, boolean showDelete) {
        // Passes the topic's own author, so the null fallback in the next method only matters when
        // that method is called directly.
        bindLongTopicItemWithUser(holder, longTopic, longTopic.user, showDelete);
    }


    public static void bindLongTopicItemWithUser(LongTopicViewHolder holder, LongTopic longTopic, UserModel user, boolean showDelete) {
        holder.scanCountView.setVisibility(View.VISIBLE);
        holder.scanCountView.setText(String.format("%s 浏览", CountFormatter.formatCount(longTopic.clickCount)));
        if (user == null) {
            user = longTopic.user;
        }
        if (TextUtils.isEmpty(user.photo)) {
            holder.userPhoto.setUserPhoto(R.drawable.default_avatar);
        } else {
            holder.userPhoto.setUserPhoto(Uri.parse(QiniuImageUtil.getImageFilePathForSize(user.photo, 100)));
        }
        holder.userName.setText(user.nickname);
        holder.deleteButton.setVisibility(showDelete ? View.VISIBLE : View.GONE);
        // A new list collects the video and picture entries, so the removal done in bindMediaList
        // shortens this copy and not longTopic.medias, though the entries themselves are shared.
        List<LongTopicRemoteMedia> medias = new ArrayList<>();
        if (longTopic.medias != null) {
            for (LongTopicRemoteMedia media : longTopic.medias) {
                if ("video".equalsIgnoreCase(media.mediaType) || "picture".equalsIgnoreCase(media.mediaType)) {
                    medias.add(media);
                }
            }
            // The media frame shows only when at least one video or picture remains; other media
            // types alone hide it.
            if (medias.size() > 0) {
                holder.flMedias.setVisibility(View.VISIBLE);
                bindMediaList(holder, medias);
            } else
                holder.flMedias.setVisibility(View.GONE);
        } else {
            holder.flMedias.setVisibility(View.GONE);
        }
        // The title is normalized first and then truncated with a limit of 50.
        holder.titleView.setText(StringUtil.truncate(StringUtil.normalize(longTopic.title), 50));
        if (TextUtils.isEmpty(longTopic.description)) {
            holder.descriptionView.setVisibility(View.GONE);
        } else {
            holder.descriptionView.setVisibility(View.VISIBLE);
            holder.descriptionView.setText(StringUtil.normalize(longTopic.description));
        }
        // Only exactly 0 shows the comment label; any other value, negatives included, is printed
        // as a number.
        if (longTopic.commentCount == 0)
            holder.commentCountView.setText(R.string.comment);
        else
            holder.commentCountView.setText(String.valueOf(longTopic.commentCount));
        // Counts above zero are printed; zero or below shows the like label.
        if (longTopic.likeCount > 0)
            holder.likeCountView.setText(String.valueOf(longTopic.likeCount));
        else
            holder.likeCountView.setText(R.string.like_text);
        Resources resources = AppContext.getInstance().getResources();
        // A liked topic gets the unlike drawable and the red_dark count color, otherwise the like
        // drawable and gray_88.
        if (longTopic.liked) {
            holder.likeStatusView.setImageResource(R.drawable.unlike);
            holder.likeCountView.setTextColor(resources.getColor(R.color.red_dark));
        } else {
            holder.likeStatusView.setImageResource(R.drawable.like);
            holder.likeCountView.setTextColor(resources.getColor(R.color.gray_88));
        }
        // Publishing views are hidden here; publishLongTopicItem shows the activity text again
        // after calling this bind.
        holder.longTopicUploadMaskView.setVisibility(View.GONE);
        holder.activityText.setVisibility(View.GONE);
        holder.progressLayout.setVisibility(View.GONE);
        holder.waitPublishView.setVisibility(View.GONE);
    }

    /**
     * Rewrites each entry's media in place as the URI string from FileUtils.toUri. It returns the
     * same list, or null when the list is null.
     */
    private static List<LongTopicRemoteMedia> decodeMediaUrls(List<LongTopicRemoteMedia> medias) {
        if (medias == null)
            return null;
        for (LongTopicRemoteMedia longTopicRemoteMedia : medias) {
            // The media objects are changed in place, so anyone holding this topic sees the
            // converted strings; each entry's media must hold a string.
            longTopicRemoteMedia.media = new JsonPrimitive(FileUtils.toUri(longTopicRemoteMedia.media.getAsString()).toString());
        }
        return medias;
    }

    public static void publishLongTopicItem(LongTopicViewHolder holder, LongTopic longTopic, HomeLatestRecyclerView latestRecyclerView) {
        longTopic.medias = decodeMediaUrls(longTopic.medias);
        bindLongTopicItem(holder, longTopic, false);
        // Set after the bind, because that bind hides the activity text.
        holder.activityText.setVisibility(View.VISIBLE);
        holder.activityText.setText("发布中...");
        latestRecyclerView.putProgressBar(holder.getAdapterPosition(), holder.publishRoundProgressBar);

    }

    private static void bindMediaList(LongTopicViewHolder holder, List<LongTopicRemoteMedia> mediaList) {
        if (mediaList == null || mediaList.isEmpty())
            return;
        // The first entry is read before any removal and is only used when the list has exactly
        // one item.
        final LongTopicRemoteMedia longTopicRemoteMedia = mediaList.get(0);
        if (mediaList.size() != 1) {
            holder.aspectRatioFrameLayout.setVisibility(View.GONE);
            holder.multiImageView.setVisibility(View.VISIBLE);
            // drop the first video entry before filling the grid
            for (Iterator<LongTopicRemoteMedia> iterator = mediaList.iterator(); iterator.hasNext(); ) {
                LongTopicRemoteMedia media = iterator.next();
                if ("video".equalsIgnoreCase(media.mediaType)) {
                    iterator.remove();
                    // Stopping here removes only one video: [video, picture, picture] leaves two
                    // pictures, and [picture, video, video] leaves a picture and the second video.
                    break;
                }
            }
            holder.multiImageView.setMediaList(MediaUriUtil.longTopicToThumbUris(mediaList));
        } else {
            holder.multiImageView.setVisibility(View.GONE);
            holder.aspectRatioFrameLayout.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = holder.aspectRatioFrameLayout.getLayoutParams();
            if ("video".equalsIgnoreCase(longTopicRemoteMedia.mediaType)) {
                holder.videoView.setVisibility(View.VISIBLE);
                holder.singleImageView.setVisibility(View.GONE);
                float aspectRatio;
                // A zero width or height would make the ratio divide by zero, so a fixed ratio and
                // the narrow width are used instead.
                if (longTopicRemoteMedia.width == 0 || longTopicRemoteMedia.height == 0) {
                    aspectRatio = 0.5617977528089888f;//比例
                    layoutParams.width = DensityUtil.getScreenWidth(holder.itemView.getContext()) * 15 / 32;
                } else {
                    // Landscape video takes 5/8 of the screen width and anything else 15/32, with
                    // integer math. On a 1080 px screen, 1920x1080 gives a ratio of about 1.78 and
                    // a width of 675, while 1080x1920 gives a ratio of 0.5625 and a width of 506.
                    aspectRatio = (float) longTopicRemoteMedia.width / longTopicRemoteMedia.height;//比例
                    if (longTopicRemoteMedia.width > longTopicRemoteMedia.height)

                        layoutParams.width = DensityUtil.getScreenWidth(holder.itemView.getContext()) * 5 / 8;
                    else
                        layoutParams.width = DensityUtil.getScreenWidth(holder.itemView.getContext()) * 15 / 32;
                }
                holder.aspectRatioFrameLayout.setAspectRatio(aspectRatio, true);
                String mediaPath = longTopicRemoteMedia.media.getAsString();
                if (mediaPath.startsWith("file://")) {
                    holder.videoView.setLoadingCover(Uri.parse(mediaPath));
                } else {
                    holder.videoView.setLoadingCover(Uri.parse(QiniuVideoUtil.getVideoFrameUrl(mediaPath)));
                }
                holder.videoView.showCenterPlayButton();
            } else {
                holder.videoView.setVisibility(View.GONE);
                holder.singleImageView.setVisibility(View.VISIBLE);
                // Pictures get both sides from the screen width, e.g. 675x506 for landscape on a
                // 1080 px screen; square pictures take the portrait branch, giving 506x675.
                if (longTopicRemoteMedia.width > longTopicRemoteMedia.height) {
                    layoutParams.width = DensityUtil.getScreenWidth(holder.itemView.getContext()) * 5 / 8;
                    layoutParams.height = DensityUtil.getScreenWidth(holder.itemView.getContext()) * 15 / 32;
                } else {
                    layoutParams.height = DensityUtil.getScreenWidth(holder.itemView.getContext()) * 5 / 8;
                    layoutParams.width = DensityUtil.getScreenWidth(holder.itemView.getContext()) * 15 / 32;
                }
                // The layout params were changed in place, which does not by itself trigger a new
                // layout, hence the explicit request.
                holder.aspectRatioFrameLayout.requestLayout();
                // Local pictures are set straight on the view; remote ones load through Fresco
                // from the 480 thumbnail path.
                if (longTopicRemoteMedia.media.getAsString().startsWith("file://")) {
                    holder.singleImageView.setImageURI(Uri.parse(longTopicRemoteMedia.media.getAsString()));
                } else {
                    FrescoUtil.loadImage(holder.singleImageView, Uri.parse(QiniuImageUtil.getThumbnail480Path(longTopicRemoteMedia.media.getAsString())));
                }

            }
        }
    }

    /**
     * Protected, so only subclasses and classes in this package can create one; both base
     * arguments are null.
     */
    protected LongTopicTimelineAdapter() {
        super(null, null);
    }

}
