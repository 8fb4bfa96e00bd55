/*
 * Robolectric tests for the settings tab of MainActivity and for InfoPushActivity. Each test signs
 * in first through AppTestBase. It then clicks rows or flips switches, checking the activities
 * started, the values in the app's preferences and the push preferences, and the server's replies.
 * The order of a test's steps matters: the main looper is idled after clicks so that posted work
 * runs before the next lookup or click. The push test puts an OkHttp interceptor on the shared
 * client to see the device-token reply, and always takes it off again.
 */
package com.tornerio.dingdang.merchant.setting;

import android.content.Context;
import android.media.AudioManager;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.tornerio.dingdang.merchant.AppTestBase;
import com.tornerio.dingdang.merchant.LoginActivity;
import com.tornerio.dingdang.merchant.MainActivity;
import com.tornerio.dingdang.merchant.R;
import com.tornerio.dingdang.merchant.util.Const;
import com.tornerio.dingdang.merchant.util.OkHttpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestBase {

    private MainActivity openSettings() throws Exception {
        signIn();
        // The test signs in before building MainActivity, so the activity starts in the signed-in
        // state.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_setting).performClick();
        // Runs the work the tab click posted to the main looper, so the settings views can be
        // looked up right after.
        shadowOf(activity.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void showsTheAccountAndOpensPushSettingsAndFeedback() throws Exception {
        MainActivity activity = openSettings();
        // The signed-in account's name is expected in the view with id imageView6.
        assertEquals("叮当店长", ((TextView) activity.findViewById(R.id.imageView6)).getText().toString());
        activity.findViewById(R.id.linearLayout2).performClick();
        assertEquals(InfoPushActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Idles between the two clicks so the first click's posted work is done before the second
        // row is clicked.
        shadowOf(activity.getMainLooper()).idle();
        activity.findViewById(R.id.linearLayout3).performClick();
        assertEquals(AddFeedbackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutAfterConfirmingEndsTheSession() throws Exception {
        final MainActivity activity = openSettings();
        activity.findViewById(R.id.linearLayout5).performClick();
        // The logout row opens a confirmation dialog, which shows only after the looper is idled.
        shadowOf(activity.getMainLooper()).idle();
        confirmDialog();
        // Logout finishes the activity once the server has answered, so the test waits for that
        // rather than asserting at once.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Each default is the opposite of the expected value, so a missing key fails the assertion
        // as well as a wrong one.
        assertFalse(prefs().getBoolean(Const.LOGIN_STATUS_KEY, true));
        assertEquals("", prefs().getString(Const.LOGIN_PASSWORD_KEY, null));
        assertFalse(pushPrefs().getBoolean("enabled", true));
        // The order list is requested after logout and must come back with code 40008, not a list.
        assertEquals(40008, serverCall(Const.GETBUSINESSORDER_URL).get("code").asInt());
    }

    @Test
    public void backOnTheLogoutDialogAfterTheReplyCameStillLogsOut() throws Exception {
        final MainActivity activity = openSettings();
        activity.findViewById(R.id.linearLayout5).performClick();
        shadowOf(activity.getMainLooper()).idle();
        CountDownLatch release = holdRequests();
        // The confirm is given while requests are held. Releasing them afterwards and waiting for
        // the posted reply puts the server's answer in the queue before the dialog is cancelled.
        confirmDialog();
        release.countDown();
        waitForPostedReply();
        // Cancelling acts as the back key; logout must still complete, so the activity finishes
        // and the login status is false.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertFalse(prefs().getBoolean(Const.LOGIN_STATUS_KEY, true));
    }

    @Test
    public void pushSwitchesAndVolume() throws Exception {
        signIn();
        final List<String> deviceTokenReplies = new ArrayList<>();
        Interceptor recorder = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // A response body can be read only once, so the body is read into a string,
                // recorded, and put back as a new body with the same content type so the app can
                // still parse it.
                Response response = chain.proceed(chain.request());
                // Only replies to the device-token URL are recorded; other calls pass through
                // untouched.
                if (!chain.request().urlString().equals(Const.DEVICETOKEN_URL)) {
                    return response;
                }
                String body = response.body().string();
                deviceTokenReplies.add(body);
                return response.newBuilder().body(ResponseBody.create(response.body().contentType(), body)).build();
            }
        };
        // Removed in the finally block so a failing assertion doesn't leave the recorder on the
        // client that getInstance returns.
        OkHttpUtil.getInstance().interceptors().add(recorder);
        try {
            InfoPushActivity activity = Robolectric.buildActivity(InfoPushActivity.class).setup().get();
            Switch push = (Switch) activity.findViewById(R.id.switch2);
            Switch vibrate = (Switch) activity.findViewById(R.id.switch1);
            // Push is on after sign-in.
            assertTrue(push.isChecked());

            // Turning push off clears both the app preference ISPUSH and the push preference
            // "enabled".
            push.setChecked(false);
            assertFalse(prefs().getBoolean(Const.ISPUSH, true));
            assertFalse(pushPrefs().getBoolean("enabled", true));

            push.setChecked(true);
            assertTrue(pushPrefs().getBoolean("enabled", false));
            // Turning push on again sends the device token; the test waits for exactly one
            // recorded reply before checking its body.
            waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return deviceTokenReplies.size() == 1;
                }
            });
            assertEquals("{\"code\":200,\"msg\":\"绑定成功\"}", deviceTokenReplies.get(0));

            vibrate.setChecked(false);
            // Vibrate off stores 2 under "vibrate" and false under ISVIBRATOR; on stores 0.
            assertEquals(2, pushPrefs().getInt("vibrate", -1));
            assertFalse(prefs().getBoolean(Const.ISVIBRATOR, true));
            vibrate.setChecked(true);
            assertEquals(0, pushPrefs().getInt("vibrate", -1));

            ((SeekBar) activity.findViewById(R.id.seekBar)).setProgress(3);
            AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
            // Setting the seek bar's progress to 3 sets the notification stream volume to 3.
            assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
        } finally {
            OkHttpUtil.getInstance().interceptors().remove(recorder);
        }
    }
}
