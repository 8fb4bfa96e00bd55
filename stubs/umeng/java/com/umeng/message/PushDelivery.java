/*
 * Stand-in for the Umeng push SDK, which no package registry serves (see README). This is the
 * one entry for the push service's part, which on a phone the SDK's own service does: it hands a
 * push, as the JSON that UMessage reads, to the PushAgent on the main thread.
 */
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushDelivery {

    private PushDelivery() {
    }

    public static void deliver(final Context context, String json) throws JSONException {
        final UMessage msg = new UMessage(new JSONObject(json));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PushAgent.getInstance(context).deliver(msg);
            }
        });
    }
}
