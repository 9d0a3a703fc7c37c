// Stand-in for RongCloud IM 2.x push (io.rong.push.notification.PushMessageReceiver): a real BroadcastReceiver,
// so that a chat push can be delivered here as a broadcast: action io.rong.push.intent.MESSAGE_ARRIVED or
// MESSAGE_CLICKED, the text in the extra "pushContent". A click that the app leaves unhandled opens the
// conversation list (rong://<package>/conversationlist?push=true).
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String ACTION_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";

    public abstract boolean onNotificationMessageArrived(Context context, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushNotificationMessage message);

    @Override
    public void onReceive(Context context, Intent intent) {
        PushNotificationMessage message = new PushNotificationMessage(intent.getStringExtra("pushContent"));
        if (ACTION_ARRIVED.equals(intent.getAction())) {
            onNotificationMessageArrived(context, message);
        } else if (ACTION_CLICKED.equals(intent.getAction()) && !onNotificationMessageClicked(context, message)) {
            Uri uri = Uri.parse("rong://" + context.getPackageName() + "/conversationlist?push=true");
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
