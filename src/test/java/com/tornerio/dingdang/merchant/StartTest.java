/*
 * Checks the two ways the app can start. With nothing stored it opens an empty sign-in screen
 * titled 登录. With the signed-in flag stored, LoginActivity passes straight to MainActivity and
 * finishes itself.
 */
package com.tornerio.dingdang.merchant;

import android.content.Intent;
import android.widget.EditText;

import com.tornerio.dingdang.merchant.app.UIApplication;
import com.tornerio.dingdang.merchant.util.Const;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    @Test
    public void appStartsOnSignIn() {
        assertTrue(app() instanceof UIApplication);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("登录", activity.getTitle().toString());
        assertEquals("", ((EditText) activity.findViewById(R.id.login_name)).getText().toString());
    }

    @Test
    public void signedInStartGoesToMainScreen() {
        prefs().edit().putBoolean(Const.LOGIN_STATUS_KEY, true).commit();
        // Only create() is run, which shows that the jump to MainActivity and the finish both
        // happen during creation.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).create().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
