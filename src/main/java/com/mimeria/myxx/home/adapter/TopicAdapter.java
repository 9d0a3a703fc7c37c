/*
 * Binds TopicInfoModel items into TopicVideoViewHolder rows, and exposes its inflate and bind
 * steps as static methods so other adapters can reuse them. The bind chain runs bindTopic, then
 * bindTopicWithDelete, then bindTopicDetail. That last step fills the author, the delete button,
 * the remote media, the emoji-and-mention text and the comment and like counts, then hides the
 * upload overlay. bindTopicWithPublishing runs that chain first and then overwrites the media with
 * local files. It also shows the upload overlay for the item's publish state and hands the row's
 * progress bar to the MultiPublishingRecyclerView.
 */
package com.mimeria.myxx.home.adapter;

import android.content.res.Resources;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mimeria.helper.AppContext;
import com.mimeria.helper.FileUtils;
import com.mimeria.myxx.R;
import com.mimeria.myxx.home.adapter.holder.TopicVideoViewHolder;
import com.mimeria.myxx.home.model.topic.TopicInfoModel;
import com.mimeria.myxx.home.view.recycler.MultiPublishingRecyclerView;
import com.mimeria.myxx.media.model.MediaInfo;
import com.mimeria.myxx.model.RemoteMedia;
import com.mimeria.myxx.model.UserModel;
import com.mimeria.myxx.text.builder.MentionUtils;
import com.mimeria.myxx.util.EmojiCache;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.MediaUriUtil;
import com.mimeria.myxx.util.QiniuVideoUtil;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;

import java.util.List;

public class TopicAdapter extends BaseRecyclerAdapter<TopicInfoModel> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Ignores both arguments; every row uses the same timeline layout.
     */
    public TopicVideoViewHolder createHolder(ViewGroup parent, int viewType) {
        return inflateHolder(this);
    }

    public static TopicVideoViewHolder inflateHolder(BaseRecyclerAdapter adapter) {
        View view = adapter.inflater.inflate(R.layout.layout_topic_timeline_item, null);
        // The view was inflated with no parent, so its width is set here to fill the list and its
        // height to wrap content.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new TopicVideoViewHolder(view, adapter.onItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTopic((TopicVideoViewHolder) holder, getItem(position));
    }

    public static void bindTopic(TopicVideoViewHolder holder, TopicInfoModel item) {
        bindTopicWithDelete(holder, item, false);
    }

    public static void bindTopicWithDelete(TopicVideoViewHolder holder, TopicInfoModel item, boolean shouldDelete) {
        bindTopicDetail(holder, item, null, shouldDelete);
    }

    public static void bindTopicDetail(TopicVideoViewHolder holder, TopicInfoModel item, UserModel user, boolean shouldDelete) {
        // A non-null user overrides the item's author; otherwise item.user is used and must not be
        // null. An empty photo falls back to the default avatar.
        if (user == null) user = item.user;
        if (TextUtils.isEmpty(user.photo)) {
            holder.userPhoto.setUserPhoto(R.drawable.default_avatar);
        } else {
            holder.userPhoto.setUserPhoto(Uri.parse(QiniuImageUtil.getThumbnail480Path(user.photo)));
        }
        holder.userName.setText(user.nickname);
        holder.deleteButton.setVisibility(shouldDelete ? View.VISIBLE : View.GONE);
        // With no media, both the video area and the image area are hidden, so a recycled row
        // shows neither.
        if (item.medias != null && !item.medias.isEmpty()) {
            bindMedia(holder, item.medias);
        } else {
            holder.videoLayout.setVisibility(View.GONE);
            holder.multiImageView.setVisibility(View.GONE);
        }

        /* description */
        CharSequence descriptionSpans = MentionUtils.buildMentionSpans(EmojiCache.getInstance().emojify(item.content));
        holder.descriptionView.setText(descriptionSpans);

        /* comment */
        if (item.commentCount == 0) {
            holder.commentCountView.setText(R.string.comment);
        } else {
            holder.commentCountView.setText(String.valueOf(item.commentCount));
        }

        Resources res = AppContext.getInstance().getResources();
        /* like count */
        if (item.likeCount > 0) {
            holder.likeCountView.setText(String.valueOf(item.likeCount));
        } else {
            holder.likeCountView.setText(res.getString(R.string.like_text));
        }
        /* like status */
        if (item.liked) {
            holder.likeStatusView.setImageResource(R.drawable.unlike);
            holder.likeCountView.setTextColor(res.getColor(R.color.red_e5_1717));
        } else {
            holder.likeStatusView.setImageResource(R.drawable.like);
            holder.likeCountView.setTextColor(res.getColor(R.color.gray_88));
        }

        // Resets the upload overlay, because a recycled holder may last have shown a publishing
        // row.
        holder.uploadMaskView.setVisibility(View.GONE);
        holder.progressLayout.setVisibility(View.GONE);
        holder.waitPublishView.setVisibility(View.GONE);
    }

    private static void bindMedia(TopicVideoViewHolder holder, List<RemoteMedia> medium) {
        // Only the first media decides the layout. If the first entry is a video, only that
        // video's frame is shown as the cover; otherwise the whole list goes to the image grid,
        // whatever the later entries are.
        RemoteMedia media = medium.get(0);
        if ("video".equals(media.type)) {
            holder.multiImageView.setVisibility(View.GONE);
            holder.videoLayout.setVisibility(View.VISIBLE);
            String videoUrl = media.url;
            holder.videoView.setLoadingCover(Uri.parse(QiniuVideoUtil.getVideoFrameUrl(videoUrl)));
            holder.videoView.showCenterPlayButton();
        } else {
            holder.videoLayout.setVisibility(View.GONE);
            holder.multiImageView.setVisibility(View.VISIBLE);
            holder.multiImageView.setMediaList(MediaUriUtil.remoteMediaToUris(medium));
        }
    }

    public static void bindTopicWithPublishing(
            TopicVideoViewHolder holder,
            TopicInfoModel item,
            MultiPublishingRecyclerView recyclerView) {

        bindTopic(holder, item);
        // Replaces the remote media just bound with local MediaInfo files. mediaInfos must hold at
        // least one entry, because bindMediaInfo reads index 0 unchecked.
        bindMediaInfo(holder, item.mediaInfos);

        holder.uploadMaskView.setVisibility(View.VISIBLE);
        // 0: waiting to publish, 1: publishing
        switch (item.position) {
            case 0:
                holder.progressLayout.setVisibility(View.GONE);
                holder.waitPublishView.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.progressLayout.setVisibility(View.VISIBLE);
                holder.waitPublishView.setVisibility(View.GONE);
                break;
        }
        // The progress bar is registered under the holder's current adapter position.
        recyclerView.putProgressBar(holder.getAdapterPosition(), holder.progressBar);
    }

    private static void bindMediaInfo(final TopicVideoViewHolder holder, List<MediaInfo> medium) {
        // Mirrors bindMedia for local files: a video uses its file path as the loading cover, and
        // images go to the grid.
        if ("video".equals(medium.get(0).mimeType)) {
            holder.multiImageView.setVisibility(View.GONE);
            holder.videoLayout.setVisibility(View.VISIBLE);
            holder.videoView.setLoadingCover(FileUtils.toUri(medium.get(0).path));
            holder.videoView.showCenterPlayButton();
        } else {
            holder.videoLayout.setVisibility(View.GONE);
            holder.multiImageView.setVisibility(View.VISIBLE);
            holder.multiImageView.setMediaList(MediaUriUtil.mediaInfoToUris(medium));
        }
    }

    /**
     * Passes a null context and a null list to the base adapter.
     */
    protected TopicAdapter() {
        super(null, null);
    }
}
