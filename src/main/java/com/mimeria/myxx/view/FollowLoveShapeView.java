/*
 * A follow button with a text label and a heart icon whose selected state shows whether the user
 * is followed. follow and unfollow first check login and open the login screen instead of sending
 * a request when the user is logged out. Otherwise they enqueue an asynchronous API call and
 * update the view and the listener when it completes. One requesting flag, shared by both methods,
 * makes any call made while another request is in flight do nothing; each completion path clears
 * it.
 */
package com.mimeria.myxx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowLoveShapeView extends LinearLayout {
    private ImageView loveFocusIcon;
    private TextView followText;

    /**
     * Set before enqueueing and cleared on both success and failure; it also blocks unfollow while
     * follow runs, and the other way round.
     */
    private boolean requesting;

    public FollowLoveShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_follow_love_shape, this);
        setOrientation(VERTICAL);
        initView();
        setClickable(true);
    }

    private void initView() {
        followText = (TextView) findViewById(R.id.follow_text);
        loveFocusIcon = (ImageView) findViewById(R.id.iv_love_focus);
    }

    public void setFollow(boolean follow) {
        // Both children take the selected flag, so state-dependent styling in the layout follows
        // it along with the label text.
        followText.setSelected(follow);
        loveFocusIcon.setSelected(follow);
        if (follow) {
            followText.setText("已关注");
        } else {
            followText.setText("关注");
        }
    }

    public void follow(int followedUserId, final OnFollowChangeListener listener) {
        if (!LoginManager.isLoggedIn()) {
            ActivityNavigator.openLogin(getContext());
        } else if (!requesting) {
            requesting = true;
            Call<ApiResponse> call = ApiClient.followTarget(followedUserId, "us");
            call.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    // Only a checkResponse result of 200 counts as success; anything else goes to
                    // onFailure with a null Throwable, so both failure kinds share one cleanup.
                    if (ApiResponseUtil.checkResponse(response) == 200) {
                        setFollow(true);
                        if (listener != null) {
                            listener.onFollowChanged(true);
                        }
                        // The success toast appears only for follow; unfollow shows none.
                        ToastUtil.showToastRes(getContext(), R.string.follow_user_success);
                        requesting = false;
                    } else {
                        onFailure(call, null);
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    if (listener != null) {
                        // The listener's flag tells whether the request succeeded: true on success
                        // and false here, in both follow and unfollow.
                        listener.onFollowChanged(false);
                    }
                    requesting = false;
                }
            });
        }
    }

    public void unfollow(int followedUserId, final OnFollowChangeListener listener) {
        if (!LoginManager.isLoggedIn()) {
            ActivityNavigator.openLogin(getContext());
        } else if (!requesting) {
            requesting = true;
            Call<ApiResponse> call = ApiClient.unfollowTarget(followedUserId, "us");
            call.enqueue(new Callback<ApiResponse>() {

                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    if (ApiResponseUtil.checkResponse(response) == 200) {
                        setFollow(false);
                        if (listener != null) {
                            // A successful unfollow also reports true; the view already shows the
                            // unfollowed state through setFollow(false).
                            listener.onFollowChanged(true);
                        }
                        requesting = false;
                    } else {
                        onFailure(call, null);
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    if (listener != null) {
                        listener.onFollowChanged(false);
                    }
                    requesting = false;
                }
            });
        }
    }

    public interface OnFollowChangeListener {
        void onFollowChanged(boolean follow);
    }
}
