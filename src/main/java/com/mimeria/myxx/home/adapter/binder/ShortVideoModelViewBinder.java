/*
 * Binds ShortVideoItem rows in a multitype RecyclerView list. Each row plays one video in a
 * PLVideoView and shows the post text, author, counts and topic tags, plus like, follow, comment,
 * collect, share and admin actions. bindData resets the reused holder, sets up the player, then
 * loads the post detail with StatusLoader; that answer updates the shared item and changes the row
 * only while the holder still shows the same item. Attach and detach start and cancel a per-holder
 * product recommendation loader, which reveals mTvRecommend when the post has products. Network
 * actions use Retrofit callbacks that change the item model only after a 200 result and then
 * redraw the row.
 */
package com.mimeria.myxx.home.adapter.binder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.common.DensityUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.data.StatusLoader;
import com.mimeria.myxx.dialog.OperationMenuDialog;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.home.model.ShortVideoItem;
import com.mimeria.myxx.mall.listing.NoteRecommendProductLoader;
import com.mimeria.myxx.mall.activity.AppreciateActivity;
import com.mimeria.myxx.mall.model.AppreciatedUserInfo;
import com.mimeria.myxx.mall.model.NoteRecommendProductListModel;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.IdModel;
import com.mimeria.myxx.model.PostDetail;
import com.mimeria.myxx.model.TagModel;
import com.mimeria.myxx.model.UserModel;
import com.mimeria.myxx.share.ShareAction;
import com.mimeria.myxx.share.model.ShareConfig;
import com.mimeria.myxx.share.model.ShareData;
import com.mimeria.myxx.text.builder.MentionUtils;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.util.ChatValidator;
import com.mimeria.myxx.util.DateTimeUtils;
import com.mimeria.myxx.util.EmojiCache;
import com.mimeria.myxx.util.EventReporter;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.QiniuVideoUtil;
import com.mimeria.myxx.util.ShareDataFactory;
import com.mimeria.myxx.view.RecommendProductPop;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.widget.PLVideoView;
import com.umeng.analytics.MobclickAgent;

import me.drakeet.multitype.ItemViewBinder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoModelViewBinder extends ItemViewBinder {

    /**
     * Used for navigation, reading colors and strings, showing dialogs, and finishing the screen
     * when close is tapped or a delete succeeds.
     */
    private Activity activity;

    public ShortVideoModelViewBinder(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // These casts assume the adapter registers this binder only for ShortVideoItem rows and
        // only with holders built by createViewHolder.
        bindData((ViewHolder) holder, (ShortVideoItem) item);
    }

    @Override
    protected void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        detachHolder((ViewHolder) holder);
    }

    @Override
    protected void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        attachHolder((ViewHolder) holder);
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        View root = inflater.inflate(R.layout.item_short_video_model, parent, false);
        ViewHolder holder = new ViewHolder(root);
        // The tag lets code that holds only the row view get its holder back.
        root.setTag(holder);
        return holder;
    }

    protected void attachHolder(@NonNull final ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // A new recommendation load starts on every attach, so a row that scrolls back into view
        // fetches again.
        loadRecommend(holder);
    }

    protected void detachHolder(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Cancelling on detach stops a late answer from making the recommend button visible on a
        // row that is no longer shown.
        resetRecommend(holder);
    }

    private void resetRecommend(ViewHolder holder) {
        if (holder.recommendHelper != null) {
            // The listener is removed before cancel, so an answer already on its way cannot reach
            // this holder.
            holder.recommendHelper.setListener(null); // Reset the listener
            holder.recommendHelper.setUseTopicCache(false); // Don't use the cache
            holder.recommendHelper.cancel();
            holder.recommendHelper = null;
        }
        // Hidden on every reset; only a non-empty answer in loadRecommend shows it again.
        holder.mTvRecommend.setVisibility(View.GONE); // Recycled views keep their old visibility
        holder.mTvRecommend.setOnClickListener(null);
    }

    private void loadRecommend(final ViewHolder holder) {
        resetRecommend(holder);
        // The item is read from the adapter list at the holder's current position, not from
        // boundItem.
        Object object = getAdapter().getItems().get(getPosition(holder));
        if (object instanceof ShortVideoItem) {
            ShortVideoItem videoItem = (ShortVideoItem) object;
            // A fresh loader per attach, keyed by the post id; the previous one was cancelled by
            // resetRecommend above.
            holder.recommendHelper = new NoteRecommendProductLoader(videoItem.topic.postId, "", true);
            holder.recommendHelper.setListener(new CacheLoader.LoadCallback<NoteRecommendProductListModel>() {
                @Override
                public void onSuccess(NoteRecommendProductListModel model, int code) {
                    // A null model or an empty product list leaves the button hidden, as the reset
                    // left it.
                    if (model != null && model.productList.size() > 0) {
                        holder.mTvRecommend.setVisibility(View.VISIBLE);
                        setupRecommendClick(holder.mTvRecommend, holder.recommendHelper);
                    }
                }

                @Override
                public void onFailure() {
                }

                @Override
                public void onError() {
                }
            });
        }
        // Starts the load; the listener above fires later with the answer.
        holder.recommendHelper.refresh();
    }

    protected void bindData(@NonNull final ViewHolder holder, @NonNull final ShortVideoItem item) {
        // Every per-row field is reset first, because the holder may have shown another post;
        // clearing actionPending lets follow taps work for the new post.
        holder.actionPending = false;
        // loadDetail's callback compares against this to ignore answers meant for an earlier post.
        holder.boundItem = item;
        // Cleared for the new row; openCommentEditor passes this value on.
        holder.videoUrl = null;
        holder.videoPath = item.videoPath;
        // A fresh row has not finished playing, so the replay button must not reset the player.
        holder.playbackEnded = false;
        // The progress bar, replay, loading and play icons all start hidden or empty; playback and
        // completion show them again.
        holder.mProgressBar.setProgress(0);
        holder.mIvVideoReplay.setVisibility(View.GONE);
        holder.mProgressBarLoading.setVisibility(View.GONE);
        holder.mIvVideoPlayCenter.setVisibility(View.GONE);
        holder.mIvFollowHost.setVisibility(View.GONE); // a reused row's is the previous post's; the detail shows it

        // The text is emojified first and then given mention spans; an empty result hides the text
        // view.
        SpannableStringBuilder content = MentionUtils.buildMentionSpans(EmojiCache.getInstance().emojify(item.topic.content));
        if (TextUtils.isEmpty(content)) {
            holder.mTvContent.setVisibility(View.GONE);
        } else {
            holder.mTvContent.setVisibility(View.VISIBLE);
            holder.mTvContent.setText(content);
            // LinkMovementMethod makes the mention spans react to taps, and the transparent
            // highlight hides the tap color.
            holder.mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
            holder.mTvContent.setHighlightColor(Color.TRANSPARENT);
            // Once the view is laid out, this cuts the text after its third line.
            addContentLayoutListener(holder, content);
            holder.mTvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the text restores the full content only when the cut version is
                    // showing. The comparison is on plain strings, so a tap on text that is
                    // already full does nothing.
                    if (!holder.mTvContent.getText().toString().equals(content.toString())) {
                        holder.mTvContent.setText(content);
                        holder.mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
                        holder.mTvContent.setHighlightColor(Color.TRANSPARENT);
                    }
                }
            });
        }

        // The player is set up before the detail load; the detail then fills in the author, counts
        // and tags.
        setupVideoPlayer(holder, item);
        refreshDetail(holder, item);

        // These lambdas capture this holder and item; binding the row again replaces them with new
        // ones.
        holder.mIvFollowHost.setOnClickListener(v -> toggleFollow(holder, item));
        holder.mIvLiveClose.setOnClickListener(v -> activity.finish());
        holder.mTvPostComment.setOnClickListener(v -> openCommentEditor(holder, item));
        // authorId falls back to the post's userId when the author has not been loaded yet.
        holder.mTvComment.setOnClickListener(v -> ActivityNavigator.openCommentList(activity, item.topic.postId, "", authorId(item)));
        holder.mTvLike.setOnClickListener(v -> toggleLike(holder, item));
        holder.mIvLiveShare.setOnClickListener(v -> showShareDialog(item));
        holder.mTvCollect.setOnClickListener(v -> openCollectDialog(item));

        // 跳转个人中心
        holder.mIvLiveHostImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar and the nickname both open the author's homepage and log the same
                // analytics event.
                int userId = authorId(item);
                ActivityNavigator.openUserHomepageById(activity, userId);
                MobclickAgent.onEvent(v.getContext(), "nr_portrait");
            }
        });
        holder.mTvLiveTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int userId = authorId(item);
                ActivityNavigator.openUserHomepageById(activity, userId);
                MobclickAgent.onEvent(v.getContext(), "nr_portrait");
            }
        });
    }

    private void setupRecommendClick(TextView tvRecommend, final NoteRecommendProductLoader recommendProductLoader) {
        // Switches the loader to its topic cache before handing it to the popup, the reverse of
        // what resetRecommend sets.
        recommendProductLoader.setUseTopicCache(true);
        tvRecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup fills the width and is 406 dp tall, converted to pixels for the
                // current screen density.
                new RecommendProductPop(activity, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(406))
                        .show(activity, tvRecommend, recommendProductLoader);
            }
        });
    }

    private void addContentLayoutListener(final ViewHolder holder, final SpannableStringBuilder content) {
        holder.mTvContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so it runs once per bind; otherwise every
                // later layout pass would cut the text again.
                removeLayoutListener(holder.mTvContent.getViewTreeObserver(), this);
                clampContent(holder, content);

            }
        });
    }

    private static final String SUFFIX_TEXT = "";

    /**
     * Runs with the full content in hand, so each cut starts from the original text rather than
     * from text that was already cut.
     */
    private void clampContent(final ViewHolder holder, final SpannableStringBuilder content) {
        // Cut the text after the third line and append the suffix;
        // retry later while the text view has no layout yet
        final Layout layout = holder.mTvContent.getLayout();
        // getLayout is null until the first measure, so the method posts itself again every 50 ms
        // until a layout exists.
        if (layout == null) {
            holder.mTvContent.postDelayed(() -> clampContent(holder, content), 50);
        } else {
            // getLineEnd(2) gives the character offset just past the third line, since lines count
            // from zero. For example, with lines ending at 20, 41, 63 and 80, the count is 4, so
            // the text is cut at 63 less the suffix length.
            if (layout.getLineCount() > 3) {
                int lineEnd = holder.mTvContent.getLayout().getLineEnd(2);
                // Both bounds keep the cut index positive and inside content before subSequence is
                // called.
                if (lineEnd > SUFFIX_TEXT.length() && lineEnd - SUFFIX_TEXT.length() <= content.length()) {
                    // subSequence of a SpannableStringBuilder keeps the spans, so the mentions
                    // that remain stay clickable.
                    holder.mTvContent.setText(content.subSequence(0, lineEnd - SUFFIX_TEXT.length()));
                    SpannableString suffixSpannableString = new SpannableString(SUFFIX_TEXT);
                    suffixSpannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.blue_76)),
                            SUFFIX_TEXT.length() - 2, SUFFIX_TEXT.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.mTvContent.append(suffixSpannableString);
                    // Set again after the append, so taps on the remaining spans keep working.
                    holder.mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
                    holder.mTvContent.setHighlightColor(Color.TRANSPARENT);
                }

            }
        }
    }

    @SuppressLint("NewApi")
    private void removeLayoutListener(ViewTreeObserver viewTreeObserver, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (viewTreeObserver != null) {
            // Below API 16 only the older removeGlobalOnLayoutListener exists; the SuppressLint
            // covers the newer call in the else branch.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                viewTreeObserver.removeGlobalOnLayoutListener(listener);
            } else {
                viewTreeObserver.removeOnGlobalLayoutListener(listener);
            }
        }
    }


    private void openCollectDialog(ShortVideoItem item) {
        if (!LoginManager.isLoggedIn()) {
            // Users who are not logged in go to login instead of the collect dialog.
            ActivityNavigator.openLogin(activity);
        } else {
            ActivityNavigator.openAlbumCollectDialog(activity, item.topic.postId, "");
        }
    }

    private void showShareDialog(final ShortVideoItem item) {
        // A post without topic data gets no menu at all.
        if (item.topic != null) {
            // The integers are menu option codes passed through ShareConfig; onAction below
            // switches on the same codes.
            List<Integer> moreOptions = new ArrayList<>();
            if (item.canPay)
                moreOptions.add(9);
            String currentTuid = String.valueOf(authorId(item));
            // Code 14 is offered only when the author is neither the current user nor in
            // ChatValidator's set.
            if (!ChatValidator.isCurrentUser(currentTuid) && !ChatValidator.isInSet(currentTuid))
                moreOptions.add(14);
            moreOptions.add(10);
            moreOptions.add(11);
            moreOptions.add(12);
            if ("release".equals("daily")) {
                moreOptions.add(19);
                moreOptions.add(20);
                moreOptions.add(21);
            }
            ShareConfig shareConfig = new ShareConfig(item.topic.postId, "", authorId(item), new ShareAction() {
                @Override
                public void onAction(int shareIndex) {
                    // Codes without a case here, such as 10, 12 and 14, cause no action in this
                    // method.
                    switch (shareIndex) {
                        case 9:
                            if (item.topic.user != null) {
                                if (!LoginManager.isLoggedIn()) {
                                    ActivityNavigator.openLogin(activity);
                                } else if (item.topic.user.id == AppPreferences.getCurrentUserId()) {
                                    //自己不可以赞赏自己
                                    ToastUtil.showToastRes(activity, R.string.not_appreciate_self_content);
                                } else {
                                    Intent appreciate = new Intent(activity,
                                            AppreciateActivity.class);
                                    appreciate.putExtra("", "");
                                    appreciate.putExtra("post_id", item.topic.postId);
                                    // The author's id, photo and nickname go to the appreciation
                                    // screen as an AppreciatedUserInfo.
                                    appreciate.putExtra("user_profile", new AppreciatedUserInfo(item.topic.user.id, item.topic.user.photo, item.topic.user.nickname));
                                    // Started for a result with request code 1013, so the
                                    // Activity's onActivityResult receives the outcome.
                                    activity.startActivityForResult(appreciate, 1013);
                                }
                            }
                            break;
                        case 19:
                            recommendNote(item);
                            break;
                        case 20:
                            requestPrivilege(item);
                            break;
                        case 21:
                            deleteVideo(item);
                            break;
                        case 11:
                            deleteNote(item);
                            break;
                    }
                }
            }, moreOptions.toArray(new Integer[0]));
            // The dialog is shown only when the factory builds share data for this topic.
            ShareData shareData = ShareDataFactory.topicInfoShare(item.topic);
            if (shareData != null) {
                ToastUtil.showDialog(new OperationMenuDialog(activity, shareData, shareConfig));
            }
        }
    }

    private void deleteNote(ShortVideoItem item) {
        // On success the post is gone, so a toast is shown and the screen finishes; non-200 codes
        // and network failures change nothing.
        Call<ApiResponse<IdModel>> call = ApiClient.deleteTopic(item.topic.postId);
        call.enqueue(new Callback<ApiResponse<IdModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                // checkResponse reduces the response to a code, and only 200 counts as success.
                int code = ApiResponseUtil.checkResponse(response);
                if (code == 200) {
                    //删除成功！
                    ToastUtil.showToastResDuration(activity, R.string.toast_delete_success, Toast.LENGTH_LONG);
                    activity.finish();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<IdModel>> call, Throwable t) {
            }
        });
    }

    private void recommendNote(ShortVideoItem item) {
        // On success only a toast is shown; failures are silent.
        Call<ApiResponse<IdModel>> call = ApiClient.updatePromoteStatus(item.topic.postId, "");
        call.enqueue(new Callback<ApiResponse<IdModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                int code = ApiResponseUtil.checkResponse(response);
                if (code == 200) {
                    //推荐成功
                    ToastUtil.showToastResDuration(activity, R.string.recommend_success, Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<IdModel>> call, Throwable t) {
            }
        });
    }

    private void requestPrivilege(ShortVideoItem item) {
        // Sends the fixed argument "down" for this post; on success only a toast is shown.
        Call<ApiResponse<IdModel>> call = ApiClient.updatePrivilege(item.topic.postId, "", "down");
        call.enqueue(new Callback<ApiResponse<IdModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                int code = ApiResponseUtil.checkResponse(response);
                if (code == 200) {
                    //申请成功
                    ToastUtil.showToastResDuration(activity, R.string.privilege_success, Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<IdModel>> call, Throwable t) {
            }
        });
    }

    private void deleteVideo(ShortVideoItem item) {
        // Same flow as deleteNote but through deleteSnsPosts; success shows a toast and finishes
        // the screen.
        Call<ApiResponse<IdModel>> call = ApiClient.deleteSnsPosts(item.topic.postId, "");
        call.enqueue(new Callback<ApiResponse<IdModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                int code = ApiResponseUtil.checkResponse(response);
                if (code == 200) {
                    //删除成功！
                    ToastUtil.showToastResDuration(activity, R.string.toast_delete_success, Toast.LENGTH_LONG);
                    activity.finish();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<IdModel>> call, Throwable t) {
            }
        });
    }
    /**
     * Chooses unlike or like from the cached liked flag. The local state changes only after a 200
     * result; for example, liked false with count 5 becomes liked true with count 6, and then the
     * row is redrawn.
     */
    private void toggleLike(final ViewHolder holder, final ShortVideoItem item) {
        if (!LoginManager.isLoggedIn()) {
            ActivityNavigator.openLogin(activity);
        } else {
            Call<ApiResponse<IdModel>> call;
            if (item.topic.liked) {
                call = ApiClient.unlikeTarget(item.topic.postId, "tp");
            } else {
                call = ApiClient.likeTarget(item.topic.postId, "tp");
            }
            call.enqueue(new Callback<ApiResponse<IdModel>>() {
                @Override
                public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                    int code = ApiResponseUtil.checkResponse(response);
                    if (code == 200) {
                        // The flag is read again when the answer arrives and flipped with a
                        // matching change to likeCount.
                        if (item.topic.liked) {
                            item.topic.liked = false;
                            item.topic.likeCount--;
                        } else {
                            item.topic.liked = true;
                            item.topic.likeCount++;
                        }
                        refreshCounts(holder, item);
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse<IdModel>> call, Throwable t) {
                }
            });
        }
    }

    private void refreshDetail(final ViewHolder holder, final ShortVideoItem item) {
            // Forwards to loadDetail without extra checks, so every call starts a new request.
            loadDetail(holder, item);
    }

    private void loadDetail(final ViewHolder holder, final ShortVideoItem item) {
        // Fetches the post detail by id; onEmpty and onFailure leave the row as bindData set it.
        StatusLoader loader = new StatusLoader(item.topic.postId, new StatusLoader.StatusListener() {
            @Override
            public void onSuccess(PostDetail detail) {
                // The row may show another post by now; its own bind loads that one.
                if (holder.boundItem != item) return;
                // A zero count shows blank text instead of "0".
                if (detail.commentCount == 0) {
                    holder.mTvComment.setText("");
                } else {
                    holder.mTvComment.setText(String.valueOf(detail.commentCount));
                }

                String createdText = DateTimeUtils.formatRelativeDate(detail.createAt);
                // The click count and the relative creation date are joined by two spaces.
                holder.mTvViewCount.setText(detail.clickCount + "  " + createdText);

                if (detail.categories != null && detail.categories.size() > 0) {
                    holder.mTvTopic.setVisibility(View.VISIBLE);
                    List<TagModel> tags = new ArrayList<>();
                    tags.addAll(detail.categories);
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    // Each tag becomes a clickable "#name#" span followed by a space; for example,
                    // tags A and B give "#A# #B# ".
                    for (final TagModel tag : tags) {
                        String topic = "#" + tag.name + "#";
                        ClickableSpan clickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                ActivityNavigator.openTopicCategoryDetail(activity, tag.id);
                                EventReporter.reportEventWithType(activity, "", "nr_topic");
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                // The tags are drawn without an underline and in the blue_76
                                // color.
                                ds.setUnderlineText(false);
                                ds.setColor(activity.getResources().getColor(R.color.blue_76));
                            }
                        };
                        SpannableString spannableString = new SpannableString(topic);
                        spannableString.setSpan(clickableSpan, 0, topic.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        builder.append(spannableString);
                        builder.append(" ");
                    }
                    holder.mTvTopic.setText(builder);
                    holder.mTvTopic.setMovementMethod(LinkMovementMethod.getInstance());
                    holder.mTvTopic.setHighlightColor(Color.TRANSPARENT);
                } else {
                    holder.mTvTopic.setVisibility(View.GONE);
                }

                // Copying the detail into the shared item means later like, follow, share and
                // comment taps use the server's values.
                item.topic.user = detail.user;
                item.topic.likeCount = detail.likeCount;
                item.topic.liked = detail.liked;
                item.topic.commentCount = detail.commentCount;
                item.canPay = detail.canPay;

                UserModel host = item.topic.user;
                // With no author, the avatar, nickname and follow button keep their reset state;
                // the follow button stays hidden.
                if (host != null) {
                    FrescoUtil.loadImage(holder.mIvLiveHostImage, Uri.parse(QiniuImageUtil.getThumbnail480Path(host.photo)));
                    holder.mTvLiveTitle.setText(host.nickname);
                    updateFollowButton(holder, host, host.isFollowed);
                }

                // Redraws the comment and like views from the updated item.
                refreshCounts(holder, item);
            }

            @Override
            public void onEmpty() {
            }

            @Override
            public void onFailure() {
            }
        });

        loader.load();
    }

    private void refreshCounts(final ViewHolder holder, final ShortVideoItem item) {
        // Zero comments show blank text, and zero likes show the like_text string instead of a
        // number.
        if (item.topic.commentCount == 0) {
            holder.mTvComment.setText("");
        } else {
            holder.mTvComment.setText(String.valueOf(item.topic.commentCount));
        }
        if (item.topic.likeCount == 0) {
            holder.mTvLike.setText(R.string.like_text);
        } else {
            holder.mTvLike.setText(String.valueOf(item.topic.likeCount));
        }
        // The liked state decides the background and the text color, so both always match the
        // flag.
        if (item.topic.liked) {
            holder.mTvLike.setBackgroundResource(R.drawable.short_video_thumbup_hover);
            holder.mTvLike.setTextColor(activity.getResources().getColor(R.color.red_e6));
        } else {
            holder.mTvLike.setBackgroundResource(R.drawable.short_video_thumbup);
            holder.mTvLike.setTextColor(activity.getResources().getColor(R.color.white));
        }
    }

    /** The author's id: the loaded author's, else the post's userId (a page added by load-more
     * has no author until its detail arrives). */
    private static int authorId(ShortVideoItem item) {
        return item.topic.user != null ? item.topic.user.id : item.topic.userId;
    }

    /**
     * Login-gated; the call passes the post id, the holder's videoUrl and the author id, plus
     * fixed arguments 0, null and true.
     */
    private void openCommentEditor(ViewHolder holder, ShortVideoItem item) {
        if (!LoginManager.isLoggedIn()) {
            ActivityNavigator.openLogin(activity);
        } else {
            ActivityNavigator.openPostComment(activity, item.topic.postId, "", 0, null, holder.videoUrl, authorId(item), true);
        }
    }

    private void toggleFollow(final ViewHolder holder, final ShortVideoItem item) {
        // While a follow request is pending, extra taps are ignored; the flag is set just before
        // enqueue and cleared when the request ends.
        if (holder.actionPending) return;
        if (!LoginManager.isLoggedIn()) {
            ActivityNavigator.openLogin(holder.itemView.getContext());
        } else {
            // The cached isFollowed flag decides whether this tap unfollows or follows.
            if (item.topic.user.isFollowed) {
                Call<ApiResponse> call = ApiClient.unfollowTarget(item.topic.user.id, "us");
                holder.actionPending = true;
                call.enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        int code = ApiResponseUtil.checkResponse(response);
                        if (code == 200) {
                            item.topic.user.isFollowed = false;
                            updateFollowButton(holder, item.topic.user, false);
                        } else {
                            // A non-200 result goes to onFailure with a null throwable, which only
                            // clears the pending flag.
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        holder.actionPending = false;
                    }
                });
            } else {
                Call<ApiResponse> call = ApiClient.followTarget(item.topic.user.id, "us");
                holder.actionPending = true;
                call.enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        int code = ApiResponseUtil.checkResponse(response);
                        if (code == 200) {
                            item.topic.user.isFollowed = true;
                            updateFollowButton(holder, item.topic.user, true);
                        } else {
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        holder.actionPending = false;
                    }
                });
            }
        }
    }

    private void updateFollowButton(ViewHolder holder, UserModel host, boolean following) {
        // On the current user's own post, the button is hidden.
        if (AppPreferences.getCurrentUserId() == host.id) {
            holder.mIvFollowHost.setVisibility(View.GONE);
        } else {
            holder.mIvFollowHost.setVisibility(View.VISIBLE);
            if (following) {
                // A followed author shows live_unfollow and an unfollowed one shows live_follow,
                // so the image matches what the next tap will do.
                holder.mIvFollowHost.setImageResource(R.drawable.live_unfollow);
            } else {
                holder.mIvFollowHost.setImageResource(R.drawable.live_follow);
            }
            // Clears the pending flag, which ends a follow request once the button shows the new
            // state.
            holder.actionPending = false;
        }
    }

    private void setupVideoPlayer(final ViewHolder holder, final ShortVideoItem item) {
        holder.mPlVideoView.setDisplayAspectRatio(1);

        // Player option settings
        AVOptions options = new AVOptions();

        // Hardware decoding mode
        options.setInteger("mediacodec", 2);

        // Not a live stream
        options.setInteger("live-streaming", 0);

        // Passed to the player as the "timeout" option, together with the mediacodec,
        // live-streaming and log-level options above.
        options.setInteger("timeout", 10000);

        // Log level
        options.setInteger("log-level", 5);

        // Pass option settings to the player
        holder.mPlVideoView.setAVOptions(options);

        // Set the playback volume
        holder.mPlVideoView.setVolume(1.0f, 1.0f);
        // The same path is kept in holder.videoPath, which replay uses to reload the video.
        holder.mPlVideoView.setVideoPath(item.videoPath);
        // Set the buffer waiting view
        holder.mPlVideoView.setBufferingIndicator(holder.mProgressBarLoading);

        // Load the video's cover frame
        FrescoUtil.loadImageWithHierarchy(holder.mIvVideoFrame, Uri.parse(QiniuVideoUtil.buildVideoFrameUrl(item.topic.medias.get(0).url, 5)),
                ScalingUtils.ScaleType.FIT_CENTER);
        // The player uses the frame view as its cover view.
        holder.mPlVideoView.setCoverView(holder.mIvVideoFrame);
    }

    /**
     * Handles its own playback: it listens for video completion and drives the progress bar with a
     * Handler.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements PLOnCompletionListener {
        @BindView(R.id.pl_video_view)
        public PLVideoView mPlVideoView;
        @BindView(R.id.iv_video_frame)
        public SimpleDraweeView mIvVideoFrame;
        @BindView(R.id.progress_bar_loading)
        public ProgressBar mProgressBarLoading;
        @BindView(R.id.iv_live_host_image)
        public SimpleDraweeView mIvLiveHostImage;
        @BindView(R.id.tv_live_title)
        public TextView mTvLiveTitle;
        @BindView(R.id.iv_follow_host)
        public ImageView mIvFollowHost;
        @BindView(R.id.tv_view_count)
        public TextView mTvViewCount;
        @BindView(R.id.ll_user)
        public LinearLayout mLlUser;
        @BindView(R.id.iv_live_share)
        public ImageView mIvLiveShare;
        @BindView(R.id.iv_live_close)
        public ImageView mIvLiveClose;
        @BindView(R.id.ll_header)
        public LinearLayout mLlHeader;
        @BindView(R.id.iv_video_play_center)
        public ImageView mIvVideoPlayCenter;
        @BindView(R.id.iv_video_replay)
        public ImageView mIvVideoReplay;
        @BindView(R.id.tv_content)
        public TextView mTvContent;
        @BindView(R.id.tv_post_comment)
        public TextView mTvPostComment;
        @BindView(R.id.tv_comment)
        public TextView mTvComment;
        @BindView(R.id.tv_like)
        public TextView mTvLike;
        @BindView(R.id.tv_collect)
        public TextView mTvCollect;
        @BindView(R.id.progress_bar)
        public ProgressBar mProgressBar;
        @BindView(R.id.tv_topic)
        public TextView mTvTopic;
        @BindView(R.id.tv_recommend)
        public TextView mTvRecommend;

        public String videoUrl;
        /**
         * True while a follow or unfollow request is in flight for this row.
         */
        public boolean actionPending;
        /** The post the row shows now; an answer for another post must not touch the row. */
        private ShortVideoItem boundItem;

        private String videoPath;
        /**
         * Set by loadRecommend and nulled by resetRecommend; it is non-null only while the row is
         * attached.
         */
        private NoteRecommendProductLoader recommendHelper;
        /**
         * Set when the video ends; the next replay tap reloads the video before playing.
         */
        public boolean playbackEnded;

        /**
         * Message 1 is a tick: each tick updates the bar and schedules the next one a second
         * later, so ticking continues until removeMessages(1). The no-argument Handler uses the
         * Looper of the thread that builds the holder.
         */
        public final Handler progressHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        updateProgress();
                        sendEmptyMessageDelayed(1, 1000);
                        break;
                    default:
                        break;
                }
            }
        };

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The holder is the completion listener, so onCompletion below runs when the video
            // ends.
            mPlVideoView.setOnCompletionListener(this);
            mIvVideoPlayCenter.setOnClickListener(v -> play());
            mIvVideoReplay.setOnClickListener(v -> {
                // After completion, the player is reloaded from the start before play; otherwise
                // play just resumes.
                if (playbackEnded) {
                    playbackEnded = false;
                    replay();
                }
                play();
            });
            // A tap anywhere on the row toggles between pause and play.
            view.setOnClickListener(v -> {
                if (mPlVideoView.isPlaying()) {
                    pause();
                } else {
                    play();
                }
            });
        }

        @Override
        public void onCompletion() {
            // Stops the ticks and sets the bar to 1000, the top of the scale that updateProgress
            // writes.
            progressHandler.removeMessages(1);
            mProgressBar.setProgress(1000);
            mIvVideoPlayCenter.setVisibility(View.GONE);
            mIvVideoReplay.setVisibility(View.VISIBLE);
            mIvVideoReplay.setImageResource(R.drawable.video_play_center);
            playbackEnded = true;
        }

        public void updateProgress() {
            long currentPosition = mPlVideoView.getCurrentPosition();
            long duration = mPlVideoView.getDuration();
            // Returns early on zero duration, which would divide by zero, and on a position past
            // the end. For example, a position of 2500 ms with a duration of 10000 ms gives 250.
            if (duration - currentPosition < 0 || duration == 0)
                return;
            mProgressBar.setProgress((int) (currentPosition * 1000 / duration));
        }

        public void play() {
            // Does nothing while the video is already playing, so repeated taps never queue a
            // second chain of ticks.
            if (mPlVideoView != null && !mPlVideoView.isPlaying()) {
                if (mIvVideoReplay.getVisibility() == View.VISIBLE)
                    mIvVideoReplay.setVisibility(View.GONE);

                mPlVideoView.start();
                updatePlayButton(true);
                // The first tick comes after one second, and each tick then schedules the next.
                progressHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }

        public void pause() {
            if (mPlVideoView != null && mPlVideoView.isPlaying()) {
                mPlVideoView.pause();
                updatePlayButton(false);
                // Removing pending ticks freezes the bar at its current value while the video is
                // paused.
                progressHandler.removeMessages(1);
            }
        }

        public void release() {
            if (mPlVideoView != null) {
                mPlVideoView.stopPlayback();
                // Stops both playback and the tick chain.
                progressHandler.removeMessages(1);
            }
        }

        public void updatePlayButton(boolean isPlaying) {
            if (isPlaying) {
                mIvVideoPlayCenter.setVisibility(View.GONE);
            } else {
                mIvVideoPlayCenter.setVisibility(View.VISIBLE);
            }
        }

        public void replay() {
            // Stopping and setting the path again loads the video from the start; the bar and the
            // buttons are reset to match.
            mPlVideoView.stopPlayback();
            mPlVideoView.setVideoPath(videoPath);
            mIvVideoPlayCenter.setVisibility(View.GONE);
            mIvVideoReplay.setVisibility(View.GONE);
            mProgressBar.setProgress(0);
        }
    }
 }
