/*
 * Reads whether the app may post notifications, and posts a tappable notification that opens the
 * publish box screen after a failed publish. The permission check has three results: true or false
 * from the app-ops service, or null when the platform is older or the reflective lookup fails.
 * showNotification always creates the notification channel before building. Both use the same
 * channel id, so the two strings must stay equal.
 */
package com.mimeria.myxx.util;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.mimeria.myxx.R;
import com.mimeria.myxx.publish.activity.PublishBoxActivity;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 通知系统通知服务
 */

public class NotificationHelper {
    /**
     * 检查用户是否允许本应用通知
     *
     * @return null:不支持；true：启用通知；false：禁用通知
     */
    public static Boolean isNotificationEnabled(Context context) {
        // App-ops checks exist only from API 19 (KITKAT); older versions get null, meaning the
        // state is unknown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return checkPostNotificationOp(context);
        }

        return null;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static Boolean checkPostNotificationOp(Context context) {
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        try {
            // checkOpNoThrow and OP_POST_NOTIFICATION are reached by reflection rather than by
            // direct calls; any reflective failure is caught and falls through to the null result
            // below.
            Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method method = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field field = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

            // The field is static, so the object passed to get is ignored.
            int value = (Integer) field.get(Integer.class);
            // Only MODE_ALLOWED yields true; every other mode yields false.
            return (Integer) method.invoke(ops, value, uid, pkg) == AppOpsManager.MODE_ALLOWED;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                | InvocationTargetException | NoSuchFieldException ignore) {
        }

        return null;
    }

    /**
     * 显示发布失败提示
     */
    public static void showPublishFailNotification(Context context) {
        // Uses the fixed id 1, so a later failure notice replaces the earlier one instead of
        // adding another.
        showNotification(context, 1, R.string.publish_fail_notification_title,
                R.string.publish_fail_notification_content, PublishBoxActivity.class);
    }

    private static void showNotification(Context context, int id, int titleId, int contentId, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent for the same
        // activity and updates its extras.
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Makes sure the channel exists on API 26 and up before the builder posts to it.
        createNotificationChannel(context);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "myxx_channel");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = builder.setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.drawable.notification_bar_icon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                .setContentTitle(context.getString(titleId))
                .setContentText(context.getString(contentId))
                .setContentIntent(pi)
                .setWhen(System.currentTimeMillis())
                .build();

        manager.notify(id, notification);
    }

    public static void createNotificationChannel(Context context) {
        // Channels exist only from API 26 (O); on older versions nothing is created here and the
        // builder's channel id has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel("myxx_channel", "美玉秀秀消息通知", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("美玉秀秀消息通知");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            // The pattern alternates wait and vibrate durations in milliseconds, starting with a
            // wait.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }
}
