/*
 * Shows a bottom, full-screen dialog with one chat-room user's avatar and name and a button that
 * mutes that user in a given room. On construction it lays out the window and starts an
 * asynchronous lookup of the room's user list. If the target's id is found there, the shared muted
 * flag is set, and the button is then revealed and restyled. Tapping the button while unmuted
 * sends the add request, and a successful reply flips muted and restyles the button. The request
 * callbacks and the click handler all read and write the same muted field on the main thread.
 */
package com.mimeria.myxx.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.live.model.ChatRoomUserListModel;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.FrescoUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.rong.imlib.model.UserInfo;

public class BlackUserDialog extends Dialog {

    @BindView(R.id.mask)
    View mMask;
    @BindView(R.id.user_avatar)
    SimpleDraweeView mUserAvatar;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.remove_button)
    TextView mRemoveButton;

    /**
     * Supplies the avatar URI, the display name and the id sent in requests; the id must parse as
     * an int for toggleMute.
     */
    private UserInfo targetUser;
    private String roomId;
    /**
     * Starts false and becomes true only when the status lookup finds the user or a toggle request
     * succeeds.
     */
    private boolean muted;

    public BlackUserDialog(Context context, UserInfo targetUser, String roomId) {
        super(context, R.style.BottomPopupDialogTheme);

        this.targetUser = targetUser;
        this.roomId = roomId;
        setupView();
    }

    private void setupView() {
        View contentView = View.inflate(getContext(), R.layout.dialog_black_user, null);
        // Binds the four view fields to the inflated view before it is attached, so they can be
        // used for the rest of this method.
        ButterKnife.bind(this, contentView);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // requestFeature must run before setContentView, because the platform rejects feature
        // requests once content has been added.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setContentView(contentView);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);

        // Tapping the mask area outside the card closes the dialog.
        window.findViewById(R.id.mask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        checkMuteStatus(roomId);

        mRemoveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while muted does nothing.
                if (!muted)
                    toggleMute();
            }
        });

        FrescoUtil.loadImage(mUserAvatar, targetUser.getPortraitUri());
        mUserName.setText(targetUser.getName());
    }

    private void toggleMute() {
        // When not muted this calls addChatroomBlackUser; when muted it calls removeChatroomBlackUser. A non-numeric
        // user id throws NumberFormatException here.
        Call<ApiResponse> call = muted ? ApiClient.removeChatroomBlackUser(roomId, Integer.parseInt(targetUser.getUserId())) :
                ApiClient.addChatroomBlackUser(roomId, Integer.parseInt(targetUser.getUserId()));
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Only a checked status of 200 counts as success; any other result is routed to
                // onFailure with a null error, so both paths show the same toast.
                if(ApiResponseUtil.checkResponse(response) == 200) {
                    muted = !muted;
                    updateMuteButton();
                } else
                    onFailure(call, null);
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable error) {
                ToastUtil.showToastText(getContext(), "操作失败");
            }
        });
    }

    /**
     * Reads the room's user list and compares ids as strings: a target id "1024" matches an entry
     * whose numeric id is 1024, while "01024" would not. An empty or null list leaves muted
     * unchanged.
     */
    private void checkMuteStatus(String roomId) {
        ApiClient.getChatRoomUsers(roomId).enqueue(new Callback<ApiResponse<ChatRoomUserListModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<ChatRoomUserListModel>> call, Response<ApiResponse<ChatRoomUserListModel>> response) {
                if(ApiResponseUtil.checkResponse(response) == 200) {
                    ChatRoomUserListModel model = response.body().getData();
                    if(model.userList != null && model.userList.size() > 0) {
                        for(ChatRoomUserListModel.ChatRoomUserModel user : model.userList) {
                            if(targetUser.getUserId().equals(String.valueOf(user.id))) {
                                muted = true;
                                break;
                            }
                        }
                    }
                    // The button is made visible only on a successful lookup; onFailure is empty,
                    // so a failed lookup touches neither muted nor the button.
                    mRemoveButton.setVisibility(View.VISIBLE);
                    updateMuteButton();
                } else
                    onFailure(call, null);
            }

            @Override
            public void onFailure(Call<ApiResponse<ChatRoomUserListModel>> call, Throwable error) {
            }
        });
    }

    /**
     * Restyles the button from muted: gray text and a gray-stroked background when muted, red text
     * and a red-stroked background otherwise.
     */
    private void updateMuteButton() {
        if(muted) {
            mRemoveButton.setText("已禁言");
            mRemoveButton.setTextColor(getContext().getResources().getColor(R.color.gray_47));
            mRemoveButton.setBackgroundResource(R.drawable.white_stroke_gray_47_corner_10);
        } else {
            mRemoveButton.setText("禁言");
            mRemoveButton.setTextColor(getContext().getResources().getColor(R.color.red_e6));
            mRemoveButton.setBackgroundResource(R.drawable.white_stroke_red_e6_corner_10);
        }
    }
}
