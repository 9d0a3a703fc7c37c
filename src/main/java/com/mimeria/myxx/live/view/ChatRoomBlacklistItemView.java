/*
 * Shows one blacklisted chat room user as a horizontal row with an avatar, a name and a remove
 * button. bind stores the room id, the user and a listener, then fills the avatar and the name. A
 * tap on the remove button opens a confirmation dialog, and only its positive button sends the
 * request that takes the user off the room's blacklist. When the response check yields 200, the
 * row shows a success toast and hands itself and the user to the listener, which decides what to
 * do with the row.
 */
package com.mimeria.myxx.live.view;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.helper.ToastUtil;
import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.dialog.CustomDialog;
import com.mimeria.myxx.dialog.TextDialog;
import com.mimeria.myxx.live.model.ChatRoomUserListModel;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatRoomBlacklistItemView extends LinearLayout implements View.OnClickListener {

    private SimpleDraweeView avatarView;

    private TextView nameView;

    private TextView removeButton;

    private String roomId;

    private ChatRoomUserListModel.ChatRoomUserModel user;

    /**
     * May stay null; removeUser checks it before reporting a removal.
     */
    private BlacklistRemoveListener removeListener;

    public interface BlacklistRemoveListener {
        void onUserRemoved(ChatRoomBlacklistItemView view, ChatRoomUserListModel.ChatRoomUserModel user);
    }

    public ChatRoomBlacklistItemView(Context context) {
        super(context);
        // Inflates the layout into this view itself, so findViews below can look the children up
        // directly; findViews must run after this.
        inflate(context, R.layout.layout_chatroom_blacklist_item_view, this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.color.white);
        // Padding is given in dp and converted to pixels: 15 on the left, 20 on the right and 17.5
        // on the top and bottom.
        setPadding(DensityUtil.dpToPx(15f), DensityUtil.dpToPx(17.5f),
                DensityUtil.dpToPx(20f), DensityUtil.dpToPx(17.5f));
        findViews();
    }

    private void findViews() {
        avatarView = (SimpleDraweeView) findViewById(R.id.user_avatar);
        nameView = (TextView) findViewById(R.id.user_name);
        removeButton = (TextView) findViewById(R.id.remove_button);
        // This view is the click listener for the remove button, so onClick has to tell buttons
        // apart by id.
        removeButton.setOnClickListener(this);
    }

    /**
     * removeUser reads the room id and user stored here, so bind must run before the button is
     * used. A recycled row can be bound again, and the latest values are the ones a later removal
     * uses.
     */
    public void bind(String roomId, ChatRoomUserListModel.ChatRoomUserModel user, BlacklistRemoveListener removeListener) {
        this.roomId = roomId;
        this.user = user;
        this.removeListener = removeListener;

        // The avatar value goes through the 480 thumbnail helper first, and the resulting string
        // is parsed as the image Uri.
        FrescoUtil.loadImage(avatarView, Uri.parse(QiniuImageUtil.getThumbnail480Path(user.avatar)));
        nameView.setText(user.userName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.remove_button:
                showRemoveConfirm();
                break;
        }
    }

    private void showRemoveConfirm() {
        int mTitleId = R.string.cancel_silent_title;
        TextDialog mDialog = new TextDialog(getContext(), mTitleId, 0);
        mDialog.setPositiveStyle(new CustomDialog.ButtonStyle(R.string.cancel_forbid, R.color.red_e6));
        mDialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button starts the removal; any other button does nothing in
                // this listener.
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        removeUser();
                        break;
                }
            }
        });
        ToastUtil.showDialog(mDialog);
    }

    private void removeUser() {
        // Asynchronous call; the callback runs later and uses the roomId and user.id captured from
        // the fields at that time.
        ApiClient.removeChatroomBlackUser(this.roomId, this.user.id).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Only a checked code of 200 counts as success. Any other code shows nothing and
                // leaves the row where it is.
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    ToastUtil.showToastResDuration(getContext(), R.string.toast_delete_success, Toast.LENGTH_LONG);
                    if (removeListener != null) {
                        removeListener.onUserRemoved(ChatRoomBlacklistItemView.this, user);
                    }
                }
            }

            // On a failed call nothing is shown and the listener is not told, so the row stays in
            // the list.
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

            }
        });
    }
}
