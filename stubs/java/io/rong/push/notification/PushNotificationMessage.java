// Stand-in for RongCloud IM 2.x push (io.rong.push.notification.PushNotificationMessage): a chat push as shown in the tray.
package io.rong.push.notification;

public class PushNotificationMessage {
    private final String pushContent;

    public PushNotificationMessage(String pushContent) {
        this.pushContent = pushContent;
    }

    public String getPushContent() {
        return pushContent;
    }
}
