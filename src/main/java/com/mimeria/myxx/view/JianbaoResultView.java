/*
 * Shows one identification result as a card: the identifier's avatar, name with badges, title and
 * follow button, a portrait or video-frame image, the result tags, and like and comment counters.
 * The constructor inflates the layout and caches every child view. After that, callers may set the
 * video width and then call bind for each result, and hideOperation removes the like and comment
 * row. The click listeners set in bind capture the given result and user, so later taps read and
 * change those same model objects. A like tap updates the model and the views first, then sends
 * the like or unlike request.
 */
package com.mimeria.myxx.view;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.common.DensityUtil;
import com.mimeria.helper.StringUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.model.PostModel;
import com.mimeria.myxx.model.UserModel;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.util.BadgeSpans;
import com.mimeria.myxx.util.EventReporter;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.QiniuVideoUtil;

import java.util.List;

public class JianbaoResultView extends LinearLayout {

    private UserPhotoView userPhoto;
    private TextView nameText;
    private TextView titleText;
    private FollowView followButton;
    private LinearLayout videoLayout;
    private SimpleDraweeView portrait;
    private TextView resultTag;

    private View operationDivider;
    private View operationLayout;
    private View likeLayout;
    private ImageView likeStatus;
    private TextView likeCount;
    private View commentLayout;
    private TextView commentCount;
    private View publishProgressLayout;

    public JianbaoResultView(Context context) {
        this(context, null);
    }

    public JianbaoResultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JianbaoResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Must run before any other method. Every field below is assigned here from the inflated
     * layout, and bind, hideOperation and the like helpers use them without null checks.
     */
    private void initViews(Context context) {
        // Inflating with this as the root attaches the layout's views as children of this
        // LinearLayout, so the findViewById calls below search them.
        inflate(context, R.layout.jianbao_result_item_layout, this);
        setBackgroundResource(R.color.white);
        setOrientation(VERTICAL);
        userPhoto = (UserPhotoView) findViewById(R.id.identifier_photo);
        nameText = (TextView) findViewById(R.id.identifier_name);
        titleText = (TextView) findViewById(R.id.identifier_title);
        followButton = (FollowView) findViewById(R.id.follow_button);
        videoLayout = (LinearLayout) findViewById(R.id.video_layout);
        portrait = (SimpleDraweeView) findViewById(R.id.identifier_portrait);
        resultTag = (TextView) findViewById(R.id.jianbao_result);
        operationDivider = findViewById(R.id.operation_divider);
        operationLayout = findViewById(R.id.operation_layout);
        likeLayout = findViewById(R.id.like_layout);
        likeStatus = (ImageView) findViewById(R.id.like_status);
        likeCount = (TextView) findViewById(R.id.like_count);
        commentLayout = findViewById(R.id.comment_layout);
        commentCount = (TextView) findViewById(R.id.comment_count);
        publishProgressLayout = findViewById(R.id.publish_round_progress_bar_layout);
    }

    /**
     * Sets the video area's width to a fraction of the screen width. For example, a 1080 px screen
     * and widthAspect 0.5 give 540 px, with the cast truncating any fraction. The existing layout
     * params object is reused, so only the width changes.
     */
    public void setVideoWidthAspect(final float widthAspect) {
        LinearLayout.LayoutParams layoutParams = (LayoutParams) videoLayout.getLayoutParams();
        layoutParams.width = (int) (DensityUtil.getScreenWidth(getContext()) * widthAspect);
        videoLayout.setLayoutParams(layoutParams);
    }

    /**
     * result and result.identifier must be non-null, because their fields are read without checks.
     * Each listener set here captures result and user, so taps act on the most recently bound
     * result.
     */
    public void bind(final PostModel.ResultModel result, final List<String> unreceivedJdResults,
                      final String resultIds) {
        final UserModel user = result.identifier;

        userPhoto.setUserPhoto(Uri.parse(QiniuImageUtil.getThumbnail480Path(user.photo)));
        // When the user has no portrait URL, the cover image falls back to a frame taken from the
        // result's video.
        if (TextUtils.isEmpty(user.portrait)) {
            FrescoUtil.loadImage(portrait, Uri.parse(QiniuVideoUtil.getVideoFrameUrl(result.video)));
        } else {
            FrescoUtil.loadImage(portrait, Uri.parse(QiniuImageUtil.getThumbnail480Path(user.portrait)));
        }
        // Tags are joined with no separator and inserted into the jianbao_result_tag string. A
        // null or empty tag list hides the tag view instead.
        if (result.jdTags != null && !result.jdTags.isEmpty()) {
            resultTag.setText(getContext().getString(R.string.jianbao_result_tag,
                    StringUtil.join(result.jdTags, "")));
        } else {
            resultTag.setVisibility(GONE);
        }
        // The trailing space keeps the name apart from the certification and jianbao badge icons
        // that BadgeSpans appends to the same builder.
        SpannableStringBuilder span = new SpannableStringBuilder(user.name + " ");
        BadgeSpans.appendCertificationIcon(span, user.role, user.isVip, BadgeSpans.largeTextSize);
        BadgeSpans.appendJianbaoIcon(span, user.jianbaoLevel, BadgeSpans.largeTextSize);
        nameText.setText(span);

        nameText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openUserHomepageById(getContext(), user.id);
            }
        });
        if (TextUtils.isEmpty(user.title)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(user.title);
        }
        // The follow button is hidden when the card belongs to the signed-in user. Otherwise its
        // state comes from user.isFollowed.
        if (AppPreferences.getCurrentUserId() == user.id) {
            followButton.setVisibility(View.GONE);
        } else {
            followButton.setVisibility(View.VISIBLE);
            followButton.setFollow(user.isFollowed);
        }
		publishProgressLayout.setVisibility(View.GONE);
        updateLikeState(result.liked);
        // A like count of zero or less hides the number. The comment counter instead shows the
        // R.string.comment text when its count is zero.
        if (result.likeCount > 0) {
            likeCount.setText(String.valueOf(result.likeCount));
            likeCount.setVisibility(View.VISIBLE);
        } else {
            likeCount.setVisibility(View.GONE);
        }
        if (result.commentCount == 0) {
            commentCount.setText(R.string.comment);
        } else {
            commentCount.setText(String.valueOf(result.commentCount));
        }
        userPhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openUserHomepageById(getContext(), user.id);

                EventReporter.reportEventWithType(getContext(), "", "nr_portrait");
            }
        });
        followButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // user.isFollowed is read at tap time, and the callbacks below flip it, so
                // consecutive taps alternate between unfollow and follow. Each callback ignores
                // its isFollow argument and sets the field to the requested state.
                if (user.isFollowed) {
                    followButton.unfollow(user.id, new FollowView.OnFollowChangeListener() {
                        @Override
                        public void onFollowChanged(boolean isFollow) {
                            user.isFollowed = false;
                        }
                    });
                } else {
                    followButton.follow(user.id, new FollowView.OnFollowChangeListener() {
                        @Override
                        public void onFollowChanged(boolean isFollow) {
                            user.isFollowed = true;
                        }
                    });
                }
            }
        });
        portrait.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openJianbaoResultDetail(getContext(), result.id);
            }
        });
        // Like taps pass the same result object to toggleLike, so its liked and likeCount fields
        // carry state from one tap to the next.
        likeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLike(result);
            }
        });
        commentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.openCommentList(getContext(), result.id, "", result.identifier.id);
            }
        });
    }

    /**
     * Hides the divider and the like and comment row. bind never touches these two views, so they
     * stay hidden across later binds.
     */
    public void hideOperation() {
        operationDivider.setVisibility(View.GONE);
        operationLayout.setVisibility(View.GONE);
    }

    /**
     * Changes only the icon and the colour of the count. The count's text and visibility are set
     * by the callers.
     */
    private void updateLikeState(boolean liked) {
        if (liked) {
            likeStatus.setImageResource(R.drawable.bottom_like);
            likeCount.setTextColor(getResources().getColor(R.color.red_dark));
        } else {
            likeStatus.setImageResource(R.drawable.bottom_unlike);
            likeCount.setTextColor(getResources().getColor(R.color.gray_88));
        }
    }

    /**
     * Sends like or unlike with the type "jd" only for positive ids. An id of zero or below sends
     * nothing.
     */
    private void requestLike(final int resultId, final boolean toLike) {
        if (resultId > 0) {
            ApiResponseUtil.checkResponse(toLike ? ApiClient.like(resultId, "jd") :
                    ApiClient.unlike(resultId, "jd"));
        }
    }

    /**
     * When not logged in, this opens the login screen and leaves the model and the views
     * unchanged.
     */
    private void toggleLike(final PostModel.ResultModel result) {
        if (!LoginManager.isLoggedIn()) {
            ActivityNavigator.openLogin(getContext());
            return;
        }

        // Trace: liked=false and likeCount=3 become liked=true and likeCount=4, with a red icon
        // and the text "4". A second tap returns them to false and 3. The model and views change
        // before the request is sent.
        boolean newLikeState = !result.liked;
        result.liked = newLikeState;
        if (newLikeState) {
            result.likeCount++;
        } else {
            result.likeCount--;
        }
        updateLikeState(newLikeState);
        likeCount.setText(String.valueOf(result.likeCount));
        // Uses the same visibility rule as bind: the count shows only when it is above zero.
        likeCount.setVisibility(result.likeCount > 0 ? View.VISIBLE : View.GONE);
        requestLike(result.id, newLikeState);
    }
}
