/*
 * Shows one search-result card with a single square image, filled from the model that a FeedEntry
 * parses into. The constructor inflates the layout, binds the fields with ButterKnife, hides the
 * divider and sizes the image. bind picks one of three private binders by model type, and each
 * binder fills the text, image and counters. bind then installs a click listener that opens the
 * matching detail screen. bind resets the shared invite, answer and like rows before each binder
 * runs, so a binder can override them.
 */
package com.mimeria.myxx.search.view;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.mimeria.myxx.model.PostBrief;
import com.mimeria.myxx.model.PostCard;
import com.mimeria.myxx.model.PostSummary;
import com.mimeria.myxx.text.builder.MentionUtils;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.EmojiCache;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.QiniuVideoUtil;

/**
 * ButterKnife.bind in the constructor fills the annotated fields, so no view field is usable
 * before that call.
 */
public class ContentItemOneImageView extends FrameLayout {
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
    @BindView(R.id.iv)
    SimpleDraweeView mIv;
    @BindView(R.id.iv_video_label)
    ImageView mIvVideoLabel;
    @BindView(R.id.rl_image)
    RelativeLayout mRlImage;


    public ContentItemOneImageView(@NonNull Context context) {
        this(context, null);
    }

    public ContentItemOneImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ContentItemOneImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this FrameLayout itself, and that has to happen before
        // ButterKnife.bind looks up the ids.
        inflate(context, R.layout.item_recommend_multi_info_model, this);
        ButterKnife.bind(this);
        mViewDivider.setVisibility(View.GONE);
        int threeImageSpace = getResources().getDimensionPixelSize(R.dimen.three_image_space);
        ViewGroup.LayoutParams params = mRlImage.getLayoutParams();
        // The image gets the width of one cell in a row of three images with two gaps, the same
        // size ContentItemThreeImageView gives its row height. Example: a 1080px screen, 25dp =
        // 75px at density 3 and a 12px space give (1080 - 75 - 24) / 3 = 327px. Integer division
        // drops any remainder.
        int width = (DensityUtil.getScreenWidth(getContext()) - DensityUtil.dpToPx(25) - threeImageSpace * 2) / 3;
        params.height = width;
        params.width =  width;
        // Asks for a new layout pass so the changed width and height take effect.
        mRlImage.requestLayout();
    }

    public void bind(final FeedEntry data) {
        final Object model = data.parseModel();
        // A null model returns before any view or click listener is touched, so the card keeps
        // whatever it showed before.
        if (model == null) return;
        // Each branch resets the invite, answer and like rows first. For PostSummary,
        // bindPictureItem then shows invite or answer based on status, so this order matters. The
        // PostCard branch leaves the video label for bindVideoItem to set.
        if (model instanceof PostSummary) {
            mLlInviteIdentifier.setVisibility(View.GONE);
            mLlAnswer.setVisibility(View.GONE);
            mLlLike.setVisibility(View.GONE);
            mIvVideoLabel.setVisibility(View.GONE);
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
            mIvVideoLabel.setVisibility(View.GONE);
            bindTopicItem((PostBrief) model);
        }

        // Set for every non-null model, and dispatches again by type on the captured model. A
        // model of any other type runs no binder and gets a listener that does nothing.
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

    private void bindPictureItem(PostSummary model) {
        mTvContent.setText(EmojiCache.getInstance().emojify(model.description));

        // TextUtils.isEmpty is true for both null and "", and either case falls back to a bundled
        // drawable instead of building a thumbnail URL.
        if (TextUtils.isEmpty(model.picture)) {
            FrescoUtil.setResourceImage(mIv, R.drawable.jianbao_default_image);
        } else {
            FrescoUtil.loadImage(mIv, Uri.parse(QiniuImageUtil.getThumbnail480Path(model.picture)));
        }

        // Status 0 shows the invite row with its own click target. Any other value is shown as the
        // answer count, so status 3 gives "3个回答".
        if (model.status == 0) {
            mLlInviteIdentifier.setVisibility(View.VISIBLE);
            mLlAnswer.setVisibility(View.GONE);

            mLlInviteIdentifier.setOnClickListener(view -> ActivityNavigator.openInviteMaster(getContext(), model.postId));
        } else {
            mLlInviteIdentifier.setVisibility(View.GONE);
            mLlAnswer.setVisibility(View.VISIBLE);

            mTvAnswerCount.setText(model.status + "个回答");
        }

        mTvTopicCommentCount.setText(String.valueOf(model.commentCount));
    }

    private void bindVideoItem(PostCard model) {
        mTvContent.setText(MentionUtils.buildMentionSpans(EmojiCache.getInstance().emojify(model.content)));

        final Uri uri;
        // Only coverType "picture" loads cover as an image thumbnail. Every other value, including
        // null, treats cover as a video: it loads a frame from buildVideoFrameUrl and shows the
        // video label.
        if ("picture".equals(model.coverType)) {
            uri = Uri.parse(QiniuImageUtil.getThumbnail480Path(model.cover));
            mIvVideoLabel.setVisibility(View.GONE);
        } else {
            uri = Uri.parse(QiniuVideoUtil.buildVideoFrameUrl(model.cover, 5));
            mIvVideoLabel.setVisibility(View.VISIBLE);
        }
        FrescoUtil.loadImage(mIv, uri);

        mTvLikeCount.setText(String.valueOf(model.likeCount));
        mTvTopicCommentCount.setText(String.valueOf(model.commentCount));
    }

    /**
     * The title goes in as plain text, without the emoji or mention handling the other two binders
     * use.
     */
    private void bindTopicItem(PostBrief model) {
        mTvContent.setText(model.title);
        // Only the first media is shown, always through the image thumbnail path; medias must be
        // non-null and hold at least one entry.
        FrescoUtil.loadImage(mIv, Uri.parse(QiniuImageUtil.getThumbnail480Path(model.medias.get(0).url)));
        mTvLikeCount.setText(String.valueOf(model.likeCount));
        mTvTopicCommentCount.setText(String.valueOf(model.commentCount));
    }

}
