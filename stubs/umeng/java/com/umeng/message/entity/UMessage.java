/*
 * Stand-in for the Umeng push SDK, which no package registry serves (see README): one push
 * message, read from the JSON that the push service delivers:
 * {"msg_id": "...", "display_type": "notification" or "custom",
 *  "body": {"title": "...", "text": "...", "custom": "...", "after_open": "go_app" or "go_custom"},
 *  "extra": {"key": "value", ...}}
 */
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {
    public static final String DISPLAY_TYPE_CUSTOM = "custom";
    public static final String AFTER_OPEN_CUSTOM = "go_custom";

    public final String msg_id;
    public final String display_type;
    public final String title;
    public final String text;
    public final String custom;
    public final String after_open;
    public final Map<String, String> extra = new HashMap<>();
    private final JSONObject raw;

    public UMessage(JSONObject json) throws JSONException {
        raw = json;
        msg_id = json.optString("msg_id");
        display_type = json.optString("display_type", "notification");
        JSONObject body = json.optJSONObject("body");
        if (body == null) {
            body = new JSONObject();
        }
        title = body.optString("title");
        text = body.optString("text");
        custom = body.optString("custom");
        after_open = body.optString("after_open", "go_app");
        JSONObject extras = json.optJSONObject("extra");
        if (extras != null) {
            for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                String key = keys.next();
                extra.put(key, extras.getString(key));
            }
        }
    }

    public JSONObject getRaw() {
        return raw;
    }
}
