/*
 * Stand-in for the Umeng push SDK, which no package registry serves (see README): what the app
 * does with an arriving message. A custom message goes to dealWithCustomMessage; any other is
 * shown as the notification that getNotification builds.
 */
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    static final String CHANNEL_ID = "umeng_push";

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    /**
     * A notification with the message's title and text, which vibrates unless
     * setNotificationPlayVibrate turned that off.
     */
    public Notification getNotification(Context context, UMessage msg) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送消息", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        boolean vibrate = PushAgent.getInstance(context).getNotificationPlayVibrate() != PushAgent.VIBRATE_DISABLE;
        return builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(msg.title)
                .setContentText(msg.text)
                .setAutoCancel(true)
                .setDefaults(vibrate ? Notification.DEFAULT_VIBRATE : 0)
                .build();
    }
}
