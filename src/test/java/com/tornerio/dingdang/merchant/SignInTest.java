/*
 * Drives LoginActivity the way a user would: fill the name and password fields, press the button,
 * then check what the sign-in leaves behind. That means the activity started next, the values kept
 * in shared preferences, the push setting and the device token the server holds for the stored
 * session. Each test gets a fresh activity from the @Before method. Tests whose outcome arrives
 * after the click pass a condition to the inherited waitUntil helper before they assert anything.
 */
package com.tornerio.dingdang.merchant;

import android.content.Intent;
import android.widget.EditText;

import com.tornerio.dingdang.merchant.util.Const;
import com.umeng.message.PushAgent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTestBase {

    /**
     * Rebuilt before every test, so no test sees another's field text or started activities.
     */
    private LoginActivity activity;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Both fields are filled before the click, because the click reads whatever text they hold at
     * that moment.
     */
    private void signInWith(String name, String password) {
        ((EditText) activity.findViewById(R.id.login_name)).setText(name);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
    }

    @Test
    public void goodPasswordStoresTheAccountAndOpensTheMainScreen() throws Exception {
        signInWith("dingdang", "123456");
        // Finishing the login screen is the sign that the success path has run, so the preference
        // checks below only start after it.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(prefs().getBoolean(Const.LOGIN_STATUS_KEY, false));
        assertEquals("dingdang", prefs().getString(Const.LOGIN_NAME_KEY, null));
        assertEquals("123456", prefs().getString(Const.LOGIN_PASSWORD_KEY, null));
        // The stored user and merchant records are JSON text, so these checks look for one known
        // value inside each instead of comparing whole strings.
        assertTrue(prefs().getString(Const.LOGIN_USERINFO, "").contains("叮当店长"));
        assertTrue(prefs().getString(Const.LOGIN_MERCHANTINFO, "").contains("s2001"));
        assertTrue(prefs().getString(Const.SALESANALYSISURL, "").endsWith("/salesAnalysis.html"));
        // The stored token is a session that the server knows.
        assertEquals(200, serverCall(Const.GETBUSINESSORDER_URL).get("code").asInt());
    }

    @Test
    public void signingInTurnsPushBackOnAndTellsTheServerTheDevice() throws Exception {
        // Push is switched off first so that the later check can only pass if signing in switches
        // it back on.
        PushAgent.getInstance(app()).disable();
        signInWith("dingdang", "123456");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String token = prefs().getString(Const.LOGIN_TOKEN_KEY, null);
                // The stored token can still be null while the request is in flight, and the
                // server may know the session before it knows the device, so both are checked.
                return token != null && !server.deviceToken(token).isEmpty();
            }
        });
        assertTrue(pushPrefs().getBoolean("enabled", false));
        // The token the push library keeps locally must be the very one the server recorded for
        // this session.
        assertEquals(pushPrefs().getString("device_token", null), server.deviceToken(prefs().getString(Const.LOGIN_TOKEN_KEY, null)));
    }

    @Test
    public void pushTurnedOffStaysOffAfterSigningIn() throws Exception {
        // The saved push choice is written with commit, so it is on disk before the click reads
        // it.
        prefs().edit().putBoolean(Const.ISPUSH, false).commit();
        PushAgent.getInstance(app()).disable();
        signInWith("dingdang", "123456");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // Work posted while the screen was finishing is run first, so a late attempt to enable
        // push would show up in the check below.
        shadowOf(activity.getMainLooper()).idle();
        assertFalse(pushPrefs().getBoolean("enabled", true));
        // An empty token on the server means the device was never reported for this session.
        assertEquals("", server.deviceToken(prefs().getString(Const.LOGIN_TOKEN_KEY, null)));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        signInWith("dingdang", "654321");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // A refused sign-in starts nothing and leaves the signed-in flag false.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(!prefs().getBoolean(Const.LOGIN_STATUS_KEY, false));
    }

    @Test
    public void anEmptyFieldIsToldAndNothingIsSent() {
        // No request is made for empty input, so the toast can be read at once without waiting.
        // Only the latest toast is kept, so each case is checked right after its own click.
        signInWith("dingdang", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        signInWith("", "123456");
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void storedNameAndPasswordFillTheFields() {
        // The saved name and password must be in place before the second activity is built,
        // because the fields are filled while it is being set up.
        prefs().edit().putString(Const.LOGIN_NAME_KEY, "dingdang").putString(Const.LOGIN_PASSWORD_KEY, "123456").commit();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("dingdang", ((EditText) again.findViewById(R.id.login_name)).getText().toString());
        assertEquals("123456", ((EditText) again.findViewById(R.id.login_password)).getText().toString());
    }
}
