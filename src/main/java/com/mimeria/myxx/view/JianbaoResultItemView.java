/*
 * One row in the detail header's result list, shown either from a server ResultModel through
 * setResult or as a local placeholder through showPublishing while an upload runs. Binding fills
 * the avatar, name, tags, duration and counts. The publishing flag set by showPublishing turns
 * every click into a tip toast, and setProgress overlays a dark mask and a round progress bar.
 * Other clicks open the result detail, the video player or a vote dialog whose callback adjusts
 * likeCount and redraws the like state.
 */
package com.mimeria.myxx.view;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.common.DensityUtil;
import com.mimeria.helper.AppContext;
import com.mimeria.helper.FileUtils;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.dialog.VoteDialog;
import com.mimeria.myxx.model.PostModel;
import com.mimeria.myxx.model.UserInfo;
import com.mimeria.myxx.publish.model.JianbaoResultPublishModel;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.util.DateTimeUtils;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.QiniuVideoUtil;

public class JianbaoResultItemView extends LinearLayout implements View.OnClickListener {

    private LinearLayout rootLayout;
    private SimpleDraweeView userPhoto;
    private View uploadMaskView;
    private TextView durationView;
    private TextView userNameView;
    private JianbaoResultTagView tagView;
    private LinearLayout playButton;

    private RelativeLayout likeStatusLayout;
    private ImageView likeStatusView;
    private TextView likeCountView;

    private RelativeLayout commentLayout;
    private TextView commentCountView;
    private View divider;

    private TextView playCountView;

    private PostModel.ResultModel result;
    private PublishRoundProgressBar progressBar;
    /**
     * Set only by showPublishing and never reset, so a placeholder row stays non-interactive for
     * its whole life.
     */
    private boolean publishing = false;

    public JianbaoResultItemView (Context context) {
        this(context, null);
    }

    public JianbaoResultItemView (Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_jianbao_detail_result_item, this);
        initViews();
    }

    private void initViews () {
        rootLayout = (LinearLayout) findViewById(R.id.jianbao_result_layout);
        userPhoto = (SimpleDraweeView) findViewById(R.id.jianbao_result_user_photo);
        uploadMaskView = findViewById(R.id.jianbao_result_upload_mask_view);
        durationView = (TextView) findViewById(R.id.video_duration);
        userNameView = (TextView) findViewById(R.id.jianbao_result_user_name);
        tagView = (JianbaoResultTagView) findViewById(R.id.jianbao_result_tag_view);

        playButton = (LinearLayout) findViewById(R.id.video_play_button);
        likeStatusLayout = (RelativeLayout) findViewById(R.id.like_status_layout);
        likeStatusView = (ImageView) findViewById(R.id.like_status_view);
        likeCountView = (TextView) findViewById(R.id.like_count_view);
        commentLayout = (RelativeLayout) findViewById(R.id.comment_layout);
        commentCountView = (TextView) findViewById(R.id.comment_count_view);
        playCountView = (TextView) findViewById(R.id.jianbao_result_play_count);

        progressBar = (PublishRoundProgressBar) findViewById(R.id.janbao_result_roundprogress_bar);
        int hPadding = DensityUtil.dp(16);
        int vPadding = DensityUtil.dp(14);
        // Padding is applied in code: 16dp left and right, 14dp top and bottom.
        rootLayout.setPadding(hPadding, vPadding, hPadding, vPadding);
        divider = findViewById(R.id.divider);

        // All four click targets share onClick, which dispatches by view id.
        rootLayout.setOnClickListener(this);
        playButton.setOnClickListener(this);
        likeStatusLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
    }

    public void hideDivider () {
        divider.setVisibility(GONE);
    }

    /**
     * A publishing placeholder never receives a result, which is why onClick returns early while
     * publishing.
     */
    public void setResult (PostModel.ResultModel result) {
        this.result = result;
        bindUser();
        bindCounts();
    }

    private void bindUser () {
        // Falls back to a frame of the result video when the identifier has no portrait.
        if (!TextUtils.isEmpty(result.identifier.portrait)) {
            FrescoUtil.loadImage(userPhoto, Uri.parse(QiniuImageUtil.getThumbnail480Path(result.identifier.portrait)));
        } else {
            FrescoUtil.loadImage(userPhoto, Uri.parse(QiniuVideoUtil.getVideoFrameUrl(result.video)));
        }
        userNameView.setText(AppContext.getInstance().
                getString(R.string.whose_answer_space, result.identifier.nickname));
        tagView.setTags(result.jdTags);

        // The duration label shows only for a positive duration; zero hides it.
        if (result.videoDuration > 0) {
            durationView.setText(DateTimeUtils.formatDuration(result.videoDuration, false));
            durationView.setVisibility(VISIBLE);
        } else {
            durationView.setVisibility(GONE);
        }
    }

    private void bindCounts () {
        bindLikeStatus();

        if (result.commentCount == 0) {
            commentCountView.setText(R.string.comment);
        } else {
            commentCountView.setText(String.valueOf(result.commentCount));
        }

        playCountView.setVisibility(VISIBLE);
        playCountView.setText(getResources().getString(R.string.result_play_count, result.videoPlayCount));
    }

    private void bindLikeStatus () {
        Resources resources = getContext().getResources();

        // Disliked takes priority over liked; for example, with both flags true the row shows the
        // disliked icon in gray.
        if (result.disliked) {
            likeStatusView.setImageResource(R.drawable.jianbao_result_disliked);
            likeCountView.setTextColor(resources.getColor(R.color.gray_88));
        } else if (result.liked) {
            likeStatusView.setImageResource(R.drawable.jianbao_result_agreed);
            likeCountView.setTextColor(resources.getColor(R.color.red_dark));
        } else {
            likeStatusView.setImageResource(R.drawable.jianbao_result_agree);
            likeCountView.setTextColor(resources.getColor(R.color.gray_88));
        }

        // The label follows the same priority: disliked shows the no-help text, else a positive
        // count, else the agree label, so a count of 0 reads as agree.
        if (result.disliked) {
            likeCountView.setText(resources.getString(R.string.no_help));
        } else if (result.likeCount > 0) {
            likeCountView.setText(String.valueOf(result.likeCount));
        } else {
            likeCountView.setText(resources.getString(R.string.agree));
        }
    }

    public void showPublishing (JianbaoResultPublishModel result) {
        publishing = true;

        // The placeholder uses the current user's profile; without a portrait it loads a file Uri
        // built from resultMessage.
        UserInfo userInfo = AppPreferences.getUserInfo();
        if (TextUtils.isEmpty(userInfo.portrait)) {
            FrescoUtil.loadImage(userPhoto, FileUtils.toUri(result.resultMessage));
        } else {
            FrescoUtil.loadImage(userPhoto, Uri.parse(QiniuImageUtil.getThumbnail750Path(userInfo.portrait)));
        }

        Resources resources = getResources();
        // Counters show their zero-state labels, since the placeholder has no server data yet.
        likeStatusView.setImageResource(R.drawable.jianbao_result_agree);
        likeCountView.setText(resources.getString(R.string.agree));
        commentCountView.setText(R.string.comment);

        playCountView.setVisibility(VISIBLE);
        playCountView.setText(resources.getString(R.string.result_play_count, 0));

        userNameView.setText(AppContext.getInstance().
                getString(R.string.whose_answer_space, userInfo.nickname));
        // Here imageUrls feed the tag view, whereas a server result passes jdTags.
        tagView.setTags(result.imageUrls);
    }

    @Override
    public void onClick (View v) {
        Context context = getContext();
        // The placeholder has no result, so every click stops at this tip toast.
        if (publishing) {
            ToastUtil.showToastRes(context, R.string.publishing_jianbao_result_click_tip);
            return;
        }

        switch (v.getId()) {
            case R.id.jianbao_result_layout:
            // The row body and the comment area both open the result detail.
            case R.id.comment_layout:
                ActivityNavigator.openJianbaoResultDetail(context, result.id);
                break;

            case R.id.video_play_button:
                ActivityNavigator.openIdentifierVideoPlay(context, result.id, result.identifier.id);
                break;

            case R.id.like_status_layout:
                onLikeClick();
                break;

            default:
                break;
        }
    }

    public void onLikeClick () {
        // Logged-out users are sent to login before any dialog opens.
        if (!LoginManager.isLoggedIn()) {
            ActivityNavigator.openLogin(getContext());
            return;
        }

        VoteDialog dialog = new VoteDialog(getContext());
        dialog.bindVote(result);
        dialog.setListener(new VoteDialog.VoteListener() {
            @Override
            public void onVoteChanged (boolean liked, boolean isNew) {
                // The count moves only when the dialog reports a new vote; for example a new like
                // on 3 gives 4 and a new dislike on 3 gives 2. The like state is redrawn in every
                // case.
                if (isNew) {
                    if (liked) {
                        result.likeCount++;
                    } else {
                        result.likeCount--;
                    }
                }
                bindLikeStatus();
            }
        });

        ToastUtil.showDialog(dialog);
    }

    public void setProgress (int progress) {
        // Each call makes the darkened mask and the bar visible and sets the bar's progress;
        // nothing in this view hides them again.
        if (progressBar != null) {
            uploadMaskView.setVisibility(VISIBLE);
            uploadMaskView.setBackgroundColor(getResources().getColor(R.color.black_60_transparent));

            progressBar.setVisibility(VISIBLE);
            progressBar.setProgress(progress);
        }
    }
}
