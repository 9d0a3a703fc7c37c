/*
 * Shows one search-result card with a row of three images. It handles the same three model types
 * as ContentItemOneImageView, with the same type dispatch, row resets and click routing. The
 * constructor sets only the row height, so the row matches the single-image card's image size.
 * Each binder fills the three image views from the first three list entries and shows the full
 * count in a badge when there are more than three. bindImage chooses, per entry, between a picture
 * thumbnail and a video frame.
 */
package com.mimeria.myxx.search.view;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.home.model.FeedEntry;
import com.mimeria.myxx.model.PostBrief;
import com.mimeria.myxx.model.PostCard;
import com.mimeria.myxx.model.PostSummary;
import com.mimeria.myxx.model.RemoteMedia;
import com.mimeria.myxx.text.builder.MentionUtils;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.EmojiCache;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.QiniuVideoUtil;

public class ContentItemThreeImageView extends FrameLayout {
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
    @BindView(R.id.view_divider)
    View mViewDivider;
    @BindView(R.id.iv_1)
    SimpleDraweeView mIv1;
    @BindView(R.id.iv_2)
    SimpleDraweeView mIv2;
    @BindView(R.id.iv_3)
    SimpleDraweeView mIv3;
    @BindView(R.id.ll_image)
    LinearLayout mLlImage;
    @BindView(R.id.tv_image_count)
    TextView mTvImageCount;

    public ContentItemThreeImageView(@NonNull Context context) {
        this(context, null);
    }

    public ContentItemThreeImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ContentItemThreeImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.item_recommend_multi_info_model_3_image, this);
        ButterKnife.bind(this);
        mViewDivider.setVisibility(View.GONE);

        int space = getResources().getDimensionPixelSize(R.dimen.three_image_space);
        ViewGroup.LayoutParams params = mLlImage.getLayoutParams();
        // For example, a 1080px screen, a 75px margin and a 12px space make the row (1080 - 75 -
        // 24) / 3 = 327px tall; the row width comes from the layout.
        params.height = (DensityUtil.getScreenWidth(getContext()) - DensityUtil.dpToPx(25) - space * 2) / 3;
        mLlImage.requestLayout();
    }

    public void bind(FeedEntry data) {
        final Object model = data.parseModel();
        // A null model leaves the card and its old click listener as they were.
        if (model == null) return;
        // This card has no video label, so only the invite, answer and like rows are reset before
        // the binder runs; bindPictureItem may then reopen invite or answer.
        if (model instanceof PostSummary) {
            mLlInviteIdentifier.setVisibility(View.GONE);
            mLlAnswer.setVisibility(View.GONE);
            mLlLike.setVisibility(View.GONE);
            bindPictureItem((PostSummary) model);
        } else if (model instanceof PostCard) {
            mLlInviteIdentifier.setVisibility(View.GONE);
            mLlAnswer.setVisibility(View.GONE);
            mLlLike.setVisibility(View.VISIBLE);
            bindVideoItem((PostCard) model);
        } else if (model instanceof PostBrief) {
            mLlInviteIdentifier.setVisibility(View.GONE);
            mLlAnswer.setVisibility(View.GONE);
            mLlLike.setVisibility(View.VISIBLE);
            bindTopicItem((PostBrief) model);
        }

        // Dispatches again on the captured model. Any type other than these three gets a listener
        // that does nothing.
        setOnClickListener(view -> {
            if (model instanceof PostSummary) {
                PostSummary jianbao = (PostSummary) model;
                ActivityNavigator.openJianbaoDetail(getContext(), jianbao.postId);
            } else if (model instanceof PostCard) {
                PostCard videoTopic = (PostCard) model;
                ActivityNavigator.openTopicById(getContext(), videoTopic.postId);
            } else if (model instanceof PostBrief) {
                PostBrief textTopic = (PostBrief) model;
                ActivityNavigator.openLongTopicDetail(getContext(), textTopic.postId);
            }
        });
    }

    /**
     * Requires at least three pictures: indexes 0 to 2 are read with no size check, and a shorter
     * list throws IndexOutOfBoundsException.
     */
    private void bindPictureItem(PostSummary model) {
        mTvContent.setText(EmojiCache.getInstance().emojify(model.description));

        FrescoUtil.loadImage(mIv1, Uri.parse(QiniuImageUtil.getThumbnail480Path(model.pictures.get(0))));
        FrescoUtil.loadImage(mIv2, Uri.parse(QiniuImageUtil.getThumbnail480Path(model.pictures.get(1))));
        FrescoUtil.loadImage(mIv3, Uri.parse(QiniuImageUtil.getThumbnail480Path(model.pictures.get(2))));

        // The badge shows the total, not the hidden remainder: 5 pictures show "5", and exactly 3
        // hide the badge.
        if (model.pictures.size() > 3) {
            mTvImageCount.setVisibility(View.VISIBLE);
            mTvImageCount.setText(String.valueOf(model.pictures.size()));
        } else {
            mTvImageCount.setVisibility(View.GONE);
        }

        // Same status rule as the single-image card, but the answer label reads "回答" + status +
        // "个", so status 2 gives "回答2个".
        if (model.status == 0) {
            mLlInviteIdentifier.setVisibility(View.VISIBLE);
            mLlAnswer.setVisibility(View.GONE);

            mLlInviteIdentifier.setOnClickListener(view -> ActivityNavigator.openInviteMaster(getContext(), model.postId));
        } else {
            mLlInviteIdentifier.setVisibility(View.GONE);
            mLlAnswer.setVisibility(View.VISIBLE);

            mTvAnswerCount.setText("回答" + model.status + "个");
        }

        mTvTopicCommentCount.setText(String.valueOf(model.commentCount));
    }

    /**
     * Needs at least three medias. Each one goes through bindImage, so a video entry shows a frame
     * and a picture entry shows a thumbnail.
     */
    private void bindVideoItem(PostCard model) {
        mTvContent.setText(MentionUtils.buildMentionSpans(EmojiCache.getInstance().emojify(model.content)));

        bindImage(mIv1, model.medias.get(0));
        bindImage(mIv2, model.medias.get(1));
        bindImage(mIv3, model.medias.get(2));

        if (model.medias.size() > 3) {
            mTvImageCount.setVisibility(View.VISIBLE);
            mTvImageCount.setText(String.valueOf(model.medias.size()));
        } else {
            mTvImageCount.setVisibility(View.GONE);
        }

        mTvLikeCount.setText(String.valueOf(model.likeCount));
        mTvTopicCommentCount.setText(String.valueOf(model.commentCount));
    }

    /**
     * Same three-media rule and count badge as bindVideoItem; the title is set as plain text,
     * without emoji or mention spans.
     */
    private void bindTopicItem(PostBrief model) {
        mTvContent.setText(model.title);

        bindImage(mIv1, model.medias.get(0));
        bindImage(mIv2, model.medias.get(1));
        bindImage(mIv3, model.medias.get(2));

        if (model.medias.size() > 3) {
            mTvImageCount.setVisibility(View.VISIBLE);
            mTvImageCount.setText(String.valueOf(model.medias.size()));
        } else {
            mTvImageCount.setVisibility(View.GONE);
        }

        mTvLikeCount.setText(String.valueOf(model.likeCount));
        mTvTopicCommentCount.setText(String.valueOf(model.commentCount));
    }

    // Pictures load as thumbnails; other media load a frame from the video.
    private void bindImage(SimpleDraweeView iv, RemoteMedia media) {
        final Uri uri;
        // A null type takes the video branch, because "picture".equals(null) is false.
        if ("picture".equals(media.type)) {
            uri = Uri.parse(QiniuImageUtil.getThumbnail480Path(media.url));
        } else {
            uri = Uri.parse(QiniuVideoUtil.buildVideoFrameUrl(media.url, 5));
        }
        FrescoUtil.loadImage(iv, uri);
    }

}
