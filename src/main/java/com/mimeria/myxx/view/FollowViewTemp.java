/*
 * A smaller follow button in a FrameLayout with only a text label, whose selected flag and text
 * show whether the user is followed. Its follow and unfollow requests behave like FollowView's: no
 * login check, no in-flight guard, the view updated only when checkResponse returns 200, and the
 * listener told true on success and false on failure.
 */
package com.mimeria.myxx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowViewTemp extends FrameLayout {
    private TextView followText;
    public FollowViewTemp(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_follow_temp, this);
        initView();
        setClickable(true);
    }

    private void initView() {
        followText = (TextView) findViewById(R.id.follow_text);
    }

    public void setFollow(boolean follow) {
        // The selected flag lets state-dependent styling in the layout follow the follow state,
        // alongside the text switch.
        followText.setSelected(follow);
        if (follow) {
            followText.setText("已关注");
        } else {
            followText.setText("关注");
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
                // A non-200 result goes through onFailure with a null Throwable, so the listener
                // hears false exactly once for either kind of failure.
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    setFollow(true);
                    if (listener != null) {
                        listener.onFollowChanged(true);
                    }
                    // Only follow shows a toast; unfollow stays silent on success.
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
                        // True here means the unfollow request succeeded, which is the same
                        // meaning it has in follow.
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
