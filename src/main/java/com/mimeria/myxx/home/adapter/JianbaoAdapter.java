/*
 * Creates and binds feed rows for Post items, through static factories and binders that
 * HomeTimelineAdapter and JianbaoResultAdapter also call. bindJianbaoWithUser fills a published
 * post: avatar, nickname and a styled description, then a picture grid, a video cover with play
 * icon, or neither. It finishes with bindStatus and hides every upload view. bindPublishing fills
 * the same holder for a post still uploading, using local URIs, the upload mask and a progress bar
 * registered with the publishing view. bindStatus picks the result-count, identify and
 * invite-identifier sections from post.status and post.identifiable.
 */
package com.mimeria.myxx.home.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mimeria.helper.AppContext;
import com.mimeria.helper.FileUtils;
import com.mimeria.myxx.R;
import com.mimeria.myxx.home.adapter.holder.ResultViewHolder;
import com.mimeria.myxx.home.adapter.holder.VideoFeedViewHolder;
import com.mimeria.myxx.home.model.jianbao.Post;
import com.mimeria.myxx.home.view.recycler.MultiPublishingRecyclerView;
import com.mimeria.myxx.model.UserModel;
import com.mimeria.myxx.text.builder.MentionUtils;
import com.mimeria.myxx.util.EmojiCache;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.IconSpanUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.MediaUriUtil;
import com.mimeria.myxx.util.QiniuVideoUtil;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;
import com.mimeria.myxx.view.recycler.adapter.HeaderRecyclerAdapter;

import java.util.List;

public class JianbaoAdapter extends HeaderRecyclerAdapter<Post> {
    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int viewType) {
        return createJianbaoHolder(viewType);
    }

    /**
     * viewType is ignored; every row uses the same video feed holder.
     */
    public VideoFeedViewHolder createJianbaoHolder(int viewType) {
        return newJianbaoHolder(this);
    }

    /**
     * Static so other adapters build the same holder with their own inflater and click listener.
     */
    public static VideoFeedViewHolder newJianbaoHolder(BaseRecyclerAdapter adapter) {
        // Inflating with a null root drops the XML root's layout params, hence the explicit
        // full-width params below.
        View itemView = adapter.inflater.inflate(R.layout.layout_jianbao_timeline_item, null);
        // match parent width
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new VideoFeedViewHolder(itemView, adapter.onItemClickListener);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, Post item) {
        bindJianbao((VideoFeedViewHolder)holder, item, false);
    }

    /**
     * Passing a null user makes the post's own author appear on the row.
     */
    public static void bindJianbao(VideoFeedViewHolder videoHolder, Post post, boolean showDeleteButton) {
        bindJianbaoWithUser(videoHolder, post, null, showDeleteButton);
    }

    /**
     * Requires a non-null post, and a non-null post.user when no user is given; an empty
     * user.photo falls back to the default avatar.
     */
    public static void bindJianbaoWithUser(VideoFeedViewHolder videoHolder, Post post, UserModel user, boolean showDeleteButton) {
        // A user supplied by the caller takes the place of post.user for the avatar and name.
        if (user == null) {
            user = post.user;
        }

        // user photo
        if (TextUtils.isEmpty(user.photo)) {
            videoHolder.userPhoto.setUserPhoto(R.drawable.default_avatar);
        } else {
            videoHolder.userPhoto.setUserPhoto(Uri.parse(QiniuImageUtil.getThumbnail480Path(user.photo)));
        }
        // This binder shows user.nickname in the name slot, as JianbaoResultAdapter does.
        videoHolder.userName.setText(user.nickname);

        videoHolder.deleteButton.setVisibility(showDeleteButton ? View.VISIBLE : View.GONE);
        // The description is processed in order: emojify the raw text, add mention spans, then
        // wrap the result with the icon span.
        videoHolder.description.setText(IconSpanUtil.jianbaoSpan(MentionUtils.buildMentionSpans(EmojiCache.getInstance().emojify(post.description))));
        List<Uri> uriList = MediaUriUtil.stringsToThumbUris(post.pictures);
        String video = post.video;
        // Pictures win over video, so a post with both shows only the grid. Every branch sets both
        // multiImageView and coverLayout because a recycled holder may still show the other
        // layout.
        if (!uriList.isEmpty()) {
            videoHolder.multiImageView.setVisibility(View.VISIBLE);
            videoHolder.multiImageView.setMediaList(uriList);
            videoHolder.coverLayout.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(video)) {
            videoHolder.multiImageView.setVisibility(View.GONE);
            videoHolder.coverLayout.setVisibility(View.VISIBLE);
            videoHolder.playIcon.setVisibility(View.VISIBLE);
            // The cover is a frame URL derived from the remote video through QiniuVideoUtil.
            FrescoUtil.loadImage(videoHolder.coverView, Uri.parse(QiniuVideoUtil.getVideoFrameUrl(video)));
        } else {
            videoHolder.multiImageView.setVisibility(View.GONE);
            videoHolder.coverLayout.setVisibility(View.GONE);
        }
        bindStatus(videoHolder, post);
        // A published row hides the upload mask, progress layout and waiting view, undoing what
        // bindPublishing may have shown on this recycled holder.
        videoHolder.uploadMaskView.setVisibility(View.GONE);
        videoHolder.progressLayout.setVisibility(View.GONE);
        videoHolder.waitPublishView.setVisibility(View.GONE);
    }

    /**
     * Binds a post that is still publishing: local thumbnails, the upload mask, and the progress
     * bar registered with publishingView. An empty user.photo falls back to the default avatar.
     */
    public static void bindPublishing(VideoFeedViewHolder videoHolder, Post post, MultiPublishingRecyclerView publishingView) {
        UserModel user = post.user;
        if (TextUtils.isEmpty(user.photo)) {
            videoHolder.userPhoto.setUserPhoto(R.drawable.default_avatar);
        } else {
            videoHolder.userPhoto.setUserPhoto(Uri.parse(QiniuImageUtil.getThumbnail480Path(user.photo)));
        }
        videoHolder.userName.setText(user.nickname);
        videoHolder.description.setText(IconSpanUtil.jianbaoSpan(MentionUtils.buildMentionSpans(EmojiCache.getInstance().emojify(post.description))));
        // Pending pictures become direct URIs through stringsToUris rather than remote thumbnail
        // URIs.
        List<Uri> uriList = MediaUriUtil.stringsToUris(post.pictures);
        // For a publishing post the local video path is read from post.title, not post.video.
        String videoPath = post.title;
        if (!uriList.isEmpty()) {
            videoHolder.multiImageView.setVisibility(View.VISIBLE);
            videoHolder.multiImageView.setMediaList(uriList);
            videoHolder.coverLayout.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(videoPath)) {
            videoHolder.multiImageView.setVisibility(View.GONE);
            videoHolder.coverLayout.setVisibility(View.VISIBLE);
            // No play icon while the video is still uploading; the cover is loaded from the local
            // file through FileUtils.toUri.
            videoHolder.playIcon.setVisibility(View.GONE);
            FrescoUtil.loadImage(videoHolder.coverView, FileUtils.toUri(videoPath));
        } else {
            videoHolder.multiImageView.setVisibility(View.GONE);
            videoHolder.coverLayout.setVisibility(View.GONE);
        }
        bindStatus(videoHolder, post);
        // The upload mask is always shown here; the published binder is what hides it again.
        videoHolder.uploadMaskView.setVisibility(View.VISIBLE);
        // post.position selects the upload stage: 0 shows the waiting view, 1 shows the progress
        // layout, and any other value leaves both as a previous bind set them.
        switch (post.position) {
            case 0:
                videoHolder.progressLayout.setVisibility(View.GONE);
                videoHolder.waitPublishView.setVisibility(View.VISIBLE);
                break;

            case 1:
                videoHolder.progressLayout.setVisibility(View.VISIBLE);
                videoHolder.waitPublishView.setVisibility(View.GONE);
                break;

            default:
                break;
        }
        // Registers this row's progress bar with publishingView under the holder's current adapter
        // position, so upload progress can be drawn into that bar.
        publishingView.putProgressBar(videoHolder.getAdapterPosition(), videoHolder.progressBar);
    }

    /**
     * Takes any ResultViewHolder, so post rows and result rows share the same status, comment and
     * identify logic.
     */
    public static void bindStatus(ResultViewHolder resultHolder, Post post) {
        // Status 0 hides the result count; any other status shows it, e.g. status 3 fills
        // result_status_text with 3.
        if (post.status == 0) {
            resultHolder.resultCountLayout.setVisibility(View.GONE);
            resultHolder.resultCountView.setVisibility(View.GONE);
        } else {
            resultHolder.resultCountLayout.setVisibility(View.VISIBLE);
            resultHolder.resultCountView.setVisibility(View.VISIBLE);
            resultHolder.resultCountView.setText(formatStatusText(post.status));
        }
        resultHolder.commentCountView.setText(formatCommentCount(post.commentCount));

        // Only status 0 shows one of the two action sections: identify when the post is
        // identifiable, otherwise invite-identifier. Any nonzero status hides both.
        if (post.status == 0) {
            if (post.identifiable) {
                resultHolder.inviteIdentifierLayout.setVisibility(View.GONE);
                resultHolder.identifyLayout.setVisibility(View.VISIBLE);
            } else {
                resultHolder.identifyLayout.setVisibility(View.GONE);
                resultHolder.inviteIdentifierLayout.setVisibility(View.VISIBLE);
            }
        } else {
            resultHolder.inviteIdentifierLayout.setVisibility(View.GONE);
            resultHolder.identifyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Formats through the AppContext singleton, so no view context is needed.
     */
    public static String formatStatusText(int status) {
        return AppContext.getInstance().getString(R.string.result_status_text, status);
    }

    public static String formatCommentCount(int count) {
        Context context = AppContext.getInstance();
        // A count of 0 or less shows the generic comment label instead of a number: 0 gives the
        // label, 5 gives "5".
        return count <= 0 ? context.getString(R.string.comment) : Integer.toString(count);
    }

    public JianbaoAdapter(Context context, List<Post> items) {
        super(context, items);
    }
}
