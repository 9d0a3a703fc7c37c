/*
 * Static helpers for actions on a list item. onLikeClick checks login, picks like or unlike from
 * the target's current state and sends that request. On a 200 response it flips the target's
 * state, updates the icon and count inside the pressed view, and then tells the listener.
 * onMenuClick opens the operation menu dialog for the share data it is given.
 */
package com.mimeria.myxx.home.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.dialog.OperationMenuDialog;
import com.mimeria.myxx.home.model.PlaybackControl;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.IdModel;
import com.mimeria.myxx.share.model.ShareConfig;
import com.mimeria.myxx.share.model.ShareData;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JianbaoActions extends LinearLayout {

    protected JianbaoActions() {
        super(null);
    }

    public static void onLikeClick(final View likeButton, final int position,
                                   final PlaybackControl likeTarget, final OnLikeClickListener listener) {
        // A logged-out user is sent to the login screen and no request is made.
        if (!LoginManager.isLoggedIn()) { // 还没登录， 提示去登录
            ActivityNavigator.openLogin(likeButton.getContext());
            return;
        }

        // 已点赞则取消点赞，否则点赞
        Call<ApiResponse<IdModel>> likeCall;
        if (likeTarget.isLiked()) {
            likeCall = ApiClient.unlikeTarget(likeTarget.getLikeTargetId(), likeTarget.getLikeTargetType());
        } else {
            likeCall = ApiClient.likeTarget(likeTarget.getLikeTargetId(), likeTarget.getLikeTargetType());
        }

        likeCall.enqueue(new Callback<ApiResponse<IdModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                int errorCode = ApiResponseUtil.checkResponse(response);
                if (errorCode == 200) {
                    // likeButton must be a ViewGroup that contains like_status_view and
                    // like_count_view; the cast and lookups depend on that layout.
                    ViewGroup likeLayout = (ViewGroup) likeButton;
                    ImageView statusView = (ImageView) likeLayout.findViewById(R.id.like_status_view);
                    TextView countView = (TextView) likeLayout.findViewById(R.id.like_count_view);
                    Resources resources = likeLayout.getResources();

                    // isLiked is read again here, before the flip, so the branch undoes whichever
                    // request was sent: a liked target becomes unliked.
                    if (likeTarget.isLiked()) { // 取消点赞
                        likeTarget.setLiked(false);
                        statusView.setImageResource(R.drawable.like);
                        countView.setTextColor(resources.getColor(R.color.gray_88));
                    } else { // 点赞
                        likeTarget.setLiked(true);
                        statusView.setImageResource(R.drawable.unlike);
                        countView.setTextColor(resources.getColor(R.color.red_dark));
                    }

                    // The count is read after setLiked, so the view shows whatever count
                    // PlaybackControl holds after the flip; for example 0 hides the view and 3
                    // shows "3".
                    int likeCount = likeTarget.getLikeCount();
                    if (likeCount > 0) {
                        countView.setText(String.valueOf(likeCount));
                        countView.setVisibility(View.VISIBLE);
                    } else {
                        countView.setVisibility(View.GONE);
                    }

                    // The listener is optional; a null listener gets no result.
                    if (listener != null) {
                        listener.onLikeResult(position, likeTarget);
                    }
                }
            }

            // A failed call changes neither the target nor the view.
            @Override
            public void onFailure(Call<ApiResponse<IdModel>> call, Throwable t) {
            }
        });
    }

    /**
     * A null shareData does nothing; otherwise context must be an Activity for the cast to
     * succeed.
     */
    public static void onMenuClick(final Context context, ShareData shareData) {
        if (shareData != null) {
            OperationMenuDialog menuDialog = new OperationMenuDialog((Activity) context,
                    shareData, new ShareConfig());
            ToastUtil.showDialog(menuDialog);
        }
    }

    /**
     * Called only after a successful like or unlike, with the position passed to onLikeClick and
     * the already updated target.
     */
    public interface OnLikeClickListener {
        void onLikeResult(int position, PlaybackControl likeTarget);
    }
}
