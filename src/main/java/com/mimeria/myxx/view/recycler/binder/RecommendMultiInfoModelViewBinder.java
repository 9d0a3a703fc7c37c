/*
 * Fills one row of a recommendation list from a FeedEntry that can parse into one of three post
 * types. onCreateViewHolder inflates the row layout, and the holder's fields are bound by Butter
 * Knife. bindViewHolder parses the entry and hides the row when parsing returns null. Otherwise it
 * sizes the square image, resets the shared sections, and hands off to a helper for PostSummary,
 * PostCard or PostBrief. It then hides the divider on the last row and sets a click listener that
 * reports an event and opens the detail screen for that post type. Recycled holders are reused
 * across types, so each bind resets visibility before the type helper adjusts it.
 */
package com.mimeria.myxx.view.recycler.binder;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.home.model.FeedEntry;
import com.mimeria.myxx.improve.home.util.CountFormatter;
import com.mimeria.myxx.model.PostBrief;
import com.mimeria.myxx.model.PostCard;
import com.mimeria.myxx.model.PostSummary;
import com.mimeria.myxx.text.builder.MentionUtils;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.EmojiCache;
import com.mimeria.myxx.util.EventReporter;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.QiniuVideoUtil;

import com.mimeria.myxx.adapter.binder.base.BaseItemBinder;

public class RecommendMultiInfoModelViewBinder extends BaseItemBinder<FeedEntry> {
    @Override
    protected void bindViewHolder(
      @NonNull RecyclerView.ViewHolder holder, @NonNull Object model) {
        // The base class passes an untyped model, so this cast relies on the binder being
        // registered only for FeedEntry items.
        bindRecommendItem((ViewHolder) holder, ((FeedEntry) model));
    }

    @Override
    protected @NonNull RecyclerView.ViewHolder onCreateViewHolder(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    protected @NonNull ViewHolder inflateViewHolder(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(
          R.layout.item_recommend_multi_info_model, parent, false);
        return new ViewHolder(itemView);
    }

    protected void bindRecommendItem(@NonNull ViewHolder holder, @NonNull FeedEntry entry) {
        // When parsing yields null, the row is hidden and its click listener cleared.
        Object model = entry.parseModel();
        if (model == null) {
            holder.itemView.setOnClickListener(null);
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        int decorWidth = holder.itemView.getResources().getDimensionPixelSize(R.dimen.three_image_space);
        ViewGroup.LayoutParams params = holder.mRlImage.getLayoutParams();
        // Square image, a third of the row width left after margins and spacing
        params.width = params.height = (DensityUtil.getScreenWidth(holder.itemView.getContext()) - DensityUtil.dpToPx(25) - decorWidth * 2) / 3;
        holder.mRlImage.requestLayout();
        // Hidden by default, so only the type helpers that set a view count make it visible again.
        holder.mTvScanCount.setVisibility(View.GONE);
        if (model instanceof PostSummary) {
            // bindInviteItem then shows either the invite block or the answer block, depending on
            // the post's status.
            holder.mLlInviteIdentifier.setVisibility(View.GONE);
            holder.mLlAnswer.setVisibility(View.GONE);
            holder.mLlLike.setVisibility(View.GONE);
            bindInviteItem(holder, (PostSummary) model);
        } else if (model instanceof PostCard) {
            holder.mLlInviteIdentifier.setVisibility(View.GONE);
            holder.mLlAnswer.setVisibility(View.GONE);
            holder.mLlLike.setVisibility(View.VISIBLE);
            bindPhotoItem(holder, (PostCard) model);
        } else if (model instanceof PostBrief) {
            holder.mLlInviteIdentifier.setVisibility(View.GONE);
            holder.mLlAnswer.setVisibility(View.GONE);
            holder.mLlLike.setVisibility(View.VISIBLE);
            bindVideoItem(holder, (PostBrief) model);
        }
        // Compares the holder's position with the adapter's last index, so only the final row
        // loses its divider.
        if (getAdapter().getItemCount() - 1 == getPosition(holder)) {
            holder.mViewDivider.setVisibility(View.GONE);
        } else {
            holder.mViewDivider.setVisibility(View.VISIBLE);
        }
        Context context = holder.itemView.getContext();
        // The lambda captures this bind's model and context, and it repeats the type check to pick
        // the screen to open.
        holder.itemView.setOnClickListener(v -> {
            // The event is reported before navigating, on every click, whichever post type the row
            // holds.
            EventReporter.reportEventWithSource(context, "nr_detail", "nr_detail_related");
            if (model instanceof PostSummary) {
                ActivityNavigator.openJianbaoDetail(context, ((PostSummary) model).postId);
            } else if (model instanceof PostCard) {
                ActivityNavigator.openTopicById(context, ((PostCard) model).postId);
            } else if (model instanceof PostBrief) {
                ActivityNavigator.openLongTopicDetail(context, ((PostBrief) model).postId);
            }
        });
    }

    private void bindInviteItem(ViewHolder holder, PostSummary postSummary) {
        holder.mTvScanCount.setVisibility(View.VISIBLE);
        // The formatted click count is followed by the literal suffix, for example the formatted
        // count and then "浏览".
        holder.mTvScanCount.setText(String.format("%s浏览", CountFormatter.formatCount(postSummary.clickCount)));
        holder.mTvName.setText(postSummary.user.nickname);
        holder.mTvContent.setText(EmojiCache.getInstance().emojify(postSummary.description));
        // An empty or null picture falls back to a bundled drawable; otherwise the 480 thumbnail
        // URL is loaded.
        if (TextUtils.isEmpty(postSummary.picture)) {
            FrescoUtil.setResourceImage(holder.mIv, R.drawable.jianbao_default_image);
        } else {
            FrescoUtil.loadImage(holder.mIv, Uri.parse(QiniuImageUtil.getThumbnail480Path(postSummary.picture)));
        }
        holder.mIvVideoLabel.setVisibility(View.GONE);
        // No answers yet: offer the invite entry instead of the answer count
        if (postSummary.status == 0) {
            holder.mLlInviteIdentifier.setVisibility(View.VISIBLE);
            holder.mLlAnswer.setVisibility(View.GONE);
            // This click listener is attached only on this branch. In the other branch the invite
            // block is hidden instead.
            holder.mLlInviteIdentifier.setOnClickListener(view -> ActivityNavigator.openInviteMaster(holder.itemView.getContext(), postSummary.postId));
        } else {
            holder.mLlInviteIdentifier.setVisibility(View.GONE);
            holder.mLlAnswer.setVisibility(View.VISIBLE);
            // The status value itself is shown as the answer count, so status 3 yields "3个回答".
            holder.mTvAnswerCount.setText(postSummary.status + "个回答");
        }
        // Unlike the other helpers, the comment count is shown even when it is zero.
        holder.mTvTopicCommentCount.setText(String.valueOf(postSummary.commentCount));
    }

    private void bindPhotoItem(ViewHolder holder, PostCard postCard) {
        holder.mTvScanCount.setVisibility(View.VISIBLE);
        holder.mTvScanCount.setText(String.format("%s浏览", CountFormatter.formatCount(postCard.clickCount)));
        holder.mTvName.setText(postCard.user.nickname);
        // Emoji are replaced first, and mention spans are then built on the emojified text.
        holder.mTvContent.setText(MentionUtils.buildMentionSpans(EmojiCache.getInstance().emojify(postCard.content)));
        Uri videoUri;
        // A "picture" cover loads its thumbnail. Any other cover type is treated as video: a frame
        // URL is built from it and the video label is shown.
        if ("picture".equals(postCard.coverType)) {
            videoUri = Uri.parse(QiniuImageUtil.getThumbnail480Path(postCard.cover));
            holder.mIvVideoLabel.setVisibility(View.GONE);
        } else {
            videoUri = Uri.parse(QiniuVideoUtil.buildVideoFrameUrl(postCard.cover, 5));
            holder.mIvVideoLabel.setVisibility(View.VISIBLE);
        }
        FrescoUtil.loadImage(holder.mIv, videoUri);
        // A zero count shows the like_text string instead of "0".
        if (postCard.likeCount == 0) {
            holder.mTvLikeCount.setText(R.string.like_text);
        } else {
            holder.mTvLikeCount.setText(String.valueOf(postCard.likeCount));
        }
        // A zero comment count shows the literal "评论" instead of "0".
        if (postCard.commentCount == 0) {
            holder.mTvTopicCommentCount.setText("评论");
        } else {
            holder.mTvTopicCommentCount.setText(String.valueOf(postCard.commentCount));
        }
    }

    private void bindVideoItem(ViewHolder holder, PostBrief postBrief) {
        holder.mTvScanCount.setVisibility(View.VISIBLE);
        holder.mTvScanCount.setText(String.format("%s浏览", CountFormatter.formatCount(postBrief.clickCount)));
        holder.mTvName.setText(postBrief.user.nickname);
        // The title is set as plain text, with no emoji or mention processing.
        holder.mTvContent.setText(postBrief.title);
        // Reads the first media entry, so medias must be non-empty or get(0) throws
        // IndexOutOfBoundsException.
        FrescoUtil.loadImage(holder.mIv, Uri.parse(QiniuImageUtil.getThumbnail480Path(postBrief.medias.get(0).url)));
        holder.mIvVideoLabel.setVisibility(View.GONE);
        if (postBrief.likeCount == 0) {
            holder.mTvLikeCount.setText(R.string.like_text);
        } else {
            holder.mTvLikeCount.setText(String.valueOf(postBrief.likeCount));
        }
        if (postBrief.commentCount == 0) {
            holder.mTvTopicCommentCount.setText("评论");
        } else {
            holder.mTvTopicCommentCount.setText(String.valueOf(postBrief.commentCount));
        }
    }

    /**
     * Its fields are left null until ButterKnife.bind runs in the constructor.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_content)
        TextView mTvContent;
        @BindView(R.id.ll_invite_identifier)
        LinearLayout mLlInviteIdentifier;
        @BindView(R.id.tv_answer_count)
        TextView mTvAnswerCount;
        @BindView(R.id.ll_answer)
        LinearLayout mLlAnswer;
        @BindView(R.id.tv_like_count)
        TextView mTvLikeCount;
        @BindView(R.id.ll_like)
        LinearLayout mLlLike;
        @BindView(R.id.tv_topic_comment_count)
        TextView mTvTopicCommentCount;
        @BindView(R.id.iv)
        SimpleDraweeView mIv;
        @BindView(R.id.iv_video_label)
        ImageView mIvVideoLabel;
        @BindView(R.id.view_divider)
        View mViewDivider;
        @BindView(R.id.rl_image)
        RelativeLayout mRlImage;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.tv_scan_count)
        TextView mTvScanCount;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
