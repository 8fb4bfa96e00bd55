/*
 * Tests the new-order list, the "left" child of the "order" fragment in MainActivity. The tests
 * cover folding goods, the empty message, receiving and cancelling, a server refusal, paging and
 * refresh, the first refresh spinner, sign-out and network failure. Rows are read through the
 * inherited listOf, row and text helpers, with listOf given the row count expected. Request
 * outcomes are confirmed through toasts and through direct serverCall queries, and the server data
 * can be replaced with server.load before the screen opens.
 */
package com.tornerio.dingdang.merchant.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Response;
import com.tornerio.dingdang.merchant.AppTestBase;
import com.tornerio.dingdang.merchant.LoginActivity;
import com.tornerio.dingdang.merchant.MainActivity;
import com.tornerio.dingdang.merchant.R;
import com.tornerio.dingdang.merchant.util.Const;
import com.tornerio.dingdang.merchant.util.OkHttpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.ConnectException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class NewOrderTest extends AppTestBase {

    /**
     * Set by open() and read later for its main looper and its started activities.
     */
    private MainActivity activity;

    /**
     * Signs in only when no token is stored, so a test that already signed in is not signed in a
     * second time. The looper is idled so the fragment transactions have run and the tagged
     * fragments can be found.
     */
    private Fragment open() throws Exception {
        if (prefs().getString(Const.LOGIN_TOKEN_KEY, null) == null) {
            signIn();
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag("order").getChildFragmentManager().findFragmentByTag("left");
    }

    @Test
    public void listsNewOrdersAndFoldsTheirGoods() throws Exception {
        // The default data gives four new orders. Row 0 is DD1001 at 11.0元.
        RecyclerView list = listOf(open().getView(), 4);
        View row = row(list, 0);
        assertEquals("DD1001", text(row, R.id.textView22));
        assertEquals("支付宝支付", text(row, R.id.textView18));
        assertEquals("11.0元", text(row, R.id.textView16));
        assertEquals("支付宝支付", text(row(list, 3), R.id.textView18));
        assertEquals("货到付款", text(row(list, 2), R.id.textView18));
        // The row is looked up again after each click, so every check reads the view the list
        // currently shows at position 0.
        row = row(list, 0);
        LinearLayout goods = row.findViewById(R.id.container);
        assertEquals(View.GONE, goods.getVisibility());
        row.findViewById(R.id.linearLayout).performClick();
        row = row(list, 0);
        goods = row.findViewById(R.id.container);
        assertEquals(View.VISIBLE, goods.getVisibility());
        // Opening the first order shows one child view per item in its goods container, two for
        // this order.
        assertEquals(2, goods.getChildCount());
        row.findViewById(R.id.linearLayout).performClick();
        assertEquals(View.GONE, ((View) row(list, 0).findViewById(R.id.container)).getVisibility());
    }

    @Test
    public void saysSoWhenThereAreNone() throws Exception {
        // With no order left in the "new" status the list holds a single row carrying the empty
        // message.
        server.load(withStatus(serverData(), "new", "received"));
        RecyclerView list = listOf(open().getView(), 1);
        assertEquals("暂无新订单", text(row(list, 0), R.id.textView4));
    }

    @Test
    public void receivingAnOrderTakesItOffTheList() throws Exception {
        RecyclerView list = listOf(open().getView(), 4);
        row(list, 0).findViewById(R.id.button2).performClick();
        waitUntil(toast("接单成功"));
        assertEquals(3, list.getAdapter().getItemCount());
        // The server's count of today's orders goes to 8 after this receipt, one more than the
        // seven the today list shows by default.
        assertEquals(8, serverCall(Const.GETBUSINESSTODAYORDER_URL).get("todayCounts").asInt());
    }

    @Test
    public void cancellingAsksFirst() throws Exception {
        RecyclerView list = listOf(open().getView(), 4);
        // The click only opens the confirmation dialog, so the list still has four rows until the
        // dialog is confirmed.
        row(list, 1).findViewById(R.id.button).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(4, list.getAdapter().getItemCount());
        confirmDialog();
        waitUntil(toast("取消订单成功"));
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(3, serverCall(Const.GETBUSINESSORDER_URL).get("result").size());
    }

    @Test
    public void anOrderTakenElsewhereShowsTheServersMessage() throws Exception {
        RecyclerView list = listOf(open().getView(), 4);
        // Order 1001 is cancelled directly on the server before its row is pressed, so the receipt
        // is refused with the server's message and the row stays.
        serverCall(Const.CANCELORDER_URL, "orderId", "1001");
        row(list, 0).findViewById(R.id.button2).performClick();
        waitUntil(toast("订单状态已改变"));
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void pagesUntilAShortPageAndRefreshStartsOver() throws Exception {
        // The assertions expect twelve rows in all: a full first page of ten, then a short page of
        // two once the last row is shown. The short page ends paging.
        server.load(withMore(serverData(), "new", 8));
        final Fragment fragment = open();
        RecyclerView list = listOf(fragment.getView(), 10);
        list.scrollToPosition(9);
        listOf(fragment.getView(), 12);
        assertEquals("DD1004", ((TextView) row(list, 11).findViewById(R.id.textView22)).getText().toString());
        shadowOf(activity.getMainLooper()).idle();
        // After the looper is idled the count is still twelve, so no further page is asked for.
        assertEquals(12, list.getAdapter().getItemCount());

        // One order is received on the server, leaving eleven new ones. The refresh must start
        // again from the first page and show ten rows.
        serverCall(Const.RECEIVEORDER_URL, "orderId", "1001");
        ((SwipeRefreshLayout.OnRefreshListener) fragment).onRefresh();
        listOf(fragment.getView(), 10);
    }

    @Test
    public void rowsThatLeaveBeforeTheLastPageDoNotHideLaterOrders() throws Exception {
        server.load(withMore(serverData(), "new", 8));
        Fragment fragment = open();
        RecyclerView list = listOf(fragment.getView(), 10);
        // After a receipt eleven orders remain. Scrolling to the end must still reach the
        // eleventh, DD1004, so the next page starts right after the rows the list still holds.
        row(list, 0).findViewById(R.id.button2).performClick();
        waitUntil(toast("接单成功"));
        listOf(fragment.getView(), 10);
        list.scrollToPosition(9);
        listOf(fragment.getView(), 11);
        assertEquals("DD1004", text(row(list, 10), R.id.textView22));
    }

    @Test
    public void theFirstSpinnerStopsWhenThePageCameBeforeTheFirstFrame() throws Exception {
        signIn();
        // The activity is created and started but not resumed, so the first page can arrive before
        // the screen is first drawn.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start();
        shadowOf(controller.get().getMainLooper()).idle();
        View view = controller.get().getSupportFragmentManager().findFragmentByTag("order")
                .getChildFragmentManager().findFragmentByTag("left").getView();
        listOf(view, 4);
        controller.resume().visible();
        shadowOf(controller.get().getMainLooper()).idle();
        // Resuming after the page has come must not leave the pull-to-refresh spinner running.
        assertFalse(((SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout)).isRefreshing());
    }

    @Test
    public void signedOutOpensSignIn() throws Exception {
        signIn();
        // An unknown token makes the server answer as signed out. The app then shows 未登录, opens
        // sign-in and clears the signed-in flag.
        prefs().edit().putString(Const.LOGIN_TOKEN_KEY, "expired").commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(toast("未登录"));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(prefs().getBoolean(Const.LOGIN_STATUS_KEY, true));
    }

    @Test
    public void aFailedRequestIsTold() throws Exception {
        Interceptor down = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Every request through the shared client fails as if the server were unreachable.
                throw new ConnectException("down");
            }
        };
        // Sign-in runs before the failing interceptor is added, and since a token is then stored,
        // open() does not try to sign in again.
        signIn();
        OkHttpUtil.getInstance().interceptors().add(down);
        try {
            RecyclerView list = listOf(open().getView(), 1);
            waitUntil(toast("您的网络好像有问题，请稍后重试！！！"));
            // A failed load still leaves the list with the empty-message row.
            assertEquals("暂无新订单", text(row(list, 0), R.id.textView4));
        } finally {
            // The client comes from a shared instance, so the interceptor is removed even when an
            // assertion fails, keeping it out of later tests.
            OkHttpUtil.getInstance().interceptors().remove(down);
        }
    }
}
