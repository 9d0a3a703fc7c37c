/*
 * Shows a horizontal row of recommended users. Tapping an avatar opens that user's page, and
 * tapping a follow button toggles following. Following needs a login, and without one the login
 * screen opens instead. Users are set all at once through setMasters, and a static handler lets a
 * feed list send its "more" button to the full recommendation screen.
 */
package com.mimeria.myxx.home.view.recycler;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.home.adapter.RecommendMasterItem;
import com.mimeria.myxx.home.model.FeedEntry;
import com.mimeria.myxx.model.UserBrief;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.view.FollowView;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐达人列表
 */
public class RecommendMasterRecyclerView extends BaseRecyclerView implements ItemClickListener {
    private RecommendMasterItem adapter;

    public RecommendMasterRecyclerView(Context context) {
        this(context, null);
    }

    public RecommendMasterRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new RecommendMasterItem(context, new ArrayList<UserBrief>());
        adapter.setOnItemClickListener(this);
        setAdapter(adapter);
    }

    public void setMasters(List<UserBrief> list) {
        // Replaces the shown users with the list given.
        adapter.replaceItems(list);
    }

    public static void handleMoreClick(BaseRecyclerView recyclerView, View view, FeedEntry entry) {
        // Only a view with id more_master does anything; other ids are ignored and entry is not
        // read.
        switch (view.getId()) {
            case R.id.more_master:
                ActivityNavigator.openRecommendMaster(recyclerView.getContext());
                break;
        }
    }

    @Override
    public void onItemClick(View view, int itemViewType, int i) {
        final UserBrief user = adapter.getItem(i);
        switch (view.getId()) {
            case R.id.user_photo:
                ActivityNavigator.openUserHomepageById(getContext(), user.id);
                break;

            case R.id.user_follow:
                // A view with id user_follow has to be a FollowView for this cast.
                final FollowView followView = (FollowView) view;
                toggleFollow(followView, user);
                break;
        }
    }

    private void toggleFollow(final FollowView followView, final UserBrief user) {
        if (LoginManager.isLoggedIn()) {
            FollowView.OnFollowChangeListener listener = new FollowView.OnFollowChangeListener() {
                @Override
                public void onFollowChanged(boolean followed) {
                    // The local followed flag is flipped and the button redrawn only when the
                    // callback reports true; on false the user and button stay as they were.
                    if (followed) {
                        user.followed = !user.followed;
                        followView.setFollow(user.followed);
                    }
                }
            };

            // The current flag picks the request: a followed user is unfollowed, any other user is
            // followed.
            if (user.followed) {
                followView.unfollow(user.id, listener);
            } else {
                followView.follow(user.id, listener);
            }
        } else {
            ActivityNavigator.openLogin(getContext());
        }
    }
}
