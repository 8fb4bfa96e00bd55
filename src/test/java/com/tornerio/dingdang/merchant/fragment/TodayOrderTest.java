/*
 * Tests the today-orders list on MainActivity's "query" tab. The tests cover its count header,
 * cancelling after a confirmation dialog, paging and refresh, retrying a page that failed, and a
 * refresh racing a scroll. They also check that a signed-out reply arriving after the screen is
 * gone is dropped, and they cover SearchTodayOrderActivity. open() sets the controller and
 * activity fields that later steps use. Faults are injected by adding interceptors to the shared
 * OkHttp client.
 */
package com.tornerio.dingdang.merchant.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.tornerio.dingdang.merchant.AppTestBase;
import com.tornerio.dingdang.merchant.MainActivity;
import com.tornerio.dingdang.merchant.R;
import com.tornerio.dingdang.merchant.SearchTodayOrderActivity;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.tornerio.dingdang.merchant.util.Const;
import com.tornerio.dingdang.merchant.util.OkHttpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TodayOrderTest extends AppTestBase {

    /**
     * Kept so that a test can walk the activity through pause, stop and destroy.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    private Fragment open() throws Exception {
        signIn();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        shadowOf(activity.getMainLooper()).idle();
        activity.findViewById(R.id.tab_query).performClick();
        shadowOf(activity.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag("query");
    }

    @Test
    public void listsTodaysOrdersWithTheirCountAndCancelsAfterConfirming() throws Exception {
        Fragment fragment = open();
        RecyclerView list = listOf(fragment.getView(), 7);
        // The header counts today's orders: seven here, matching the seven rows.
        assertEquals("今日订单(7)", text(fragment.getView(), R.id.textView26));
        assertEquals("DD1005", text(row(list, 0), R.id.textView22));
        row(list, 0).findViewById(R.id.button).performClick();
        shadowOf(activity.getMainLooper()).idle();
        confirmDialog();
        waitUntil(toast("取消订单成功"));
        assertEquals(6, list.getAdapter().getItemCount());
        // The server's own count drops with the list, from 7 to 6.
        assertEquals(6, serverCall(Const.GETBUSINESSTODAYORDER_URL).get("todayCounts").asInt());
    }

    @Test
    public void pagesAndRefreshes() throws Exception {
        // The header shows twelve orders while the first page holds ten. Showing row 9 loads the
        // remaining two.
        server.load(withMore(serverData(), "received", 5));
        Fragment fragment = open();
        RecyclerView list = listOf(fragment.getView(), 10);
        assertEquals("今日订单(12)", text(fragment.getView(), R.id.textView26));
        list.scrollToPosition(9);
        listOf(fragment.getView(), 12);

        // Receiving a new order adds it to today's list. The header reads 13, and the refresh
        // starts again from a first page of ten.
        serverCall(Const.RECEIVEORDER_URL, "orderId", "1001");
        ((SwipeRefreshLayout.OnRefreshListener) fragment).onRefresh();
        listOf(fragment.getView(), 10);
        assertEquals("今日订单(13)", text(fragment.getView(), R.id.textView26));
    }

    @Test
    public void aCancelBeforeTheLastPageDoesNotHideLaterOrders() throws Exception {
        server.load(withMore(serverData(), "received", 5));
        Fragment fragment = open();
        RecyclerView list = listOf(fragment.getView(), 10);
        row(list, 0).findViewById(R.id.button).performClick();
        shadowOf(activity.getMainLooper()).idle();
        confirmDialog();
        waitUntil(toast("取消订单成功"));
        // After the cancel, eleven orders remain. The list holds ten again, and scrolling to the
        // end must bring in the eleventh.
        listOf(fragment.getView(), 10);
        list.scrollToPosition(9);
        listOf(fragment.getView(), 11);
    }

    /**
     * The next request for page 2 fails on the way, or is answered with code 500.
     */
    private static void failNextSecondPage(final boolean onTheWay) {
        // Only a request whose pageNum query parameter is 2 is touched, and only once. After the
        // flag is set, every request passes through unchanged.
        OkHttpUtil.getInstance().interceptors().add(new Interceptor() {
            private boolean failed;

            @Override
            public Response intercept(Chain chain) throws IOException {
                if (failed || !"2".equals(chain.request().httpUrl().queryParameter("pageNum"))) {
                    return chain.proceed(chain.request());
                }
                failed = true;
                if (onTheWay) {
                    throw new IOException("connection reset");
                }
                // A transport-level success carrying code 500 in the JSON body tests the path
                // where the app shows the server's msg text.
                return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200)
                        .body(ResponseBody.create(MediaType.parse("application/json"), "{\"code\":500,\"msg\":\"服务器忙\"}")).build();
            }
        });
    }

    @Test
    public void aPageThatFailedIsAskedAgain() throws Exception {
        server.load(withMore(serverData(), "received", 5));
        Fragment fragment = open();
        RecyclerView list = listOf(fragment.getView(), 10);
        failNextSecondPage(true);
        list.scrollToPosition(9);
        // A request that fails in transit gets the generic failure toast.
        waitUntil(toast("操作失败，请稍后重试！！！"));
        // Showing the last row again must ask for page 2 again, which now succeeds with the two
        // missing rows.
        list.scrollToPosition(9);
        listOf(fragment.getView(), 12);

        ((SwipeRefreshLayout.OnRefreshListener) fragment).onRefresh();
        listOf(fragment.getView(), 10);
        failNextSecondPage(false);
        list.scrollToPosition(9);
        // A code 500 reply shows the server's msg, and the same page is then asked for again.
        waitUntil(toast("服务器忙"));
        list.scrollToPosition(9);
        listOf(fragment.getView(), 12);
    }

    @Test
    public void aScrollDuringARefreshLeavesPagingWorking() throws Exception {
        server.load(withMore(serverData(), "received", 5));
        Fragment fragment = open();
        RecyclerView list = listOf(fragment.getView(), 10);
        // Requests are held until the latch is counted down, so the scroll happens while the
        // refresh is still unanswered.
        CountDownLatch release = holdRequests();
        ((SwipeRefreshLayout.OnRefreshListener) fragment).onRefresh();
        list.scrollToPosition(9);
        shadowOf(activity.getMainLooper()).idle();
        release.countDown();
        waitForPostedReply();
        shadowOf(activity.getMainLooper()).idle();
        // The refresh reply leaves a first page of ten rows. The next scroll to the end must still
        // load the second page.
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollToPosition(9);
        listOf(fragment.getView(), 12);
    }

    @Test
    public void aSignedOutReplyAfterLeavingTheScreenIsDropped() throws Exception {
        Fragment fragment = open();
        listOf(fragment.getView(), 7);
        // The stored token is replaced so that the held refresh gets a signed-out reply.
        prefs().edit().putString(Const.LOGIN_TOKEN_KEY, "expired").commit();
        CountDownLatch release = holdRequests();
        ((SwipeRefreshLayout.OnRefreshListener) fragment).onRefresh();
        // Activities started before this point are cleared, so the final check sees only what the
        // late reply started.
        shadowOf(activity).clearNextStartedActivities();
        controller.pause().stop().destroy();
        release.countDown();
        drainRequests();
        // The reply came after the activity was destroyed, so no sign-in screen is opened.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void searchButtonOpensTheSearch() throws Exception {
        Fragment fragment = open();
        fragment.getView().findViewById(R.id.imageButton).performClick();
        assertEquals(SearchTodayOrderActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchFindsByNumberReceiverOrPhone() throws Exception {
        signIn();
        SearchTodayOrderActivity search = Robolectric.buildActivity(SearchTodayOrderActivity.class).setup().get();
        View root = search.getWindow().getDecorView();
        View clear = search.findViewById(R.id.deleteUrl);
        assertEquals("取消", text(root, R.id.pop_home_tv_quxiao));
        // With the field empty, the right-hand button reads 取消 and the clear icon is hidden.
        assertEquals(View.GONE, clear.getVisibility());

        ((EditText) search.findViewById(R.id.pop_home_et)).setText("1380000001");
        // Typing turns the button into 搜索 and shows the clear icon.
        assertEquals("搜索", text(root, R.id.pop_home_tv_quxiao));
        assertEquals(View.VISIBLE, clear.getVisibility());
        search.findViewById(R.id.pop_home_tv_quxiao).performClick();
        // The typed text matches two of today's orders, with DD1010 listed first.
        RecyclerView list = listOf(root, 2);
        assertEquals("DD1010", text(row(list, 0), R.id.textView22));

        // A pull repeats the search.
        serverCall(Const.CANCELORDER_URL, "orderId", "1010");
        search.onRefresh();
        // With 1010 cancelled on the server, the repeated search finds only DD1015.
        listOf(root, 1);
        assertEquals("DD1015", text(row(list, 0), R.id.textView22));

        shadowOf(search.getMainLooper()).idle();
        clear.performClick();
        // Clearing empties the field, hides the icon and puts 取消 back, so the next click closes
        // the screen.
        assertEquals("", text(root, R.id.pop_home_et));
        assertEquals(View.GONE, clear.getVisibility());
        assertEquals("取消", text(root, R.id.pop_home_tv_quxiao));
        shadowOf(search.getMainLooper()).idle();
        search.findViewById(R.id.pop_home_tv_quxiao).performClick();
        assertTrue(search.isFinishing());
    }
}
