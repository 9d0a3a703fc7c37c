/*
 * Picks a user from the people the current user follows and returns the choice to the caller. The
 * FollowUserDataManager starts with an empty keyword, and every search text change or submit
 * replaces that keyword. A recent-users header is shown only while the keyword is empty. Either
 * pick callback ends in returnResult, which sets RESULT_OK with "user_id" and "user_name" and
 * closes the screen.
 */
package com.mimeria.myxx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mimeria.myxx.R;
import com.mimeria.myxx.home.source.FollowUserDataManager;
import com.mimeria.myxx.util.DraftManager;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.view.FollowUserHeaderView;
import com.mimeria.myxx.view.SearchFollowUserBar;
import com.mimeria.myxx.view.recycler.MyFollowUserRecyclerView;

public class MyFollowUserListActivity extends ForegroundTrackingActivity implements
        SearchFollowUserBar.OnSearchUserListener, FollowUserHeaderView.OnRecentUserPickedListener,
        MyFollowUserRecyclerView.OnUserPickedListener{

    private SearchFollowUserBar searchBar;
    private FollowUserHeaderView recentUserView;
    private MyFollowUserRecyclerView followUserList;

    private FollowUserDataManager followDataManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_follow_user_list);

        initViews();
    }

    private void initViews(){
        searchBar = (SearchFollowUserBar) findViewById(R.id.search_bar);
        searchBar.setOnSearchUserListener(this);

        // Built once in code so onTextChanged can detach and reattach the same header.
        recentUserView = new FollowUserHeaderView(this);
        recentUserView.setOnRecentUserPickedListener(this);

        followUserList = (MyFollowUserRecyclerView) findViewById(R.id.recycler_view);

        followUserList.setHeaderView(recentUserView);
        followUserList.setRefreshEnabled(true);
        followUserList.setOnUserPickedListener(this);

        final int userId = AppPreferences.getCurrentUserId();
        followDataManager = new FollowUserDataManager(userId, "");
        followUserList.setDataManager(followDataManager);
    }

    @Override
    public void onTextChanged(String keyword) {
        // Typing hides the recent-users header; clearing the text brings it back.
        if (TextUtils.isEmpty(keyword)){
            followUserList.setHeaderView(recentUserView);
        }else{
            followUserList.setHeaderView(null);
        }
        followDataManager.setKeyword(keyword);
    }

    @Override
    public void onSearchSubmitted(String keyword) {
        followDataManager.setKeyword(keyword);
    }

    @Override
    public void onUserPicked(int userId, String name) {
        returnResult(userId, name);
    }

    @Override
    public void onUserPicked(int userId, String userName, String avatarUrl) {
        // The overload that carries an avatar URL also saves the user through DraftManager; the
        // two-argument one only returns the result.
        DraftManager.getInstance().save(userId, userName, avatarUrl);
        returnResult(userId, userName);
    }

    private void returnResult(int userId, String name){
        Intent returnData = new Intent();
        // These are the same extra names PostCommentActivity reads for request code 1203.
        returnData.putExtra("user_id", userId);
        returnData.putExtra("user_name", name);
        setResult(RESULT_OK, returnData);
        finish();
    }

}
