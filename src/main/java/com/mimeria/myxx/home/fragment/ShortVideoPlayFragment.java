/*
 * Plays one short video from a topic passed in the arguments and shows its author, like, comment
 * and follow controls. onCreate reads the topic, onCreateView binds the views and configures the
 * player, and onActivityCreated fetches the author, draws the counters and marks the fragment
 * ready. Playback starts whenever the fragment is both ready and visible, and it pauses when the
 * fragment is hidden. While the video plays, a handler moves the progress bar once a second, and
 * completion switches to a replay state that the next start uses. Like, follow, comment and
 * appreciation go through network calls or other screens, and their results return through
 * callbacks and onActivityResult.
 */
package com.mimeria.myxx.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.data.StatusLoader;
import com.mimeria.myxx.dialog.AppreciateSuccessDialog;
import com.mimeria.myxx.dialog.OperationMenuDialog;
import com.mimeria.myxx.home.model.topic.TopicInfoModel;
import com.mimeria.myxx.mall.activity.AppreciateActivity;
import com.mimeria.myxx.mall.model.AppreciatedUserInfo;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.IdModel;
import com.mimeria.myxx.model.PostDetail;
import com.mimeria.myxx.model.UserModel;
import com.mimeria.myxx.share.ShareAction;
import com.mimeria.myxx.share.model.ShareConfig;
import com.mimeria.myxx.share.model.ShareData;
import com.mimeria.myxx.text.builder.IconTextBuilder;
import com.mimeria.myxx.text.builder.MentionUtils;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.DateTimeUtils;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.ShareDataFactory;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.util.QiniuVideoUtil;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.widget.PLVideoView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoPlayFragment extends Fragment implements ShareAction, PLOnCompletionListener {

    @BindView(R.id.iv_video_play_center)
    ImageView mIvVideoPlayCenter;
    @BindView(R.id.iv_video_replay)
    ImageView mIvVideoReplay;
    @BindView(R.id.ll_header)
    LinearLayout mLlHeader;
    @BindView(R.id.ll_user)
    LinearLayout mLlUser;
    @BindView(R.id.tv_live_title)
    TextView mTvLiveTitle;
    @BindView(R.id.tv_view_count)
    TextView mTvViewCount;
    @BindView(R.id.iv_live_host_image)
    SimpleDraweeView mIvLiveHostImage;
    @BindView(R.id.iv_follow_host)
    ImageView mIvFollowHost;
    @BindView(R.id.iv_live_share)
    ImageView mIvLiveShare;
    @BindView(R.id.iv_live_close)
    ImageView mIvLiveClose;
    @BindView(R.id.pl_video_view)
    PLVideoView mPlVideoView;
    @BindView(R.id.progress_bar_loading)
    ProgressBar mProgressBarLoading;
    @BindView(R.id.tv_comment)
    TextView mTvComment;
    @BindView(R.id.tv_like)
    TextView mTvLike;
    @BindView(R.id.tv_collect)
    TextView mTvCollect;
    @BindView(R.id.tv_post_comment)
    TextView mTvPostComment;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    /** Message 1 moves the progress bar to the playback position, once a second while playing. */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Scales the position to per mille of the duration, the same 0–1000 scale onCompletion
            // sets; for example, 15000 of 60000 gives 250. The multiply is done in long before the
            // divide, and a duration of 0 skips the update.
            long duration = mPlVideoView.getDuration();
            if (duration > 0) {
                mProgressBar.setProgress((int) (mPlVideoView.getCurrentPosition() * 1000 / duration));
            }
            // Re-posts itself, so the tick runs until removeMessages(1) in pausePlayback,
            // onCompletion or onDestroyView.
            sendEmptyMessageDelayed(1, 1000);
        }
    };
    /**
     * Captured in onActivityCreated and null before it.
     */
    private Activity activity;
    private String videoPath;

    private int decodeMode;
    private Unbinder unbinder;
    private TopicInfoModel topicInfo;
    /**
     * Filled by the user-info request in onActivityCreated and null until that request succeeds;
     * onAction, updateFollowButton and the 1013 result read it.
     */
    private UserModel hostUser;
    /**
     * id of the topic author
     */
    private int hostId;
    /**
     * True while a follow or unfollow request is in flight, so that repeated taps are ignored;
     * cleared by onFailure or by updateFollowButton.
     */
    private boolean followPending;
    private StatusLoader detailLoader;
    /**
     * Copies only the comment count from the reloaded detail and redraws the counters; failure and
     * empty results leave the labels unchanged.
     */
    private StatusLoader.StatusListener callback = new StatusLoader.StatusListener() {
        @Override
        public void onSuccess(PostDetail item) {
            topicInfo.commentCount = item.commentCount;
            updateLikeState();
        }

        @Override
        public void onFailure() {
        }

        @Override
        public void onEmpty() {
        }
    };
    /**
     * whether the fragment is ready for video playback.
     */
    protected boolean isReady;
    /**
     * Raw draft returned by a cancelled comment screen, handed back when that screen is opened
     * again; null when there is none.
     */
    private String commentDraft;
    /**
     * Set by onCompletion; tells the next startPlayback to reload the video from the start.
     */
    private boolean needsReplay;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires a "topic_info" parcelable argument with at least one media entry; the first
        // media's url gives the video path.
        topicInfo = getArguments().getParcelable("topic_info");
        videoPath = QiniuVideoUtil.getVideoFilePath(topicInfo.medias.get(0).url);
        // Uses the embedded user's id and falls back to userId when no user object is present.
        hostId = topicInfo.user != null ? topicInfo.user.id : topicInfo.userId;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_short_video_play, null);
        // Binding must come before setupPlayer, which uses mPlVideoView and mProgressBarLoading.
        unbinder = ButterKnife.bind(this, v);
        setupPlayer();
        return v;
    }

    @Override
    public void onAction(int itemId) {
        switch (itemId) {
            case 9:
                //赞赏
                if (hostUser != null) {
                    // Compares the author id with the signed-in user's id.
                    if (hostId == AppPreferences.getCurrentUserId()) {
                        // you cannot appreciate yourself
                        ToastUtil.showToastRes(getContext(), R.string.not_appreciate_self_content);
                    } else {
                        Intent intent = new Intent(activity, AppreciateActivity.class);
                        intent.putExtra("", "");
                        intent.putExtra("post_id", topicInfo.postId);
                        intent.putExtra("user_profile",
                                new AppreciatedUserInfo(hostUser.id, hostUser.photo, hostUser.nickname));
                        // onActivityResult matches request code 1013 to show the success dialog.
                        startActivityForResult(intent, 1013);
                    }
                }
                break;
        }
    }

    @OnClick(R.id.iv_live_share)
    public void onShare() {
        if (topicInfo != null) {
            // Menu option ids; onAction handles id 9.
            List<Integer> moreOptions = new ArrayList<>();
            moreOptions.add(9);
            moreOptions.add(10);
            moreOptions.add(12);
            // The author id is worked out the same way as hostId, and this fragment is handed over
            // as the ShareAction.
            ShareConfig config = new ShareConfig(
                    topicInfo.postId,
                    "",
                    topicInfo.user != null ? topicInfo.user.id : topicInfo.userId,
                    this,
                    moreOptions.toArray(new Integer[moreOptions.size()])
            );
            ShareData data = ShareDataFactory.topicInfoShare(topicInfo);
            // No menu opens when the factory returns null.
            if (data != null) {
                ToastUtil.showDialog(new OperationMenuDialog(getActivity(), data, config));
            }
        }
    }

    @OnClick(R.id.iv_follow_host)
    public void onFollow() {
        toggleFollow();
    }

    @OnClick(R.id.iv_live_close)
    public void onClose() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @OnClick(R.id.tv_post_comment)
    public void onPostComment() {
        if (!LoginManager.isLoggedIn()) {
            ActivityNavigator.openLogin(activity);
        } else {
            // Passes commentDraft so that a draft kept from a cancelled attempt is filled in
            // again.
            ActivityNavigator.openPostComment(this,
                    topicInfo.postId, "", 0, null, commentDraft, hostId, true);
        }
    }

    @OnClick(R.id.tv_comment)
    public void onComment() {
        ActivityNavigator.openCommentList(activity, topicInfo.postId, "", hostId);
    }

    @OnClick(R.id.tv_like)
    public void onLike() {
        if (!LoginManager.isLoggedIn()) {
            ActivityNavigator.openLogin(activity);
        } else {
            (topicInfo.liked ? ApiClient.unlikeTarget(topicInfo.postId, "tp") : ApiClient.likeTarget(topicInfo.postId, "tp"))
                    .enqueue(new Callback<ApiResponse<IdModel>>() {
                        @Override
                        public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                            // The local state changes only on status 200: liked false with count 7
                            // becomes liked true with 8. Other statuses and failures leave it as
                            // it was.
                            if (ApiResponseUtil.checkResponse(response) == 200) {
                                if (topicInfo.liked) {
                                    topicInfo.liked = false;
                                    topicInfo.likeCount--;
                                } else {
                                    topicInfo.liked = true;
                                    topicInfo.likeCount++;
                                }
                                updateLikeState();
                            }
                        }

                        @Override
                        public void onFailure(Call<ApiResponse<IdModel>> call, Throwable t) {
                        }
                    });
        }
    }

    @OnClick(R.id.tv_collect)
    public void onCollect() {
        if (!LoginManager.isLoggedIn()) {
            ActivityNavigator.openLogin(activity);
        } else {
            ActivityNavigator.openAlbumCollectDialog(activity, topicInfo.postId, "");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // Created here; it is reloaded on a successful 1204 result.
        detailLoader = new StatusLoader(topicInfo.postId, callback);
        ApiClient.getUserInfo(hostId)
                .enqueue(new Callback<ApiResponse<UserModel>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<UserModel>> call, Response<ApiResponse<UserModel>> response) {
                        if (ApiResponseUtil.checkResponse(response) == 200) {
                            hostUser = response.body().getData();
                            updateHostInfo();
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<UserModel>> call, Throwable t) {

                    }
                });
        // Draws the counters from the arguments right away, without waiting for the network.
        updateLikeState();
        // isReady is set before the visibility check, and setUserVisibleHint tests the same flag,
        // so playback starts on whichever of the two happens last.
        isReady = true;
        if (getUserVisibleHint()) {
            startPlayback();
        }
    }

    private void updateLikeState() {
        if (topicInfo != null) {
            mTvComment.setText(String.valueOf(topicInfo.commentCount));
            mTvLike.setText(String.valueOf(topicInfo.likeCount));
            if (topicInfo.liked) {
                mTvLike.setBackgroundResource(R.drawable.short_video_thumbup_hover);
            } else {
                mTvLike.setBackgroundResource(R.drawable.short_video_thumbup);
            }
        }
    }

    private void updateHostInfo() {
        if (hostUser != null) {
            FrescoUtil.loadImage(mIvLiveHostImage, Uri.parse(QiniuImageUtil.getThumbnail480Path(hostUser.photo)));
            mTvLiveTitle.setText(hostUser.nickname);
            updateFollowButton(hostUser.isFollowed);
            // The header line shows the click count, two spaces, then the creation time formatted
            // relative to now.
            String relativeDate = DateTimeUtils.formatRelativeDate(topicInfo.createAt);
            mTvViewCount.setText(topicInfo.clickCount + "  " + relativeDate);
        }
    }

    private void toggleFollow() {
        // A tap is ignored while an earlier follow request is still pending.
        if (!followPending) {
            if (!LoginManager.isLoggedIn()) {
                ActivityNavigator.openLogin(getActivity());
            } else {
                // Reads hostUser, which the user-info request fills.
                if (hostUser.isFollowed) {
                    Call<ApiResponse> request = ApiClient.unfollowTarget(hostUser.id, "us");
                    // Set before enqueueing, so a second tap in the meantime is dropped.
                    followPending = true;
                    request.enqueue(new Callback<ApiResponse>() {
                        @Override
                        public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                            if (ApiResponseUtil.checkResponse(response) == 200) {
                                hostUser.isFollowed = false;
                                updateFollowButton(false);
                            } else {
                                // A non-200 status goes through onFailure with a null throwable,
                                // only to clear the pending flag; the follow state is unchanged.
                                onFailure(call, null);
                            }
                        }

                        @Override
                        public void onFailure(Call<ApiResponse> call, Throwable t) {
                            followPending = false;
                        }
                    });
                } else {
                    Call<ApiResponse> request = ApiClient.followTarget(hostUser.id, "us");
                    followPending = true;
                    request.enqueue(new Callback<ApiResponse>() {
                        @Override
                        public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                            if (ApiResponseUtil.checkResponse(response) == 200) {
                                hostUser.isFollowed = true;
                                updateFollowButton(true);
                            } else {
                                onFailure(call, null);
                            }
                        }

                        @Override
                        public void onFailure(Call<ApiResponse> call, Throwable t) {
                            followPending = false;
                        }
                    });
                }
            }
        }
    }

    private void updateFollowButton(boolean isFollowed) {
        if (AppPreferences.getCurrentUserId() == hostUser.id) {
            // follow operation is not applicable when you are the author
            mIvFollowHost.setVisibility(View.GONE);
        } else {
            mIvFollowHost.setVisibility(View.VISIBLE);
            if (isFollowed) {
                mIvFollowHost.setImageResource(R.drawable.live_unfollow);
            } else {
                mIvFollowHost.setImageResource(R.drawable.live_follow);
            }
            // Clears the pending flag after a successful toggle, and also on the first draw from
            // updateHostInfo.
            followPending = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pausing on hide is checked separately from starting.
        if (!isVisibleToUser) {
            pausePlayback();
        }
        // getUserVisibleHint returns the value just stored by super; isReady stays false until
        // onActivityCreated, so hints that arrive earlier never start the player.
        if (getUserVisibleHint() && isReady) {
            startPlayback();
        }
    }

    private void setupPlayer() {
        mPlVideoView.setDisplayAspectRatio(2);

        /* Set some optional parameters */
        AVOptions options = new AVOptions();

        options.setInteger("mediacodec", decodeMode);
        options.setInteger("live-streaming", 0);
        /* the unit of timeout is ms */
        options.setInteger("timeout", 10 * 1000);
        options.setInteger("log-level", 5);
        mPlVideoView.setAVOptions(options);

        // Set some listeners
        mPlVideoView.setVolume(1.0f, 1.0f);
        // The path is set once here; resetPlayback sets it again to restart.
        mPlVideoView.setVideoPath(videoPath);
        mPlVideoView.setBufferingIndicator(mProgressBarLoading);
        // End of playback is routed to onCompletion.
        mPlVideoView.setOnCompletionListener(this);
    }

    private void startPlayback() {
        // Skips the start when the video is already playing, which also keeps a second tick loop
        // from starting.
        if (null != mPlVideoView && !mPlVideoView.isPlaying()) {
            // if the video has been played to the end, replay it
            if (needsReplay) {
                needsReplay = false;
                // Reloads the video and clears the overlays and the progress bar before starting.
                resetPlayback();
            }
            mPlVideoView.start();
            updatePlayButton(true);
            // Starts the once-a-second progress tick.
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    private void pausePlayback() {
        // Only acts while playing, so pausing an idle player leaves the buttons alone.
        if (null != mPlVideoView && mPlVideoView.isPlaying()) {
            mPlVideoView.pause();
            updatePlayButton(false);
            handler.removeMessages(1);
        }
    }

    private void updatePlayButton(boolean isPlaying) {
        if (isPlaying) {
            mIvVideoPlayCenter.setVisibility(View.GONE);
        } else {
            mIvVideoPlayCenter.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCompletion() {
        Log.i("ShortVideoPlayFragment", "Play Completed !");
        // Stops the tick and fills the bar to the full 1000.
        handler.removeMessages(1);
        mProgressBar.setProgress(1000);
        // show the replay button instead of the center play button
        mIvVideoPlayCenter.setVisibility(View.GONE);
        mIvVideoReplay.setVisibility(View.VISIBLE);
        mIvVideoReplay.setImageResource(R.drawable.video_replay_icon);
        // enable replay on next click
        needsReplay = true;
    }

    @OnClick({R.id.iv_video_play_center, R.id.iv_video_replay})
    public void onViewClicked(View view) {
        // Both buttons call startPlayback; needsReplay decides whether it restarts from the
        // beginning.
        switch (view.getId()) {
            case R.id.iv_video_play_center:
            case R.id.iv_video_replay:
                startPlayback();
                break;
        }
    }

    /**
     * stop the current playback and reload the video from the beginning
     */
    private void resetPlayback() {
        // Stopping and then setting the same path reloads the video from its beginning.
        mPlVideoView.stopPlayback();
        mPlVideoView.setVideoPath(videoPath);
        // hide the center play button and the replay button
        mIvVideoPlayCenter.setVisibility(View.GONE);
        mIvVideoReplay.setVisibility(View.GONE);
        // reset the progress bar to 0
        mProgressBar.setProgress(0);
    }

    @Override
    public void onDestroyView() {
        // Stops the tick and the player before unbinding, because unbind nulls the bound fields
        // and a later tick would read mPlVideoView.
        handler.removeMessages(1);
        if (mPlVideoView != null) {
            mPlVideoView.stopPlayback();
        }
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1204:
                // A successful 1204 result reloads the post detail to refresh the comment count,
                // then clears the draft label and the raw draft.
                if (resultCode == Activity.RESULT_OK) {
                    detailLoader.load();
                    setCommentDraft(null);
                    commentDraft = null;
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // A cancelled 1204 result with data shows the formatted draft on the label and
                    // keeps the raw draft for reopening.
                    if (data != null) {
                        setCommentDraft(data.getStringExtra("comment_draft"));
                        commentDraft = data.getStringExtra("comment_raw_draft");
                    }
                }
                break;
            case 1013:
                if (resultCode == Activity.RESULT_OK) {
                    // A successful appreciation shows a dialog with the author's photo.
                    AppreciateSuccessDialog dialog = new AppreciateSuccessDialog(activity);
                    dialog.setAvatarUrl(hostUser.photo);
                    ToastUtil.showDialog(dialog);
                }
                break;
        }

    }

    public void setCommentDraft(String draft) {
        Context context = getContext();
        // Null or empty shows the hint text with its default icon.
        if (TextUtils.isEmpty(draft)) {
            mTvPostComment.setText(IconTextBuilder.buildWithDefaultIcon(
                    context.getString(R.string.comment_input_hint)));
        } else {
            SpannableStringBuilder textWithDraft = MentionUtils.formatWithMentions(context, R.string.comment_draft, draft);
            // Colors the first four characters of the formatted text; the span covers [0, 4) and
            // includes text inserted at its start.
            textWithDraft.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(R.color.red_dark)), 0, 4,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvPostComment.setText(textWithDraft);
        }
    }

}
