/*
 * Lists the users stored for a chat room as rows inside the shared bottom popup, and removes rows
 * as each user is taken off. The base constructor calls initContent, which inflates the layout and
 * finds the list, scroll and empty views. setRoomId then fetches the list, and initWindow rebuilds
 * the rows from userList. Each row reports its removal back through onUserRemoved, which deletes
 * the row and its divider and shows the empty view when nothing is left.
 */
package com.mimeria.myxx.live.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.live.model.ChatRoomUserListModel;
import com.mimeria.myxx.live.view.ChatRoomBlacklistItemView;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class BlacklistListDialog extends BottomPopupDialog implements ChatRoomBlacklistItemView.BlacklistRemoveListener {

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    private LinearLayout listLayout;
    private RelativeLayout emptyLayout;
    private ScrollView scrollView;
    /**
     * This initializer runs only after the base constructor, and so after initContent, has
     * finished; initContent must not touch this field.
     */
    private List<ChatRoomUserListModel.ChatRoomUserModel> userList = new ArrayList<ChatRoomUserListModel.ChatRoomUserModel>();
    private String roomId;

    public BlacklistListDialog(Context context) {
        super(context);
    }

    @Override
    protected void initContent(ViewGroup contentView) {
        // Replaces the screen-sized width and height set by the base class with MATCH_PARENT.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        View view = View.inflate(contentView.getContext(), R.layout.layout_blacklist_list_dialog, contentView);
        ButterKnife.bind(view);

        scrollView = (ScrollView)view.findViewById(R.id.scroll_view);
        listLayout = (LinearLayout)view.findViewById(R.id.blacklist_list_layout);
        emptyLayout = (RelativeLayout)contentView.findViewById(R.id.empty_layout);

        adjustProgressBarMargin(contentView, DensityUtil.dp2px(43.5f));
    }

    /**
     * Must be called after construction to fill the dialog; nothing loads until then.
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
        loadBlacklist(roomId);
    }

    private void loadBlacklist(String roomId) {
        ApiClient.getChatRoomUsers(roomId).enqueue(new Callback<ApiResponse<ChatRoomUserListModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<ChatRoomUserListModel>> call, Response<ApiResponse<ChatRoomUserListModel>> response) {
                if(ApiResponseUtil.checkResponse(response) == 200) {
                    ChatRoomUserListModel model = response.body().getData();
                    // The server list replaces the previous contents rather than being merged into
                    // them.
                    userList.clear();
                    userList.addAll(model.userList);
                    initWindow();
                } else
                    onFailure(call, null);
            }

            @Override
            public void onFailure(Call<ApiResponse<ChatRoomUserListModel>> call, Throwable error) {
                // On failure the current userList is redrawn; on a first load it is empty, so the
                // empty view appears.
                initWindow();
            }
        });
    }

    /**
     * Children are added in pairs, item then divider, so each user occupies two consecutive slots;
     * onUserRemoved relies on this layout.
     */
    private void initWindow() {
        listLayout.removeAllViews();
        if(!userList.isEmpty()) {
            Context context = getContext();
            for(ChatRoomUserListModel.ChatRoomUserModel user : userList) {
                ChatRoomBlacklistItemView userItemView = new ChatRoomBlacklistItemView(context);
                userItemView.bind(roomId, user, this);

                listLayout.addView(userItemView);
                listLayout.addView(createDividerView());
            }
            scrollView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            scrollView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onUserRemoved(ChatRoomBlacklistItemView view, ChatRoomUserListModel.ChatRoomUserModel userInfo) {
        // List.remove drops the first element equal to userInfo. With children [A, dividerA, B,
        // dividerB] and B removed, index is 2, B is taken out, and removeViewAt(2) then removes
        // dividerB.
        userList.remove(userInfo);
        int index = listLayout.indexOfChild(view);
        listLayout.removeView(view);
        // the divider that followed the item now sits at its index
        listLayout.removeViewAt(index);
        if(userList.isEmpty())
            initWindow();
    }
}
