/*
 * Builds and fills the row that MessageTypeAdapter uses for messages whose target parses to a
 * LikeablePostModel. createViewHolder inflates the row with the adapter's click listener.
 * bindViewHolder fills the avatar, a name line with a certification badge, emoji and mention text,
 * the comment and like counts, and the like state. It hands any media to bindMedia, which shows
 * either a video frame or an image grid depending on the first item's type. Each visibility and
 * text is set in both branches, so a reused holder carries nothing over from its previous row.
 */
package com.mimeria.myxx.view.recycler.adapter;

import android.content.res.Resources;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mimeria.helper.AppContext;
import com.mimeria.myxx.R;
import com.mimeria.myxx.message.model.LikeablePostModel;
import com.mimeria.myxx.model.MessageList;
import com.mimeria.myxx.model.RemoteMedia;
import com.mimeria.myxx.model.UserModel;
import com.mimeria.myxx.text.builder.MentionUtils;
import com.mimeria.myxx.util.BadgeSpans;
import com.mimeria.myxx.util.DateTimeUtils;
import com.mimeria.myxx.util.EmojiCache;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.MediaUriUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.QiniuVideoUtil;
import com.mimeria.myxx.view.recycler.adapter.holder.TopicVideoViewHolder;

import java.util.List;

public class AtTopicAdapter extends HeaderRecyclerAdapter<MessageList.MessageItem> {
    /**
     * As with the question row, the layout params are set by hand after a null-parent inflate, and
     * the holder captures the adapter's current click listener.
     */
    public static TopicVideoViewHolder createViewHolder(BaseRecyclerAdapter adapter) {
        View v = adapter.inflater.inflate(R.layout.message_at_topic_item_layout, null);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(params);
        return new TopicVideoViewHolder(v, adapter.onItemClickListener);
    }

    public static void bindViewHolder(TopicVideoViewHolder vh, final LikeablePostModel post, final MessageList.MessageItem messageData) {
        if (!messageData.isRead) {
            vh.unreadBadge.setVisibility(View.VISIBLE);
        } else {
            vh.unreadBadge.setVisibility(View.INVISIBLE);
        }
        UserModel user = messageData.sender;

        if (TextUtils.isEmpty(user.photo)) {
            vh.avatarView.setUserPhoto(R.drawable.default_avatar);
        } else {
            vh.avatarView.setUserPhoto(Uri.parse(QiniuImageUtil
                    .getThumbnail480Path(user.photo)));
        }

        // The trailing space separates the nickname from the badge that appendCertificationIcon
        // appends after it, based on the user's role and VIP flag.
        SpannableStringBuilder ssb = new SpannableStringBuilder(user.nickname + " ");
        BadgeSpans.appendCertificationIcon(ssb, user.role, user.isVip, BadgeSpans.smallTextSize);
        vh.nameView.setText(ssb);
        vh.timeView.setText(DateTimeUtils.formatRelativeDate(messageData.createAt));
        vh.replyCountView.setVisibility(View.VISIBLE);
        // Emoji are replaced first and mention spans are then built over the emojified text.
        vh.description.setText(MentionUtils.buildMentionSpans(EmojiCache.getInstance().emojify(post.content)));

        // A null or empty media list hides both the video cover and the image grid.
        if (post.medias != null && !post.medias.isEmpty()) {
            bindMedia(vh, post.medias);
        } else {
            vh.videoCover.setVisibility(View.GONE);
            vh.topicMultiImageView.setVisibility(View.GONE);
        }
        // A count of zero shows the comment label instead of "0"; a count of 3 shows "3".
        if (post.commentCount == 0) {
            vh.commentCountView.setText(R.string.comment);
        } else {
            vh.commentCountView.setText(String.valueOf(post.commentCount));
        }

        // Unlike the comment count, a zero like count hides the view entirely.
        if (post.likeCount > 0) {
            vh.likeCountView.setText(String.valueOf(post.likeCount));
            vh.likeCountView.setVisibility(View.VISIBLE);
        } else {
            vh.likeCountView.setVisibility(View.GONE);
        }

        // 赞的状态
        Resources res = AppContext.getInstance().getResources();
        // The liked flag sets both the icon and the count color, red_dark when liked and gray_88
        // otherwise, so the two stay in step.
        if (post.liked) {
            vh.likeStatusIcon.setImageResource(R.drawable.unlike);
            vh.likeCountView.setTextColor(res.getColor(R.color.red_dark));
        } else {
            vh.likeStatusIcon.setImageResource(R.drawable.like);
            vh.likeCountView.setTextColor(res.getColor(R.color.gray_88));
        }
    }

    /**
     * Only the first entry decides the mode. If its type is "video", a frame image from its URL is
     * shown fit-centered in the cover; otherwise the whole list is converted and given to the
     * image grid. For example, [video, image] shows only the first video's frame, while [image,
     * video] goes to the grid.
     */
    private static void bindMedia(TopicVideoViewHolder vh, List<RemoteMedia> mediaList) {
        final RemoteMedia media = mediaList.get(0);
        if ("video".equals(media.type)) {
            vh.topicMultiImageView.setVisibility(View.GONE);
            vh.videoCover.setVisibility(View.VISIBLE);
            FrescoUtil.loadImageWithHierarchyAndView(vh.videoCover, Uri.parse(QiniuVideoUtil.getVideoFrameUrl(media.url)), com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_CENTER);
        } else {
            vh.videoCover.setVisibility(View.GONE);
            vh.topicMultiImageView.setVisibility(View.VISIBLE);
            vh.topicMultiImageView.setMediaList(MediaUriUtil.remoteMediaToUris(mediaList));
        }
    }

    protected AtTopicAdapter() {
        super(null, null);
    }
}
