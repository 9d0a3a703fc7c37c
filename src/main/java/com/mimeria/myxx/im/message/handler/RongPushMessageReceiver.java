/*
 * Receives RongCloud push notification callbacks, both when a notification arrives and when the
 * user taps it, and logs its push content under the "RongIM" tag between marker lines. Neither
 * callback does anything besides logging.
 */
package com.mimeria.myxx.im.message.handler;

import android.content.Context;
import android.util.Log;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class RongPushMessageReceiver extends PushMessageReceiver {

    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage pushNotificationMessage) {
        Log.d("RongIM", "----- push message received -----");
        Log.d("RongIM", "message content = " + pushNotificationMessage.getPushContent());
        Log.d("RongIM", "----- push message received -----");
        // Returning false leaves the notification to the push library's default handling.
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage pushNotificationMessage) {
        Log.d("RongIM", "----- push message clicked -----");
        Log.d("RongIM", "message content = " + pushNotificationMessage.getPushContent());
        Log.d("RongIM", "----- push message clicked -----");
        return false;
    }
}
