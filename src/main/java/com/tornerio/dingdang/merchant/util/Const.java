/*
 * Defines the SharedPreferences keys, the order-refresh action name and the server endpoint URLs.
 * SERVER is resolved once, when the class loads, from the merchant.server system property, or else
 * from IP, a colon and PORT. Each URL field is built from SERVER at that same moment, so by
 * default each is that host on port 80 followed by its path. The fields are not final, but
 * reassigning IP, PORT or SERVER later leaves the already-built URL strings unchanged.
 */
package com.tornerio.dingdang.merchant.util;

public class Const {


    //是否震动
    public static final String ISVIBRATOR = "com.tornerio.dingdang.merchant.isVibrator";
    //是否受到推送
    public static final String ISPUSH = "com.tornerio.dingdang.merchant.isPush";



    // SharedPreferences 里 记住的key
    public static String LOGIN_TOKEN_KEY = "com.tornerio.peisonal.token";
    public static String LOGIN_MESSAGE_STATE_KEY = "com.tornerio.peisonal.message";
    public static String LOGIN_STATUS_KEY = "com.tornerio.peisonal.login";
    /**
     * Util.getReceiver parses the JSON text stored under this key and reads its userId field.
     */
    public static String LOGIN_USERINFO = "com.tornerio.peisonal.userInfo";
    /**
     * Util.getStoreId parses the JSON text stored under this key and reads its storeId field.
     */
    public static String LOGIN_MERCHANTINFO = "com.tornerio.peisonal.merchantInfo";
    public static String SALESANALYSISURL = "com.tornerio.peisonal.salesAnalysisurl";
    public static String LOGIN_NAME_KEY = "com.tornerio.peisonal.name";
    public static String LOGIN_PASSWORD_KEY = "com.tornerio.peisonal.password";

    public static String URL_KEY = "com.tornerio.merchant.url";

    //商品订单ACTION
    public static final String ACTION_REFRESH_ORDER_DATA = "MERCHANT_ACTION_REFRESH_ORDER_DATA";

    //商家外网地址
    public static String IP = "http://app.merchant-api.example";
    // PORT
    public static String PORT = "80";

    // 请求服务器的地址: the system property merchant.server (for example http://127.0.0.1:8080)
    // points the app at another server, such as the stand-in in stubs/
    public static String SERVER = System.getProperty("merchant.server", IP + ":" + PORT);

    // 登录
    public static String LOGIN_URL = SERVER + "/dingdang/business/LoginAbout/open/systemUser/login.do";

    // 获取商家未完成订单列表url
    public static String GETBUSINESSORDER_URL = SERVER + "/dingdang/business/order/BusinessOrderList.do";

    // 商家取消订单设置
    public static String CANCELORDER_URL = SERVER+"/dingdang/business/gettingOrder/BusinessDeleteOrder.do";

    // 商家接单设置
    public static String RECEIVEORDER_URL = SERVER+"/dingdang/business/gettingOrder/updateType.do";

    // 上传推送用的设备token
    public static String DEVICETOKEN_URL = SERVER+"/dingdang/business/LoginAbout/systemUser/deviceToken.do";

    // 退出登录
    public static String DROP_OUT_URL = SERVER+"/dingdang/business/LoginAbout/loginOut.do";

    // 获取商家今日订单列表url
    public static String GETBUSINESSTODAYORDER_URL = SERVER + "/dingdang/business/order/BusinessTodayOrderList.do";

    // 商家今日的销售明细
    public static String BUSINESSSALESPRICE_URL = SERVER + "/dingdang/business/sales/businessSalesPrice.do";

    // 商家退货订单url;
    public static String BUSINESSRETURNORDERLIST_URL = SERVER + "/dingdang/business/order/businessReturnOrderList.do";


}
