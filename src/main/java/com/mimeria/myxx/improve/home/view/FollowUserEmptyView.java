/*
 * Empty state for followed users: a header above a list of recommended users. The owning
 * FollowUserFragment supplies users with showMasters, hides the view with hide and ends the
 * spinner with stopRefreshing. Pull-to-refresh comes back through onRefresh, which calls the
 * fragment's reload.
 */
package com.mimeria.myxx.improve.home.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mimeria.myxx.R;
import com.mimeria.myxx.improve.home.fragment.FollowUserFragment;
import com.mimeria.myxx.improve.home.view.recycle.RecommendMasterRecyclerView;
import com.mimeria.myxx.model.UserBrief;

import java.util.List;

public class FollowUserEmptyView extends LinearLayout implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.rm_user_recycle)
    RecommendMasterRecyclerView mRvRecommand;

    private FollowUserFragment fragment;

    public FollowUserEmptyView(Context context) {
        this(context, null);
    }

    public FollowUserEmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Binding must come before initView, which uses the bound recycler view.
        ButterKnife.bind(this, inflate(context, R.layout.layout_empty_follow_user, this));
        initView(context);

    }

    private void initView(Context context) {
        View headView = View.inflate(context, R.layout.layout_empty_follow_user_head, null);
        mRvRecommand.setHeaderView(headView);
        mRvRecommand.setRefreshListener(this);
    }

    public void setFollowUserFragment(FollowUserFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Shows the view and hands the user list straight to the recycler view.
     */
    public void showMasters(List<UserBrief> data) {
        setVisibility(VISIBLE);
        mRvRecommand.setMasters(data);
    }

    public void hide() {
        setVisibility(GONE);
        mRvRecommand.refreshAdapter();
    }

    /**
     * Does nothing until setFollowUserFragment has been called.
     */
    @Override
    public void onRefresh() {
        if (fragment != null) {
            fragment.reload();
        }
    }

    public void stopRefreshing() {
        // Guards against the field having been set to null by unbind.
        if (mRvRecommand != null) {
            mRvRecommand.setRefreshing(false);
        }
    }

}
