/*
 * Builds the message tab's header in code as a vertical stack of seven tappable rows, each made by
 * addRow with a title, a one-line detail and a hidden count badge. Unread counts arrive from
 * outside through setUnreadStatus and setPrivateMessageCount, which both go through showCount. The
 * notices row's detail text comes from a network call in refreshNotice, which the constructor
 * starts once.
 */
package com.mimeria.myxx.message.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.NotificationList;
import com.mimeria.myxx.model.UnreadMessageStatusModel;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Header of the message tab: one row per message list (notices, bulletins, comments, likes,
 * mentions, appraisals, private chats) with its unread count; a tap opens that list, or the login
 * when logged out. The notices row shows the title of the latest notice.
 */
public class MessageHeaderView extends LinearLayout {
    /**
     * These are the count badges of the rows that show unread numbers. The bulletin row's badge is
     * created but not kept, so no count is ever shown for that row.
     */
    private final TextView noticeCount, commentCount, likeCount, atCount, jianbaoCount, privateCount;
    private final TextView latestNotice;

    public MessageHeaderView(Context context) {
        this(context, null);
    }

    public MessageHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        noticeCount = addRow(R.string.system_notification_text, v -> ActivityNavigator.openMessageNotificationList(getContext(), "notice"));
        // addRow adds the title, the detail and the count in that order, so child 1 of the count's
        // parent row is the notices row's detail view.
        latestNotice = (TextView) ((LinearLayout) noticeCount.getParent()).getChildAt(1);
        addRow(R.string.bulletin_text, v -> ActivityNavigator.openMessageNotificationList(getContext(), "activity"));
        commentCount = addRow(R.string.message_comment, v -> ActivityNavigator.openMessageCommentList(getContext()));
        likeCount = addRow(R.string.message_like, v -> ActivityNavigator.openMessageLikeList(getContext()));
        atCount = addRow(R.string.message_at, v -> ActivityNavigator.openMessageAtList(getContext()));
        jianbaoCount = addRow(R.string.message_jianbao, v -> ActivityNavigator.openMessageJianbaoList(getContext()));
        privateCount = addRow(R.string.message_private, v -> ActivityNavigator.openConversationList(getContext()));
        // Runs last because it writes to latestNotice, which must already be assigned.
        refreshNotice();
    }

    /** A row: the title, a one-line detail and the unread count on the right; returns the count view. */
    private TextView addRow(int titleRes, final OnClickListener onClick) {
        Context context = getContext();
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtil.dpToPx(15);
        row.setPadding(padding, padding, padding, padding);
        row.setBackgroundResource(R.color.white);
        TextView title = new TextView(context);
        title.setText(titleRes);
        title.setTextColor(getResources().getColor(R.color.gray_24));
        row.addView(title);
        TextView detail = new TextView(context);
        detail.setSingleLine();
        detail.setPadding(padding, 0, padding, 0);
        detail.setTextColor(getResources().getColor(R.color.gray_99));
        // Width 0 with weight 1 makes the detail take all the space left between the title and the
        // count, which pushes the count to the right edge.
        row.addView(detail, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView count = new TextView(context);
        count.setTextColor(getResources().getColor(R.color.white));
        count.setBackgroundResource(R.drawable.red_e6_solid_12);
        count.setPadding(padding / 2, 0, padding / 2, 0);
        count.setVisibility(GONE);
        row.addView(count);
        // Login is checked on each tap, not when the row is built. Logging in later therefore
        // enables the rows without rebuilding them.
        row.setOnClickListener(v -> {
            if (LoginManager.isLoggedIn()) {
                onClick.onClick(v);
            } else {
                ActivityNavigator.openLogin(getContext());
            }
        });
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The one-pixel bottom margin leaves a gap between the white rows, and whatever lies
        // behind them shows through as a divider line.
        params.bottomMargin = 1;
        addView(row, params);
        return count;
    }

    private static void showCount(TextView view, int count) {
        // A count of zero or below hides the badge, and a count above 99 reads 99+. So 150 shows
        // 99+ and 7 shows 7.
        view.setVisibility(count > 0 ? VISIBLE : GONE);
        view.setText(count > 99 ? "99+" : String.valueOf(count));
    }

    public void setUnreadStatus(UnreadMessageStatusModel status) {
        // A null status leaves the badges as they were. The private count is not part of the
        // status and is set only by setPrivateMessageCount.
        if (status == null) return;
        showCount(noticeCount, status.notificationCount);
        showCount(commentCount, status.commentCount);
        showCount(likeCount, status.likeCount);
        showCount(atCount, status.atCount);
        showCount(jianbaoCount, status.jianbaoCount);
    }

    public void setPrivateMessageCount(int count) {
        showCount(privateCount, count);
    }

    /** Loads the latest system notice into the notices row. */
    public void refreshNotice() {
        // When logged out, the detail is cleared and no request is made.
        if (!LoginManager.isLoggedIn()) {
            latestNotice.setText("");
            return;
        }
        ApiClient.getMessages(0, 0, 1, "notice").enqueue(new Callback<ApiResponse<NotificationList>>() {
            @Override
            public void onResponse(Call<ApiResponse<NotificationList>> call, Response<ApiResponse<NotificationList>> response) {
                // Only a 200 result from checkResponse updates the text, so other results and
                // onFailure keep the previous title. If there are no messages, or the first title
                // is empty, the detail is cleared.
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    NotificationList list = response.body().getData();
                    boolean any = list != null && list.messages != null && !list.messages.isEmpty();
                    latestNotice.setText(any && !TextUtils.isEmpty(list.messages.get(0).title) ? list.messages.get(0).title : "");
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<NotificationList>> call, Throwable t) {
            }
        });
    }
}
