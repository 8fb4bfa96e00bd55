/*
 * Tests the store-manager tab and the screens it leads to. The dashboard shows the store name and
 * today's order count and takes. The sales statistics show today, a picked day and a week strip.
 * The tests also cover the query dialog, sign-out, store details, reconciliation links, the
 * comment and store-index screens, and the web page for the stored sales-analysis address. Figures
 * that load in the background are waited for through shows(), which reads the view text again on
 * each call.
 */
package com.tornerio.dingdang.merchant.merchant_manager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.tornerio.dingdang.merchant.AppTestBase;
import com.tornerio.dingdang.merchant.LoginActivity;
import com.tornerio.dingdang.merchant.MainActivity;
import com.tornerio.dingdang.merchant.R;
import com.tornerio.dingdang.merchant.WebViewActivity;
import com.tornerio.dingdang.merchant.fragment.MerchantManagerFragment;
import com.tornerio.dingdang.merchant.setting.AccountActivity;
import com.tornerio.dingdang.merchant.setting.FeedbackActivity;
import com.tornerio.dingdang.merchant.setting.FeedbackDetailActivity;
import com.tornerio.dingdang.merchant.util.Const;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MerchantManagerTest extends AppTestBase {

    /**
     * Builds a condition for waitUntil that is true once the view with the given id shows exactly
     * the given text.
     */
    private static Callable<Boolean> shows(final View root, final int id, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(text(root, id));
            }
        };
    }

    /**
     * Idles the looper first so any start posted by the click has run, then returns the class name
     * of the next started activity.
     */
    private static String started(Activity activity) {
        shadowOf(activity.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void dashboardShowsTodaysSalesRefreshesAndOpensItsScreens() throws Exception {
        signIn();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_manager).performClick();
        shadowOf(activity.getMainLooper()).idle();
        MerchantManagerFragment fragment = (MerchantManagerFragment) activity.getSupportFragmentManager().findFragmentByTag("manager");
        View root = fragment.getView();
        assertEquals("叮当便利店（南山店）", text(root, R.id.textView27));
        waitUntil(shows(root, R.id.textView30, "7"));
        // Seven orders taking ￥135.7 is the default data for today.
        assertEquals("￥135.7", text(root, R.id.textView32));

        serverCall(Const.RECEIVEORDER_URL, "orderId", "1001");
        fragment.refresh();
        waitUntil(shows(root, R.id.textView30, "8"));
        // Receiving order 1001, listed at 11.0元, raises the figures to 8 orders and 135.7 + 11.0 =
        // ￥146.7.
        assertEquals("￥146.7", text(root, R.id.textView32));

        // Each entry is paired by index with the screen it must open.
        int[] entries = {R.id.angel1, R.id.angel2, R.id.angel3, R.id.angel4, R.id.angel5};
        Class<?>[] screens = {UserCommentActivity.class, SalesStatisticsActivity.class,
                FinancialReconciliationActivity.class, WebViewActivity.class, MerchantInfoActivity.class};
        // Starts recorded while the dashboard was set up are cleared, so each started() call reads
        // the start from that click.
        shadowOf(activity).clearNextStartedActivities();
        for (int i = 0; i < entries.length; i++) {
            root.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), started(activity));
        }
    }

    @Test
    public void salesStatisticsForTodayAndAPickedDay() throws Exception {
        signIn();
        SalesStatisticsActivity activity = Robolectric.buildActivity(SalesStatisticsActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        waitUntil(shows(root, R.id.textView36, "7"));
        assertEquals("￥135.7", text(root, R.id.textView38));
        // The seven orders split 5 and 2, about 71% and 29% after rounding. The takes split ￥116.2
        // and ￥19.5, summing to ￥135.7, about 86% and 14%.
        assertEquals("5单 占71%", text(root, R.id.textView41));
        assertEquals("￥116.2 占86%", text(root, R.id.textView42));
        assertEquals("2单 占29%", text(root, R.id.textView44));
        assertEquals("￥19.5 占14%", text(root, R.id.textView45));

        MaterialCalendarView calendar = (MaterialCalendarView) activity.findViewById(R.id.calendarView);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        calendar.setSelectedDate(day);
        // The listener is called by hand with the same day the calendar now shows.
        activity.onDateSelected(calendar, CalendarDay.from(day), true);
        // Yesterday has no orders, so both the count and the share read zero.
        waitUntil(shows(root, R.id.textView36, "0"));
        assertEquals("0单 占0%", text(root, R.id.textView41));

        Calendar today = Calendar.getInstance();
        calendar.setSelectedDate(today);
        activity.onDateSelected(calendar, CalendarDay.from(today), true);
        waitUntil(shows(root, R.id.textView36, "7"));

        // The arrow row folds the calendar into the week strip, where today is picked again.
        serverCall(Const.CANCELORDER_URL, "orderId", "1005");
        shadowOf(activity.getMainLooper()).idle();
        activity.findViewById(R.id.linearLayout).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.container_collose).getVisibility());
        assertEquals(View.GONE, calendar.getVisibility());
        // Calendar numbers Sunday as 1 through Saturday as 7, so adding 5 modulo 7 maps Monday to
        // 0 and Sunday to 6. Wednesday, for example, is (4 + 5) % 7 = 2.
        int weekday = (today.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        ((ViewGroup) activity.findViewById(R.id.container_day)).getChildAt(weekday).performClick();
        // With 1005 cancelled, today picked from the strip shows 6 orders, proving a new query was
        // made.
        waitUntil(shows(root, R.id.textView36, "6"));
        shadowOf(activity.getMainLooper()).idle();
        activity.findViewById(R.id.linearLayout).performClick();
        assertEquals(View.VISIBLE, calendar.getVisibility());
    }

    @Test
    public void backOnTheQueryDialogAfterTheReplyCameKeepsTheFigures() throws Exception {
        signIn();
        // Requests are held before setup, so the query dialog is still up when the reply is
        // released.
        CountDownLatch release = holdRequests();
        SalesStatisticsActivity activity = Robolectric.buildActivity(SalesStatisticsActivity.class).setup().get();
        release.countDown();
        waitForPostedReply();
        // Cancelling the dialog after the reply was posted must not undo the figures it brought.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("7", text(activity.getWindow().getDecorView(), R.id.textView36));
    }

    @Test
    public void salesStatisticsSignedOutOpensSignIn() throws Exception {
        signIn();
        // An unknown token makes the statistics request come back signed out, which clears the
        // flag and opens sign-in.
        prefs().edit().putString(Const.LOGIN_TOKEN_KEY, "expired").commit();
        SalesStatisticsActivity activity = Robolectric.buildActivity(SalesStatisticsActivity.class).setup().get();
        waitUntil(toast("未登录"));
        assertEquals(LoginActivity.class.getName(), started(activity));
        assertFalse(prefs().getBoolean(Const.LOGIN_STATUS_KEY, true));
    }

    @Test
    public void storeInfo() throws Exception {
        signIn();
        MerchantInfoActivity activity = Robolectric.buildActivity(MerchantInfoActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        assertEquals("0755-86001234", text(root, R.id.textView77));
        assertEquals("深圳市南山区科技园路1号", text(root, R.id.textView79));
        assertEquals("08:00-22:00", text(root, R.id.textView81));
    }

    @Test
    public void reconciliationOpensItsScreensWhichCloseWithUp() {
        // No sign-in is done here, since these screens are opened and checked without loading
        // anything.
        FinancialReconciliationActivity activity = Robolectric.buildActivity(FinancialReconciliationActivity.class).setup().get();
        int[] entries = {R.id.linearLayout3, R.id.linearLayout1, R.id.linearLayout2};
        Class<?>[] screens = {AccountActivity.class, FeedbackActivity.class, FeedbackDetailActivity.class};
        for (int i = 0; i < entries.length; i++) {
            activity.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), started(activity));
        }
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        assertEquals("设置账户", account.getTitle().toString());
        // The home menu item closes the account screen.
        shadowOf(account).clickMenuItem(android.R.id.home);
        assertTrue(account.isFinishing());
    }

    @Test
    public void userCommentsAndStoreIndexScreensOpen() {
        UserCommentActivity comments = Robolectric.buildActivity(UserCommentActivity.class).setup().get();
        assertEquals("用户评论", comments.getTitle().toString());
        ViewGroup container = (ViewGroup) comments.findViewById(R.id.user_comment_container);
        assertEquals("暂无用户评论", ((TextView) container.getChildAt(0)).getText().toString());
        assertEquals("商店指数", Robolectric.buildActivity(SoreIndexActivity.class).setup().get().getTitle().toString());
    }

    @Test
    public void storeIndexPageIsLoadedAndNoneIsTold() throws Exception {
        signIn();
        // The page address is the one sign-in stored, and the web view must load it unchanged.
        String url = prefs().getString(Const.SALESANALYSISURL, null);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra(Const.URL_KEY, url)).setup().get();
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        // Without a URL extra the screen shows a toast and loads nothing.
        WebViewActivity none = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        assertEquals("暂无商店指数页面", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf((WebView) none.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
