/*
 * Shows a user card with photo, nickname, optional title and follow state, and toggles following
 * when tapped. The card and its FollowView share one onClick, so a tap anywhere on the card
 * follows or unfollows, just as the button does. Nothing happens before setData. A logged-out user
 * is sent to login. Otherwise the request goes through FollowView, and the local followed flag is
 * flipped and redrawn only after a successful response.
 */
package com.mimeria.myxx.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.model.UserBrief;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;

public class LongTopicUserView extends LinearLayout implements View.OnClickListener {

    private SimpleDraweeView photoView;
    private TextView nameView, titleView;
    private FollowView followView;

    private UserBrief user;

    public LongTopicUserView(Context context) {
        this(context, null);
    }

    public LongTopicUserView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.layout_long_topic_detail_user, this);
        setBackgroundResource(R.color.gray_f5);

        initViews();
    }

    private void initViews() {
        photoView = (SimpleDraweeView) findViewById(R.id.user_photo);
        nameView = (TextView) findViewById(R.id.user_name);
        titleView = (TextView) findViewById(R.id.user_title);
        followView = (FollowView) findViewById(R.id.follow_view);

        followView.setOnClickListener(this);
        // onClick does not check which view was tapped, so the card and the follow button behave
        // the same.
        setOnClickListener(this);
    }

    public void setData(UserBrief user) {
        // The user must be non-null. The stored reference is what onClick reads and later flips.
        this.user = user;
        if (!TextUtils.isEmpty(this.user.photo)) {
            FrescoUtil.loadImage(photoView, Uri.parse(QiniuImageUtil.getThumbnail480Path(this.user.photo)));
        }
        nameView.setText(this.user.nickname);
        // An empty title hides its view, and a present one makes it visible again, so the card can
        // be rebound.
        if (!TextUtils.isEmpty(this.user.title)) {
            titleView.setText(this.user.title);
            titleView.setVisibility(VISIBLE);
        } else {
            titleView.setVisibility(GONE);
        }
        followView.updateState(this.user.followed, false);
    }

    @Override
    public void onClick(View v) {
        if (user == null) {
            return;
        }

        if (!LoginManager.isLoggedIn()) {
            ActivityNavigator.openLogin(v.getContext());
            return;
        }

        FollowView.OnFollowChangeListener onFollowChangeListener = new FollowView.OnFollowChangeListener() {
            @Override
            public void onFollowChanged(boolean isSuccess) {
                if (isSuccess) {
                    // Only a successful response changes the flag. After a failure the button
                    // keeps its previous state.
                    user.followed = !user.followed;
                    followView.updateState(user.followed, false);
                }
            }
        };
        // The current flag decides the request. For example, followed true sends unfollow for
        // user.id.
        if (user.followed) {
            followView.unfollow(user.id, onFollowChangeListener);
        } else {
            followView.follow(user.id, onFollowChangeListener);
        }
    }
}
