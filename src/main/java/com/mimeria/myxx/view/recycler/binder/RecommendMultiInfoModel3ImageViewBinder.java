/*
 * Shows a feed entry as a recommendation row with author, text, view count and three thumbnails.
 * bindItem parses the entry's model, sizes the image strip to a third of the usable screen width,
 * and then calls one of three bind methods depending on the model's type. Each bind method fills
 * in the texts, loads the first three media and sets the counters. bindItem also hides the divider
 * on the adapter's last row and sets a click handler that reports an event and opens a screen
 * chosen by type. Holders are recycled, so each bind has to set every visibility it depends on
 * again.
 */
package com.mimeria.myxx.view.recycler.binder;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.home.model.FeedEntry;
import com.mimeria.myxx.improve.home.util.CountFormatter;
import com.mimeria.myxx.text.builder.MentionUtils;
import com.mimeria.myxx.model.PostBrief;
import com.mimeria.myxx.model.PostCard;
import com.mimeria.myxx.model.PostSummary;
import com.mimeria.myxx.model.RemoteMedia;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.EmojiCache;
import com.mimeria.myxx.util.EventReporter;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.QiniuVideoUtil;

import me.drakeet.multitype.ItemViewBinder;

public class RecommendMultiInfoModel3ImageViewBinder extends ItemViewBinder<FeedEntry, RecommendMultiInfoModel3ImageViewBinder.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull FeedEntry item) {
        // The work is done in the protected bindItem.
        bindItem(holder, item);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return createViewHolder(layoutInflater, viewGroup);
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // The parent is passed so the layout params resolve, and attachToRoot is false because
        // RecyclerView attaches item views itself.
        View itemView = layoutInflater.inflate(R.layout.item_recommend_multi_info_model_3_image, viewGroup, false);
        return new ViewHolder(itemView);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_content)
        TextView mTvContent;
        @BindView(R.id.iv_1)
        SimpleDraweeView mIv1;
        @BindView(R.id.iv_2)
        SimpleDraweeView mIv2;
        @BindView(R.id.iv_3)
        SimpleDraweeView mIv3;
        @BindView(R.id.tv_image_count)
        TextView mTvImageCount;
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
        @BindView(R.id.view_divider)
        View mViewDivider;
        @BindView(R.id.ll_image)
        LinearLayout mLlImage;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.tv_scan_count)
        TextView mTvScanCount;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills every @BindView field. A missing id throws, so this layout must define all
            // fifteen ids.
            ButterKnife.bind(this, itemView);
        }
    }

    protected void bindItem(@NonNull ViewHolder viewHolder, @NonNull FeedEntry item) {
        // When parseModel yields null, no view is touched and the row keeps whatever it last
        // showed.
        Object model = item.parseModel();
        if (model == null) {
            return;
        }

        int space = viewHolder.itemView.getResources().getDimensionPixelSize(R.dimen.three_image_space);
        ViewGroup.LayoutParams layoutParams = viewHolder.mLlImage.getLayoutParams();
        int screenWidth = DensityUtil.getScreenWidth(viewHolder.itemView.getContext());
        // Three images share the width minus 25dp and two gaps, and integer division floors the
        // result. For example, with a 1080px screen, 25dp as 75px and a 12px space, the height is
        // (1080 - 75 - 24) / 3 = 327.
        layoutParams.height = (screenWidth - DensityUtil.dpToPx(25) - 2 * space) / 3;
        // Editing the params object in place does not trigger a new layout, so one is requested
        // here.
        viewHolder.mLlImage.requestLayout();

        // Every branch resets the invite and answer rows before binding, and the question binder
        // then shows one of them based on status. A model of any other type keeps the previous
        // visibilities and texts.
        if (model instanceof PostSummary) {
            viewHolder.mLlInviteIdentifier.setVisibility(View.GONE);
            viewHolder.mLlAnswer.setVisibility(View.GONE);
            viewHolder.mLlLike.setVisibility(View.GONE);
            bindQuestionInfo(viewHolder, (PostSummary) model);
        } else if (model instanceof PostCard) {
            viewHolder.mLlInviteIdentifier.setVisibility(View.GONE);
            viewHolder.mLlAnswer.setVisibility(View.GONE);
            viewHolder.mLlLike.setVisibility(View.VISIBLE);
            bindArticleInfo(viewHolder, (PostCard) model);
        } else if (model instanceof PostBrief) {
            viewHolder.mLlInviteIdentifier.setVisibility(View.GONE);
            viewHolder.mLlAnswer.setVisibility(View.GONE);
            viewHolder.mLlLike.setVisibility(View.VISIBLE);
            bindVideoInfo(viewHolder, (PostBrief) model);
        }

        // Only the final row hides its divider. For example, with 10 items, position 9 hides it
        // and positions 0 to 8 show it.
        if (getAdapter().getItemCount() - 1 == getPosition(viewHolder)) {
            viewHolder.mViewDivider.setVisibility(View.GONE);
        } else {
            viewHolder.mViewDivider.setVisibility(View.VISIBLE);
        }

        final Context context = viewHolder.itemView.getContext();
        // The listener is replaced on every bind and captures this bind's model, so a recycled
        // holder opens the item it currently shows.
        viewHolder.itemView.setOnClickListener(view -> {
            EventReporter.reportEventWithSource(context, "nr_detail", "nr_detail_related");
            if (model instanceof PostSummary) {
                ActivityNavigator.openJianbaoDetail(context, ((PostSummary)model).postId);
            } else if (model instanceof PostCard) {
                ActivityNavigator.openTopicById(context, ((PostCard)model).postId);
            } else if (model instanceof PostBrief){
                ActivityNavigator.openLongTopicDetail(context, ((PostBrief)model).postId);
            }
        });
    }

    private void bindQuestionInfo(ViewHolder viewHolder, PostSummary postSummary) {
        viewHolder.mTvScanCount.setVisibility(View.VISIBLE);
        // The formatted click count is followed by the suffix "浏览".
        viewHolder.mTvScanCount.setText(String.format("%s浏览", CountFormatter.formatCount(postSummary.clickCount)));
        viewHolder.mTvName.setText(postSummary.user.nickname);
        viewHolder.mTvContent.setText(EmojiCache.getInstance().emojify(postSummary.description));

        // This requires at least three pictures, because List.get throws for a missing index.
        FrescoUtil.loadImage(viewHolder.mIv1, Uri.parse(QiniuImageUtil.getThumbnail480Path(postSummary.pictures.get(0))));
        FrescoUtil.loadImage(viewHolder.mIv2, Uri.parse(QiniuImageUtil.getThumbnail480Path(postSummary.pictures.get(1))));
        FrescoUtil.loadImage(viewHolder.mIv3, Uri.parse(QiniuImageUtil.getThumbnail480Path(postSummary.pictures.get(2))));

        // The badge shows the total only when there are more than three. For example, 5 pictures
        // show "5", and exactly 3 hide the badge.
        if (postSummary.pictures.size() > 3) {
            viewHolder.mTvImageCount.setVisibility(View.VISIBLE);
            viewHolder.mTvImageCount.setText(String.valueOf(postSummary.pictures.size()));
        } else {
            viewHolder.mTvImageCount.setVisibility(View.GONE);
        }
        // Status 0 shows the invite entry. Any other status is shown as the answer count, so
        // status 4 becomes "4个回答".
        if (postSummary.status == 0) {
            viewHolder.mLlInviteIdentifier.setVisibility(View.VISIBLE);
            viewHolder.mLlAnswer.setVisibility(View.GONE);
            // The context is read from the row when the click happens, not when the listener is
            // created.
            viewHolder.mLlInviteIdentifier.setOnClickListener(v -> ActivityNavigator.openInviteMaster(viewHolder.itemView.getContext(), postSummary.postId));
        } else {
            viewHolder.mLlInviteIdentifier.setVisibility(View.GONE);
            viewHolder.mLlAnswer.setVisibility(View.VISIBLE);
            viewHolder.mTvAnswerCount.setText(postSummary.status + "个回答");
        }
        // Unlike the other two binders, the comment count is shown raw, even when it is 0.
        viewHolder.mTvTopicCommentCount.setText(String.valueOf(postSummary.commentCount));
    }

    private void bindArticleInfo(ViewHolder viewHolder, PostCard postCard) {
        viewHolder.mTvScanCount.setVisibility(View.VISIBLE);
        viewHolder.mTvScanCount.setText(String.format("%s浏览", CountFormatter.formatCount(postCard.clickCount)));
        viewHolder.mTvName.setText(postCard.user.nickname);
        // Emoji replacement runs first, and mention spans are then built over that result.
        viewHolder.mTvContent.setText(MentionUtils.buildMentionSpans(EmojiCache.getInstance().emojify(postCard.content)));

        // This requires at least three media entries, because List.get throws otherwise.
        loadMedia(viewHolder.mIv1, postCard.medias.get(0));
        loadMedia(viewHolder.mIv2, postCard.medias.get(1));
        loadMedia(viewHolder.mIv3, postCard.medias.get(2));

        if (postCard.medias.size() > 3) {
            viewHolder.mTvImageCount.setVisibility(View.VISIBLE);
            viewHolder.mTvImageCount.setText(String.valueOf(postCard.medias.size()));
        } else {
            viewHolder.mTvImageCount.setVisibility(View.GONE);
        }
        // A zero like count shows the like_text label instead of "0".
        if (postCard.likeCount == 0) {
            viewHolder.mTvLikeCount.setText(R.string.like_text);
        } else {
            viewHolder.mTvLikeCount.setText(String.valueOf(postCard.likeCount));
        }
        // A zero comment count shows the literal label "评论" instead of "0".
        if (postCard.commentCount == 0) {
            viewHolder.mTvTopicCommentCount.setText("评论");
        } else {
            viewHolder.mTvTopicCommentCount.setText(String.valueOf(postCard.commentCount));
        }
    }

    private void bindVideoInfo(ViewHolder viewHolder, PostBrief postBrief) {
        viewHolder.mTvScanCount.setVisibility(View.VISIBLE);
        viewHolder.mTvScanCount.setText(String.format("%s浏览", CountFormatter.formatCount(postBrief.clickCount)));
        viewHolder.mTvName.setText(postBrief.user.nickname);
        // The title is set as plain text, with no emoji or mention processing.
        viewHolder.mTvContent.setText(postBrief.title);

        loadMedia(viewHolder.mIv1, postBrief.medias.get(0));
        loadMedia(viewHolder.mIv2, postBrief.medias.get(1));
        loadMedia(viewHolder.mIv3, postBrief.medias.get(2));

        if (postBrief.medias.size() > 3) {
            viewHolder.mTvImageCount.setVisibility(View.VISIBLE);
            viewHolder.mTvImageCount.setText(String.valueOf(postBrief.medias.size()));
        } else {
            viewHolder.mTvImageCount.setVisibility(View.GONE);
        }

        if (postBrief.likeCount == 0) {
            viewHolder.mTvLikeCount.setText(R.string.like_text);
        } else {
            viewHolder.mTvLikeCount.setText(String.valueOf(postBrief.likeCount));
        }

        if (postBrief.commentCount == 0) {
            viewHolder.mTvTopicCommentCount.setText("评论");
        } else {
            viewHolder.mTvTopicCommentCount.setText(String.valueOf(postBrief.commentCount));
        }
    }

    /**
     * The "picture" type loads a 480 thumbnail of the url. Every other type, including a null
     * type, is treated as video, and a frame URL is built with the fixed argument 5.
     */
    private void loadMedia(SimpleDraweeView draweeView, RemoteMedia remoteMedia) {
        Uri uri;
        if ("picture".equals(remoteMedia.type)) {
            uri = Uri.parse(QiniuImageUtil.getThumbnail480Path(remoteMedia.url));
        } else {
            uri = Uri.parse(QiniuVideoUtil.buildVideoFrameUrl(remoteMedia.url, 5));
        }
        FrescoUtil.loadImage(draweeView, uri);
    }
}
