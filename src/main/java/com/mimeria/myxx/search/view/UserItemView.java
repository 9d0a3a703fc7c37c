/*
 * Shows one user row in search results: avatar, nickname with a certification badge, an optional
 * title, a post and fan count line, and a follow button. bind stores the user and fills the views.
 * onClick handles the row tap, which opens the user's homepage, and the follow button, which
 * toggles follow state. The stored user's followed flag changes only in successful follow or
 * unfollow callbacks, and that flag decides which action the next tap takes.
 */
package com.mimeria.myxx.search.view;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.model.UserBrief;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.util.BadgeSpans;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.FollowView;
import com.mimeria.myxx.view.UserPhotoView;

public class UserItemView extends RelativeLayout implements View.OnClickListener {
    private UserPhotoView photo;
    private TextView nameText;
    private TextView titleText;
    private TextView fansCountText;
    private FollowView followView;
    private RelativeLayout itemLayout;
    private UserBrief user;

    public UserItemView(Context context) {
        this(context, null);
    }

    public UserItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.layout_search_result_user_item, this);
        initViews();
    }

    private void initViews() {
        itemLayout = (RelativeLayout) findViewById(R.id.search_result_user_item_layout);
        photo = (UserPhotoView) findViewById(R.id.user_photo);
        nameText = (TextView) findViewById(R.id.user_name);
        titleText = (TextView) findViewById(R.id.user_title);
        fansCountText = (TextView) findViewById(R.id.user_fans_count);
        followView = (FollowView) findViewById(R.id.user_follow);
        // Both listeners point at this class's onClick, which tells them apart by view id.
        itemLayout.setOnClickListener(this);
        followView.setOnClickListener(this);
    }

    public void bind(UserBrief user) {
        this.user = user;
        Resources resources = getResources();
        // A null or empty photo string falls back to the default avatar drawable.
        if (TextUtils.isEmpty(user.photo)) {
            photo.setUserPhoto(R.drawable.default_avatar);
        } else {
            photo.setUserPhoto(Uri.parse(QiniuImageUtil.getThumbnail480Path(user.photo)));
        }

        // The trailing space separates the nickname from the badge that BadgeSpans appends
        // according to role and vipFlag.
        SpannableStringBuilder name = new SpannableStringBuilder(user.nickname + " ");
        BadgeSpans.appendCertificationIcon(name, user.role, user.vipFlag, BadgeSpans.largeTextSize);
        nameText.setText(name);

        if (TextUtils.isEmpty(user.title)) {
            titleText.setVisibility(GONE);

        } else {
            titleText.setText(user.title);
            titleText.setVisibility(VISIBLE);
        }

        // There are four cases. 5 posts and 10 fans show both counts, 5 posts and 0 fans show only
        // posts, and 0 posts and 10 fans show only fans. Anything else, such as both zero, hides
        // the line.
        if (user.postCount > 0 && user.fansCount > 0) {
            fansCountText.setText(resources.getString(R.string.dynamic_and_fans_count_text,
                    user.postCount, user.fansCount));
            fansCountText.setVisibility(VISIBLE);

        } else if (user.postCount > 0 && user.fansCount == 0) {
            fansCountText.setText(resources.getString(R.string.dynamic_count_text, user.postCount));
            fansCountText.setVisibility(VISIBLE);

        } else if (user.fansCount > 0 && user.postCount == 0) {
            fansCountText.setText(resources.getString(R.string.fans_count_text, user.fansCount));
            fansCountText.setVisibility(VISIBLE);

        } else {
            fansCountText.setVisibility(GONE);
        }

        // On the current user's own row the follow button is INVISIBLE rather than GONE, so it
        // keeps its space in the layout.
        if (AppPreferences.getCurrentUserId() == user.id) {
            followView.setVisibility(INVISIBLE);

        } else {
            followView.setVisibility(VISIBLE);
            // For other users the button reflects the stored followed flag.
            followView.setFollow(user.followed);
        }
    }

    @Override
    public void onClick(View v) {
        final Context context = getContext();
        switch (v.getId()) {
            case R.id.search_result_user_item_layout:
                ActivityNavigator.openUserHomepageById(context, user.id);
                break;

            case R.id.user_follow:
                // A logged-out tap opens the login screen instead of sending a follow request.
                if (LoginManager.isLoggedIn()) {
                    if (user.followed) {
                        followView.unfollow(user.id, new FollowView.OnFollowChangeListener() {

                            @Override
                            public void onFollowChanged(boolean isSuccess) {
                                // On failure the flag stays as it was, so the next tap tries the
                                // same action again.
                                if (isSuccess) {
                                    user.followed = false;
                                }
                            }
                        });

                    } else {
                        followView.follow(user.id, new FollowView.OnFollowChangeListener() {

                            @Override
                            public void onFollowChanged(boolean isSuccess) {
                                if (isSuccess) {
                                    user.followed = true;
                                    // Only a successful follow shows a toast; a successful
                                    // unfollow is silent.
                                    ToastUtil.showToastRes(context, R.string.follow_user_success);
                                }
                            }
                        });
                    }
                } else {
                    ActivityNavigator.openLogin(context);
                }
                break;

            default:
                break;
        }
    }
}
