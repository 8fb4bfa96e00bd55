/*
 * Stand-in for the Umeng push SDK, which no package registry serves (see README): records what
 * the user did with a message, by message id, in the "umeng_track" preferences of this install.
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.message.entity.UMessage;

public class UTrack {
    private static UTrack instance;
    private final Context context;
    private final SharedPreferences events;

    private UTrack(Context context) {
        this.context = context.getApplicationContext();
        events = context.getApplicationContext().getSharedPreferences("umeng_track", Context.MODE_PRIVATE);
    }

    public static synchronized UTrack getInstance(Context context) {
        // One per application: a new application (process) gets a new one.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new UTrack(context);
        }
        return instance;
    }

    public void trackMsgClick(UMessage msg) {
        events.edit().putString(msg.msg_id, "click").apply();
    }

    public void trackMsgDismissed(UMessage msg) {
        events.edit().putString(msg.msg_id, "dismiss").apply();
    }
}
