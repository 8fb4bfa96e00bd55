/*
 * Stand-in for the Umeng push SDK, which no package registry serves (see README). It keeps one
 * device token for the install, whether pushes are on, and the vibrate mode, and it hands the
 * messages that PushDelivery brings to the app's handlers: a custom message to the message
 * handler, any other as a notification whose click goes to the click handler.
 */
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class PushAgent {
    static final int VIBRATE_DISABLE = 2;
    private static final String ACTION_CLICK = "com.umeng.message.NOTIFICATION_CLICK";
    private static final String EXTRA_MESSAGE = "message";
    private static final String TAG = "PushAgent";

    private static PushAgent instance;

    private final Context context;
    private final SharedPreferences prefs;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();
    private boolean debugMode;
    private int notificationId;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
        BroadcastReceiver clickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    UMessage msg = new UMessage(new JSONObject(intent.getStringExtra(EXTRA_MESSAGE)));
                    clickHandler.handleClick(PushAgent.this.context, msg);
                } catch (JSONException e) {
                    Log.e(TAG, "bad message", e);
                }
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_CLICK);
        if (Build.VERSION.SDK_INT >= 33) {
            this.context.registerReceiver(clickReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.context.registerReceiver(clickReceiver, filter);
        }
    }

    public static synchronized PushAgent getInstance(Context context) {
        // One per application: a new application (process) gets a new one.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setMessageHandler(UmengMessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler clickHandler) {
        this.clickHandler = clickHandler;
    }

    /**
     * Turns pushes on and calls back with the device token, made once for the install.
     */
    public void enable(final IUmengRegisterCallback callback) {
        prefs.edit().putBoolean("enabled", true).apply();
        final String token = getDeviceToken();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onRegistered(token);
            }
        });
    }

    public void disable() {
        disable(null);
    }

    public void disable(final IUmengUnregisterCallback callback) {
        prefs.edit().putBoolean("enabled", false).apply();
        if (callback != null) {
            final String token = getDeviceToken();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onUnregistered(token);
                }
            });
        }
    }

    /**
     * 0 lets the server decide (notifications vibrate), 2 turns vibration off.
     */
    public void setNotificationPlayVibrate(int mode) {
        prefs.edit().putInt("vibrate", mode).apply();
    }

    int getNotificationPlayVibrate() {
        return prefs.getInt("vibrate", 0);
    }

    private String getDeviceToken() {
        String token = prefs.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_token", token).apply();
        }
        return token;
    }

    /**
     * Runs on the main thread (PushDelivery posts it there). Pushes that arrive while turned off
     * are dropped.
     */
    void deliver(UMessage msg) {
        if (debugMode) {
            Log.d(TAG, "message " + msg.getRaw());
        }
        if (!prefs.getBoolean("enabled", true)) {
            return;
        }
        if (UMessage.DISPLAY_TYPE_CUSTOM.equals(msg.display_type)) {
            messageHandler.dealWithCustomMessage(context, msg);
            return;
        }
        Notification notification = messageHandler.getNotification(context, msg);
        Intent click = new Intent(ACTION_CLICK).setPackage(context.getPackageName())
                .putExtra(EXTRA_MESSAGE, msg.getRaw().toString());
        int id = ++notificationId;
        notification.contentIntent = PendingIntent.getBroadcast(context, id, click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, notification);
    }
}
