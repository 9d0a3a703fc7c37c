/*
 * A follow button shared by screens: it shows a followed or not-followed label on one inner
 * TextView and sends follow and unfollow requests through ApiClient. Requests run asynchronously
 * through Retrofit's enqueue. On an OK result the view updates its own label and then reports
 * success to an optional FollowCallback. Any other result, or a network failure, reports false and
 * leaves the label unchanged.
 */
package com.mimeria.myxx.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import javax.net.ssl.HttpsURLConnection;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommonFollowView extends FrameLayout{

    private TextView followText;
    private Drawable followBackground;
    private boolean showToast;
    /**
     * Package-private so CategoryDetailHeadView can switch it to "ct". It is read when each
     * request is built, so a change applies to the next call.
     */
    String targetType = "us";

    public CommonFollowView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Must run before findViews, which puts followBackground on the inflated label.
        parseAttributes(context, attrs);

        inflate(context, R.layout.layout_common_follow, this);
        findViews();

        // Makes the whole frame clickable so that a click listener set on it receives taps.
        setClickable(true);
    }

    private void parseAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CommonFollowView);
        // Without a background drawable, the default selector is used.
        followBackground = attributes.getDrawable(R.styleable.CommonFollowView_followBackground);
        if (followBackground == null) {
            followBackground = getResources().getDrawable(R.drawable.selector_category_detail_follow_bg);
        }
        // Turns on the success toast and defaults to true.
        showToast = attributes.getBoolean(R.styleable.CommonFollowView_followShowToast, true);
        attributes.recycle();
    }

    private void findViews() {
        followText = (TextView) findViewById(R.id.follow_text); // 关注文字
        followText.setBackgroundDrawable(followBackground);
    }

    public void setFollow(boolean followed) {
        // Only the label's state and text change here. No request is sent, so calling this alone
        // does not follow anyone.
        followText.setSelected(followed);
        if (followed) {
            followText.setText("已关注");
        } else {
            followText.setText("关注");
        }
    }

    public void follow(int followingId, final FollowCallback callback) {
        Call<ApiResponse> call = ApiClient.followTarget(followingId, targetType);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Success means checkResponse returns HTTP_OK (200). Any other value goes to
                // onFailure with a null throwable, so the callback gets false and the label stays
                // as it was.
                if (ApiResponseUtil.checkResponse(response) == HttpsURLConnection.HTTP_OK) {
                    // The label is updated before the callback, so a callback that calls setFollow
                    // again just repeats the same state.
                    setFollow(true);
                    if (callback != null) {
                        callback.onResult(true);
                    }
                    if (showToast) {
                        ToastUtil.showToastRes(getContext(), R.string.follow_user_success);
                    }
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });
    }

    public void unfollow(int followedUserId, final FollowCallback callback) {
        // Works like follow but shows no toast on success.
        Call<ApiResponse> call = ApiClient.unfollowTarget(followedUserId, targetType);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (ApiResponseUtil.checkResponse(response) == HttpsURLConnection.HTTP_OK) {
                    setFollow(false);
                    if (callback != null) {
                        callback.onResult(true);
                    }
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });
    }

    /**
     * Receives true only after an OK response. False covers both non-OK codes and transport
     * failures.
     */
    public interface FollowCallback {
        void onResult(boolean success);
    }
}
