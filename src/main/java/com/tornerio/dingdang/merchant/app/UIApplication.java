/*
 * Sets up app-wide services once, when the process starts. Glide gets an OkHttp-based loader for
 * its images. A push agent gets two handlers: one reacts to incoming messages, and one reacts to
 * taps on notifications. Order-refresh pushes reach the rest of the app as a broadcast with
 * Const.ACTION_REFRESH_ORDER_DATA, and taps on order pushes open MainActivity with the order id.
 */
package com.tornerio.dingdang.merchant.app;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.tornerio.dingdang.merchant.MainActivity;
import com.tornerio.dingdang.merchant.util.Const;
import com.tornerio.dingdang.merchant.util.JsonUtils;
import com.squareup.okhttp.OkHttpClient;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.io.InputStream;
import java.util.Map;

public class UIApplication extends Application {

    private PushAgent mPushAgent;

    @Override
    public void onCreate() {
        super.onCreate();
        // okhttp获取glide图片
        Glide.get(this).register(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(new OkHttpClient()));

        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setDebugMode(false);

        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                // The flag is fixed to true, so each custom message is recorded as clicked and
                // then shown as a long toast of msg.custom.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // 对自定义消息的处理方式，点击或者忽略
                        boolean isClickOrDismissed = true;
                        if(isClickOrDismissed) {
                            //自定义消息的点击统计
                            UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
                        } else {
                            //自定义消息的忽略统计
                            UTrack.getInstance(getApplicationContext()).trackMsgDismissed(msg);
                        }
                        Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public Notification getNotification(Context context, UMessage msg) {
                try {
                    Map<String, String> extra = msg.extra;
                    if (extra != null) {
                        // A message with no type makes the switch on a null String throw
                        // NullPointerException, which the catch prints. Types other than 20001
                        // cause no broadcast.
                        switch (extra.get("type")) {
                            case "20001":   // 通知刷新订单数据
                                Intent intent = new Intent();
                                intent.setAction(Const.ACTION_REFRESH_ORDER_DATA);
                                context.sendBroadcast(intent);
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The broadcast is a side effect only. The default notification is still built and
                // returned, so the push is still shown to the user.
                return super.getNotification(context, msg);
            }
        };
        mPushAgent.setMessageHandler(messageHandler);

        // Runs when the user taps a notification whose action is custom. It chooses between
        // opening MainActivity for an order and the library's default app launch.
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                try {
                    Map<String, String> extra = msg.extra;
                    if (extra != null) {
                        switch (extra.get("type")) {
                            case "20001":   // 打开主界面并传入订单id
                                // 目前data值包含本条推送的订单id
                                String data = extra.get("data");
                                // Expects data to be a JSON object such as {"orderId":"123"},
                                // which gives "123". Missing data or a missing orderId throws, the
                                // catch prints the error, and no activity opens.
                                String orderId = JsonUtils.getInstance().readTree(data).get("orderId").asText();
                                Intent mainActivity = new Intent(context, MainActivity.class);
                                mainActivity.putExtra("orderId", orderId);
                                // startActivity here is the Application's own, which has no task
                                // of its own, so Android requires FLAG_ACTIVITY_NEW_TASK.
                                mainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(mainActivity);
                                break;
                            // Any type other than 20001 falls back to launchApp from the handler
                            // base class. A message whose extra map is null does nothing at all.
                            default:
                                launchApp(context, msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
    }
}
