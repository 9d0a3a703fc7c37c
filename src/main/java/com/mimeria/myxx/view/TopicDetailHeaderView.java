/*
 * Renders the header of a post detail screen: author, text, media, tags, attributes, shop,
 * appreciation, share data, a comment summary and recommended products, all from one PostDetail.
 * setTopic stores the post in a shared field and runs the bind steps, and media views are built
 * lazily on its first useful call. Clicks from several child views arrive at one onClick that
 * dispatches by view id, and follow toggles send a follow or unfollow request guarded by the
 * followPending flag. Video plays through a shared player keyed by the video's file path, either
 * automatically on Wi-Fi or after traffic confirmation, or later through the warning dialog whose
 * buttons this view also handles. Comment callbacks keep the count text and the adapter in step.
 */
package com.mimeria.myxx.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.common.DensityUtil;
import com.mimeria.helper.NetworkUtils;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.comment.list.CommentHelper;
import com.mimeria.myxx.comment.list.CommentLoader;
import com.mimeria.myxx.comment.listener.CommentListener;
import com.mimeria.myxx.comment.view.recycler.NoPagingCommentRecyclerView;
import com.mimeria.myxx.comment.view.recycler.adapter.CommentListAdapter;
import com.mimeria.myxx.improve.home.adapter.TopicHeadMediaAdapter;
import com.mimeria.myxx.mall.listing.NoteRecommendProductLoader;
import com.mimeria.myxx.mall.model.AppreciatedUserInfo;
import com.mimeria.myxx.mall.view.AppreciateView;
import com.mimeria.myxx.mall.view.recycle.NoteRecommendProductRecycleView;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.AttrModel;
import com.mimeria.myxx.model.PostComment;
import com.mimeria.myxx.model.PostDetail;
import com.mimeria.myxx.model.RemoteMedia;
import com.mimeria.myxx.model.ShopInfoModel;
import com.mimeria.myxx.model.TagModel;
import com.mimeria.myxx.model.UserModel;
import com.mimeria.myxx.text.builder.MentionUtils;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.util.BadgeSpans;
import com.mimeria.myxx.util.DateTimeUtils;
import com.mimeria.myxx.util.EmojiCache;
import com.mimeria.myxx.util.EventReporter;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.QiniuVideoUtil;
import com.mimeria.myxx.util.ShareDataFactory;
import com.mimeria.myxx.util.TimelineVideoUtil;
import com.mimeria.myxx.util.TrafficDialogHelper;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.GridSpacingItemDecoration;
import com.mimeria.myxx.view.tag.HorizontalTagDockView;
import com.mimeria.myxx.view.tag.TagViewFactory;
import com.mimeria.videoplayer.player.MediaPlayerWrapper;
import com.mimeria.videoplayer.player.PlayerManager;
import com.mimeria.videoplayer.view.VideoControllerView;
import com.mimeria.videoplayer.view.VideoTextureView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for dialog buttons, view clicks, comment operations, recommendation
 * loading and tag clicks, so these callbacks share the topic, videoUrl and followPending state
 * below.
 */
public class TopicDetailHeaderView extends LinearLayout
    implements DialogInterface.OnClickListener, View.OnClickListener, CommentListener, BaseRecyclerView.LoadFinishedListener,
    TagViewFactory.OnTagClickListener {

    /**
     * Post being shown. setTopic sets it, every bind step reads it, and most click handlers read
     * it at click time, so setTopic must run before the user can interact.
     */
    private PostDetail topic;

    /**
     * Remote URL of the first media, set only when that media is a video. It is turned into a
     * cover-frame URL and a local file path for the shared player.
     */
    private String videoUrl;

    /**
     * One getThumbnail750Path URL per media, in media order, filled only on the stacked-image
     * path.
     */
    private ArrayList<String> imageUrls;

    private UserPhotoView userPhoto;
    private TextView userNameView;
    private TextView viewCountView;
    private TextView postTimeView;
    private TextView followView;

    private TextView contentView;
    private TextView tagView;
    private LinearLayout imageContainer;
    private VideoTextureView videoView;
    /**
     * ButterKnife fields are package-visible so the binding class can assign them. They stay null
     * until ButterKnife.bind runs at the end of the constructor.
     */
    @BindView(R.id.attr_view)
    TextView mAttrView;
    @BindView(R.id.slide_attrs_tag_view)
    HorizontalTagDockView mAttrsTagView;
    @BindView(R.id.rv_images)
    RecyclerView mRvImages;

    private ShopInfoViewForPageDetail shopInfoView;
    private AppreciateView appreciateView;
    private ShareView shareView;

    private TextView commentCountView;
    private View commentEmptyView;
    private NoPagingCommentRecyclerView commentsView;
    private View loadAllCommentView;
    private TextView loadCommentCountView;

    private LinearLayout recommendProductContainer;
    private NoteRecommendProductRecycleView recommendProductView;

    /**
     * Optional. A tap on the playing video is forwarded only while this is set.
     */
    private VideoClickListener videoListener;

    /**
     * {@code true} if we are waiting for a follow or unfollow request to complete.
     */
    private boolean followPending;

    public TopicDetailHeaderView(Context context) {
        this(context, null);
    }

    public TopicDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children must be inflated before initViews and ButterKnife look them up by id.
        inflate(context, R.layout.layout_topic_detail_header_view, this);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        initViews();
        // Binding runs after initViews, so initViews must not touch the @BindView fields.
        ButterKnife.bind(this);
    }

    private void initViews() {
        userPhoto = (UserPhotoView) findViewById(R.id.user_photo);
        userNameView = (TextView) findViewById(R.id.user_name);
        viewCountView = (TextView) findViewById(R.id.tv_view_count);
        postTimeView = (TextView) findViewById(R.id.post_time);
        followView = (TextView) findViewById(R.id.tv_follow);

        contentView = (TextView) findViewById(R.id.content_view);
        // Lets clickable spans in the post text respond to taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());

        tagView = (TextView) findViewById(R.id.tag_view);

        shopInfoView = (ShopInfoViewForPageDetail) findViewById(R.id.shop_info);
        appreciateView = (AppreciateView) findViewById(R.id.appreciate_view);
        shareView = (ShareView) findViewById(R.id.share_view);

        commentCountView = (TextView) findViewById(R.id.comment_count_view);
        commentEmptyView = findViewById(R.id.comment_empty_view);
        commentsView = (NoPagingCommentRecyclerView) findViewById(R.id.comments_view);
        loadAllCommentView = findViewById(R.id.load_all_comment);
        loadCommentCountView = (TextView) findViewById(R.id.load_comment_count_view);

        recommendProductView = (NoteRecommendProductRecycleView) findViewById(R.id.rv_recommend_product);
        recommendProductContainer = (LinearLayout) findViewById(R.id.ll_recommend_product);

        // These listeners all route to the shared onClick, which tells sources apart by view id.
        userPhoto.setOnClickListener(this);
        userNameView.setOnClickListener(this);
        followView.setOnClickListener(this);
        shopInfoView.setOnClickListener(this);
        commentsView.setOnCommentOperationListener(this);
        loadAllCommentView.setOnClickListener(this);
        recommendProductView.setOnLoadFinishListener(this);
        // The "more" layout reloads recommendations through refreshRecommendProducts.
        findViewById(R.id.more_same_baby_layout).setOnClickListener(this);
    }

    public void setTopicVideoListener(VideoClickListener listener) {
        this.videoListener = listener;
    }

    public void resetAppreciate() {
        appreciateView.loadAppreciates();
    }

    public void setRecommendProductDataManager(NoteRecommendProductLoader recommendLoader) {
        // Must be called before recommendations are needed, because the list has no layout manager
        // or data manager until then.
        recommendProductView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recommendProductView.setLayoutPage(28);
        recommendProductView.setDataManager(recommendLoader);
    }

    public void setTopic(PostDetail topic) {
        this.topic = topic;

        // Media views are built once. After a call that creates the image container or the video
        // view, later calls skip this step. The grid path creates neither, so the grid is rebuilt
        // on every call, and a post without media is checked again each time.
        if (imageContainer == null && videoView == null) {
            setupMediaViews();
        }

        // topic.user must be non-null, because bindUserInfo, bindShop and bindAppreciate all
        // dereference it.
        bindUserInfo();
        bindTags();
        bindAttributes();
        bindShop();
        bindAppreciate();
        bindShareData();
        bindCommentCount();
        bindComments();
    }

    private void setupMediaViews() {
        List<RemoteMedia> medias = topic.medias;
        // With no media, the header simply has no media area.
        if (medias == null || medias.size() == 0) {
            return;
        }

        if (imageContainer != null) {
            imageContainer.setVisibility(GONE);
        }

        //fixme 媒体数量大于九宫格设置数量,使用九宫格显示媒体
        if (medias.size() > 8) {
            if (imageContainer != null) {
                imageContainer.setVisibility(GONE);
            }
            setupImageGrid();
        } else {
            //fixme 没有九宫格的时候隐藏九宫格
            mRvImages.setVisibility(GONE);
            RemoteMedia media = medias.get(0);
            // show video or image on topic detail header view
            if (media.isVideo()) {
                addVideoView(media);
            } else {
                collectImageUrls(medias);
                addImageViews(medias);
            }
        }

    }

    private void setupImageGrid() {
        mRvImages.setVisibility(VISIBLE);
        // The spacing decoration is added only while no layout manager exists, which is the first
        // grid setup, because a manager is set right after. Repeated calls therefore do not stack
        // the spacing.
        if (mRvImages.getLayoutManager() == null) {
            mRvImages.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dipToPx(
                3
            )));
        }
        // Three columns, matching the span count of 3 given to the 3dp spacing decoration.
        mRvImages.setLayoutManager(new GridLayoutManager(getContext(), 3));
        TopicHeadMediaAdapter adapter = new TopicHeadMediaAdapter(
            getContext(), topic.medias);
        mRvImages.setAdapter(adapter);
    }

    private void addVideoView(RemoteMedia media) {
        final Context context = getContext();
        AspectRatioFrameLayout videoHolder = new AspectRatioFrameLayout(context);
        // Holds the video in a square (ratio 1.0).
        videoHolder.setAspectRatio(1.0f, false);

        // Stored so that startVideoPlayback and setVideoPlaying can find the shared player later.
        videoUrl = media.url;
        videoView = new VideoTextureView(context);
        videoView.setLoadingCover(Uri.parse(QiniuVideoUtil.getVideoFrameUrl(videoUrl)));
        videoView.setScaleMode(2);
        videoView.setAutoResume(true);
        // The video view and its center play button both report to onClick, which handles them
        // after the id switch.
        videoView.setOnClickListener(this);
        videoView.setCenterPlayClickListener(this);

        VideoControllerView videoControllerView = new VideoControllerView(context);
        videoView.setVideoControllerView(videoControllerView);
        videoView.showControls();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        );
        videoHolder.addView(videoView, layoutParams);

        FrameLayout.LayoutParams controllerParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT);
        // The controller sits over the bottom edge of the video, sized to its own height.
        controllerParams.gravity = Gravity.BOTTOM;
        videoHolder.addView(videoControllerView, controllerParams);

        // Index 0 puts the video above all inflated header content.
        addView(videoHolder, 0);

        // Autoplay happens only on Wi-Fi or after traffic use was already confirmed. Otherwise
        // playback waits for the center play button, which may show the warning dialog.
        if (NetworkUtils.isWifiConnected(context) || TrafficDialogHelper.isTrafficConfirmed()) {
            // Playback is deferred by 200 ms instead of starting inline.
            ToastUtil.runDelayed(new Runnable() {
                @Override
                public void run() {
                    startVideoPlayback();
                }
            }, 200L);
        }
    }

    private void startVideoPlayback() {
        // PlayerManager hands out a player keyed by the local file path derived from videoUrl, so
        // this call needs videoUrl from addVideoView. Sound is unmuted before the player is
        // attached.
        MediaPlayerWrapper player = PlayerManager.getInstance().getPlayer(QiniuVideoUtil.getVideoFilePath(videoUrl));
        player.setMuted(false);
        videoView.attachPlayer(player);
        // start buffering or playing depending on the player's state
        switch (player.getState()) {
            case 0:
                videoView.startBuffering();
                break;
            case 2:
                videoView.play();
                break;
            default:
                break;
        }
    }

    private void collectImageUrls(List<RemoteMedia> medias) {
        imageUrls = new ArrayList<>(medias.size());
        for (RemoteMedia media : medias) {
            // Only the thumbnail path of each media URL is kept.
            imageUrls.add(QiniuImageUtil.getThumbnail750Path(media.url));
        }
    }

    private void addImageViews(List<RemoteMedia> medias) {
        createImageContainer();
        final Context context = getContext();

        for (int i = 0; i < medias.size(); i++) {
            // Each image receives its position so a tap can open the gallery at that item.
            SimpleDraweeView imageView = createImageView(context, i, medias.get(i));
            imageContainer.addView(imageView);
        }
    }

    private void createImageContainer() {
        imageContainer = new LinearLayout(getContext());
        imageContainer.setOrientation(VERTICAL);
        int padding = DensityUtil.dipToPx(13);
        imageContainer.setPadding(padding, 0, padding, 0);

        LayoutParams containerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        containerParams.bottomMargin = DensityUtil.dipToPx(12);

        // Index 1 places the images after the first child of the header, which is below the video
        // slot when one exists.
        addView(imageContainer, 1, containerParams);
    }

    private SimpleDraweeView createImageView(final Context context, final int index, RemoteMedia media) {
        SimpleDraweeView imageView = new SimpleDraweeView(context);
        imageView.setBackgroundResource(R.color.place_holder);
        // The ratio is width divided by height in float. A 1080x720 media gives 1.5, so at full
        // width the view is two-thirds as tall as it is wide.
        imageView.setAspectRatio(1.0f * media.width / media.height);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the gallery over topic.medias at this image's index, reading topic when
                // the tap happens.
                ActivityNavigator.openRemoteMediaGallery(context, topic.medias, index, null, 0, true);
            }
        });

        FrescoUtil.loadImage(imageView, Uri.parse(QiniuImageUtil.getThumbnail750Path(media.url)));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);

        // Every image except the first gets a 10dp gap above it.
        if (index != 0) {
            layoutParams.topMargin = DensityUtil.dipToPx(10);
        }

        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    private void bindUserInfo() {
        final UserModel user = topic.user;
        userPhoto.setUserPhoto(Uri.parse(QiniuImageUtil.getThumbnail480Path(user.photo)));

        // The trailing space separates the name from the certification badge that is appended
        // after it.
        SpannableStringBuilder userName = new SpannableStringBuilder(user.name + " ");
        BadgeSpans.appendCertificationIcon(userName, user.role, user.isVip, BadgeSpans.largeTextSize);
        userNameView.setText(userName);

        // Shows the raw click count as a plain number.
        viewCountView.setText(String.valueOf(topic.clickCount));

        String displayDate = DateTimeUtils.formatRelativeDate(topic.createAt);
        postTimeView.setText(displayDate);

        // Emoji codes are replaced first, then mention spans are built on the emojified text.
        contentView.setText(MentionUtils.buildMentionSpans(EmojiCache.getInstance().emojify(topic.content)));

        // The follow button is hidden on the viewer's own post. INVISIBLE keeps its space, so the
        // header layout does not shift.
        if (user.id == AppPreferences.getCurrentUserId()) {
            followView.setVisibility(INVISIBLE);
        } else {
            followView.setVisibility(VISIBLE);
        }
        // Besides setting the label, this also clears followPending.
        updateFollowButton(topic.user.isFollowed);
    }

    private void bindTags() {
        if (topic.categories != null && !topic.categories.isEmpty()) {
            Context context = getContext();
            // The hosting context must implement OnTagClickListener, or this cast throws.
            final TagViewFactory.OnTagClickListener listener = (TagViewFactory.OnTagClickListener) context;

            List<TagModel> categories = new ArrayList<>();
            categories.addAll(topic.categories);
            SpannableStringBuilder sb = new SpannableStringBuilder();
            for (final TagModel tag : categories) {
                // Each category is written as "#name#" followed by a single space.
                final String tagText = "#" + tag.name + "#";
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        listener.onTagClick(tag);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        // Tags show in blue with no underline instead of the default link style.
                        ds.setColor(getResources().getColor(R.color.blue_63));

                    }
                };

                SpannableString spannableString = new SpannableString(tagText);
                // The span covers the whole "#name#", hash marks included.
                spannableString.setSpan(clickableSpan, 0, tagText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                sb.append(spannableString);
                sb.append(" ");
            }

            tagView.setVisibility(VISIBLE);
            tagView.setText(sb);
            tagView.setMovementMethod(LinkMovementMethod.getInstance());
            // A transparent highlight hides the colored flash that appears when a span is tapped.
            tagView.setHighlightColor(Color.TRANSPARENT);
        } else {
            tagView.setVisibility(GONE);
        }
    }

    private void bindAttributes() {
        if (topic.attrs != null && !topic.attrs.isEmpty()) {
            mAttrView.setVisibility(View.VISIBLE);
            final Context context = getContext();
            List<AttrModel> attrs = new ArrayList<>();
            attrs.addAll(topic.attrs);
            SpannableStringBuilder sb = new SpannableStringBuilder();
            for (final AttrModel attr : attrs) {
                // Each attribute is written as "#title#" followed by two spaces.
                final String attrText = "#" + attr.title + "#";
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // A tap opens search for the title and reports the label event, but only
                        // when the view is hosted in an Activity.
                        if (context instanceof Activity) {
                            ActivityNavigator.openSearchWithWord(getContext(), attr.title, 0);
                            EventReporter.reportEventWithType(getContext(), "nr", "nr_label");
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        ds.setColor(getResources().getColor(R.color.blue_63));

                    }
                };

                SpannableString spannableString = new SpannableString(attrText);
                spannableString.setSpan(clickableSpan, 0, attrText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                sb.append(spannableString);
                sb.append("  ");
            }

            mAttrView.setText(sb);
            mAttrView.setMovementMethod(LinkMovementMethod.getInstance());
            mAttrView.setHighlightColor(Color.TRANSPARENT);
        } else {
            mAttrView.setVisibility(GONE);
        }
    }

    private void bindShop() {
        ShopInfoModel shop = topic.user.shop;
        // The shop row appears only when the author has a shop. onClick relies on this when it
        // reads topic.user.shop.id.
        if (shop == null) {
            shopInfoView.setVisibility(GONE);
        } else {
            shopInfoView.setVisibility(VISIBLE);
            shopInfoView.bindData(shop);
        }
    }

    private void bindAppreciate() {
        // The "tp" type string is the same one used for comments and comment navigation.
        appreciateView.setData(
            topic.postId, "tp", topic.canPay, new AppreciatedUserInfo(topic.user.id, topic.user.photo, topic.user.nickname)
        );
    }

    private void bindShareData() {
        shareView.setShareData(ShareDataFactory.topicShare(topic));
    }

    private void bindCommentCount() {
        // A positive count uses the formatted "count" string. Zero falls back to the plain comment
        // label.
        if (topic.commentCount > 0) {
            commentCountView.setText(getResources().getString(R.string.comment_count_text, topic.commentCount));
        } else {
            commentCountView.setText(getResources().getString(R.string.comment));
        }

        if (topic.commentCount == 0) {
            commentEmptyView.setVisibility(VISIBLE);
            loadAllCommentView.setVisibility(GONE);
        } else {
            commentEmptyView.setVisibility(GONE);
            // The "load all" link appears only above 5 comments: 6 shows it, 5 hides it. The count
            // text is set even while the link is hidden.
            loadAllCommentView.setVisibility(topic.commentCount > 5 ? VISIBLE : GONE);
            loadCommentCountView.setText(getContext().getString(R.string.load_all_comment, topic.commentCount));
        }
    }

    private void bindComments() {
        // Each call creates a fresh loader for this post's "tp" comments and replaces the previous
        // one on the list.
        CommentLoader dataManager = new CommentLoader(topic.postId, "tp", "score", null);
        commentsView.setDataManager(dataManager);
    }

    public void setVideoPlaying(boolean isPlaying) {
        // This needs a video post, because videoUrl and videoView are set only in addVideoView. It
        // re-attaches the shared player, then calls play when given false and onComplete when
        // given true.
        MediaPlayerWrapper player = PlayerManager.getInstance().getPlayer(QiniuVideoUtil.getVideoFilePath(videoUrl));
        videoView.attachPlayer(player);
        if (!isPlaying) {
            videoView.play();
        } else {
            videoView.onComplete();
        }
    }

    /**
     * 首先重新推荐商品
     */
    public void refreshRecommendProducts() {
        // Called when the "more" layout is tapped.
        recommendProductView.onSeeMore();
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();

        // Handles taps from the views registered in initViews. Video taps are handled after the
        // switch.
        switch (v.getId()) {
            case R.id.user_photo:
            case R.id.user_name:
                // Both the avatar and the name open the author's homepage and report the same
                // event.
                ActivityNavigator.openUserHomepageById(context,topic.user.id);
                MobclickAgent.onEvent(getContext(), "nr_portrait");
                break;

            case R.id.tv_follow:
                toggleFollow();
                break;

            case R.id.shop_info:
                // topic.user.shop is non-null here because bindShop hides this view when it is
                // null.
                ActivityNavigator.openShopHomepage(context, topic.user.shop.id);
                EventReporter.reportEventWithType(getContext(), "nr", "nr_shop");
                break;

            case R.id.load_all_comment:
                // Opens the full comment list with the post id, the "tp" type and the author id.
                ActivityNavigator.openCommentList(
                    context, topic.postId, "tp", topic.user.id);
                break;
            case R.id.more_same_baby_layout:
                refreshRecommendProducts();
                EventReporter.reportEventWithType(getContext(),
                    "xs", "xs_shop_more");
                break;
        }

        // Video taps are matched apart from the switch: the center play button by its id and the
        // video view by identity.
        if (v.getId() == R.id.video_center_play_button) {
            // Without Wi-Fi or a prior confirmation, the warning dialog opens with this view as
            // its button listener. Its positive button then starts playback.
            if (!(NetworkUtils.isWifiConnected(context) || TrafficDialogHelper.isTrafficConfirmed())) {
                TrafficDialogHelper.showTrafficWarning(context, this);
            } else {
                startVideoPlayback();
            }
        } else if (v == videoView && TimelineVideoUtil.isVideoActive(videoUrl)) {
            if (videoListener != null) {
                videoView.pause();
                videoListener.onVideoClick(videoView);
            }
        }
    }

    private void toggleFollow() {
        // Taps are dropped while a follow or unfollow request is in flight.
        if (followPending) return;

        // A logged-out user is sent to login. No request is made and the flag stays unchanged.
        if (!LoginManager.isLoggedIn()) {
            ActivityNavigator.openLogin(getContext());
        } else if (topic.user.isFollowed) {
            retrofit2.Call<ApiResponse> call =
                ApiClient.unfollowTarget(topic.user.id, "us");
            // The flag is set before enqueueing so that a second tap is ignored until the request
            // ends.
            followPending = true;
            call.enqueue(new retrofit2.Callback<ApiResponse>() {
                @Override
                public void onResponse(retrofit2.Call<ApiResponse> call, retrofit2.Response<ApiResponse> response) {
                    // On code 200 the model is updated before the button, and updateFollowButton
                    // clears the flag. Any other code goes through onFailure, which only clears
                    // the flag and leaves the button as it was.
                    if (ApiResponseUtil.checkResponse(response) == 200) {
                        topic.user.isFollowed = false;
                        updateFollowButton(false);
                    } else {
                        onFailure(call, null);
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ApiResponse> call, Throwable t) {
                    followPending = false;
                }
            });
        } else {
            retrofit2.Call<ApiResponse> call =
                ApiClient.followTarget(topic.user.id, "us");
            // Mirror of the unfollow branch. Success marks the author as followed and redraws the
            // button.
            followPending = true;
            call.enqueue(new retrofit2.Callback<ApiResponse>() {
                @Override
                public void onResponse(retrofit2.Call<ApiResponse> call, retrofit2.Response<ApiResponse> response) {
                    if (ApiResponseUtil.checkResponse(response) == 200) {
                        topic.user.isFollowed = true;
                        updateFollowButton(true);
                    } else {
                        onFailure(call, null);
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ApiResponse> call, Throwable t) {
                    followPending = false;
                }
            });
        }
    }

    /**
     * 加载网络上数据
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Receives taps from the traffic warning dialog. Only the positive button starts playback,
        // and other buttons just close it.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE: {
                startVideoPlayback();
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Public so the host can sync the follow state. It also clears followPending, so calling it
     * during a pending request allows another toggle.
     */
    public void updateFollowButton(boolean isFollowed) {
        if (isFollowed) {
            followView.setText("已关注");
            followView.setBackgroundResource(R.drawable.gray_b2_stroke_corner_12_5);
            followView.setTextColor(getResources().getColor(R.color.gray_b2));
        } else {
            followView.setText("关注");
            followView.setBackgroundResource(R.drawable.red_e6_corner_12_5);
            followView.setTextColor(getResources().getColor(R.color.white));
        }
        followPending = false;
    }

    @Override
    public void onCommentClick(PostComment comment, int position) {
        // Logged-out users go to login, the commenter's own comment gets a delete confirmation,
        // and any other comment gets the menu. Results come back through this listener.
        if (!LoginManager.isLoggedIn()) {
            ActivityNavigator.openLogin(getContext());
        } else if (CommentHelper.isOwnComment(comment)) {
            CommentHelper.confirmDeleteComment(getContext(), topic.postId, "tp", comment, position, this);
        } else {
            CommentHelper.showCommentMenu(
                getContext(), topic.postId, "tp", topic.user.id,
                comment, null, position, this
            );
        }
    }

    @Override
    public void onCommentSubmitted(PostComment comment, boolean success) {

    }

    @Override
    public void onCommentDeleted(PostComment comment, int position) {
        // The count is decremented and rebound so the labels and the "load all" link follow it:
        // going from 6 to 5 hides the link.
        topic.commentCount--;
        bindCommentCount();

        // The comment list's adapter must be a CommentListAdapter for this cast to succeed.
        CommentListAdapter adapter = (CommentListAdapter) commentsView.getAdapter();
        adapter.removeItem(position);
    }

    @Override
    public void onLikeChanged(PostComment comment, int position) {
        // A like change redraws only the affected row.
        commentsView.getAdapter().notifyItemChanged(position);
    }

    @Override
    public void onReplyExpanded(PostComment comment, int position) {
        // An expanded reply also redraws only its own row.
        commentsView.getAdapter().notifyItemChanged(position);
    }

    @Override
    public void onLoadFinished() {
        // When loading finishes, the recommendation section is hidden.
        recommendProductContainer.setVisibility(GONE);
    }

    @Override
    public void onDataLoaded(List list) {
        // Only a non-null empty list hides the section. A null or non-empty list shows it.
        if (list != null && list.isEmpty()) {
            recommendProductContainer.setVisibility(GONE);
        } else {
            recommendProductContainer.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onTagClick(TagModel tag) {
        // Does the same as an attribute tap: opens search for the tag name and reports the label
        // event.
        ActivityNavigator.openSearchWithWord(getContext(), tag.name, 0);
        EventReporter.reportEventWithType(getContext(), "nr", "nr_label");
    }

    /**
     * Receives the video view after a tap has paused it.
     */
    public interface VideoClickListener {
        void onVideoClick(VideoTextureView textureView);
    }
}
