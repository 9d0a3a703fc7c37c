/*
 * Vertical header for a post's detail screen that fills its child views from a PostModel and
 * tracks a result being published for that same post. setData stores the model and listener, then
 * bindData hands off to per-section binders for the user, original and appended media, identify
 * prompt, results, follow button, share and tags. While the view is attached to a window, a
 * receiver registered with PublishManager watches publish broadcasts. A matching task sets
 * publishingResult, which bindResults renders as an extra item at the top of the result list;
 * success or failure clears it again. setData has to run before any click or broadcast handler,
 * since they all read model.
 */
package com.mimeria.myxx.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.common.DensityUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.adapter.RemoteMediaAdapter;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.PostModel;
import com.mimeria.myxx.model.RemoteMedia;
import com.mimeria.myxx.model.TagModel;
import com.mimeria.myxx.model.UserModel;
import com.mimeria.myxx.publish.PublishManager;
import com.mimeria.myxx.publish.task.PublishTask;
import com.mimeria.myxx.publish.model.JianbaoResultPublishModel;
import com.mimeria.myxx.text.builder.MentionUtils;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.BadgeSpans;
import com.mimeria.myxx.util.DateTimeUtils;
import com.mimeria.myxx.util.EmojiCache;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.ShareDataFactory;
import com.mimeria.myxx.util.UserSettingsCache;
import com.mimeria.myxx.view.recycler.ListSpacingItemDecoration;
import com.mimeria.myxx.view.tag.TagViewFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 鉴宝提问详情页面的herderview
 */
public class JianbaoDetailHeaderView extends LinearLayout implements View.OnClickListener {

    private UserPhotoView userPhoto;
    private TextView userNameView;
    private TextView timeAndClickView;
    private TextView descriptionView;
    private TextView remarkView;
    private TextView commentCountView;

    //原始媒体文件
    private RecyclerView initialMediaRecyclerView;
    // 追加媒体文件列表
    private View appendMediaLayout;
    private RecyclerView appendMediaRecyclerView;

    // 认证提示信息
    private View identifyLayout;
    private ImageView identifyIcon;
    private TextView identifyText;

    //鉴定结果信息
    private TextView resultCountView;
    private LinearLayout resultLayout;
    private LinearLayout emptyResultLayout;
    private TextView emptyResultText;

    // resultLayout顶部多加的一个结果项，表示正在发布
    private JianbaoResultPublishModel publishingResult;
    /**
     * Created lazily by addPublishingResult and reused across rebinds, so progress updates keep
     * landing on the same view; it is reset to null together with publishingResult when the
     * publish ends.
     */
    private JianbaoResultItemView publishingResultItem;

    private TextView followButton;

    private ShareView shareView;
    private TextView tagView;

    /**
     * Set by setData; every binder, click handler and the publish receiver read it without a null
     * check.
     */
    private PostModel model;
    private ResultPublishListener listener;

    /**
     * Backing lists handed to the media adapters; they are cleared and refilled in place on each
     * bind, and an existing adapter is then only notified.
     */
    private List<RemoteMedia> initialMediaList = new ArrayList<>();
    private List<RemoteMedia> appendMediaList = new ArrayList<>();

    public JianbaoDetailHeaderView (Context context) {
        this(context, null);
    }

    public JianbaoDetailHeaderView (Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the header layout into this view itself, so initViews can find the children
        // with findViewById right afterwards.
        inflate(context, R.layout.layout_jiaobao_detail_header_view, this);
        setOrientation(VERTICAL);
        initViews();
    }

    private void initViews () {
        userPhoto = (UserPhotoView) findViewById(R.id.jianbao_user_photo);
        userNameView = (TextView) findViewById(R.id.jianbao_user_name);
        userNameView.setOnClickListener(this);
        timeAndClickView = (TextView) findViewById(R.id.time_and_click);
        descriptionView = (TextView) findViewById(R.id.jianbao_description);
        descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
        remarkView = (TextView) findViewById(R.id.jianbao_remark);
        commentCountView = (TextView) findViewById(R.id.comment_count);

        initialMediaRecyclerView = (RecyclerView) findViewById(R.id.initial_media_recycler_view);
        appendMediaLayout = findViewById(R.id.append_media_layout);
        appendMediaRecyclerView = (RecyclerView) findViewById(R.id.append_media_recycler_view);

        identifyLayout = findViewById(R.id.identify_layout);
        identifyIcon = (ImageView) findViewById(R.id.identify_icon);
        identifyText = (TextView) findViewById(R.id.identify_text);

        resultCountView = (TextView) findViewById(R.id.result_count);
        resultLayout = (LinearLayout) findViewById(R.id.result_layout);
        emptyResultLayout = (LinearLayout) findViewById(R.id.empty_result_layout);
        emptyResultText = (TextView) findViewById(R.id.empty_result_text);

        initialMediaRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        // Both media strips scroll horizontally with 2dp spacing between items.
        initialMediaRecyclerView.addItemDecoration(new ListSpacingItemDecoration(DensityUtil.dp(2)));
        appendMediaRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        appendMediaRecyclerView.addItemDecoration(new ListSpacingItemDecoration(DensityUtil.dp(2)));

        followButton = (TextView) findViewById(R.id.follow_button);
        followButton.setOnClickListener(this);

        shareView = (ShareView) findViewById(R.id.share_view);

        tagView = (TextView) findViewById(R.id.tag_view);
    }

    @Override
    protected void onAttachedToWindow () {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach ties the receiver's lifetime to the
        // window, so a detached header gets no publish callbacks.
        PublishManager.getInstance().registerReceiver(publishReceiver);
    }

    @Override
    protected void onDetachedFromWindow () {
        super.onDetachedFromWindow();
        PublishManager.getInstance().unregisterReceiver(publishReceiver);
    }

    /**
     * Can be called again with a new model; each binder resets its own views, so a rebind replaces
     * the previous state instead of adding to it.
     */
    public void setData (PostModel model, ResultPublishListener listener) {
        this.model = model;
        this.listener = listener;

        bindData();
    }

    private void bindData () {
        // Relative creation time and click count are formatted into one string resource.
        timeAndClickView.setText(getContext().getString(R.string.post_time_and_click_count,
                DateTimeUtils.formatRelativeDate(model.createAt), model.clickCount));

        // Emoji codes are replaced first, then mention spans are built on that text; the
        // LinkMovementMethod set in initViews makes those spans clickable.
        descriptionView.setText(MentionUtils.buildMentionSpans(EmojiCache.getInstance().emojify(model.description)));
        if (!TextUtils.isEmpty(model.remark)) {
            remarkView.setVisibility(VISIBLE);
            remarkView.setText(model.remark);
        } else {
            remarkView.setVisibility(GONE);
        }

        // A zero count shows the generic comment label instead of the digit 0.
        if (model.commentCount == 0) {
            commentCountView.setText(R.string.comment);
        } else {
            commentCountView.setText(String.valueOf(model.commentCount));
        }

        bindUser();
        bindInitialMedia();
        bindAppendMedia();
        bindIdentify();
        bindResults();
        updateFollowButton();

        bindShare();
        bindTags();
    }

    private void bindUser () {
        UserModel userInfo = model.user;
        // The avatar is loaded from the 480 thumbnail path built by QiniuImageUtil.
        String userPortrait = QiniuImageUtil.getThumbnail480Path(userInfo.photo);
        userPhoto.setUserPhoto(Uri.parse(userPortrait));
        // Name, a space, then the certification and level badges appended as spans to the same
        // builder.
        SpannableStringBuilder username = new SpannableStringBuilder(userInfo.name);
        username.append(" ");
        BadgeSpans.appendCertificationIcon(username, userInfo.role, userInfo.isVip, BadgeSpans.largeTextSize);
        BadgeSpans.appendLevelIcon(username, userInfo.jianbaoLevel);
        userNameView.setText(username);
    }

    private void bindInitialMedia () {
        initialMediaList.clear();
        // model.medias must not be null, because addAll throws on a null collection.
        initialMediaList.addAll(model.medias);
        if (initialMediaList.isEmpty()) {
            initialMediaRecyclerView.setVisibility(View.GONE);
        } else {
            initialMediaRecyclerView.setVisibility(View.VISIBLE);
            // The adapter is created once with the click listener; later binds reuse it and call
            // notifyDataSetChanged after the list was refilled.
            RemoteMediaAdapter adapter = (RemoteMediaAdapter) initialMediaRecyclerView.getAdapter();
            if (adapter == null) {
                adapter = new RemoteMediaAdapter(getContext(), initialMediaList);
                adapter.setOnItemClickListener(initialMediaListener);
                initialMediaRecyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void bindAppendMedia () {
        appendMediaList.clear();
        // A null or empty appendInfo hides the whole append section; appendMediaList has already
        // been cleared either way.
        if (model.appendInfo == null || model.appendInfo.isEmpty()) {
            appendMediaLayout.setVisibility(View.GONE);
        } else {
            appendMediaLayout.setVisibility(View.VISIBLE);

            // Inside this loop model names the append entry, not the post field. Each entry adds
            // its video first, if any, then its pictures in order; for example entries {video v,
            // pictures [a, b]} and {pictures [c]} flatten to v, a, b, c.
            for (PostModel.AppendInfoModel model : model.appendInfo) {
                if (!TextUtils.isEmpty(model.video)) {
                    appendMediaList.add(new RemoteMedia("video", model.video));
                }
                if (model.pictures != null && !model.pictures.isEmpty()) {
                    for (String picture : model.pictures) {
                        appendMediaList.add(new RemoteMedia("picture", picture));
                    }
                }
            }

            RemoteMediaAdapter adapter = (RemoteMediaAdapter) appendMediaRecyclerView.getAdapter();
            if (adapter == null) {
                adapter = new RemoteMediaAdapter(getContext(), appendMediaList);
                adapter.setOnItemClickListener(appendMediaListener);
                appendMediaRecyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Opens the gallery on the same list the clicked strip was built from, starting at the clicked
     * adapter position and tagged with the post id.
     */
    private ItemClickListener initialMediaListener = new ItemClickListener() {
        @Override
        public void onItemClick (View view, int layoutPosition, int position) {
            ActivityNavigator.openRemoteMediaGallery(getContext(), initialMediaList,
                    position, "jianbao", model.postId);
        }
    };
    private ItemClickListener appendMediaListener = new ItemClickListener() {
        @Override
        public void onItemClick (View view, int layoutPosition, int position) {
            ActivityNavigator.openRemoteMediaGallery(getContext(), appendMediaList,
                    position, "jianbao", model.postId);
        }
    };

    /**
     * Chooses the prompt under the media: other viewers are offered identification, the poster is
     * offered appending media, and either can be hidden.
     */
    private void bindIdentify () {
        identifyLayout.setVisibility(VISIBLE);
        // Compares the stored current user id with the poster's id to tell the two cases apart.
        if (AppPreferences.getCurrentUserId() != model.user.id) {
            boolean canIdentify = UserSettingsCache.getInstance().canIdentifyJianbao();
            // Hidden only when the post is not identifiable and the viewer has the identify
            // setting; every other non-owner case shows the identify prompt.
            if (!model.identifiable && canIdentify) {
                identifyLayout.setVisibility(GONE);
                return;
            }

            identifyIcon.setImageResource(R.drawable.icon_jianbao_identify);
            identifyText.setText(R.string.i_want_identify);
        } else {
            // For the poster, shown only when canAppend allows it; canAppend must be non-null
            // here.
            if (model.canAppend.can) {
                identifyIcon.setImageResource(R.drawable.icon_append_media);
                identifyText.setText(R.string.append_media);
            } else {
                identifyLayout.setVisibility(GONE);
            }
        }
    }

    private void bindResults () {
        Context context = getContext();

        // Status 0 with nothing publishing shows the empty block; status 0 with a publish in
        // flight still takes the list branch, so the publishing item has a visible list to go
        // into.
        if (model.status == 0 && publishingResult == null) {
            // no result
            emptyResultLayout.setVisibility(VISIBLE);
            resultCountView.setText(context.getString(R.string.master_jianbao_result_title));
            resultLayout.setVisibility(GONE);

            emptyResultText.setText(context.getString(model.identifiable ?
                    R.string.no_result_identifiable : R.string.no_result_not_identifiable));
        } else {
            emptyResultLayout.setVisibility(GONE);
            // In the list branch, status supplies the number shown in the result title.
            resultCountView.setText(context.getString(R.string.video_result_count, model.status));

            resultLayout.setVisibility(VISIBLE);
            // Item views are rebuilt from scratch on every call, so repeated binds do not stack
            // duplicates.
            resultLayout.removeAllViews();

            for (int i = 0; i < model.results.size(); i++) {
                PostModel.ResultModel resultModel = model.results.get(i);
                JianbaoResultItemView itemView = new JianbaoResultItemView(context);
                itemView.setResult(resultModel);
                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                // 最后一个不显示分割线
                if (i == model.results.size() - 1) {
                    itemView.hideDivider();
                }
                resultLayout.addView(itemView, lp);
            }

            // The publishing item is inserted after the real results are added, at index 0, so it
            // ends up on top.
            if (publishingResult != null) {
                addPublishingResult(context);
            }
        }
    }

    private void addPublishingResult (Context context) {
        // Reusing the existing item means a rebind, which removed it with removeAllViews, re-adds
        // the same view with its progress intact.
        if (publishingResultItem == null) {
            publishingResultItem = new JianbaoResultItemView(context);
            publishingResultItem.showPublishing(publishingResult);
        }
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // A 10dp top margin separates the publishing item from the result title.
        lp.setMargins(0, DensityUtil.dp(10), 0, 0);
        resultLayout.addView(publishingResultItem, 0, lp);
    }

    private void bindShare () {
        shareView.setShareData(ShareDataFactory.questionShare(model));
    }

    private void bindTags () {
        if (this.model.categories == null || this.model.categories.isEmpty()) {
            tagView.setVisibility(GONE);
        } else {
            // The hosting Context must implement TagViewFactory.OnTagClickListener, or this cast
            // throws.
            final TagViewFactory.OnTagClickListener tagClickListener = (TagViewFactory.OnTagClickListener) getContext();
            List<TagModel> tags = new ArrayList<>();
            tags.addAll(this.model.categories);
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            for (final TagModel tag : tags) {
                // Each tag becomes its own clickable span followed by a space; for example tags A
                // and B give "#A# #B# ".
                String text = "#" + tag.name + "#";
                ClickableSpan span = new ClickableSpan() {

                    @Override
                    public void onClick (View view) {
                        tagClickListener.onTagClick(tag);
                    }

                    @Override
                    public void updateDrawState (TextPaint ds) {
                        // Draws the span in the blue_63 color without the default link underline.
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        ds.setColor(getResources().getColor(R.color.blue_63));
                    }
                };
                SpannableString spanableInfo = new SpannableString(text);
                spanableInfo.setSpan(span, 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ssb.append(spanableInfo);
                ssb.append(" ");
            }
            tagView.setVisibility(VISIBLE);
            tagView.setText(ssb);
            tagView.setMovementMethod(LinkMovementMethod.getInstance());
            // A transparent highlight stops LinkMovementMethod from painting a colored box behind
            // a pressed span.
            tagView.setHighlightColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onClick (View v) {
        // Only the user name and the follow button register this listener in initViews.
        switch (v.getId()) {
            case R.id.jianbao_user_name:
                ActivityNavigator.openUserHomepageById(getContext(), model.user.id);
                MobclickAgent.onEvent(getContext(), "nr_portrait");
                break;
            case R.id.follow_button:
                onFollowClick();
                break;
        }
    }

    private void onFollowClick () {
        // Logged-out users are sent to login and no request is made.
        if (!LoginManager.isLoggedIn()) {
            ActivityNavigator.openLogin(getContext());
            return;
        }
        Call<ApiResponse> call;
        // The current followed flag picks follow or unfollow, so each successful tap toggles the
        // state.
        if (model.followed) {
            call = ApiClient.unfollowPost(model.postId, "jb");
        } else {
            call = ApiClient.followPost(model.postId, "jb");
        }
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse (Call<ApiResponse> call, Response<ApiResponse> response) {
                // The local flag flips only when the response checks out as 200; the button is
                // then redrawn from the flag, and a toast appears only for a new follow.
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    model.followed = !model.followed;
                    if (model.followed) {
                        ToastUtil.showToastRes(getContext(), R.string.follow_jianbao_success);
                    }
                    updateFollowButton();
                } else {
                    // Any other code goes to onFailure, which leaves the flag and button
                    // unchanged.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure (Call<ApiResponse> call, Throwable t) {
                // do nothing
            }
        });
    }

    private void updateFollowButton () {
        // Not followed shows a 10dp follow icon and red text; followed drops the icon and uses
        // gray. setCompoundDrawables needs explicit bounds, hence setBounds.
        if (!model.followed) {
            followButton.setText(R.string.focus_jianbao);
            Drawable drawable = getResources().getDrawable(R.drawable.icon_follow);
            drawable.setBounds(0, 0, DensityUtil.dp(10), DensityUtil.dp(10));
            followButton.setCompoundDrawables(drawable, null, null, null);
            followButton.setTextColor(getResources().getColor(R.color.red_dark));
        } else {
            followButton.setText(R.string.focused_jianbao);
            followButton.setCompoundDrawables(null, null, null, null);
            followButton.setTextColor(getResources().getColor(R.color.gray_88));
        }
    }

    private BroadcastReceiver publishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive (Context context, Intent intent) {
            // The broadcast carries only a publisher id; the task itself is looked up from
            // PublishManager.
            String publisherId = intent.getStringExtra("extra_non_block_publisher_id");
            PublishTask task = PublishManager.getInstance().getTask(publisherId);
            // 只处理属于当前鉴宝的结果发布任务
            if (task == null || task.publishType != 2) {
                return;
            }

            // Relies on publish type 2 tasks carrying a JianbaoResultPublishModel.
            JianbaoResultPublishModel model = (JianbaoResultPublishModel) task.getModel();
            // Results published for a different post are ignored, matched by resultCode against
            // this post's id.
            if (model.resultCode != JianbaoDetailHeaderView.this.model.id) {
                return;
            }
            // Stored before dispatch so that bindResults, reached from the progress and failure
            // handlers, sees the in-flight result.
            publishingResult = model;
            // Failure and cancel share one path; any other action only leaves publishingResult
            // set.
            switch (intent.getAction()) {
                case "action_publish_progress":
                    updateProgress(task.progress);
                    break;
                case "action_publish_success":
                    onPublishSuccess();
                    break;
                case "action_publish_failure":
                case "action_publish_cancel":
                    onPublishFailure();
                    break;
            }
        }
    };

    private void updateProgress (int progress) {
        // The first progress event builds the result list, and because publishingResult is already
        // set, that bind creates publishingResultItem through addPublishingResult.
        if (publishingResultItem == null) {
            bindResults();
        }
        publishingResultItem.setProgress(progress);
    }

    /**
     * Clears the publishing state without rebinding here; refreshing the list is left to the
     * listener, if one was given.
     */
    private void onPublishSuccess () {
        publishingResult = null;
        publishingResultItem = null;

        if (listener != null) {
            listener.onPublished();
        }
    }

    /**
     * Drops the placeholder and rebinds, so the list falls back to the server results or the empty
     * block.
     */
    private void onPublishFailure () {
        publishingResult = null;
        publishingResultItem = null;

        bindResults();
    }

    /**
     * Callback run once a result publish that matches this post succeeds.
     */
    public interface ResultPublishListener {
        void onPublished ();
    }
}
