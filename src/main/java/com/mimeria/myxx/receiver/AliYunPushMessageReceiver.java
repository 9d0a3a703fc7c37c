/*
 * Handles the push SDK's callbacks for the app. Data messages from onMessage are parsed into a
 * PushMessage and dropped if their timestamp is below the newest one this receiver instance has
 * seen. Accepted messages are routed by business type to local broadcasts or to a forced logout.
 * Opening a notification first marks its message read on the server when the extras carry an id,
 * then launches the splash screen with a target URI when one is present.
 */
package com.mimeria.myxx.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.mimeria.myxx.activity.KickedOutDialogActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.mall.model.UserOrderStatusStatsModel;
import com.mimeria.myxx.model.BuyerOrderTodoCountMessage;
import com.mimeria.myxx.model.PushMessage;
import com.mimeria.myxx.model.UnreadCount;
import com.mimeria.myxx.model.UnreadMessageStatusModel;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.JsonUtil;
import com.mimeria.myxx.util.NotificationHelper;

import java.util.Map;

public class AliYunPushMessageReceiver extends MessageReceiver {

    /**
     * Highest timestamp accepted so far by dispatchMessage. It starts at 0, so the first message
     * with a non-negative timestamp passes, and a message with an equal timestamp is handled
     * again.
     */
    private long latestTimestamp;

    @Override
    public void onMessage(Context context, CPushMessage message) {
        dispatchMessage(context, message.getContent());
    }

    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        // Only makes sure the notification channel exists; the title, summary and extras are not
        // used here.
        NotificationHelper.createNotificationChannel(context);
    }

    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        // With an empty extras string, neither the read mark nor any navigation happens.
        if (!TextUtils.isEmpty(extraMap)) {
            String msgId = JsonUtil.getJsonString(extraMap, "msgid");
            if (!TextUtils.isEmpty(msgId)) {
                // msgid must parse as a decimal int; otherwise parseInt throws
                // NumberFormatException and the navigation below is not reached.
                ApiResponseUtil.checkResponse(ApiClient.markPushMessageRead(Integer.parseInt(msgId)));
            }

            String uri = JsonUtil.getJsonString(extraMap, "uri");
            if (!TextUtils.isEmpty(uri)) {
                // A URI that fails to parse leaves target null, and openSplash is still called
                // with it.
                Uri target = null;
                try {
                    target = Uri.parse(uri);
                } catch (Exception e) {}
                ActivityNavigator.openSplash(context, target);
            } else {
                // Without a uri, the splash screen opens with no target.
                ActivityNavigator.openSplash(context);
            }
        }
    }

    private void dispatchMessage(Context context, String message) {
        // A null result means the payload could not be parsed; the message is then ignored and
        // latestTimestamp is unchanged.
        PushMessage pushMessage = PushMessage.parse(message);
        if (pushMessage != null) {
            long timestamp = pushMessage.getTimestamp();
            // ignore messages older than the latest one handled
            if (timestamp >= latestTimestamp) {
                // The timestamp advances before the type is checked, so user_bind and unknown
                // types still raise the threshold for later messages. Example: after a message at
                // 1000, one at 999 is dropped and another at 1000 is handled.
                latestTimestamp = timestamp;
                JsonElement bizContent = pushMessage.getBizContent();
                switch (pushMessage.getBizType()) {
                    case "user_bind":
                        break;
                    case "msg_unread_count":
                        broadcastUnreadMessageStatus(context, bizContent);
                        break;
                    case "user_kicked_out":
                        handleKickedOut(context);
                        break;
                    case "mall_buyer_order_change":
                        // The intent carries no extras; only its action tells listeners that buyer
                        // orders changed.
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("buyer_order_changed"));
                        break;
                    case "mall_seller_order_change":
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("seller_order_changed"));
                        broadcastSellerOrderTodoCount(context, bizContent);
                        break;
                    case "mall_buyer_order_todo_count":
                        broadcastBuyerOrderTodoCount(context, bizContent);
                        break;
                    case "user_new_fans":
                        // The action comes from the caller, so this helper can serve any
                        // unread-count push.
                        broadcastUnreadCount(context, bizContent, "unread_fans");
                        break;
                }
            }
        }
    }

    /**
     * Deserializes bizContent into UnreadCount and broadcasts it under the given action with the
     * extra "unread_count".
     */
    private void broadcastUnreadCount(Context context, JsonElement bizContent, String action) {
        Gson gson = new Gson();
        UnreadCount unreadCount = gson.fromJson(bizContent, UnreadCount.class);
        if (unreadCount != null) {
            Intent intent = new Intent(action);
            intent.putExtra("unread_count", unreadCount);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Each parse-and-broadcast helper creates a new Gson per call and skips the broadcast when the
     * result is null, which is what Gson returns for a null bizContent.
     */
    private void broadcastUnreadMessageStatus(Context context, JsonElement bizContent) {
        Gson gson = new Gson();
        UnreadMessageStatusModel unreadMessageStatus = gson.fromJson(bizContent, UnreadMessageStatusModel.class);
        if (unreadMessageStatus != null) {
            Intent intent = new Intent("unread_message");
            intent.putExtra("unread_message_status", unreadMessageStatus);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Logs the user out before showing the dialog. NEW_TASK is needed because the receiver's
     * context is not an Activity, and starting an activity from such a context requires that flag.
     */
    private void handleKickedOut(Context context) {
        LoginManager.getInstance().logout();
        Intent intent = new Intent(context, KickedOutDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void broadcastBuyerOrderTodoCount(Context context, JsonElement bizContent) {
        Gson gson = new Gson();
        BuyerOrderTodoCountMessage message = gson.fromJson(bizContent, BuyerOrderTodoCountMessage.class);
        if (message != null) {
            Intent intent = new Intent("action_buyer_order_todo_count");
            intent.putExtra("extra_buyer_order_todo_count", message);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    private void broadcastSellerOrderTodoCount(Context context, JsonElement bizContent) {
        Gson gson = new Gson();
        // The seller counts are read as UserOrderStatusStatsModel, so listeners of
        // action_seller_order_todo_count receive that model type.
        UserOrderStatusStatsModel message = gson.fromJson(bizContent, UserOrderStatusStatsModel.class);
        if (message != null) {
            Intent intent = new Intent("action_seller_order_todo_count");
            intent.putExtra("extra_seller_order_todo_count", message);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
}
