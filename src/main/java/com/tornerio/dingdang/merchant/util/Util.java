/*
 * Collects Android helpers: dp and sp to pixel conversion, display text for numbers, elapsed and
 * remaining times, phone masking, toasts and a dial intent. It also has readers that pull storeId
 * and userId out of JSON saved in SharedPreferences under Const keys. The only shared state is the
 * atomic id counter and the static mail-domain map, which is filled when the class loads.
 * getRemainTimes builds on dateDiff, passing the current time formatted with the same pattern as
 * the start time.
 */
package com.tornerio.dingdang.merchant.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Util {
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel instead of
        // truncating; for example, 3dp at density 1.5 gives 4.5 + 0.5 = 5 rather than 4.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px
     */
    public static int sp2px(Context context, float spValue) {
        // scaledDensity also follows the user's font-size setting, so the same sp value can map to
        // more pixels than the dp version.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * The counter starts at 1000, so the first id handed out is 1001, and incrementAndGet gives
     * concurrent callers distinct values.
     */
    private static AtomicInteger uniqueId = new AtomicInteger(1000);

    /**
     * 生成唯一Id
     */
    public static int autogenerateId() {
        return uniqueId.incrementAndGet();
    }

    /**
     * 根据Number转换成中文字符
     */
    public static String getStringByNumber(int number) {
        String strNum = "";
        // Only 0 to 10 map to a single numeral; negative numbers and anything above 10 fall
        // through to the default text.
        switch (number) {
            case 0:
                strNum = "零";
                break;
            case 1:
                strNum = "一";
                break;
            case 2:
                strNum = "二";
                break;
            case 3:
                strNum = "三";
                break;
            case 4:
                strNum = "四";
                break;
            case 5:
                strNum = "五";
                break;
            case 6:
                strNum = "六";
                break;
            case 7:
                strNum = "七";
                break;
            case 8:
                strNum = "八";
                break;
            case 9:
                strNum = "九";
                break;
            case 10:
                strNum = "十";
                break;
            default:
                strNum = "十以上";
                break;
        }
        return strNum;
    }

    // 将秒级时间戳转换为相对时间描述
    public static CharSequence getTime(long seconds) {
        long now = new Date().getTime();
        // now becomes the milliseconds elapsed since the given second-based timestamp, and each
        // unit below is a truncating division of that same span.
        now -= seconds * 1000;
        long days = now / 1000 / 60 / 60 / 24;
        long hours = now / 1000 / 60 / 60;
        long minutes = now / 1000 / 60;
        // For example, 90 minutes ago gives minutes=90 and hours=1, so the result is 1小时前, while
        // 30 hours ago gives days=1. A future timestamp makes minutes negative, so it lands in
        // this first branch.
        if (minutes < 60) {
            return minutes + "分钟前";
        } else if (hours < 24) {
            return hours + "小时前";
        } else if (days <= 10) {
            return days + "天前";
        } else {
            // Spans over ten days show the absolute day instead, formatted in the device's default
            // time zone.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date(seconds * 1000);
            return formatter.format(date);
        }
    }

    /**
     * 显示提示信息
     */
    public static void showToast(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showToast(Context context, int resId) {
        Toast toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
        toast.show();

    }

    /**
     * Keys are domain suffixes including the @, each mapped to that provider's login page; the
     * static block below fills the map once at class load.
     */
    public static HashMap<String, String> mailAddress = new HashMap();
    private static String key = null;

    static {

        mailAddress.put("@qq.com", "http://mail.qq.com");// qq
        mailAddress.put("@163.com", "http://reg.163.com/CheckUser.jsp");// 网易
        mailAddress.put("@126.com", "https://reg.163.com/logins.jsp");// 网易126
        mailAddress.put("@sina.com", "https://login.sina.com.cn/sso/login.php");// 新浪邮箱
        mailAddress.put("@sohu.com", "http://passport.sohu.com/login.jsp");// 搜狐邮箱
        mailAddress.put("@yeah.net", "https://reg.163.com/logins.jsp");// 网易yeah.net
        mailAddress.put("@139.com", "https://mail.10086.cn/Login/Login.ashx");// 139
        mailAddress.put("@21cn.com",
                "http://passport.21cn.com/maillogin.jsp");// 21cn
        mailAddress.put("@gmail.com", "http://mail.google.com/mail/");// gmail
        mailAddress.put("@hotmail.com", "http://www.hotmail.com");// hotmail
        mailAddress.put("@msn.com", "https://login.live.com/login.srf");// msn
        mailAddress.put("@0848.com", "http://exmail.qq.com/login");// 0848
    }

    /**
     * Returns {days, hours, minutes, seconds} of end minus start, each the remainder after the
     * larger unit. For example, 08:00:00 to 09:30:15 with pattern HH:mm:ss gives {0, 1, 30, 15}.
     * If either string fails to parse, the ParseException is caught and all four stay 0.
     */
    public static long[] dateDiff(String strStartTime, String strEndTime,
                                  String dateFormat) {
        SimpleDateFormat sd = new SimpleDateFormat(dateFormat);
        long nd = 24 * 60 * 60 * 1000;// 一天的毫秒数
        long nh = 60 * 60 * 1000;// 一小时的毫秒数
        long nm = 60 * 1000;// 一分钟的毫秒数
        long ns = 1000;// 一秒钟的毫秒数
        long diff, day = 0, hour = 0, min = 0, sec = 0;
        // 获得两个时间的毫秒时间差异
        try {

            diff = sd.parse(strEndTime).getTime()
                    - sd.parse(strStartTime).getTime();

            day = diff / nd;// 计算差多少天
            // Because Java remainders keep the sign, an end before start yields zero or negative
            // parts rather than a positive countdown.
            hour = diff % nd / nh;// 计算差多少小时
            min = diff % nd % nh / nm;// 计算差多少分钟
            sec = diff % nd % nh % nm / ns;// 计算差多少秒

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new long[]{day, hour, min, sec};
    }

    // 判断网络地址是否可以访问
    public static boolean existHttpPath(String httpPath) {
        boolean exist;
        try {
            URL httpUrl = new URL(httpPath);
            // Opening and closing the input stream forces a real request, and any exception counts
            // as unreachable, including a malformed URL or an HTTP error status. This blocks on
            // the network, so it cannot run on Android's main thread.
            URLConnection urlConnection = httpUrl.openConnection();
            urlConnection.getInputStream().close();
            exist = true;
        } catch (Exception e) {
            exist = false;
        }
        return exist;
    }

    /**
     * Keeps the first three characters, replaces the next up to four with asterisks and keeps the
     * rest. For example, 12345678901 becomes 123****8901 and 12345 becomes 123**; three characters
     * or fewer come back unchanged.
     */
    public static String phoneXin(String phone) {
        StringBuffer sb = new StringBuffer();
        if (phone.length() > 7) {
            String mSub01 = phone.substring(0, 3);
            String mSub02 = phone.substring(3, 7);
            String mSub03 = phone.substring(7, phone.length());
            for (int i = 0; i < mSub02.length(); i++) {
                sb.append("*");
            }
            phone = mSub01 + sb.toString() + mSub03;
        } else if (phone.length() > 3 && phone.length() <= 7) {
            String mSub01 = phone.substring(0, 3);
            String mSub02 = phone.substring(3, phone.length());
            for (int i = 0; i < mSub02.length(); i++) {
                sb.append("*");
            }
            phone = mSub01 + sb.toString();
        }
        return phone;
    }

    /**
     * The current time, formatted to whole seconds, is the start, so the difference is end minus
     * now. Only the largest positive unit among days, hours and minutes is returned; for example,
     * 1 day 5 hours left gives 1天. Once end has passed, or fails to parse, no unit is positive and
     * the seconds part is returned, which can be 0 or negative.
     */
    public static String getRemainTimes(String end) {
        Date currentDate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long[] lon = dateDiff(sdf.format(currentDate), end,
                "yyyy-MM-dd HH:mm:ss");
        if (lon[0] > 0) {
            return lon[0] + "天";
        } else {
            if (lon[1] > 0) {
                return lon[1] + "小时";
            } else {
                if (lon[2] > 0) {
                    return lon[2] + "分钟";
                } else {
                    return lon[3] + "秒";
                }
            }
        }
    }

    /*
    打电话
     */
    public static void CallPhone(Context context, String phone) {
        Intent intent = new Intent();
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, which is
        // not set here, so callers pass an Activity.
        context.startActivity(intent);
    }

    // 将数字转成三位字符串，不足三位前面补零
    public static String getThreeDigitString(int time) {
        // Pads to three characters, for example 7 becomes 007 and 42 becomes 042; values of 1000
        // or more come back with more than three digits.
        String result;
        if (time < 10) {
            result = "00" + time;
        } else if (time < 100) {
            result = "0" + time;
        } else {
            result = time + "";
        }
        return result;
    }

    public static String NullString(String str) {
        // The literal text "null" and the empty string both become 无; a null argument throws
        // NullPointerException at this call.
        if (str.equals("null") || str.equals("")) {
            str = "无";
        }
        return str;
    }

    //get Store Id
    public static String getStoreId(SharedPreferences sp) {
        String merchantInfo = sp.getString(Const.LOGIN_MERCHANTINFO, null);
        String storeId = null;
        try {
            // Any exception on the way, such as no stored text or no storeId field, is caught, and
            // null is returned.
            storeId = JsonUtils.getInstance().readTree(merchantInfo).get("storeId").asText();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return storeId;
    }

    //获取自己的id
    public static String getReceiver(SharedPreferences sp) {
        String userInfo = sp.getString(Const.LOGIN_USERINFO, null);
        String userId = null;
        try {
            userId = JsonUtils.getInstance().readTree(userInfo).get("userId").asText();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return userId;
    }
}
