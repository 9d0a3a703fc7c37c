/*
 * Builds the header of a long-post detail screen: a vertical layout that shows the author, title,
 * a body assembled at runtime from the post's media entries, shop, appreciation, share, category
 * and attribute tags, and a short comment list with recommended products below. The host calls
 * bindData first; it stores the model in longTopicModel and runs the bind steps, and the click and
 * comment callbacks then read that same field. Clicks are routed through onClick to screen
 * navigation or to toggleFollow, which sends a follow or unfollow request and uses
 * followRequesting to drop repeat taps. A "video" entry sets videoUrl and videoView, which
 * updateVideoPlayback, releaseVideo and the center play button use later. Comment deletions
 * reported back through the CommentListener methods update the local count and remove the row.
 */
package com.mimeria.myxx.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.auction.model.AuctionDetailModel;
import com.mimeria.myxx.auction.model.SpecialAuctionModel;
import com.mimeria.myxx.comment.list.CommentHelper;
import com.mimeria.myxx.comment.list.CommentLoader;
import com.mimeria.myxx.comment.listener.CommentListener;
import com.mimeria.myxx.comment.view.recycler.NoPagingCommentRecyclerView;
import com.mimeria.myxx.comment.view.recycler.adapter.CommentListAdapter;
import com.mimeria.myxx.live.model.LiveModel;
import com.mimeria.myxx.mall.listing.NoteRecommendProductLoader;
import com.mimeria.myxx.mall.model.AppreciatedUserInfo;
import com.mimeria.myxx.mall.view.AppreciateView;
import com.mimeria.myxx.mall.view.recycle.NoteRecommendProductRecycleView;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.AttrModel;
import com.mimeria.myxx.model.CouponModel2;
import com.mimeria.myxx.model.JianbaoModel;
import com.mimeria.myxx.model.JianbaoWrapperModel;
import com.mimeria.myxx.model.LongTopicModel;
import com.mimeria.myxx.model.LongTopicProductModel;
import com.mimeria.myxx.model.LongTopicRemoteMedia;
import com.mimeria.myxx.model.PostComment;
import com.mimeria.myxx.model.PostContentModel;
import com.mimeria.myxx.model.PostSummaryModel;
import com.mimeria.myxx.model.ProductRowModel;
import com.mimeria.myxx.model.RemoteMedia;
import com.mimeria.myxx.model.ShopInfoModel;
import com.mimeria.myxx.model.ShopModel;
import com.mimeria.myxx.model.TagModel;
import com.mimeria.myxx.model.UserBrief;
import com.mimeria.myxx.model.UserModel;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.util.BadgeSpans;
import com.mimeria.myxx.util.DateTimeUtils;
import com.mimeria.myxx.util.EventReporter;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.ShareDataFactory;
import com.mimeria.myxx.util.QiniuVideoUtil;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.tag.HorizontalTagDockView;
import com.mimeria.myxx.view.tag.TagViewFactory;
import com.mimeria.videoplayer.player.MediaPlayerWrapper;
import com.mimeria.videoplayer.player.PlayerManager;
import com.mimeria.videoplayer.view.VideoControllerView;
import com.mimeria.videoplayer.view.VideoTextureView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements five listener interfaces so the one instance can be registered with the dialog, its
 * child views, the comment list, the recommended-product list and the tag factory; each callback
 * below reads the shared longTopicModel.
 */
public class LongTopicDetailHeaderView extends LinearLayout implements DialogInterface.OnClickListener, View.OnClickListener,
        CommentListener, BaseRecyclerView.LoadFinishedListener, TagViewFactory.OnTagClickListener {

    /**
     * Callback for taps on the video surface; onClick forwards any click whose source is a
     * VideoTextureView to it.
     */
    public interface VideoClickListener {
        void onVideoClick(VideoTextureView videoView);
    }

    /**
     * Null until setLongTopicVideoListener is called; onClick checks for null before forwarding,
     * so video taps are ignored until a listener is set.
     */
    private VideoClickListener videoClickListener;

    /**
     * Set only by bindData. Click handlers and comment callbacks read it and its user without null
     * checks, so none of them may fire before bindData has run.
     */
    private LongTopicModel longTopicModel;
    /**
     * Raw URL of the last "video" entry seen by bindContent. It is the key, through
     * QiniuVideoUtil.getVideoFilePath, that updateVideoPlayback and releaseVideo use to find the
     * shared player.
     */
    private String videoUrl;

    private UserPhotoView userPhotoView;
    private TextView userNameView;
    private TextView viewCountView;
    private TextView postTimeView;
    private TextView followView;
    private TextView titleView;
    private TextView descriptionView;
    private LinearLayout contentLayout;
    /**
     * Created only in bindContent's "video" case, so it stays null for posts without a video; with
     * several video entries it refers to the last one built.
     */
    private VideoTextureView videoView;
    private ShopInfoViewForPageDetail shopInfoView;
    /**
     * Bound by ButterKnife in the constructor rather than through initViews, so the bind call must
     * run after the layout is inflated.
     */
    @BindView(R.id.attr_view)
    TextView mAttrView;//属性话题
    @BindView(R.id.slide_attrs_tag_view)
    HorizontalTagDockView mAttrsTagView;
    private AppreciateView appreciateView;
    private ShareView shareView;
    private TextView tagView;

    private TextView commentCountView;
    private View commentEmptyView;
    private NoPagingCommentRecyclerView commentsView;
    private View loadAllCommentView;
    private TextView loadCommentCountView;

    private LinearLayout recommendProductLayout;
    //看看推荐
    private NoteRecommendProductRecycleView recommendProductView;
    /**
     * Guards against overlapping follow requests: set to true just before a request is enqueued,
     * and cleared either by the failure path or by updateFollowButton on success.
     */
    private boolean followRequesting;

    public LongTopicDetailHeaderView(Context context) {
        this(context, null);
    }

    public LongTopicDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the layout into this view itself; it must come before ButterKnife.bind and
        // initViews, whose lookups would otherwise find nothing.
        inflate(context, R.layout.layout_long_topic_detail_header_view, this);
        setOrientation(VERTICAL);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        ButterKnife.bind(this);

        initViews();
    }

    /**
     * Caches the child views and registers this instance as the listener for author photo, name,
     * follow button, shop info, load-all-comments and the recommendation refresh area, plus
     * comment operations and the recommendation load events.
     */
    private void initViews() {
        userPhotoView = (UserPhotoView) findViewById(R.id.user_photo);
        userNameView = (TextView) findViewById(R.id.user_name);
        viewCountView = (TextView) findViewById(R.id.tv_view_count);
        postTimeView = (TextView) findViewById(R.id.post_time);
        followView = (TextView) findViewById(R.id.tv_follow);
        titleView = (TextView) findViewById(R.id.title);
        descriptionView = (TextView) findViewById(R.id.description);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        shopInfoView = (ShopInfoViewForPageDetail) findViewById(R.id.shop_info);
        appreciateView = (AppreciateView) findViewById(R.id.appreciate_view);
        shareView = (ShareView) findViewById(R.id.share_view);
        tagView = (TextView) findViewById(R.id.tag_view);

        commentCountView = (TextView) findViewById(R.id.comment_count_view);
        commentEmptyView = findViewById(R.id.comment_empty_view);
        commentsView = (NoPagingCommentRecyclerView) findViewById(R.id.comments_view);
        loadAllCommentView = findViewById(R.id.load_all_comment);
        loadCommentCountView = (TextView) findViewById(R.id.load_comment_count_view);

        recommendProductView = (NoteRecommendProductRecycleView) findViewById(R.id.rv_recommend_product);
        recommendProductLayout = (LinearLayout) findViewById(R.id.ll_recommend_product);

        userPhotoView.setOnClickListener(this);
        userNameView.setOnClickListener(this);
        followView.setOnClickListener(this);
        shopInfoView.setOnClickListener(this);
        commentsView.setOnCommentOperationListener(this);
        loadAllCommentView.setOnClickListener(this);
        recommendProductView.setOnLoadFinishListener(this);
        // This view is not kept in a field; its clicks arrive in onClick's more_same_baby_layout
        // case, which asks the recommendation list for more items and reports an event.
        findViewById(R.id.more_same_baby_layout).setOnClickListener(this);
    }


    /**
     * Gives the recommendation list a horizontal layout manager and a page setting before
     * attaching the data manager, so items are laid out in a row once loading starts.
     */
    public void setRecommendProductDataManager(NoteRecommendProductLoader listDataManager) {
        recommendProductView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        recommendProductView.setLayoutPage(28);
        recommendProductView.setDataManager(listDataManager);
    }

    /**
     * 小视频的点击播放暂停事件
     */
    public void setLongTopicVideoListener(VideoClickListener listener) {
        videoClickListener = listener;
    }

    /**
     * Looks up the shared player by the cache file path derived from videoUrl and reattaches it to
     * videoView, then calls onComplete when isPlaying is true and play when it is false. It needs
     * a bound video entry, since videoView is null otherwise.
     */
    public void updateVideoPlayback(boolean isPlaying) {
        String videoCacheFileName = QiniuVideoUtil.getVideoFilePath(videoUrl);
        MediaPlayerWrapper mediaPlayerWrapper = PlayerManager.getInstance()
                .getPlayer(videoCacheFileName);
        videoView.attachPlayer(mediaPlayerWrapper);
        if (isPlaying) {
            videoView.onComplete();
        } else {
            videoView.play();
        }
    }

    public void refreshAppreciate() {
        appreciateView.loadAppreciates();
    }

    /**
     * Also reached from the more_same_baby_layout click; the list's onSeeMore decides what is
     * loaded next.
     */
    public void refreshRecommendProducts() {
        recommendProductView.onSeeMore();
    }

    /**
     * The switch covers the header's fixed views by id. The two checks after it are independent:
     * the center play button of the video view opens the full video screen, and any click from a
     * VideoTextureView goes to videoClickListener.
     */
    @Override
    public void onClick(View view) {
        final Context context = getContext();
        switch (view.getId()){
            case R.id.load_all_comment:
                // "rt" is the target type used for this post everywhere in the class: comment
                // list, comment loader, comment menus and appreciation.
                ActivityNavigator.openCommentList(context, longTopicModel.postId, "rt", longTopicModel.user.id);
                break;
            case R.id.user_photo:
            case R.id.user_name:
                ActivityNavigator.openUserHomepageById(context, longTopicModel.user.id);
                MobclickAgent.onEvent(getContext(),"nr_portrait");
                break;
            case R.id.shop_info:
                // Assumes the author has a shop; the shop info view is only shown when
                // longTopicModel.user.shop is non-null (see bindShopInfo).
                ActivityNavigator.openShopHomepage(getContext(), longTopicModel.user.shop.id);
                EventReporter.reportEventWithType(getContext(),"nr","nr_shop");
                break;
            case R.id.tv_follow:
                toggleFollow();
                break;
            case R.id.more_same_baby_layout:
                refreshRecommendProducts();//看看推荐
                EventReporter.reportEventWithType(getContext(), "xs", "xs_shop_more");
                break;
        }
        // This id belongs to the center play button registered in bindContent with
        // setCenterPlayClickListener(this); the video is opened from its cached file path at
        // position 0.
        if (view.getId() == R.id.video_center_play_button) {
            ActivityNavigator.openVideo(context, QiniuVideoUtil.getVideoFilePath(videoUrl), 0, null, 0);
        }
        if (view instanceof VideoTextureView && videoClickListener != null) {
            videoClickListener.onVideoClick((VideoTextureView) view);
        }
    }

    /**
     * Does nothing while a request is pending. A logged-out user is sent to login; otherwise the
     * model's cached isFollowed flag decides between unfollow and follow for target type "us".
     */
    private void toggleFollow() {
        if (!followRequesting) {
            if (!LoginManager.isLoggedIn()) {
                ActivityNavigator.openLogin(getContext());
            } else if (longTopicModel.user.isFollowed) {
                Call<ApiResponse> call = ApiClient.unfollowTarget(longTopicModel.user.id, "us");
                // The flag is raised before enqueue so that a second tap arriving before the
                // response is dropped by the check at the top.
                followRequesting = true;
                call.enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        // Only status 200 counts as success; every other status goes through
                        // onFailure, so the flag is cleared the same way as for a network error
                        // and the model and button stay unchanged.
                        int status = ApiResponseUtil.checkResponse(response);
                        if (status == 200) {
                            longTopicModel.user.isFollowed = false;
                            // The model flag is updated before the button so the next toggle sends
                            // the opposite request; updateFollowButton also clears
                            // followRequesting.
                            updateFollowButton(false);
                        } else {
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        followRequesting = false;
                    }
                });
            } else {
                Call<ApiResponse> call = ApiClient.followTarget(longTopicModel.user.id, "us");
                followRequesting = true;
                call.enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        int status = ApiResponseUtil.checkResponse(response);
                        if (status == 200) {
                            longTopicModel.user.isFollowed = true;
                            updateFollowButton(true);
                        } else {
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        followRequesting = false;
                    }
                });
            }
        }
    }

    /**
     * Switches text, background and text color between the followed and not-followed states. It
     * also resets followRequesting, which is how a successful request releases the guard and why
     * bindUserInfo can call it safely.
     */
    public void updateFollowButton(boolean isFollowing) {
        if (isFollowing) {
            followView.setText("已关注");
            followView.setBackgroundResource(R.drawable.gray_b2_stroke_corner_12_5);
            followView.setTextColor(getResources().getColor(R.color.gray_b2));
        } else {
            followView.setText("关注");
            followView.setBackgroundResource(R.drawable.red_e6_corner_12_5);
            followView.setTextColor(getResources().getColor(R.color.white));
        }
        followRequesting = false;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        switch (i) {
            case DialogInterface.BUTTON_POSITIVE:
                releaseVideo();
                break;
        }
    }

    /**
     * Reattaches the shared player found by the same cache-path key as updateVideoPlayback, then
     * starts buffering and shows the controls that bindContent hid. It needs videoView to have
     * been created by a "video" entry.
     */
    private void releaseVideo() {
        String videoCacheFileName = QiniuVideoUtil.getVideoFilePath(videoUrl);
        MediaPlayerWrapper mediaPlayerWrapper = PlayerManager.getInstance()
                .getPlayer(videoCacheFileName);
        videoView.attachPlayer(mediaPlayerWrapper);
        videoView.startBuffering();
        videoView.showControls();
    }


    /**
     * Stores the model first because every bind step reads the field. bindComments runs last and
     * gives the comment list a new loader on each call, so rebinding reloads the comments.
     */
    public void bindData(LongTopicModel longTopicModel) {
        this.longTopicModel = longTopicModel;
        bindUserInfo();
        bindTitleAndDescription();
        bindContent();
        bindShopInfo();
        bindAppreciate();
        bindShareData();
        bindTags();
        bindAttrs();
        bindCommentCount();
        bindComments();
    }

    private void bindUserInfo() {
        UserModel user = longTopicModel.user;
        // The author photo is requested through the 480 thumbnail path rather than the raw URL.
        userPhotoView.setUserPhoto(Uri.parse(QiniuImageUtil.getThumbnail480Path(user.photo)));

        // The trailing space separates the name from the certification badge that BadgeSpans
        // appends according to role and VIP status.
        SpannableStringBuilder builder = new SpannableStringBuilder(user.name + " ");
        BadgeSpans.appendCertificationIcon(builder, user.role, user.isVip, BadgeSpans.largeTextSize);
        userNameView.setText(builder);

        viewCountView.setText(String.valueOf(longTopicModel.clickCount));
        String postTime = DateTimeUtils.formatRelativeDate(longTopicModel.createAt);
        postTimeView.setText(postTime);

        // The follow button is hidden for the viewer's own post. INVISIBLE keeps its space in the
        // row, and its state is still set on the next line.
        if(user.id == AppPreferences.getCurrentUserId()){
            followView.setVisibility(INVISIBLE);
        }else {
            followView.setVisibility(VISIBLE);
        }
        updateFollowButton(longTopicModel.user.isFollowed);
    }

    private void bindTitleAndDescription() {
        titleView.setText(longTopicModel.title);
        // A null or empty description hides the view; otherwise the text is set.
        if (TextUtils.isEmpty(longTopicModel.description)) {
            descriptionView.setVisibility(GONE);
        } else {
            descriptionView.setText(longTopicModel.description);
        }
    }

    /**
     * Clears the body and rebuilds one child per media entry, in the model's order, switching on
     * mediaType; a type with no matching case adds nothing. For example, entries [text, picture,
     * pd] produce a TextView, an image and a product row, in that order.
     */
    private void bindContent() {
        contentLayout.removeAllViews();
        final Context context = getContext();
        // One params object with 5dp top and bottom margins is passed to every addView call, so
        // each block is full width, wraps its height, and has the same spacing.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = DensityUtil.dpToPx( 5);
        layoutParams.setMargins(0, margin, 0, margin);
        for (final LongTopicRemoteMedia media : longTopicModel.medias) {
            switch (media.mediaType) {
                case "picture": {
                    SimpleDraweeView pictureView = new SimpleDraweeView(context);
                    // The image height follows width divided by height in float, for example 750
                    // by 500 gives 1.5, so space is reserved before the image loads.
                    pictureView.setAspectRatio((float) media.width / media.height);
                    pictureView.setBackgroundColor(getResources().getColor(R.color.gray_f5));
                    Uri thumbnailUri = Uri.parse(QiniuImageUtil.getThumbnail750Path(media.media.getAsString()));
                    FrescoUtil.loadImage(pictureView, thumbnailUri);
                    // Tapping a picture opens the gallery of all picture entries, starting at this
                    // one (see showMediaViewer).
                    pictureView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showMediaViewer(media.media.getAsString());
                        }
                    });
                    contentLayout.addView(pictureView, layoutParams);
                    break;
                }
                case "video": {
                    AspectRatioFrameLayout videoContainer = new AspectRatioFrameLayout(context);
                    // The video block is held to a 1:1 ratio no matter what size the media entry
                    // has.
                    videoContainer.setAspectRatio(1f, false);

                    // Each video entry overwrites videoUrl and videoView, so with several videos
                    // the later playback methods and the center play button act on the last one.
                    videoUrl = media.media.getAsString();
                    videoView = new VideoTextureView(context);
                    videoView.setLoadingCover(Uri.parse(QiniuVideoUtil.getVideoFrameUrl(videoUrl)));
                    videoView.setScaleMode(2);
                    videoView.setAutoResume(true);
                    // Both plain taps and center-button taps come back to this class's onClick,
                    // which tells them apart by view type and id.
                    videoView.setOnClickListener(this);
                    videoView.setCenterPlayClickListener(this);

                    VideoControllerView videoControllerView = new VideoControllerView(context);
                    videoView.setVideoControllerView(videoControllerView);
                    // Controls start hidden; releaseVideo is what shows them again.
                    videoView.hideControls();
                    FrameLayout.LayoutParams textureViewLp = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    videoContainer.addView(videoView, textureViewLp);
                    FrameLayout.LayoutParams controllerViewLp = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    controllerViewLp.gravity = Gravity.BOTTOM;
                    // Added after the texture view, so within the FrameLayout the controller is
                    // drawn on top and pinned to the bottom edge.
                    videoContainer.addView(videoControllerView, controllerViewLp);

                    contentLayout.addView(videoContainer, layoutParams);
                    break;
                }
                case "text": {
                    TextView textView = new TextView(context);
                    textView.setText(media.media.getAsString());
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
                    textView.setTextColor(context.getResources().getColor(R.color.gray_66));
                    textView.setLineSpacing(0f, 1.2f);
                    contentLayout.addView(textView, layoutParams);
                    break;
                }
                case "pd": {
                    // The entry's media is a JSON element; for this and the types after it, Gson
                    // turns it into the matching model class instead of reading it as a string.
                    Gson gson = new Gson();
                    final LongTopicProductModel product = gson.fromJson(media.media,
                            LongTopicProductModel.class);
                    // Any positive auctionId marks an auction; the row then shows the
                    // ongoing-auction label instead of a price and opens the auction page when
                    // tapped.
                    final boolean isAuction = product.auctionId > 0;

                    String priceStr;
                    if (isAuction) {
                        priceStr = getContext().getResources().getString(R.string.auction_status_ongoing);
                    } else if (TextUtils.isEmpty(product.price)) {
                        priceStr = getContext().getString(R.string.negotiable_price);
                    } else {
                        // A non-empty price is parsed with Long.valueOf and passed to
                        // formatFenToYuan, so a value such as "12990" becomes 12990L first; text
                        // that is not a number would throw NumberFormatException here.
                        priceStr = getContext().getString(R.string.rmb_text,
                                PriceConverter.formatFenToYuan(Long.valueOf(product.price)));
                    }

                    LongTopicItemView productView = new LongTopicItemView(context);
                    productView.setItemDescriptionTextColor(context.getResources().getColor(R.color.red_e6));
                    productView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The final isAuction and product values captured when the row was
                            // built decide where a tap goes.
                            if (isAuction) {
                                ActivityNavigator.openAuctionDetail(context, product.auctionId);
                            } else {
                                ActivityNavigator.openProductDetail(context, product.id);
                            }
                        }
                    });
                    productView.setData(new ProductRowModel(media.mediaType, product.picture, false, isAuction,
                            product.title, priceStr));
                    contentLayout.addView(productView, layoutParams);
                    break;
                }
                // A linked long post: its cover and title fill the row, the author's nickname is
                // the second line, and a tap opens that post's detail page.
                case "rt": {
                    Gson gson = new Gson();
                    final PostSummaryModel post = gson.fromJson(media.media, PostSummaryModel.class);
                    LongTopicItemView rtView = new LongTopicItemView(context);
                    rtView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityNavigator.openLongTopicDetail(context, post.postId);
                        }
                    });
                    rtView.setData(new ProductRowModel(media.mediaType, post.cover, false, false,
                            post.title, post.user.nickname));
                    contentLayout.addView(rtView, layoutParams);
                    break;
                }
                case "tp": {
                    Gson gson = new Gson();
                    final PostContentModel post = gson.fromJson(media.media, PostContentModel.class);
                    LongTopicItemView tpView = new LongTopicItemView(context);
                    tpView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityNavigator.openTopicById(context, post.postId);
                        }
                    });
                    // The first of the post's medias supplies the thumbnail and the video flag;
                    // with no medias the row gets an empty image URL and is treated as an image.
                    String imageUrl = "";
                    boolean isVideo = false;
                    if (post.medias != null && !post.medias.isEmpty()) {
                        RemoteMedia remoteMedia = post.medias.get(0);
                        imageUrl = remoteMedia.url;
                        isVideo = remoteMedia.isVideo();
                    }
                    tpView.setData(new ProductRowModel(media.mediaType, imageUrl, isVideo, false,
                            post.content, post.user.nickname));
                    contentLayout.addView(tpView, layoutParams);
                    break;
                }
                case "jb": {
                    Gson gson = new Gson();
                    final JianbaoModel jianbao = gson.fromJson(media.media, JianbaoModel.class);
                    LongTopicItemView jbView = new LongTopicItemView(context);
                    jbView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityNavigator.openJianbaoDetail(context, jianbao.postId);
                        }
                    });
                    String imageUrl;
                    boolean isVideo = false;
                    // The first picture is used if there is one; otherwise the video URL is used
                    // and the row is marked as video.
                    if (jianbao.pictures != null && !jianbao.pictures.isEmpty()) {
                        imageUrl = jianbao.pictures.get(0);
                    } else {
                        imageUrl = jianbao.video;
                        isVideo = true;
                    }
                    jbView.setData(new ProductRowModel(media.mediaType, imageUrl, isVideo, false,
                            jianbao.description, jianbao.user.nickname));
                    contentLayout.addView(jbView, layoutParams);
                    break;
                }
                case "jd": {
                    Gson gson = new Gson();
                    final JianbaoWrapperModel jd = gson.fromJson(media.media, JianbaoWrapperModel.class);
                    LongTopicItemView jdView = new LongTopicItemView(context);
                    jdView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityNavigator.openJianbaoResultDetail(context, jd.id);
                        }
                    });
                    String imageUrl;
                    boolean isVideo = false;
                    // Same picture-or-video choice as the "jb" case, read from the wrapped
                    // jianbao. The second text slot is left empty because the identifier's photo
                    // and formatted name are set separately through setUser.
                    if (jd.jianbao.pictures != null && !jd.jianbao.pictures.isEmpty()) {
                        imageUrl = jd.jianbao.pictures.get(0);
                    } else {
                        imageUrl = jd.jianbao.video;
                        isVideo = true;
                    }
                    jdView.setData(new ProductRowModel(media.mediaType, imageUrl, isVideo, false, jd.jianbao.description, ""));
                    jdView.setUser(jd.identifier.photo, context.getString(R.string.whose_answer_space, jd.identifier.nickname));
                    contentLayout.addView(jdView, layoutParams);
                    break;
                }
                // The remaining types hand the deserialized model straight to a dedicated view,
                // which handles its own display.
                case "us": {
                    LongTopicUserView userView = new LongTopicUserView(context);
                    userView.setData(new Gson().fromJson(media.media, UserBrief.class));
                    contentLayout.addView(userView, layoutParams);
                    break;
                }
                case "sh": {
                    LongTopicShopView shopView = new LongTopicShopView(context);
                    shopView.setData(new Gson().fromJson(media.media, ShopModel.class));
                    contentLayout.addView(shopView, layoutParams);
                    break;
                }
                case "cp": {
                    LongTopicCouponView couponView = new LongTopicCouponView(context);
                    couponView.setData(new Gson().fromJson(media.media, CouponModel2.class));
                    contentLayout.addView(couponView, layoutParams);
                    break;
                }
                case "lv": {
                    LongTopicDetailLiveView liveView = new LongTopicDetailLiveView(context);
                    liveView.bindModel(new Gson().fromJson(media.media, LiveModel.class));
                    contentLayout.addView(liveView, layoutParams);
                    break;
                }
                case "ac": {
                    LongTopicDetailAuctionView auctionView = new LongTopicDetailAuctionView(context);
                    auctionView.bind(new Gson().fromJson(media.media, AuctionDetailModel.class));
                    contentLayout.addView(auctionView, layoutParams);
                    break;
                }
                case "acs": {
                    LongTopicDetailSpecialAuctionView auctionView = new LongTopicDetailSpecialAuctionView(context);
                    auctionView.bind(new Gson().fromJson(media.media, SpecialAuctionModel.class));
                    contentLayout.addView(auctionView, layoutParams);
                    break;
                }
            }
        }
    }

    /**
     * Collects every picture entry in content order and finds the tapped URL by string equality;
     * if no URL matches, the gallery opens at index 0. For example, entries [text, picA, video,
     * picB] with picB tapped give pictures [picA, picB] and index 1.
     */
    private void showMediaViewer(String url) {
        LinkedList<RemoteMedia> pictures = new LinkedList<>();
        for (LongTopicRemoteMedia media : longTopicModel.medias) {
            if (media.isPicture()) {
                pictures.add(new RemoteMedia(media.mediaType, media.media.getAsString(), media.imageRatio));
            }
        }
        int index = 0;
        for (int i = 0; i < pictures.size(); i++) {
            if (url.equals(pictures.get(i).url)) {
                index = i;
                break;
            }
        }
        ActivityNavigator.openRemoteMediaGallery(getContext(), pictures, index, null, 0, true);
    }

    /**
     * The shop block is shown only when the author has a shop; a null shop hides it.
     */
    private void bindShopInfo(){
        ShopInfoModel model = longTopicModel.user.shop;
        if (model == null) {
            shopInfoView.setVisibility(GONE);
        } else {
            shopInfoView.setVisibility(VISIBLE);
            shopInfoView.bindData(model);
        }
    }

    /**
     * Appreciation targets this post as type "rt"; canPay and the author's id, photo and nickname
     * are passed with it.
     */
    private void bindAppreciate() {
        appreciateView.setData(longTopicModel.postId, "rt", longTopicModel.canPay,
                new AppreciatedUserInfo(longTopicModel.user.id, longTopicModel.user.photo,
                        longTopicModel.user.nickname));
    }

    private void bindShareData() {
        shareView.setShareData(ShareDataFactory.postShare(longTopicModel));
    }

    /**
     * Writes each category as a clickable "#name#" span followed by one space. Clicks go to the
     * hosting context cast to OnTagClickListener, a cast made only when categories exist; a
     * context that does not implement it throws ClassCastException here.
     */
    private void bindTags() {
        if (longTopicModel.categories == null || longTopicModel.categories.isEmpty()) {
            tagView.setVisibility(GONE);
        } else {
            final TagViewFactory.OnTagClickListener tagClickListener = (TagViewFactory.OnTagClickListener) getContext();
            List<TagModel> tags = new ArrayList<>();
            tags.addAll(longTopicModel.categories);

            SpannableStringBuilder builder = new SpannableStringBuilder();
            for (final TagModel tag : tags) {

                // For example, a tag named "jade" adds "#jade# " to the builder.
                String text = "#" + tag.name + "#";

                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        tagClickListener.onTagClick(tag);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        // Drops the default link underline and uses the blue_63 color for the tag
                        // text.
                        ds.setColor(getResources().getColor(R.color.blue_63));
                    }
                };

                SpannableString spannableString = new SpannableString(text);
                // The span covers the whole text, hash marks included; the trailing space appended
                // afterwards is not clickable.
                spannableString.setSpan(clickableSpan, 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.append(spannableString);
                builder.append(" ");
            }
            tagView.setVisibility(VISIBLE);
            tagView.setText(builder);
            // LinkMovementMethod is what lets ClickableSpan receive taps; the transparent
            // highlight hides the press background on the tapped span.
            tagView.setMovementMethod(LinkMovementMethod.getInstance());
            tagView.setHighlightColor(Color.TRANSPARENT);
        }
    }

    /**
     * Same span building as bindTags, but uses each attribute's title, two spaces between items,
     * and handles clicks itself. A click opens search for the title and reports "nr_label" only
     * when the context is an Activity; otherwise the tap does nothing.
     */
    private void bindAttrs(){
        if (longTopicModel.attrs == null || longTopicModel.attrs.isEmpty()) {
            mAttrView.setVisibility(GONE);
        }else {
            mAttrView.setVisibility(VISIBLE);
            final Context context = getContext();
            List<AttrModel> tags = new ArrayList<>();
            tags.addAll(longTopicModel.attrs);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            for (final AttrModel tag : tags) {
                String text = "#" + tag.title + "#";
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        if(context instanceof Activity){
                            ActivityNavigator.openSearchWithWord(getContext(), tag.title, 0);
                            EventReporter.reportEventWithType(context,"nr","nr_label");
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        ds.setColor(getResources().getColor(R.color.blue_63));
                    }
                };

                SpannableString spannableString = new SpannableString(text);
                spannableString.setSpan(clickableSpan, 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.append(spannableString);
                builder.append("  ");
            }
            mAttrView.setText(builder);
            mAttrView.setMovementMethod(LinkMovementMethod.getInstance());
            mAttrView.setHighlightColor(Color.TRANSPARENT);
        }
    }

    /**
     * The header shows the count when it is positive and a plain label otherwise. The empty view
     * appears only at exactly zero, and "load all" only above five. For example, 3 shows the list
     * without the link, and 8 shows the link with 8 in its text.
     */
    private void bindCommentCount() {
        if (longTopicModel.commentCount > 0) {
            commentCountView.setText(getResources().getString(R.string.comment_count_text,
                    longTopicModel.commentCount));
        } else {
            commentCountView.setText(getResources().getString(R.string.comment));
        }

        if (longTopicModel.commentCount == 0) {
            commentEmptyView.setVisibility(VISIBLE);
            loadAllCommentView.setVisibility(GONE);
        } else {
            commentEmptyView.setVisibility(GONE);
            // The comment list shows at most a short preview, so the full-list entry point is only
            // needed when there are more than five comments.
            loadAllCommentView.setVisibility(longTopicModel.commentCount > 5 ? VISIBLE : GONE);
            loadCommentCountView.setText(getContext().getString(R.string.load_all_comment,
                    longTopicModel.commentCount));
        }
    }

    private void bindComments() {
        // Comments for this post, type "rt", are loaded with "score" as the sort key; a new loader
        // is created on every bind.
        CommentLoader loader = new CommentLoader(longTopicModel.postId, "rt",
                "score", null);
        commentsView.setDataManager(loader);
    }

    /**
     * A logged-out user is sent to login. The user's own comment gets a delete confirmation, and
     * any other comment gets the comment menu. This instance is passed as the listener so the
     * results come back to onCommentDeleted and the other callbacks.
     */
    @Override
    public void onCommentClick(PostComment comment, int position) {
        if (!LoginManager.isLoggedIn()) {
            ActivityNavigator.openLogin(getContext());
        } else if (CommentHelper.isOwnComment(comment)) {
            CommentHelper.confirmDeleteComment(getContext(), longTopicModel.postId, "rt",
                    comment, position, this);
        } else {
            CommentHelper.showCommentMenu(getContext(), longTopicModel.postId, "rt",
                    longTopicModel.user.id, comment, null, position, this);
        }
    }

    @Override
    public void onCommentSubmitted(PostComment comment, boolean success) {
        // do nothing
    }

    /**
     * The count is decremented and the header rebound before the row is removed, so "load all" and
     * the empty view reflect the new total. The adapter is cast to CommentListAdapter to reach
     * removeItem.
     */
    @Override
    public void onCommentDeleted(PostComment comment, int position) {
        // remove the comment locally and update the count
        longTopicModel.commentCount--;
        bindCommentCount();
        CommentListAdapter adapter = (CommentListAdapter) commentsView.getAdapter();
        adapter.removeItem(position);
    }

    @Override
    public void onLikeChanged(PostComment comment, int position) {
        // Only the affected row is redrawn, so the rest of the list keeps its state.
        commentsView.getAdapter().notifyItemChanged(position);
    }

    @Override
    public void onReplyExpanded(PostComment comment, int position) {
        commentsView.getAdapter().notifyItemChanged(position);
    }

    @Override
    public void onLoadFinished() {
        // The recommendation section is hidden when the recommendation list reports it has
        // finished loading.
        recommendProductLayout.setVisibility(GONE);
    }

    @Override
    public void onDataLoaded(List data) {
        // Only a non-null empty list hides the section; a null list, like a non-empty one, shows
        // it.
        if(data!= null && data.isEmpty()){
            recommendProductLayout.setVisibility(GONE);
        }else {
            recommendProductLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onTagClick(TagModel tag) {
        // Searches by the tag's name at position 0 and reports the same "nr_label" event as
        // attribute clicks.
        ActivityNavigator.openSearchWithWord(getContext(), tag.name, 0);
        EventReporter.reportEventWithType(getContext(),"nr","nr_label");
    }
}
