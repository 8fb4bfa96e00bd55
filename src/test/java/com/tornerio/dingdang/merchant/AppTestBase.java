package com.tornerio.dingdang.merchant;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.tornerio.dingdang.merchant.util.Const;
import com.tornerio.dingdang.merchant.util.OkHttpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import merchantapi.MerchantApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the merchant API stand-in, started once on a free port
 * of this machine and given to Const through the merchant.server setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final MerchantApiServer server;

    static {
        try {
            server = new MerchantApiServer(0);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
        server.start();
        System.setProperty("merchant.server", "http://127.0.0.1:" + server.getPort());
    }

    @Before
    public void loadServerData() throws Exception {
        server.load(serverData());
    }

    /**
     * Lets every reply of the test arrive while its screens are still there.
     */
    @After
    public void drainRequests() throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return OkHttpUtil.getInstance().getDispatcher().getRunningCallCount() == 0;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        OkHttpUtil.getInstance().interceptors().clear();
    }

    protected static JsonNode serverData() throws Exception {
        return new ObjectMapper().readTree(MerchantApiServer.class.getResourceAsStream("data.json"));
    }

    protected static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * What the push agent keeps: enabled, device_token, vibrate.
     */
    protected static SharedPreferences pushPrefs() {
        return app().getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Signs in at the stand-in and stores what LoginActivity stores.
     */
    protected static void signIn() throws Exception {
        Request request = new Request.Builder().url(Const.LOGIN_URL).post(new FormEncodingBuilder()
                .add("userName", "dingdang").add("password", "123456").build()).build();
        JsonNode result = new ObjectMapper().readTree(OkHttpUtil.getInstance().newCall(request).execute().body().string()).get("result");
        prefs().edit().putString(Const.LOGIN_TOKEN_KEY, result.get("token").asText())
                .putString(Const.LOGIN_USERINFO, result.get("userInfo").toString())
                .putString(Const.LOGIN_MERCHANTINFO, result.get("merchantInfo").toString())
                .putString(Const.SALESANALYSISURL, result.get("salesAnalysisUrl").asText())
                .putString(Const.LOGIN_NAME_KEY, "dingdang")
                .putString(Const.LOGIN_PASSWORD_KEY, "123456")
                .putBoolean(Const.LOGIN_STATUS_KEY, true)
                .commit();
    }

    /**
     * The order list of a screen, once it holds count rows (an empty list holds its one empty
     * row), laid out.
     */
    protected static RecyclerView listOf(View root, final int count) throws Exception {
        final RecyclerView list = root.findViewById(R.id.recyclerview);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == count;
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list;
    }

    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    /**
     * Server data in which every order in state from is in state to.
     */
    protected static JsonNode withStatus(JsonNode data, String from, String to) {
        for (JsonNode order : data.get("orders")) {
            if (order.get("status").asText().equals(from)) {
                ((ObjectNode) order).put("status", to);
            }
        }
        return data;
    }

    /**
     * Server data with count more orders in state status, copies of the first one.
     */
    protected static JsonNode withMore(JsonNode data, String status, int count) {
        ArrayNode orders = (ArrayNode) data.get("orders");
        for (int i = 0; i < count; i++) {
            ObjectNode copy = ((ObjectNode) orders.get(0)).deepCopy();
            copy.put("orderId", "2" + i).put("orderNo", "DD2" + i).put("status", status);
            orders.add(copy);
        }
        return data;
    }

    /**
     * A call to the stand-in as the signed-in merchant, outside the app.
     */
    protected static JsonNode serverCall(String url, String... params) throws Exception {
        FormEncodingBuilder form = new FormEncodingBuilder().add("token", prefs().getString(Const.LOGIN_TOKEN_KEY, ""));
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        return new ObjectMapper().readTree(OkHttpUtil.getInstance().newCall(request).execute().body().string());
    }

    /**
     * Presses the positive button of the dialog shown last.
     */
    protected static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Holds the app's requests from now on until the returned latch is counted down.
     */
    protected static CountDownLatch holdRequests() {
        final CountDownLatch release = new CountDownLatch(1);
        OkHttpUtil.getInstance().interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                try {
                    release.await();
                } catch (InterruptedException e) {
                    throw new InterruptedIOException();
                }
                return chain.proceed(chain.request());
            }
        });
        return release;
    }

    /**
     * Waits, without running it, until a reply has been posted to the main looper.
     */
    protected static void waitForPostedReply() throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
        }
    }

    /**
     * Runs the main looper until the condition holds (replies arrive on OkHttp's threads).
     */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }
}
