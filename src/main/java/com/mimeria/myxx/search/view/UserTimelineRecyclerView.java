/*
 * A paged list of users from search, with pull-to-refresh, load-more, and follow or unfollow on
 * each row. setDataManager installs a CacheLoader, registers this view as its callback and
 * refreshes it. Results arrive in onSuccess: mode 1 replaces the list, mode 2 appends, and both
 * store the page's cursor. Load-more sends that cursor back to get the next page, and an empty
 * page marks the end. Row taps open the user's homepage; follow taps toggle the follow state for
 * logged-in users and send other users to login.
 */
package com.mimeria.myxx.search.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.model.UserBrief;
import com.mimeria.myxx.search.adapter.UserSearchAdapter;
import com.mimeria.myxx.search.result.UserCursorPage;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.view.FollowViewTemp;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.DrawableDividerItemDecoration;
import com.mimeria.myxx.view.recycler.RecyclerEvents;

import java.util.ArrayList;

public class UserTimelineRecyclerView extends BaseRecyclerView
        implements CacheLoader.LoadCallback<UserCursorPage> {

    private final SwipeRefreshLayout.OnRefreshListener refreshListener
            = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Requires setDataManager to have run first.
            dataManager.load();
        }
    };

    private final RecyclerEvents.OnLoadMoreListener loadMoreListener
            = new RecyclerEvents.OnLoadMoreListener() {
        @Override
        public void onLoadMore(int itemCount, int lastVisibleItem, int visibleItemCount) {
            // The header takes one adapter slot, so it is subtracted to get the user count: 21
            // items with a header pass 20.
            if (userAdapter.hasHeaderView()) {
                itemCount -= 1;
            }
            // The cursor of the last page received is passed back to fetch the
            // next page.
            dataManager.loadPage(cursor, itemCount);
        }
    };

    private UserSearchAdapter userAdapter;

    /**
     * Cursor of the latest page, overwritten by both replaceData and appendData.
     */
    private String cursor;
    private int layoutPage;

    private CacheLoader<UserCursorPage> dataManager;



    public UserTimelineRecyclerView(Context context) {
        this(context, null);
    }

    public UserTimelineRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserTimelineRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addItemDecoration(new DrawableDividerItemDecoration(context,
                R.drawable.divider_margin_left_drawable));
        setLayoutManager(new LinearLayoutManager(context));
        setRefreshListener(refreshListener);
        setOnLoadMoreListener(loadMoreListener, 1);
        userAdapter = new UserSearchAdapter(context, new ArrayList<UserBrief>());
        // itemClickListener is a field declared further down, but field initializers run before
        // the constructor body, so it is already set here.
        userAdapter.setOnItemClickListener(itemClickListener);
        setAdapter(userAdapter);
    }


    public void setLayoutPage(int layoutPage) {
        this.layoutPage = layoutPage;
    }

    public void setDataManager(CacheLoader<UserCursorPage> dataManager) {
        hideLoading();
        this.dataManager = dataManager;
        // The listener is registered before refresh so that the first result reaches onSuccess.
        this.dataManager.setListener(this);
        this.dataManager.refresh();
    }

    @Override
    public void onSuccess(UserCursorPage page, int mode) {
        switch (mode) {
            case 1:
                replaceData(page);
                break;
            case 2:
                appendData(page);
                break;
        }
    }

    private void replaceData(UserCursorPage page) {
        // The list is reset before new items go in, and an empty first page marks no more data
        // right away.
        resetList();
        this.cursor = page.cursor;
        userAdapter.replaceItems(page.users);
        setNoMoreData(page.users.isEmpty());
    }


    private void appendData(UserCursorPage page) {
        cursor = page.cursor;
        // An empty page ends paging; the cursor is still replaced by that page's value.
        setNoMoreData(page.users.isEmpty());
        userAdapter.addItems(page.users);
    }

    @Override
    public void onFailure() {
        // Both failure paths only stop the refresh indicator; the items and the cursor are kept.
        setRefreshing(false);
    }

    @Override
    public void onError() {
        setRefreshing(false);
    }

    private ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int which, int position) {
            // user is final so that the follow callbacks can update its followed flag after the
            // request returns; the view id separates a row tap from a follow-button tap.
            final UserBrief user = userAdapter.getItem(position);
            switch (view.getId()) {

                case R.id.search_result_user_item_layout:
                    ActivityNavigator.openUserHomepageById(getContext(), user.id);
                    break;

                case R.id.user_follow:
                    if (LoginManager.isLoggedIn()) {
                        FollowViewTemp followViewTemp = (FollowViewTemp) view;
                        // The stored flag decides the action: a user not followed gets follow, a
                        // followed user gets unfollow.
                        if (!user.followed) {
                            followViewTemp.follow(user.id, new FollowViewTemp.OnFollowChangeListener() {
                                @Override
                                public void onFollowChanged(boolean followed) {
                                    if (followed) {
                                        // The local flag is set and a toast shown only when the
                                        // callback reports followed, so the next tap on this row
                                        // unfollows.
                                        user.followed = true;
                                        ToastUtil.showToastRes(getContext(), R.string.follow_user_success);
                                    }
                                }
                            });
                        } else {
                            followViewTemp.unfollow(user.id, new FollowViewTemp.OnFollowChangeListener() {
                                @Override
                                public void onFollowChanged(boolean followed) {
                                    if (followed) {
                                        user.followed = false;
                                    }
                                }
                            });
                        }
                    } else {
                        ActivityNavigator.openLogin(getContext());
                    }
                    break;
            }
        }
    };

}
