/*
 * Shows a store's sales figures for one chosen day, picked from a full month calendar or from a
 * seven-cell week strip that replaces it when collapsed. onCreate builds the strip for the current
 * week and fires a query with no range. Picking a day in either view updates the date label,
 * re-checks the matching strip cell and calls getData with that day's start and end strings.
 * getData sends one GET at a time, guarded by mCall, and shows a progress dialog. It posts every
 * result back through mHandler to fill the six figure views or show a toast.
 */
package com.tornerio.dingdang.merchant.merchant_manager;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tornerio.dingdang.merchant.LoginActivity;
import com.tornerio.dingdang.merchant.R;
import com.tornerio.dingdang.merchant.base.BaseActivity;
import com.tornerio.dingdang.merchant.util.Const;
import com.tornerio.dingdang.merchant.util.JsonUtils;
import com.tornerio.dingdang.merchant.util.OkHttpUtil;
import com.tornerio.dingdang.merchant.util.Util;
import com.tornerio.dingdang.merchant.view.DayView;
import com.fasterxml.jackson.databind.JsonNode;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SalesStatisticsActivity extends BaseActivity implements OnDateSelectedListener, OnMonthChangedListener{

    /**
     * Length of the week strip; also the weekday number given to Sunday in the Monday-first count
     * below.
     */
    protected static final int DEFAULT_DAYS_IN_WEEK = 7;
    @Bind(R.id.calendarView)
    MaterialCalendarView mMaterialCalendarView;
    @Bind(R.id.textView34)
    TextView currentDate;
    @Bind(R.id.container_collose)
    LinearLayout containerCollose;
    @Bind(R.id.container_day)
    LinearLayout containerDay;
    @Bind(R.id.textView36)
    TextView orderCount;
    @Bind(R.id.textView38)
    TextView orderTotal;
    @Bind(R.id.textView41)
    TextView onlineOrderTotal;
    @Bind(R.id.textView42)
    TextView onlineOrderProportion;
    @Bind(R.id.textView44)
    TextView cashOrderTotal;
    @Bind(R.id.textView45)
    TextView cashOrderProportion;
    /**
     * The in-flight query; while non-null, getData ignores new requests until a callback clears
     * it.
     */
    private Call mCall;
    /**
     * Attached to each request as its OkHttp tag.
     */
    private Object requestTag = SalesStatisticsActivity.class.getSimpleName();
    private ProgressDialog loaddingPro;
    /**
     * Date label text: the date plus a short weekday name in the default locale, shown in
     * currentDate.
     */
    private final DateFormat FORMATTER = new SimpleDateFormat("yyyy-MM-dd E");
    /**
     * Format of the StartTime and EndTime query values built by getDayStart and getDayEnd.
     */
    private final DateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private Integer dateTextAppearance = null;
    /**
     * Day of month without padding, e.g. "5", written into each strip cell.
     */
    private DateFormat sdf = new SimpleDateFormat("d", Locale.getDefault());
    /**
     * Created on the main thread in onCreate, so runnables posted from OkHttp callbacks run where
     * views may be touched.
     */
    private Handler mHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_statistics);
        ButterKnife.bind(this);
        mHandler = new Handler();
        setTitle("营业统计");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Starts with the calendar expanded and the week strip hidden; onExpand swaps the two.
        containerCollose.setVisibility(View.GONE);
        mMaterialCalendarView.setVisibility(View.VISIBLE);
        initData();
        // With a null range getData sends only token and storeId, so the first figures are
        // whatever the server returns without StartTime and EndTime.
        getData(null,null);
    }

    /**
     * Moves the given calendar in place back to the Monday of its week and returns the same
     * object. DAY_OF_WEEK runs Sunday=1 to Saturday=7, so s is Monday=1 to Saturday=6, and Sunday
     * is raised from 0 to 7. Adding 1-s moves Wednesday (4, s=3) two days back and Sunday (1, s=7)
     * six days back.
     */
    private Calendar getCurrentMondyCalendar(Calendar calendar) {
        int s = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (s == 0) {s = DEFAULT_DAYS_IN_WEEK;}
        calendar.add(Calendar.DAY_OF_MONTH,-s + 1);
        return calendar;
    }
    /**
     * Same Monday-first weekday number, 1 to 7, without moving the calendar; callers subtract 1 to
     * index the strip cell, e.g. Friday (6) gives s=5 and child 4.
     */
    private int getDefaultDaysInWeek(Calendar calendar){
        int s = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if(s == 0) s = DEFAULT_DAYS_IN_WEEK;

        return s;
    }
    /**
     * Sets up the calendar (Monday first, today selected, no later date allowed) and fills the
     * week strip for the current week; it must run after ButterKnife.bind because it uses the
     * bound views.
     */
    private void initData() {
        mMaterialCalendarView.setTopbarVisible(false);
        mMaterialCalendarView.state().edit().setFirstDayOfWeek(Calendar.MONDAY).commit();
        mMaterialCalendarView.setSelectedDate(new Date(System.currentTimeMillis()));
        mMaterialCalendarView.state().edit().setMaximumDate(new Date(System.currentTimeMillis())).commit();
        mMaterialCalendarView.setOnDateChangedListener(this);
        mMaterialCalendarView.setOnMonthChangedListener(this);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // calendar now points at this week's Monday; the loop below advances it one day per cell.
        calendar = getCurrentMondyCalendar(calendar);
        currentDate.setText(getSelectedDatesString());

        dateTextAppearance = R.style.TextAppearance_MaterialCalendarWidget_Date;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Expects containerDay to hold only DayView children, Monday to Sunday; each cell stores
        // its day's millisecond timestamp as its tag for the click handler.
        for (int i = 0; i < containerDay.getChildCount(); i++) {
            DayView dayView = (DayView) containerDay.getChildAt(i);
            // Cell 0 keeps Monday and each later cell steps one day, so cell i is Monday plus i
            // days.
            if(i > 0)   calendar.add(Calendar.DAY_OF_MONTH, 1);
            dayView.setTag(calendar.getTime().getTime());
            dayView.setText(sdf.format(calendar.getTime()));
            // Each cell is a seventh of the screen width tall, e.g. 1080 px gives 154.
            dayView.getLayoutParams().height = dm.widthPixels / DEFAULT_DAYS_IN_WEEK;
            dayView.setClickable(true);
            dayView.setTextAppearance(this,dateTextAppearance);
            dayView.setSelectionColor(getResources().getColor(R.color.colorPrimaryDark));
            // Checking is exclusive: clear every cell, check the tapped one, move the calendar's
            // selection to its stored day, then query that day's range.
            dayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < containerDay.getChildCount(); j++) {
                        DayView dayView = (DayView) containerDay.getChildAt(j);
                        dayView.setChecked(false);
                    }
                    ((DayView)v).setChecked(true);

                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis((Long) ((DayView)v).getTag());
                    // Must come before the label and getData, which read the selected date back
                    // from the calendar.
                    mMaterialCalendarView.setSelectedDate(cal);

                    SalesStatisticsActivity.this.currentDate.setText(getSelectedDatesString());

                    getData(getDayStart(),getDayEnd());
                }
            });
            // Cells outside the month the calendar shows, or later than now, are disabled so their
            // click listener is not reached.
            if (calendar.get(Calendar.MONTH) != mMaterialCalendarView.getCurrentDate().getMonth() || calendar.after(Calendar.getInstance())) {
                dayView.setEnabled(false);
            } else {
                dayView.setEnabled(true);
            }
        }
        ((DayView)containerDay.getChildAt(getDefaultDaysInWeek(Calendar.getInstance())-1)).setChecked(true);
    }

    /**
     * Toggles between the full calendar and the week strip, swapping the arrow drawable on the
     * date label to match.
     */
    @OnClick(R.id.linearLayout)
    public void onExpand(View view){
        if(containerCollose.getVisibility() == View.VISIBLE){
            containerCollose.setVisibility(View.GONE);
            mMaterialCalendarView.setVisibility(View.VISIBLE);
            currentDate.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.arrow_up),null);
        }else{
            currentDate.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.arrow_down),null);
            containerCollose.setVisibility(View.VISIBLE);
            mMaterialCalendarView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }

    /**
     * Paging the calendar month changes nothing; the strip and the figures follow only selected
     * dates.
     */
    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {

    }

    /**
     * Rebuilds the strip for the week holding the picked date, stepping as initData does, then
     * queries the picked day. Every cell is unchecked first so only the picked weekday ends up
     * checked, and cells outside the picked month or after now are disabled.
     */
    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        currentDate.setText(getSelectedDatesString());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date.getCalendar().getTime());
        calendar = getCurrentMondyCalendar(calendar);
        for (int i = 0; i < containerDay.getChildCount(); i++) {
            DayView dayView = (DayView) containerDay.getChildAt(i);
            if(i > 0)   calendar.add(Calendar.DAY_OF_MONTH, 1);
            dayView.setTag(calendar.getTime().getTime());
            dayView.setChecked(false);
            dayView.setText(sdf.format(calendar.getTime()));
            if (calendar.get(Calendar.MONTH) != date.getMonth() || calendar.after(Calendar.getInstance())) {
                dayView.setEnabled(false);
            } else {
                dayView.setEnabled(true);
            }
        }
        ((DayView)containerDay.getChildAt(getDefaultDaysInWeek(date.getCalendar())-1)).setChecked(true);

        getData(getDayStart(),getDayEnd());
    }
    /**
     * Returns the selected day (today if none) at 00:00:00 in FORMAT, the lower bound sent as
     * StartTime.
     */
    private String getDayStart(){
        CalendarDay date = mMaterialCalendarView.getSelectedDate();
        if(date == null) date = CalendarDay.today();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date.getDate().getTime());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return FORMAT.format(calendar.getTime());
    }
    /**
     * Upper bound for EndTime: the same day at 23:59:59; milliseconds are set but FORMAT does not
     * print them.
     */
    private String getDayEnd(){
        CalendarDay date = mMaterialCalendarView.getSelectedDate();
        if(date == null) date = CalendarDay.today();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date.getDate().getTime());
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);

        return FORMAT.format(calendar.getTime());
    }

    /**
     * Label text for the selected day, falling back to today when nothing is selected.
     */
    private String getSelectedDatesString() {
        CalendarDay date = mMaterialCalendarView.getSelectedDate();
        if (date == null) {
            date = CalendarDay.today();
        }
        return FORMATTER.format(date.getDate());
    }

    /**
     * Loads the sales figures; the time range is sent only when given.
     *
     * @param startTime  start of the range, "yyyy-MM-dd HH:mm:ss"
     * @param endTime    end of the range, "yyyy-MM-dd HH:mm:ss"
     */
    private void getData(String startTime, String endTime) {
        // While another query runs, the call is dropped entirely; the new range is not queued.
        if (mCall == null) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            HttpUrl url;
            // Both empty, as from onCreate, sends no range; otherwise both StartTime and EndTime
            // are added.
            if(TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)){
                url = HttpUrl.parse(Const.BUSINESSSALESPRICE_URL).newBuilder()
                        .addQueryParameter("token", sp.getString(Const.LOGIN_TOKEN_KEY,null))
                        .addQueryParameter("storeId", Util.getStoreId(sp))
                        .build();
            }else{
                url = HttpUrl.parse(Const.BUSINESSSALESPRICE_URL).newBuilder()
                        .addQueryParameter("token", sp.getString(Const.LOGIN_TOKEN_KEY,null))
                        .addQueryParameter("storeId", Util.getStoreId(sp))
                        .addQueryParameter("StartTime",startTime)
                        .addQueryParameter("EndTime",endTime)
                        .build();
            }

            Request request = new Request.Builder()
                    .tag(requestTag)
                    .url(url)
                    .get()
                    .build();
            mCall = OkHttpUtil.getInstance().newCall(request);
            final Call call = mCall;
            loaddingPro= new ProgressDialog(this);
            loaddingPro.setMessage("正在查询...");
            loaddingPro.setCanceledOnTouchOutside(false);
            loaddingPro.show();
            // Outside touches are ignored, so only a dialog cancel such as the back key cancels
            // this call, which then ends in onFailure; mCall may already be cleared by the reply.
            loaddingPro.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    call.cancel();
                }
            });
            // Callbacks run off the main thread; each clears mCall first so the next getData is
            // allowed, then posts view work through mHandler.
            mCall.enqueue(new Callback() {
                @Override
                public void onFailure(Request request, final IOException e) {
                    mCall = null;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            loaddingPro.dismiss();
                            // A cancelled call is told apart by its exception message and network
                            // trouble by a timeout or refused connection; anything else gets the
                            // generic failure toast.
                            if ("Canceled".equals(e.getMessage())) {
                                Util.showToast(SalesStatisticsActivity.this, "您取消了查询！！！");
                            } else if (e instanceof SocketTimeoutException || e instanceof ConnectException) {
                                Util.showToast(SalesStatisticsActivity.this, "您的网络好像有问题，请稍后重试！！！");
                            } else {
                                Util.showToast(SalesStatisticsActivity.this, "查询失败，请稍后重试！！！");
                            }
                        }
                    });

                }

                @Override
                public void onResponse(Response response) {
                    mCall = null;
                    try {
                        // Reads the body on the background thread; a failure here lands in the
                        // outer catch.
                        final String htmlStr = response.body().string();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                loaddingPro.dismiss();
                                try {
                                    JsonNode jn = JsonUtils.getInstance().readTree(htmlStr);
                                    // Code 200 fills the figures from "result"; 40008 clears the
                                    // saved login flag and opens LoginActivity; any other code
                                    // shows the server's "msg".
                                    switch (jn.get("code").asInt()){
                                        case 200:

                                            JsonNode jsonNode = jn.get("result");
                                            orderCount.setText(jsonNode.get("dayOrderCounts").asText());
                                            orderTotal.setText("￥"+jsonNode.get("daySalePrice").asText());

                                            // The online and cash rows each show a count with its
                                            // percent, then an amount with its percent, e.g. count
                                            // 3 and percent 25 give "3单 占25%".
                                            onlineOrderTotal.setText(jsonNode.get("onlinePayCounts").asText()+"单 占"+jsonNode.get("onlinePayPercent").asText()+"%");
                                            onlineOrderProportion.setText("￥"+jsonNode.get("onlineSalePrice").asText()+" 占"+
                                                    jsonNode.get("onlineSalePricePercent").asText()+"%");

                                            cashOrderTotal.setText(jsonNode.get("cashPayCounts").asText()+"单 占"+jsonNode.get("cashPayPercent").asText()+"%");
                                            cashOrderProportion.setText("￥"+jsonNode.get("cashSalePrice").asText()+" 占"+
                                                    jsonNode.get("cashSalePricePercent").asText()+"%");
                                            break;
                                        case 40008:
                                            Util.showToast(SalesStatisticsActivity.this,"未登录");
                                            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SalesStatisticsActivity.this);
                                            sp.edit().putBoolean(Const.LOGIN_STATUS_KEY,false).commit();
                                            Intent intent = new Intent(SalesStatisticsActivity.this,LoginActivity.class);
                                            startActivity(intent);
                                            break;
                                        default:
                                            Util.showToast(SalesStatisticsActivity.this,jn.get("msg").asText());
                                            break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if ("Canceled".equals(e.getMessage())) {
                                        Util.showToast(SalesStatisticsActivity.this, "您取消了查询！！！");
                                    } else if (e instanceof SocketTimeoutException || e instanceof ConnectException) {
                                        Util.showToast(SalesStatisticsActivity.this, "您的网络好像有问题，请稍后重试！！！");
                                    } else {
                                        Util.showToast(SalesStatisticsActivity.this, "查询失败，请稍后重试！！！");
                                    }
                                }
                            }
                        });
                    } catch (final Exception e) {
                        e.printStackTrace();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                loaddingPro.dismiss();
                                if ("Canceled".equals(e.getMessage())) {
                                    Util.showToast(SalesStatisticsActivity.this, "您取消了查询！！！");
                                } else if (e instanceof SocketTimeoutException || e instanceof ConnectException) {
                                    Util.showToast(SalesStatisticsActivity.this, "您的网络好像有问题，请稍后重试！！！");
                                } else {
                                    Util.showToast(SalesStatisticsActivity.this, "查询失败，请稍后重试！！！");
                                }
                            }
                        });
                    }
                }
            });
        }
    }
}
