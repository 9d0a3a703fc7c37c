/*
 * A vertical list of recommended users, filled either directly through setMasters or from a
 * CacheLoader of UserCursorPage, where cached and refreshed pages replace the list. A tap on a
 * row's follow button toggles following for that user, or opens login when nobody is signed in. A
 * tap on the photo opens that user's homepage.
 */
package com.mimeria.myxx.improve.home.view.recycle;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.improve.home.adapter.RecommendUserAdapter;
import com.mimeria.myxx.model.UserBrief;
import com.mimeria.myxx.search.result.UserCursorPage;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.view.FollowViewTemp;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.ListSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class RecommendMasterRecyclerView extends BaseRecyclerView implements CacheLoader.LoadCallback<UserCursorPage>, ItemClickListener {
    private View headerView;
    private CacheLoader<UserCursorPage> dataManager;
    private RecommendUserAdapter adapter;

    public RecommendMasterRecyclerView(Context context) {
        this(context, null);
    }

    public RecommendMasterRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));      // 布局管理器
        // Half-dp separators in MODE_SKIP_SECOND mode.
        addItemDecoration(new ListSpacingItemDecoration(DensityUtil.dpToPx(0.5f), ListSpacingItemDecoration.MODE_SKIP_SECOND)); // 设置分隔 ，单位像素

        adapter = new RecommendUserAdapter(context, new ArrayList<UserBrief>());
        adapter.setOnItemClickListener(this);
        setAdapter(adapter);
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        adapter.setHeaderView(headerView);
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * 设置数据
     */
    public void setMasters(List<UserBrief> masters) {
        adapter.replaceItems(masters);
    }

    @Override
    public void onItemClick(View v, int type, int pos) {
        UserBrief user = adapter.getItem(pos);
        // Only the follow button and the photo react; other views in the row are ignored. The view
        // with the user_follow id is cast to FollowViewTemp, so it must be one.
        switch (v.getId()) {
            case R.id.user_follow:
                onFollowClick((FollowViewTemp) v, user);
                break;
            case R.id.user_photo:
                ActivityNavigator.openUserHomepageById(getContext(), user.id);
                break;
        }
    }

    /**
     * 设置数据管理器（说明：本方法还会触发加载数据）
     */
    public void setDataManager(CacheLoader dataManager) {
        bindDataManager(dataManager, true);
    }

    /**
     * Registers this view as the loader's callback. With loadData set it shows the loading state
     * and asks the loader for a refresh.
     */
    public void bindDataManager(CacheLoader dataManager, boolean loadData) {
        this.dataManager = dataManager;
        this.dataManager.setListener(this);
        if (loadData) {
            showLoading();
            this.dataManager.refresh();
        }
    }

    private void onFollowClick(final FollowViewTemp followView, final UserBrief user) {
        if (!LoginManager.isLoggedIn()) {
            ActivityNavigator.openLogin(getContext());
        } else {
            FollowViewTemp.OnFollowChangeListener listener = new FollowViewTemp.OnFollowChangeListener() {
                @Override
                public void onFollowChanged(boolean isFollow) {
                    if (isFollow) {
                        user.followed = !user.followed;
                        followView.setFollow(user.followed);
                    }
                }
            };

            // The current followed flag picks the request: followed users are unfollowed, and all
            // others are followed.
            if (user.followed) {        // 已关注则取消关注
                followView.unfollow(user.id, listener);
            } else {        // 未关注则添加关注
                followView.follow(user.id, listener);
            }
        }
    }

    @Override
    public void onSuccess(UserCursorPage resutl, int status) {
        switch (status) {
            case 0:         // 缓存数据
            case 1:         // 刷新
                onDataLoaded(resutl);
                break;
            case 2:         // 加载更多
                onEmptyData(resutl);
                break;
        }
    }

    @Override
    public void onFailure() {
        hideLoading();
    }

    @Override
    public void onError() {
        hideLoading();
    }

    private void onDataLoaded(UserCursorPage resutl) {
        hideLoading();
        // A page with null users only hides the loading indicator and keeps the current list.
        if (resutl.users != null) {
            setMasters(resutl.users);
        }
    }

    private void onEmptyData(UserCursorPage resutl) {

    }

    public void refreshAdapter(){
        // Redraws every row from the adapter's current items without loading anything.
        adapter.notifyDataSetChanged();
    }
}
