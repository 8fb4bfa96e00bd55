package com.tornerio.dingdang.merchant;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tornerio.dingdang.merchant.fragment.MerchantManagerFragment;
import com.tornerio.dingdang.merchant.fragment.OrderProcessFragment;
import com.tornerio.dingdang.merchant.fragment.OrderQueryFragment;
import com.tornerio.dingdang.merchant.fragment.SettingFragment;
import com.tornerio.dingdang.merchant.util.Const;
import com.umeng.message.PushDelivery;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestBase {

    /**
     * A push whose extra type is filled in by String.format; its data field is itself a JSON
     * string, hence the doubled escapes, carrying orderId 1001.
     */
    private static final String NEW_ORDER_PUSH = "{\"msg_id\":\"m1\",\"body\":{\"title\":\"新订单\",\"text\":\"您有一个新订单\","
            + "\"after_open\":\"go_custom\"},\"extra\":{\"type\":\"%s\",\"data\":\"{\\\"orderId\\\":\\\"1001\\\"}\"}}";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void open() throws Exception {
        signIn();
        // setup() takes the activity through create, start and resume, so its order list starts
        // loading at once.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Every test starts from the loaded list, so a later drop to 3 rows can only come from a
        // reload.
        waitUntil(listHas(4));
    }

    private Fragment tab(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private Callable<Boolean> listHas(final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The new-order list is the child fragment tagged left inside the order tab; the
                // check allows for its adapter not being set yet.
                Fragment newOrders = tab("order").getChildFragmentManager().findFragmentByTag("left");
                RecyclerView list = newOrders.getView().findViewById(R.id.recyclerview);
                return list.getAdapter() != null && list.getAdapter().getItemCount() == count;
            }
        };
    }

    @Test
    public void opensOnOrdersAndSwitchesBetweenTheFourTabs() throws Exception {
        assertEquals("订单", activity.getTitle().toString());
        assertTrue(tab("order") instanceof OrderProcessFragment);
        // Only the order tab exists at first; the loop below also accepts the other tabs being
        // absent.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        int[] tabs = {R.id.tab_query, R.id.tab_manager, R.id.tab_setting, R.id.tab_order};
        String[] titles = {"订单查询", "商家管理", "设置", "订单"};
        Class<?>[] fragments = {OrderQueryFragment.class, MerchantManagerFragment.class, SettingFragment.class, OrderProcessFragment.class};
        String[] tags = {"query", "manager", "setting", "order"};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            shadowOf(activity.getMainLooper()).idle();
            assertEquals(titles[i], activity.getTitle().toString());
            assertTrue(fragments[i].isInstance(tab(tags[i])));
            assertTrue(tab(tags[i]).isVisible());
            for (String other : tags) {
                // Each other tab is either not yet added or hidden, so only one tab shows at a
                // time.
                assertTrue(other.equals(tags[i]) || tab(other) == null || !tab(other).isVisible());
            }
        }
    }

    @Test
    public void storeAndAccountNotStoredShowAsNotFilledIn() throws Exception {
        // Set before the tabs are opened, so the manager and setting screens read the missing
        // store and the empty account when they show.
        prefs().edit().remove(Const.LOGIN_MERCHANTINFO).putString(Const.LOGIN_USERINFO, "{}").commit();
        activity.findViewById(R.id.tab_manager).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("叮当便利店（未填写）", text(tab("manager").getView(), R.id.textView27));
        activity.findViewById(R.id.tab_setting).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("未填写", text(tab("setting").getView(), R.id.imageView6));
    }

    @Test
    public void newOrderNotificationReloadsTheOpenOrderScreens() throws Exception {
        activity.findViewById(R.id.tab_query).performClick();
        shadowOf(activity.getMainLooper()).idle();
        final TextView todayCount = (TextView) activity.findViewById(R.id.textView26);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return todayCount.getText().toString().equals("今日订单(7)");
            }
        });
        // The order is taken elsewhere; the push tells this phone to reload.
        serverCall(Const.RECEIVEORDER_URL, "orderId", "1001");
        // Order 1001 is already taken, so a list that reloads on this push holds 3 rows instead of
        // 4, and today's count goes from 7 to 8.
        PushDelivery.deliver(app(), String.format(NEW_ORDER_PUSH, "20001"));
        waitUntil(listHas(3));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return todayCount.getText().toString().equals("今日订单(8)");
            }
        });
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The push also posts exactly one notification.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }

    private Intent clickNotification(String type) throws Exception {
        PushDelivery.deliver(app(), String.format(NEW_ORDER_PUSH, type));
        shadowOf(activity.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Taken as the notification posted by this push.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // Sending its content intent lets the app start an activity, which getNextStartedActivity
        // then returns.
        notification.contentIntent.send();
        shadowOf(activity.getMainLooper()).idle();
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void clickOnNewOrderNotificationOpensTheMainScreenWithTheOrder() throws Exception {
        Intent opened = clickNotification("20001");
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1001", opened.getStringExtra("orderId"));

        // The open main screen gets it: back on 订单, reloaded.
        activity.findViewById(R.id.tab_setting).performClick();
        // Cancelled at the server while 设置 is showing, so a 3-row list proves the new intent
        // reloaded the orders.
        serverCall(Const.CANCELORDER_URL, "orderId", "1002");
        // Hands the intent to the running activity rather than starting another one.
        controller.newIntent(opened);
        assertEquals("订单", activity.getTitle().toString());
        assertTrue(tab("order").isVisible());
        waitUntil(listHas(3));
    }

    @Test
    public void clickOnAnotherNotificationOpensTheApp() throws Exception {
        Intent opened = clickNotification("10001");
        // With type 10001 the click starts LoginActivity, not the main screen.
        assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void customMessageIsToastedAndTracked() throws Exception {
        PushDelivery.deliver(app(), "{\"msg_id\":\"m2\",\"display_type\":\"custom\",\"body\":{\"custom\":\"今日促销\"}}");
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("今日促销", ShadowToast.getTextOfLatestToast());
        // A custom message is shown as a toast and its msg_id recorded as clicked in umeng_track.
        assertEquals("click", app().getSharedPreferences("umeng_track", Context.MODE_PRIVATE).getString("m2", null));
    }
}
