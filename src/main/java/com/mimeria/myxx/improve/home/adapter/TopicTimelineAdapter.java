/*
 * Binds picture and video topics into TopicMediaViewHolder rows, both for its own list and,
 * through its static methods, for other adapters such as the home feed. Binding runs from
 * bindTopic through bindTopicWithDelete to bindTopicWithUser, each step supplying a default.
 * bindTopicWithUser then calls bindMedia to lay out zero, one or several media items.
 * bindPendingTopic handles a topic still being published: it binds as usual, then rebinds media
 * from the local media info and hands the row's progress bar to the recycler view.
 */
package com.mimeria.myxx.improve.home.adapter;

import android.content.res.Resources;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mimeria.helper.AppContext;
import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.home.model.topic.TopicInfoModel;
import com.mimeria.myxx.improve.home.util.CountFormatter;
import com.mimeria.myxx.improve.home.view.recycle.HomeLatestRecyclerView;
import com.mimeria.myxx.model.RemoteMedia;
import com.mimeria.myxx.model.UserModel;
import com.mimeria.myxx.text.builder.MentionUtils;
import com.mimeria.myxx.util.EmojiCache;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.MediaUriUtil;
import com.mimeria.myxx.util.QiniuVideoUtil;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TopicTimelineAdapter extends BaseRecyclerAdapter<TopicInfoModel> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Ignores parent and type, because every row uses the same timeline layout.
     */
    public com.mimeria.myxx.improve.home.adapter.holder.TopicMediaViewHolder createHolder(ViewGroup parent, int type) {
        return newTimelineHolder(this);
    }

    /**
     * Static so other adapters can build this holder with their own inflater and click listener.
     */
    public static com.mimeria.myxx.improve.home.adapter.holder.TopicMediaViewHolder newTimelineHolder(BaseRecyclerAdapter adapter) {
        View view = adapter.inflater.inflate(R.layout.layout_topic_timeline_item_temp, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new com.mimeria.myxx.improve.home.adapter.holder.TopicMediaViewHolder(view, adapter.onItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTopic((com.mimeria.myxx.improve.home.adapter.holder.TopicMediaViewHolder) holder, getItem(position));
    }

    public static void bindTopic(com.mimeria.myxx.improve.home.adapter.holder.TopicMediaViewHolder holder, TopicInfoModel topic) {
        bindTopicWithDelete(holder, topic, false);
    }

    public static void bindTopicWithDelete(com.mimeria.myxx.improve.home.adapter.holder.TopicMediaViewHolder holder, TopicInfoModel topic, boolean showDelete) {
        bindTopicWithUser(holder, topic, null, showDelete);
    }

    public static void bindTopicWithUser(com.mimeria.myxx.improve.home.adapter.holder.TopicMediaViewHolder holder, TopicInfoModel topic, UserModel from, boolean showDelete) {
        holder.scanCountView.setVisibility(View.VISIBLE);
        // The view count is always shown, formatted by CountFormatter.
        holder.scanCountView.setText(String.format("%s 浏览", CountFormatter.formatCount(topic.clickCount)));

        UserModel user = null;
        // A non-null from replaces the topic's author in the header, as the home feed does for
        // forwarded and added rows.
        if (from == null) {
            user = topic.user;
        } else {
            user = from;
        }

        if (TextUtils.isEmpty(user.photo)) {
            holder.userPhoto.setUserPhoto(R.drawable.default_avatar);
        } else {
            holder.userPhoto.setUserPhoto(Uri.parse(QiniuImageUtil.getImageFilePathForSize(user.photo, 100)));
        }
        holder.userName.setText(user.nickname);
        // The delete button follows the caller's flag, and the single-argument bind always hides
        // it.
        holder.deleteButton.setVisibility(showDelete ? View.VISIBLE : View.GONE);
        bindMedia(holder, topic.medias);

        holder.descriptionView2.setText(MentionUtils.buildMentionSpans(EmojiCache.getInstance().emojify(topic.content)));
        // A zero count shows the plain comment label instead of 0, and likes do the same below
        // with the like text.
        if (topic.commentCount == 0) {
            holder.commentCountView.setText(R.string.comment);
        } else {
            holder.commentCountView.setText(String.valueOf(topic.commentCount));
        }

        Resources resources = AppContext.getInstance().getResources();
        if (topic.likeCount > 0) {
            holder.likeCountView.setText(String.valueOf(topic.likeCount));
        } else {
            holder.likeCountView.setText(resources.getString(R.string.like_text));
        }

        // Both branches set the icon and the colour, so a recycled row never keeps the previous
        // topic's like state.
        if (topic.liked) {
            holder.likeStatusView.setImageResource(R.drawable.unlike);
            holder.likeCountView.setTextColor(resources.getColor(R.color.red_e5_1717));
        } else {
            holder.likeStatusView.setImageResource(R.drawable.like);
            holder.likeCountView.setTextColor(resources.getColor(R.color.gray_88));
        }

        // Publishing overlays are reset here; bindPendingTopic calls this bind and then registers
        // its own progress bar.
        holder.uploadMaskView.setVisibility(View.GONE);
        holder.progressLayout.setVisibility(View.GONE);
        holder.waitPublishView.setVisibility(View.GONE);
    }

    private static void bindMedia(com.mimeria.myxx.improve.home.adapter.holder.TopicMediaViewHolder holder, List<RemoteMedia> mediaList) {
        // A null or empty list hides both the grid and the single-media frame.
        if (mediaList == null || mediaList.isEmpty()) {
            holder.multiImageView.setVisibility(View.GONE);
            holder.videoLayout.setVisibility(View.GONE);
            return;
        }

        RemoteMedia media = mediaList.get(0);

        // Exactly one item uses the large frame, and that item's type decides between video and
        // image.
        if (mediaList.size() == 1) {
            holder.multiImageView.setVisibility(View.GONE);
            holder.videoLayout.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams params = holder.videoLayout.getLayoutParams();
            if ("video".equals(media.type)) {
                holder.videoView.setVisibility(View.VISIBLE);
                holder.singleImageView.setVisibility(View.GONE);

                // This default ratio is kept when the video has no size. Otherwise the ratio is
                // width over height, so 1920x1080 gives about 1.78.
                float aspect = 0.56179774f;
                if (media.width == 0 || media.height == 0) {
                    // Landscape takes 5/8 of the screen width and other shapes take 15/32. On a
                    // 1080 px screen that is 675 and 506 px after integer division.
                    params.width = DensityUtil.getScreenWidth(holder.itemView.getContext()) * 15 / 32;
                } else {
                    aspect = (float) media.width / media.height;

                    if (media.width > media.height) {
                        params.width = DensityUtil.getScreenWidth(holder.itemView.getContext()) * 5 / 8;
                    } else {
                        params.width = DensityUtil.getScreenWidth(holder.itemView.getContext()) * 15 / 32;
                    }
                }

                holder.videoLayout.setAspectRatio(aspect, true);

                String url = media.url;
                // Local files are used directly as the cover, while remote ones go through
                // QiniuVideoUtil for a frame URL.
                if (url.startsWith("file://")) {
                    holder.videoView.setLoadingCover(Uri.parse(url));
                } else {
                    holder.videoView.setLoadingCover(Uri.parse(QiniuVideoUtil.getVideoFrameUrl(url)));
                }
                holder.videoView.showCenterPlayButton();
            } else {
                holder.videoView.setVisibility(View.GONE);
                holder.singleImageView.setVisibility(View.VISIBLE);

                // Images set both sides. Landscape is 5/8 wide by 15/32 high, in units of screen
                // width, and anything else is the reverse, so a square image counts as portrait.
                if (media.width > media.height) {
                    params.width = DensityUtil.getScreenWidth(holder.itemView.getContext()) * 5 / 8;
                    params.height = DensityUtil.getScreenWidth(holder.itemView.getContext()) * 15 / 32;
                } else {
                    params.height = DensityUtil.getScreenWidth(holder.itemView.getContext()) * 5 / 8;
                    params.width = DensityUtil.getScreenWidth(holder.itemView.getContext()) * 15 / 32;
                }
                // Needed because the params object was changed in place.
                holder.videoLayout.requestLayout();

                if (media.url.startsWith("file://")) {
                    holder.singleImageView.setImageURI(Uri.parse(media.url));
                } else {
                    FrescoUtil.loadImage(holder.singleImageView, Uri.parse(QiniuImageUtil.getThumbnail480Path(media.url)));
                }
            }
        } else if ("picture".equals(media.type)) {
            // Several items use the grid only when the first one is a picture. Otherwise neither
            // view's visibility is changed here.
            holder.videoLayout.setVisibility(View.GONE);
            holder.multiImageView.setVisibility(View.VISIBLE);
            // Local files (a topic still publishing) are shown as they are, as a single image is.
            if (media.url.startsWith("file://")) {
                List<Uri> uris = new ArrayList<>();
                for (RemoteMedia picture : mediaList) {
                    uris.add(Uri.parse(picture.url));
                }
                holder.multiImageView.setMediaList(uris);
            } else {
                holder.multiImageView.setMediaList(MediaUriUtil.remoteMediaToThumbUris(mediaList));
            }
        }
    }

    public static void bindPendingTopic(com.mimeria.myxx.improve.home.adapter.holder.TopicMediaViewHolder holder, TopicInfoModel topic, HomeLatestRecyclerView recyclerView) {
        // The publishing label is set before bindTopic, which does not touch activityText.
        holder.activityText.setVisibility(View.VISIBLE);
        holder.activityText.setText("发布中...");

        bindTopic(holder, topic);
        // Overwrites the media bound from topic.medias with the local media info converted to
        // RemoteMedia.
        bindMedia(holder, MediaUriUtil.mediaInfoToRemote(topic.mediaInfos));
        // The progress bar is registered under the holder's current adapter position.
        recyclerView.putProgressBar(holder.getAdapterPosition(), holder.publishRoundProgressBar);
    }

    protected TopicTimelineAdapter() {
        super(null, null);
    }
}
