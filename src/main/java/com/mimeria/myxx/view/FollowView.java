/*
 * A follow button that switches between two looks: a follow look with an icon and a label over one
 * background, and a followed look with a single label over another background. The background can
 * optionally be dropped. follow and unfollow send the API request with no login check and no guard
 * against repeated taps, so each call enqueues a new request. On success the view switches state
 * and the listener is told true; on any failure it is told false and the view is left unchanged.
 */
package com.mimeria.myxx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowView extends LinearLayout {
    private View followIcon;
    private TextView followText;
    private TextView followedText;

    public FollowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_follow, this);
        initView();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
    }

    private void initView() {
        followIcon = findViewById(R.id.follow_icon);
        followText = (TextView) findViewById(R.id.follow_text);
        followedText = (TextView) findViewById(R.id.followed_text);
    }

    public void setFollow(boolean follow) {
        // Always keeps the state background.
        updateState(follow, true);
    }

    /**
     * @param follow         true已关注，false未关注
     * @param keepBackground false时去掉背景
     */
    public void updateState(boolean follow, boolean keepBackground) {
        // The state background is set first and then cleared with resource 0 when keepBackground
        // is false; for example, updateState(true, false) shows only the followed label with no
        // background.
        if (follow) {
            setBackgroundResource(R.drawable.followed_button_background);
            followIcon.setVisibility(GONE);
            followText.setVisibility(GONE);
            followedText.setVisibility(View.VISIBLE);
        } else {
            setBackgroundResource(R.drawable.follow_button_background);
            followIcon.setVisibility(View.VISIBLE);
            followText.setVisibility(View.VISIBLE);
            followedText.setVisibility(GONE);
        }
        if (!keepBackground) {
            setBackgroundResource(0);
        }
    }

    /**
     *关注用户
     */
    public void follow(int userId, final OnFollowChangeListener listener) {
        Call<ApiResponse> call = ApiClient.followTarget(userId, "us");
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Success requires checkResponse to return 200; any other result reuses onFailure
                // with a null Throwable.
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    setFollow(true);
                    if (listener != null) {
                        listener.onFollowChanged(true);
                    }
                    // Only a successful follow shows a toast; unfollow shows none.
                    ToastUtil.showToastRes(getContext(), R.string.follow_user_success);
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                if (listener != null) {
                    listener.onFollowChanged(false);
                }
            }
        });
    }

    /**
     * 取消关注
     */
    public void unfollow(int followedUserId, final OnFollowChangeListener listener) {
        Call<ApiResponse> call = ApiClient.unfollowTarget(followedUserId, "us");
        call.enqueue(new Callback<ApiResponse>() {

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    setFollow(false);
                    if (listener != null) {
                        // The listener gets true because the request succeeded, matching follow,
                        // not because the user is now followed.
                        listener.onFollowChanged(true);
                    }
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                if (listener != null) {
                    listener.onFollowChanged(false);
                }
            }
        });
    }

    public interface OnFollowChangeListener {
        void onFollowChanged(boolean follow);
    }
}
