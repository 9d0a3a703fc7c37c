/*
 * Holds the action bar at the bottom of a detail screen: a comment input that shows either a hint
 * or a formatted draft, plus comment, like, album-collect and same-baby actions. Taps on all five
 * areas go to the single onClick, which forwards them by view id to the registered listeners.
 * Callers can hide actions, set the comment count and update the like area in one of two ways: a
 * plain like with a count, or a help state whose icon and label depend on whether the item is
 * settled or was marked unhelpful.
 */
package com.mimeria.myxx.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.text.builder.MentionUtils;

public class DetailBottomPanel extends LinearLayout implements View.OnClickListener {
    private TextView commentInputView;
    private View albumCollectLayout;
    private View commentLayout;
    private TextView commentCount;
    private View likeLayout;
    private ImageView likeIcon;
    private TextView likeCount;
    private View sameBabyLayout;

    /**
     * Receives the comment-input, comment, like and collect taps; it must be set for any tap to be
     * forwarded, including same-baby.
     */
    private OnDetailBottomPanelClickListener detailBottomPanelClickListener;
    private OnSameBabyClickListener sameBabyClickListener;

    public DetailBottomPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating into this view must come before initViews, because the lookups there search
        // the inflated children.
        inflate(context, R.layout.layout_detail_bottom_panel, this);
        setOrientation(VERTICAL);
        initViews();
    }

    private void initViews() {
        commentInputView = (TextView) findViewById(R.id.comment_input_view);
        commentLayout = findViewById(R.id.comment_layout);
        commentCount = (TextView) findViewById(R.id.comment_count);
        likeLayout = findViewById(R.id.like_layout);
        likeIcon = (ImageView) findViewById(R.id.like_icon);
        likeCount = (TextView) findViewById(R.id.like_count);
        albumCollectLayout = findViewById(R.id.album_collect_layout);
        sameBabyLayout = findViewById(R.id.same_baby_layout);

        commentInputView.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        albumCollectLayout.setOnClickListener(this);
        sameBabyLayout.setOnClickListener(this);

        // An empty draft takes the hint branch, so the input starts out showing the hint text.
        setCommentInputText("");
    }

    /**
     * Hides the four action areas; the comment input stays visible.
     */
    public void hideAllActions() {
        commentLayout.setVisibility(GONE);
        likeLayout.setVisibility(GONE);

        albumCollectLayout.setVisibility(GONE);
        sameBabyLayout.setVisibility(GONE);
    }

    public void hideAlbumCollect() {
        albumCollectLayout.setVisibility(GONE);
    }

    public void hideLike() {
        likeLayout.setVisibility(GONE);
    }

    public void showSameBaby() {
        sameBabyLayout.setVisibility(VISIBLE);
    }

    public void setOnDetailBottomPanelClickListener(OnDetailBottomPanelClickListener detailBottomPanelClickListener) {
        this.detailBottomPanelClickListener = detailBottomPanelClickListener;
    }

    public void setOnSameBabyClickListener(OnSameBabyClickListener sameBabyClickListener) {
        this.sameBabyClickListener = sameBabyClickListener;
    }

    @Override
    public void onClick(View v) {
        // The null check wraps the whole switch, so a same-baby tap reaches sameBabyClickListener
        // only when detailBottomPanelClickListener is also set; ids not listed are ignored.
        if (detailBottomPanelClickListener != null) {
            switch (v.getId()) {
                case R.id.comment_input_view:
                    detailBottomPanelClickListener.onCommentInputClick();
                    break;
                case R.id.comment_layout:
                    detailBottomPanelClickListener.onCommentClick();
                    break;
                case R.id.like_layout:
                    detailBottomPanelClickListener.onLikeClick();
                    break;
                case R.id.album_collect_layout:
                    detailBottomPanelClickListener.onAlbumCollectClick();
                    break;
                case R.id.same_baby_layout:
                    if (sameBabyClickListener != null) {
                        sameBabyClickListener.onSameBabyClick();
                    }
                    break;
            }
        }
    }

    public void setCommentInputText(String commentDraft) {
        Context context = getContext();
        // Null or empty shows the hint. Otherwise the draft is formatted with mentions into the
        // comment_draft string, and the first four characters get the red_dark color;
        // INCLUSIVE_EXCLUSIVE widens the span over text inserted at its start.
        if (TextUtils.isEmpty(commentDraft)) {
            commentInputView.setText(R.string.comment_input_hint);
        } else {
            SpannableStringBuilder draft = MentionUtils.formatWithMentions(context, R.string.comment_draft, commentDraft);
            draft.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red_dark)), 0, 4,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            commentInputView.setText(draft);
        }
    }

    public void setCommentCount(int count) {
        // Zero or a negative count shows the comment label instead of a number; for example 0
        // shows the label and 7 shows "7".
        if (count > 0) {
            commentCount.setText(String.valueOf(count));
        } else {
            commentCount.setText(getContext().getString(R.string.comment));
        }
    }

    /**
     * The parameter likeCount shadows the field of the same name, so the view is reached through
     * this. A liked state pairs the unlike drawable with red_e6 text, otherwise detail_like with
     * gray_24; a count of exactly 0 shows like_text, and any other value, negatives included, is
     * printed.
     */
    public void updateLike(boolean like, int likeCount) {
        if (like) {
            this.likeIcon.setImageResource(R.drawable.unlike);
            this.likeCount.setTextColor(getResources().getColor(R.color.red_e6));
        } else {
            this.likeIcon.setImageResource(R.drawable.detail_like);
            this.likeCount.setTextColor(getResources().getColor(R.color.gray_24));
        }
        if (likeCount == 0) {
            this.likeCount.setText(R.string.like_text);
        } else {
            this.likeCount.setText(String.valueOf(likeCount));
        }
    }

    /**
     * 更新帮助状态
     *
     * @param settled     是否解决
     * @param agreeNumber 赞同人数
     * @param notHelp     是否没帮助
     */
    public void updateLikeWithHelp(boolean settled, int agreeNumber, boolean notHelp) {
        Resources resources = getContext().getResources();
        // notHelp outranks settled for both the icon and the label: when it is true, the disliked
        // icon, the gray text and the no_help label win whatever settled and agreeNumber are.
        if (notHelp) {
            likeIcon.setImageResource(R.drawable.jianbao_result_disliked);
            likeCount.setTextColor(resources.getColor(R.color.gray_24));
        } else if (settled) {
            likeIcon.setImageResource(R.drawable.jianbao_result_agreed);
            likeCount.setTextColor(resources.getColor(R.color.red_e6));
        } else {
            likeIcon.setImageResource(R.drawable.jianbao_result_agree);
            likeCount.setTextColor(resources.getColor(R.color.gray_24));
        }
        if (notHelp) {
            likeCount.setText(resources.getString(R.string.no_help));
        } else if (agreeNumber > 0) {
            likeCount.setText(String.valueOf(agreeNumber));
        } else {
            likeCount.setText(resources.getString(R.string.agree));
        }
    }

    /**
     * One callback per id handled in onClick except same-baby, which has its own listener
     * interface.
     */
    public interface OnDetailBottomPanelClickListener {
        void onCommentInputClick();

        void onLikeClick();

        void onAlbumCollectClick();

        void onCommentClick();
    }

    public interface OnSameBabyClickListener {
        void onSameBabyClick();
    }
}
